/*
 * Base fragment that inflates a layout chosen by the subclass, captures the arguments, resources
 * and application object, then runs the subclass's init and setSkin hooks once the view exists. It
 * also owns one loading dialog, created on first use and shared by showLoading and closeLoading. A
 * shared Volley error listener hides that dialog and shows a toast. Subclasses must implement
 * setFragmentLayoutId, init and setSkin; paging fields start at page 1 with 15 items per page.
 */
package com.velvolix.mobileoa.oa.fragment.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.popupwindow.LoadingDialog;
import com.velvolix.mobileoa.oa.utils.DialogUtils;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;

public abstract class BaseFragment extends Fragment {

    protected View view;
    protected Bundle bundle;
    protected Resources resources;
    protected UILApplication app;
    protected LoadingDialog progDialog;
    protected int pageNo = 1;
    protected final int pageSize = 15;
    protected boolean mFragmentCreate = false;
    protected boolean mFragmentShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is stored before showFragment runs, so findViewById calls inside init and
        // setSkin can reach it.
        view = inflater.inflate(setFragmentLayoutId(), null);
        bundle = getArguments();
        resources = getActivity().getResources();
        // Marks the view as built; TabItemFragment reads this flag to decide whether a later
        // visibility change may trigger showFragment.
        mFragmentCreate = true;
        app = (UILApplication) getActivity().getApplicationContext();
        showFragment();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置皮肤对象
     */
    protected abstract void setSkin();

    /**
     * 设置 fragment 布局 layout id
     *
     * @return 布局id
     */
    protected abstract int setFragmentLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void init();

    /**
     * Searches only inside the inflated root, so it must not be called before onCreateView has
     * assigned view.
     */
    protected View findViewById(int id) {return this.view.findViewById(id);}

    /**
     * Updated by setUserVisibleHint; TabItemFragment uses it to hold back loading until its page
     * is visible.
     */
    protected boolean isVisibleToUser  = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;
    }



    /**
     * init runs before setSkin, so skin code can style views that init has already looked up.
     */
    protected void showFragment() {
        init();
        setSkin();
    }


    /**
     * A stored "Type" preference of 0 gets the no-default-company message; 0 is also the value
     * used when nothing is saved. Any other value gets the generic network failure message. Both
     * branches close the loading dialog.
     */
    protected Response.ErrorListener errorListener  = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            if ((Integer) PreferencesUtils.getValue(UILApplication.getInstance(), "Type", 0) == 0) {
                ToastUtils.showToast(UILApplication.getInstance(),"您还未设置默认公司");
                closeLoading();
            } else {
                ToastUtils.showToast(UILApplication.getInstance(),"网络请求失败");
                closeLoading();
            }
        }
    };

    protected void showLoading(Context mContext) {
        dialog(mContext, "", true);
    }

    protected void showLoading(Context mContext, boolean isCancel) {
        dialog(mContext, "", isCancel);
    }

    /**
     * The dialog is created only on first use and then reused; each call updates only whether it
     * can be cancelled before showing it again.
     */
    protected void dialog(Context context, String message, boolean isCancel) {
        if (progDialog == null)
            progDialog = new LoadingDialog(getActivity(), R.style.loading_dialog);
        progDialog.setCancelable(isCancel);
        progDialog.show();
    }

    /**
     * Hides this fragment's dialog if it is showing, then calls DialogUtils.dismissAll; the error
     * listener and onDestroy both rely on this.
     */
    protected void closeLoading() {
        if (progDialog != null && progDialog.isShowing())
            progDialog.dismiss();
        DialogUtils.dismissAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeLoading();
    }
}
