/*
 * Tab page fragment that carries the look of its own tab button (icon, text, text color,
 * background, padding) for the tab builders to read. Its init and setSkin work waits until the
 * page first becomes visible. onCreateView and setUserVisibleHint work together so that
 * showFragment runs once, triggered by whichever event comes last: view created or page visible.
 * Each later return to visibility calls showDo instead.
 */
package com.velvolix.mobileoa.oa.fragment.base;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvolix.mobileoa.oa.fragment.TitleFragment;

public abstract class TabItemFragment extends BaseFragment{
    /**
     * Tab 图标
     */
    private Drawable tabIconIds;
    /**
     * Tab 文本
     */
    private String tabText;
    /**
     * Tab 文本颜色
     */
    private ColorStateList  tabTextColor;

    private Drawable tabBgs;

    private int tabPadding ;

    /**
     * 是否加载过数据
     */
    protected boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(setFragmentLayoutId(), null);
        bundle = getArguments();
        mFragmentCreate = true;
        // showFragment runs here only if the visible hint arrived before the view was built, as
        // for the page a pager shows first.
        if (isVisibleToUser) {
            mFragmentShow = true;
            showFragment();
        }
        // showNeed runs on every view creation, whether or not the page is visible.
        showNeed();
        return view;
    }

    /**
     * 在 onCreateView 末尾调用，视图创建后需要继续执行的方法
     */
    protected  void showNeed() {}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Set on every hint, visible or hidden, so it only records that a hint has arrived.
        isLoading = true;
        this.isVisibleToUser = isVisibleToUser;
        // Three cases: visible with the view built but never shown runs showFragment once; visible
        // and already shown runs showDo; a hint before onCreateView only records visibility for
        // onCreateView to act on.
        if(this.isVisibleToUser && mFragmentCreate && !mFragmentShow) {
            mFragmentShow = true;
            showFragment();
        } else  if(this.isVisibleToUser && mFragmentCreate && mFragmentShow) {
            showDo();
        }
    }

    /**
     * 已显示过的页面再次可见时要操作的事件
     */
    protected void showDo() {}

    public int getTabPadding() {
        return tabPadding;
    }

    public void setTabPadding(int tabPadding) {
        this.tabPadding = tabPadding;
    }

    public Drawable getTabIconIds() {
        return tabIconIds;
    }
    public void setTabIconIds(Drawable tabIconIds) {
        this.tabIconIds= tabIconIds;
    }
    public String getTabText() {
        return tabText;
    }
    public void setTabText(String tabText) {
        this.tabText = tabText;
    }
    public ColorStateList getTabTextColor() {
        return tabTextColor;
    }
    public void setTabTextColor(ColorStateList stateList) {
        this.tabTextColor = stateList;
    }
    public Drawable getTabBgs() {
        return tabBgs;
    }
    public void setTabBgs(Drawable tabBgs) {
        this.tabBgs = tabBgs;
    }

    /**
     * 设置标题 Fragment 到容器
     */
    protected void setTitle(int layoutId, TitleFragment fragment) {
        getChildFragmentManager().beginTransaction().add(layoutId, fragment).commit();
    }

    protected void setFragment(int layoutId, BaseFragment fragment) {
        // replace removes the fragment already in the container first, so repeated calls swap the
        // content instead of stacking it.
        getChildFragmentManager().beginTransaction().replace(layoutId, fragment).commit();
    }

}
