/*
 * Base for page content: the constructor stores the context and builds an inner RelativeLayout,
 * whose own constructor inflates the resource from getContentId() into itself and passes the
 * result to setContent(). Callers add the view returned by getLayout() to their screen.
 */
package com.velvolix.mobileoa.oa.layout.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseContentLayout {
	/**根布局，这个RelativeLayout会被添加进OA中对应的布局，一般会在初始化是将内容布局（R.layout...）添加到这个布局中*/
	private RelativeLayout layout;
	/**上下文，建议在构造器中获得*/
	protected Context context;
	/**在该方法中进行类似查找控件id等初始化动作，参数为由getContentId()获得的布局*/
	protected abstract void setContent(View root);
	/**该方法用于返回页面内容布局的id*/
	protected abstract int getContentId();
	public BaseContentLayout(Context context) {
		super();
		this.context = context;
		// Both abstract methods run inside this call, before a subclass constructor body has run,
		// so implementations cannot rely on fields that the subclass assigns in its constructor.
		layout = new RelativeLayout(context);
	}
	public RelativeLayout getLayout() {
		return layout;
	}
	public class RelativeLayout extends android.widget.RelativeLayout {
		public RelativeLayout(Context context) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// inflate with a non-null root attaches the content and returns that root, so
			// setContent receives this RelativeLayout and not the inflated child.
			setContent(inflater.inflate(getContentId(), this));
		}
	}

}
