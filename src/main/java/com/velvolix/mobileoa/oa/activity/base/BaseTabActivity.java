/*
 * Drives a tab screen in which a ViewPager of fragments and a row of generated radio buttons stay
 * in step. A subclass calls initTab with the pager, the group and the fragments. One button is
 * built per fragment in list order, so page index and button index match. A tap moves the pager,
 * and the pager's selection checks the matching button and calls the pageChange hook.
 */
package com.velvolix.mobileoa.oa.activity.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velvolix.mobileoa.oa.adapter.FragmentListAdapter;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.utils.DensityUtils;
import com.velvolix.mobileoa.oa.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabActivity extends BaseFragmentActivity {
	private List<TabItemFragment> baseFragments;
	private FragmentListAdapter<TabItemFragment> adapter;
	public ViewPager viewPager;
	private List<RadioButton> tabViewList;

	private RadioGroup tabViewGroup;

	protected void initTab(ViewPager viewPager, RadioGroup tab,
			List<TabItemFragment> baseFragments) {
		// Created before initTabView fills it and before the page listener starts indexing into
		// it.
		tabViewList = new ArrayList<RadioButton>();
		this.viewPager = viewPager;
		this.tabViewGroup = tab;
		this.baseFragments = baseFragments;
		initViewPager();
		initTabView();
		initTabAction();
	}

	private void initViewPager() {
		adapter = new FragmentListAdapter<TabItemFragment>(
				getSupportFragmentManager(), baseFragments);
		viewPager.setAdapter(adapter);
		// A limit equal to the fragment count keeps every page alive instead of rebuilding it when
		// it is swiped away.
		viewPager.setOffscreenPageLimit(baseFragments.size());
	}

	@SuppressLint("NewApi")
	private void initTabView() {
		for (int i = 0; i < baseFragments.size(); i++) {
			RadioButton rb = new RadioButton(getApplicationContext());
			tabViewGroup.addView(rb);
			// Zero width with weight 1 splits the row equally; with 4 tabs each gets a quarter.
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0,
					RadioGroup.LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			rb.setLayoutParams(lp);
			rb.setGravity(Gravity.CENTER);
			// A transparent button drawable hides the radio circle, so only the text and icon
			// show.
			rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			rb.setPadding(0, 0, 0, 0);
			rb.setTextColor(baseFragments.get(i).getTabTextColor());
			rb.setText(baseFragments.get(i).getTabText());
			rb.setTextSize(14);
			LogUtils.error(baseFragments.get(i).getTabText());
			if (i == 0) {
				rb.setChecked(true);
			}
			Drawable drawable = baseFragments.get(i).getTabIconIds();
			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				rb.setCompoundDrawables(null, drawable, null, null);
				// lp is already set on the button, so changing it here and below still applies;
				// with an icon above the text, the height wraps the content.
				lp.height = RadioGroup.LayoutParams.WRAP_CONTENT;
			}
			tabViewList.add(rb);
			rb.setOnClickListener(new TabViewOnClick(i));
			if (baseFragments.get(i).getTabBgs() != null) {
				lp.setMargins(DensityUtils.dip2px(getApplicationContext(),
						10.0f), 0, DensityUtils.dip2px(getApplicationContext(),
						10.0f), 0);
				rb.setBackground(baseFragments.get(i).getTabBgs());
			}
		}
	}

	private void initTabAction() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				tabViewList.get(arg0).setChecked(true);
				pageChange(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	protected void pageChange(int arg0) {
	}

	public class TabViewOnClick implements View.OnClickListener {
		private int index;

		public TabViewOnClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// false switches without animation; onPageSelected then checks this button and calls
			// pageChange when the page actually changes.
			viewPager.setCurrentItem(index, false);
		}
	}

}
