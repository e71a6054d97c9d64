/*
 * Builds a title bar from a left icon, a centre title, a right icon, a second icon left of it
 * ("right-left") and right-side text. Each newInstance factory passes its click listeners through
 * a constructor into fields and puts resource ids and strings into the arguments. Only the
 * showRight variant also stores the "flag" key. init reads that flag and, when showIcon is set,
 * prepares up/down arrows. initView then binds each element only when its key is present and
 * attaches the matching listener, so an element with no key keeps its layout defaults.
 */
package com.velvolix.mobileoa.oa.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.fragment.base.BaseFragment;

public class TitleFragment extends BaseFragment {
	
	private TextView mTitleCenter, mTitleRightTv;
	/**
	 * Left public so callers can reach the two right-side icons directly.
	 */
	public ImageView mTitleRight, mTitleRightLeft;
	private ImageView mTitleLeft;
	private Drawable titleUp, titleDown;
	/**
	 * True only with the centre-listener constructor. It enables the up/down arrow drawn to the
	 * right of the title.
	 */
	private boolean showIcon = false; 
	private View.OnClickListener mLeftClick, mCenterClick, mRightClick, mRightLeftClick;
	/**
	 * showRight comes from the "flag" argument. showRightLeft is set only by the three-listener
	 * constructor and decides whether initView makes the right-left icon visible.
	 */
	private boolean showRight, showRightLeft;
	
	public TitleFragment() {}
	
	public TitleFragment(View.OnClickListener left, View.OnClickListener right) {
		super();
		mLeftClick = left;
		// The left listener is also stored for the right-left icon, so both icons share the same
		// click handler.
		mRightLeftClick = left;
		mRightClick = right;
	}
	
	public TitleFragment(View.OnClickListener left, View.OnClickListener rightLeft, View.OnClickListener right) {
		super();
		mLeftClick = left;
		mRightLeftClick = rightLeft;
		mRightClick = right;
		showRightLeft = true;
	}
	
	public TitleFragment(View.OnClickListener left, View.OnClickListener center, boolean showIcon) {
		super();
		mLeftClick = left;
		mCenterClick = center;
		this.showIcon = showIcon;
	}
	
	//实例化
	public static TitleFragment newInstance(int drawableLeft, int drawableRight,
			String mTitle, View.OnClickListener left, View.OnClickListener right) {
		TitleFragment titleFragment = new TitleFragment(left, right);
		Bundle bundle = new Bundle();
		bundle.putInt("left_id", drawableLeft);
		bundle.putInt("right_id", drawableRight);
		bundle.putString("center_str", mTitle);
		titleFragment.setArguments(bundle);
		return titleFragment;
	}
	
	//实例化
	public static TitleFragment newInstance(int drawableLeft, String stringRight,
			String mTitle, View.OnClickListener left, View.OnClickListener right) {
		TitleFragment titleFragment = new TitleFragment(left, right);
		Bundle bundle = new Bundle();
		bundle.putInt("left_id", drawableLeft);
		bundle.putString("right_str", stringRight);
		bundle.putString("center_str", mTitle);
		titleFragment.setArguments(bundle);
		return titleFragment;
	}
	
	//实例化
	public static TitleFragment newInstance(int drawableLeft, int drawableRight, int drawableRightLeft,
			String mTitle, View.OnClickListener rightLeft, View.OnClickListener right) {
		// The rightLeft listener is passed as the left one, so the left icon and the right-left
		// icon both run it, and showRightLeft stays false.
		TitleFragment titleFragment = new TitleFragment(rightLeft, right);
		Bundle bundle = new Bundle();
		bundle.putInt("left_id", drawableLeft);
		bundle.putInt("right_id", drawableRight);
		bundle.putInt("right_left_id", drawableRightLeft);
		bundle.putString("center_str", mTitle);
		titleFragment.setArguments(bundle);
		return titleFragment;
	}
	
	//实例化
	public static TitleFragment newInstance(int drawableLeft, int drawableRight, int drawableRightLeft,
			String mTitle, View.OnClickListener left, View.OnClickListener rightLeft, View.OnClickListener right) {
		TitleFragment titleFragment = new TitleFragment(left, rightLeft, right);
		Bundle bundle = new Bundle();
		bundle.putInt("left_id", drawableLeft);
		bundle.putInt("right_id", drawableRight);
		bundle.putInt("right_left_id", drawableRightLeft);
		bundle.putString("center_str", mTitle);
		titleFragment.setArguments(bundle);
		return titleFragment;
	}
	
	/**
	 * @param drawableLeft：左侧图标
	 * @param drawableRight：右侧图标
	 * @param drawableRightLeft：右侧左边图标
	 * @param mTitle：标题
	 * @param left:左侧图标点击
	 * @param rightLeft:右侧左边图标点击
	 * @param right:右侧图标点击
	 * @param showRight	true：显示右侧图标  false：隐藏右侧图标
	 */
	public static TitleFragment newInstance(int drawableLeft, int drawableRight, int drawableRightLeft,
			String mTitle, View.OnClickListener left, View.OnClickListener rightLeft, View.OnClickListener right, boolean showRight) {
		TitleFragment titleFragment = new TitleFragment(left, rightLeft, right);
		Bundle bundle = new Bundle();
		// Only this factory writes "flag"; every other factory leaves it absent, and init then
		// defaults showRight to true.
		bundle.putBoolean("flag", showRight);
		bundle.putInt("left_id", drawableLeft);
		bundle.putInt("right_id", drawableRight);
		bundle.putInt("right_left_id", drawableRightLeft);
		bundle.putString("center_str", mTitle);
		titleFragment.setArguments(bundle);
		return titleFragment;
	}
	
