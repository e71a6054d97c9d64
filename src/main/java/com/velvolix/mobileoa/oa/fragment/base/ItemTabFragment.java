/*
 * Wires tabs and pager the same way as BaseTabFragment, but inside a fragment that is itself a tab
 * page. A page in an outer pager can therefore host its own inner pager of TabItemFragment pages
 * through its child fragment manager. Tabs that have a background get 10dp side margins. Each page
 * selection is also passed to the pageChange hook. Call initTab once the view exists, after every
 * inner page's tab fields are set.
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
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemTabFragment extends TabItemFragment {

    private ViewPager viewPager;
    private FragmentListAdapter<TabItemFragment> adapter;
    private RadioGroup tabViewGroup;  // tab视图集合
    private List<RadioButton> tabViewList; // tab 视图数组
    private List<TabItemFragment> baseFragments;

    /**
     * Order matters: the adapter must exist before the buttons are wired, and onPageSelected
     * relies on tabViewList having been filled by initTabView.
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
        // The limit equals the inner page count, so no inner page is torn down while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(baseFragments.size());
        // The child fragment manager ties the inner pages to this fragment's lifecycle rather than
        // the activity's.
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
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, LayoutParams.MATCH_PARENT);
            // Width 0 with weight 1 gives each tab an equal share of the group width.
            lp.weight = 1;
            radioButton.setLayoutParams(lp);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setTextColor(baseFragments.get(i).getTabTextColor());
            radioButton.setText(baseFragments.get(i).getTabText());
            radioButton.setPadding(0, 0, 0, 0);
            // The first tab starts checked because the pager opens on page 0.
            if (i == 0) radioButton.setChecked(true);
            Drawable icon = baseFragments.get(i).getTabIconIds();
            if (icon != null) {
                // setCompoundDrawables requires bounds; the icon sits above the text at its
                // minimum size.
                icon.setBounds(0, 0, icon.getMinimumWidth(),icon.getMinimumHeight());
                radioButton.setCompoundDrawables(null, icon, null, null);
            }

            tabViewList.add(radioButton);
            // Only tabs with a background get 10dp of left and right margin, converted to pixels
            // by DensityUtils, so neighbouring backgrounds are spaced apart.
            if (baseFragments.get(i).getTabBgs() != null) {
                lp.setMargins(DensityUtils.dip2px(getActivity(), 10.0F), 0, DensityUtils.dip2px(getActivity(), 10.0F), 0);
                radioButton.setBackground(baseFragments.get(i).getTabBgs());
            }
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
            public void onPageSelected(int index) {
                // Checks the matching tab first, then passes the index to pageChange so subclasses
                // can react to inner page switches.
                tabViewList.get(index).setChecked(true);
                pageChange(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            @Override
            public void onPageScrollStateChanged(int arg0) { }
        });
    }

    /**
     * Hook that receives the newly selected inner page index; it does nothing by default.
     */
    protected void pageChange(int index) { }

    /**
     * Uses add rather than replace, unlike setFragment, so each call places another title fragment
     * into the container.
     */
    @Override
    protected void setTitle(int layoutId, TitleFragment fragment) {
        getChildFragmentManager().beginTransaction().add(layoutId, fragment).commit();
    }

}
