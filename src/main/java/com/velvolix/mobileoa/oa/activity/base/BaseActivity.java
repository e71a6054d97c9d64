/*
 * Base for full-screen activities. onCreate drops the window title, sets the subclass layout when
 * its id is non-zero, then calls init, setSkin and the translucent-bar setup in that order.
 * Subclasses supply the layout id, tag and the two hooks, and leftClick finishes the activity.
 */
package com.velvolix.mobileoa.oa.activity.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.fragment.base.BaseFragment;

public abstract class BaseActivity extends FragmentActivity {

	protected UILApplication app;
	protected Bundle bundle;
	protected String tag = "";
	private long firstTime;

	protected abstract int getActivityLayoutId();

	protected abstract void init();

	protected abstract void setSkin();

	protected abstract String getTag();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getActivityLayoutId() != 0)
			setContentView(getActivityLayoutId());
		app = (UILApplication) this.getApplication();
		bundle = arg0;
		tag = getTag();
		leftClick = new LeftClick();
		init();
		setSkin();
		setStatusTransparent();
	}
	
	@SuppressLint("InlinedApi")
	protected void setStatusTransparent() {
		// Translucent bars exist from KitKat on; below that neither the flags nor the
		// statusTransparent hook run.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			statusTransparent();
		}
	}
	
	protected void statusTransparent() {
	}
	
	public void onEventMainThread(boolean refresh){
		if(refresh){
			setSkin();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void setTitle(int id, BaseFragment baseFragment) {
		getSupportFragmentManager().beginTransaction().add(id, baseFragment).commit();
	}
	
	protected class LeftClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	protected LeftClick leftClick;
	/**
	 * Paging state for subclasses: pageNo starts at the first page and pageSize is fixed at 15
	 * items.
	 */
	protected int pageNo = 1;
	protected final int pageSize = 15;
}