	//实例化，标题带切换图标
	public static TitleFragment newInstance(int drawableLeft, String mTitle, 
			View.OnClickListener left, View.OnClickListener center) {
		TitleFragment titleFragment = new TitleFragment(left, center, true);
		Bundle bundle = new Bundle();
		bundle.putInt("left_id", drawableLeft);
		bundle.putString("center_str", mTitle);
		titleFragment.setArguments(bundle);
		return titleFragment;
	}
	
	@Override
	protected void setSkin() {
	
	}

	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_title;
	}

	@Override
	protected void init() {
		showRight = bundle.getBoolean("flag", true);
		
		// Without showIcon both arrows stay null, and setTitleDrawable then clears the title's
		// right drawable.
		if (showIcon) {
			titleUp = getResources().getDrawable(R.drawable.title_up);
			titleDown = getResources().getDrawable(R.drawable.title_down);
			// setCompoundDrawables draws nothing unless bounds are set, so each arrow is sized to
			// its intrinsic minimum.
			titleUp.setBounds(0, 0, titleUp.getMinimumWidth(), titleUp.getMinimumHeight());
			titleDown.setBounds(0, 0, titleDown.getMinimumWidth(), titleDown.getMinimumHeight());
		}
		initView();
	}
	
	// 初始化ui
	private void initView() {
		mTitleLeft = (ImageView) findViewById(R.id.title_left);
		mTitleRight = (ImageView) findViewById(R.id.title_right);
		mTitleRightLeft = (ImageView) findViewById(R.id.title_right_left);
		mTitleCenter = (TextView) findViewById(R.id.title_center);
		mTitleRightTv = (TextView) findViewById(R.id.title_right_tv);
		
		// 默认向下
		setTitleDrawable(false);

		//设置左边图片以及点击事件
		if (bundle != null && bundle.getInt("left_id") != 0) {
			// Bundle.getInt returns 0 for a missing key, so 0 means no left icon, and the listener
			// is attached only when an icon is set.
			mTitleLeft.setImageDrawable(getResources().getDrawable(
					bundle.getInt("left_id")));
			setLeftClick();
		}
		
		//设置右边图片以及点击事件
		if (bundle != null && bundle.getInt("right_id") != 0) {
			mTitleRight.setImageDrawable(getResources().getDrawable(
					bundle.getInt("right_id")));
			setRightClick();
		}
		
		//设置右边左侧图片以及点击事件
		if (bundle != null && bundle.getInt("right_left_id") != 0) {
			mTitleRightLeft.setImageDrawable(getResources().getDrawable(
					bundle.getInt("right_left_id")));
			// The icon is set for every variant that passes right_left_id, but it is made visible
			// only when the three-listener constructor was used.
			if (showRightLeft) mTitleRightLeft.setVisibility(View.VISIBLE);
			setRightLeftClick();
		}
		
		//设置右边文字以及点击事件
		if (bundle != null && bundle.getString("right_str") != null) {
			// The right text shares mRightClick with the right icon, so either one fires the same
			// handler.
			mTitleRightTv.setText(bundle.getString("right_str"));
			setRightTextClick();
		}
		
		//设置标题以及点击事件
		if (bundle != null && bundle.getString("center_str") != null) {
			mTitleCenter.setText(bundle.getString("center_str"));
			setCenterClick();
		}
		// Hiding the right icon also moves the right-left icon to the parent's right edge, so no
		// gap is left.
		if (!showRight) setRight(true);
	}
	
	/**
	 * 此函数用于切换标题图标
	 * @param up true 向上，false 向下
	 */
	public void setTitleDrawable(boolean up) {
		// Both arrows are null unless showIcon was set; calling this before init has bound
		// mTitleCenter throws.
		if (up) mTitleCenter.setCompoundDrawables(null, null, titleUp, null);
		else mTitleCenter.setCompoundDrawables(null, null, titleDown, null);
	}
	
	public void setTitle(String title) {
		// Ignored until initView has bound the title view.
		if (mTitleCenter != null) mTitleCenter.setText(title);
	}
	
	public void setRightLeftClick() {
		if (mRightLeftClick != null) mTitleRightLeft.setOnClickListener(mRightLeftClick);
	}
	
	public void setCenterClick() {
		if (mCenterClick != null) mTitleCenter.setOnClickListener(mCenterClick);
	}
	
	public void setLeftClick() {
		if (mLeftClick != null) mTitleLeft.setOnClickListener(mLeftClick);
	}
	
	public void setRightClick() {
		if (mRightClick != null) mTitleRight.setOnClickListener(mRightClick);
	}
	
	public void setRightTextClick() {
		if (mRightClick != null) mTitleRightTv.setOnClickListener(mRightClick);
	}
	
	@SuppressLint("NewApi")
	public void setRight(boolean show) {
		// The right-left icon must sit in a RelativeLayout, or this cast fails.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleRightLeft.getLayoutParams();
		if (show) {
			// Hides the right icon and pins the right-left icon to the parent's right edge.
			mTitleRight.setVisibility(View.GONE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			// Undoes that pin and puts the right-left icon back to the left of the right icon.
			// removeRule exists only from API 17, which is what the NewApi suppression covers.
			lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.LEFT_OF, R.id.title_right);
		}
	}
}
