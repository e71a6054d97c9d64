/*
 * Shows a four-page swipeable guide with a row of dot indicators under it. init builds one
 * indicator ImageView per page, creates the page fragments and hands them to the pager adapter. It
 * then registers a page-change listener that calls setPagePilotImg, which highlights the dot
 * matching the visible page. The indicator list must be filled before setPagePilotImg runs,
 * because that method indexes into it.
 */
package com.velvolix.mobileoa.oa.activity.launch;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.FragmentListAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.fragment.GuidePageFragment;
import com.velvolix.mobileoa.oa.fragment.base.BaseFragment;
import com.velvolix.mobileoa.oa.utils.DensityUtils;
import com.velvolix.mobileoa.oa.utils.StatusBarTintHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuidePageActivity extends BaseFragmentActivity {
	public static final int PAGE_ONE = 0;
	public static final int PAGE_TWO = 1;
	public static final int PAGE_THREE = 2;
	public static final int PAGE_FOUR = 3;
	/**
	 * PAGE_NUM sets the number of indicators, the offscreen limit and the loop bounds in
	 * setPagePilotImg. init adds exactly four fragments by hand, so this value has to match that
	 * count.
	 */
	private static final int PAGE_NUM = 4;
	private ViewPager mGuidePage;
	private LinearLayout mPagePilotLayout;
	private ArrayList<ImageView> mPagePilotList;
	private List<BaseFragment> mPageFragmentsList;

	/**
	 * 透明状态栏
	 */
	@Override
	protected void setTranslucentStatus() {
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so it is set just there. The tint
		// helper below then paints the status bar area white on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
	}

	@Override
	protected String getTag() {
		return "GuidePageActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_guide_page;
	}

	@Override
	protected void setSkin() {
	}

	@SuppressLint("NewApi")
	@Override
	protected void init() {
		mPagePilotList = new ArrayList<ImageView>();
		mGuidePage = (ViewPager) findViewById(R.id.guide_page);
		// A limit of PAGE_NUM - 1 = 3 keeps the other three pages alive beside the visible one, so
		// no guide page is torn down while swiping.
		mGuidePage.setOffscreenPageLimit(PAGE_NUM - 1);
		mPagePilotLayout = (LinearLayout) findViewById(R.id.page_pilot_layout);
		for (int i = 0; i < PAGE_NUM; i++) {
			ImageView imageView = new ImageView(this);
			// 8dp is converted to pixels and applied on all four sides, so two neighbouring dots
			// end up 16dp apart.
			int margins = DensityUtils.dip2px(this, 8.0F);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margins, margins, margins, margins);
			imageView.setLayoutParams(lp);
			// Every dot starts in the unselected drawable; setPagePilotImg later switches one of
			// them to the selected drawable.
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.guide_page_nosel));
			mPagePilotList.add(imageView);
			mPagePilotLayout.addView(imageView);
		}
		mPageFragmentsList = new ArrayList<BaseFragment>();
		// Each fragment gets its own index from 0 to 3, matching its pager position and its dot in
		// mPagePilotList.
		mPageFragmentsList.add(GuidePageFragment.getNewInstance(0));
		mPageFragmentsList.add(GuidePageFragment.getNewInstance(1));
		mPageFragmentsList.add(GuidePageFragment.getNewInstance(2));
		mPageFragmentsList.add(GuidePageFragment.getNewInstance(3));
		FragmentListAdapter<BaseFragment> adapter = new FragmentListAdapter<BaseFragment>(getSupportFragmentManager(), mPageFragmentsList);
		mGuidePage.setAdapter(adapter);
		mGuidePage.setOnPageChangeListener(new PageChangeListener());
		// The pager already starts at 0, so the first dot is highlighted directly below rather
		// than left to the listener.
		mGuidePage.setCurrentItem(0);
		setPagePilotImg(0);
	}

	/**
	 * Resets all dots to unselected, then marks only the one at index. index must be in
	 * 0..PAGE_NUM-1, or the list lookup throws.
	 */
	private void setPagePilotImg(int index) {
		for (int i = 0; i < PAGE_NUM; i++) {
			mPagePilotList.get(i).setImageDrawable(getResources().getDrawable(R.drawable.guide_page_nosel));
		}
		mPagePilotList.get(index).setImageDrawable(getResources().getDrawable(R.drawable.guide_page_sel));
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The selected page position is used directly as the dot index, for example swiping to
			// page 2 highlights the third dot.
			setPagePilotImg(arg0);
		}

	}

}
