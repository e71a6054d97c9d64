/*
 * Builds a tabbed pager for a host fragment from a ViewPager, an empty RadioGroup and an ordered
 * list of TabItemFragment pages. It installs an adapter backed by the child fragment manager and
 * generates one RadioButton per page from that page's tab text, color, icon and background.
 * Buttons and pages stay in sync in both directions. Clicking button i jumps the pager to page i
 * without animation, and swiping to a page checks the matching button. initTab must be called
 * after the view exists, with each page's tab fields already set.
 */
package com.velvolix.mobileoa.oa.fragment.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velvolix.mobileoa.oa.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabFragment extends BaseFragment {

    private ViewPager viewPager;
    private FragmentListAdapter<TabItemFragment> adapter;
    private RadioGroup tabViewGroup;  // tab视图集合
    private List<RadioButton> tabViewList; // tab 视图数组
    private List<TabItemFragment> baseFragments;

    /**
     * The three steps must run in this order: the adapter needs the page list, the buttons read
     * each page's tab settings, and the page listener indexes into tabViewList, which initTabView
     * fills.
     */
    protected void initTab(ViewPager views, RadioGroup group, List<TabItemFragment> baseFragments) {
        this.tabViewList = new ArrayList<RadioButton>();
        this.viewPager =  views;
        this.tabViewGroup = group;
        this.baseFragments = baseFragments;
        /* 初始化 fragment 适配器 */
        initViewPager();
        /* 初始化 Tab xml 视图*/
        initTabView();
        /* 初始化 Tab 事件作用 */
        initTabAction();
    }

    /**
     * 初始化 ViewPager 初始化
     */
    private void initViewPager() {
        // The limit equals the page count, so every page stays alive off screen; with 4 pages the
        // limit is 4, and jumping between distant tabs does not recreate pages.
        viewPager.setOffscreenPageLimit(baseFragments.size());
        adapter = new FragmentListAdapter<TabItemFragment>(getChildFragmentManager(), baseFragments);
        viewPager.setAdapter(adapter);
    }

    /**
     * 动态添加 Tab View 对象
     */
    @SuppressLint("NewApi")
    private void initTabView() {
        for (int i = 0; i < baseFragments.size(); i++) {
            /* 动态生成 RadioButton 对象 */
            RadioButton radioButton  = new RadioButton(getActivity().getApplicationContext());
            /* 把 RadioButton 对象添加到 RadioGroup 视图组件中 */
            tabViewGroup.addView(radioButton);
            /* 自定义 RadioButton 布局属性, 把所有RadioButton 占比 */
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams( 0, LayoutParams.MATCH_PARENT);
            // Zero width with weight 1 splits the group width equally, so three tabs each take a
            // third.
            lp.weight = 1;
            radioButton.setLayoutParams(lp);
            radioButton.setGravity(Gravity.CENTER);
            // A transparent button drawable hides the radio circle, leaving only the text and icon
            // visible.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

            radioButton.setTextColor(baseFragments.get(i).getTabTextColor());
            radioButton.setText(baseFragments.get(i).getTabText());
            radioButton.setPadding(0, 0, 0, 0);
            // Only the first button starts checked, matching the pager's initial page 0.
            if (i == 0) radioButton.setChecked(true);
            Drawable icon = baseFragments.get(i).getTabIconIds();
            if (icon != null) {
                // setCompoundDrawables needs explicit bounds; using the minimum size shows the
                // icon above the text at its natural size.
                icon.setBounds(0, 0, icon.getMinimumWidth(),icon.getMinimumHeight());
                radioButton.setCompoundDrawables(null, icon, null, null);
            }

            // Buttons are added in page order, so list index i matches adapter position i when
            // onPageSelected looks them up.
            tabViewList.add(radioButton);
            if (baseFragments.get(i).getTabBgs() != null)
                radioButton.setBackground(baseFragments.get(i).getTabBgs());
            /* 设置 RadioButton onClick 点击事件 */
            radioButton.setOnClickListener(new TabViewOnClick(i));
        }

    }

    public class TabViewOnClick implements View.OnClickListener{
        private int index;

        public TabViewOnClick(int index) { this.index = index; }

        @Override
        public void onClick(View arg0) { viewPager.setCurrentItem(index, false); }
    }

    /**
     * 初始化 tab 操作事件
     */
    private void initTabAction() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) { tabViewList.get(index).setChecked(true); }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            @Override
            public void onPageScrollStateChanged(int arg0) { }
        });
    }

}
