/*
 * Shows the signed-in user's profile (image, nickname, position) above a menu of entries, each of
 * which opens an activity. init registers with EventBus, takes the shared request queue, builds
 * the views and fetches the member record; a status-1 response fills the views through setData.
 * The stored "Type" preference decides whether the organization, approval and attendance entries
 * show. That check is re-run in init, in showDo and on every posted MyFragment event, and the
 * event also refetches the profile. onDestroy unregisters and cancels this fragment's pending
 * requests.
 */
package com.velvolix.mobileoa.oa.fragment;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.approval.MyApprovalControlActivity;
import com.velvolix.mobileoa.oa.activity.companymanager.MyCompanyActivity;
import com.velvolix.mobileoa.oa.activity.organization.MyOrganizationActivity;
import com.velvolix.mobileoa.oa.activity.setting.MySettingActivity;
import com.velvolix.mobileoa.oa.activity.user.MyCustomColumn;
import com.velvolix.mobileoa.oa.activity.user.MyInfoActivity;
import com.velvolix.mobileoa.oa.activity.worklog.MyWorkLogActivity;
import com.velvolix.mobileoa.oa.entity.my.MyEntity;
import com.velvolix.mobileoa.oa.fragment.base.ItemTabFragment;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的
 */
public class MyFragment extends ItemTabFragment implements View.OnClickListener {
    private TitleFragment titleFragment;

    private RelativeLayout myInfo;
    private ImageView myUserImg;
    private TextView myUserName, myUserOffice, myCompany, myOrganization, myApproval, myCheckWork,
            myCustomColumn, mySetting;
    private RequestQueue queue;

    @Override
    protected int setFragmentLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void init() {
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. Each call here needs that matching call, or this
        // fragment stays held after it is destroyed.
        EventBus.getDefault().register(this);
        // The shared queue. It must be set before httpRequest runs, and onDestroy cancels this
        // fragment's requests through it.
        queue  = UILApplication.getInstance().getRequestQueue();

        initView();

        httpRequest();
    }

    private void initView() {
        titleFragment = TitleFragment.newInstance(0, 0, "我的", null, null);
        setTitle(R.id.my_title, titleFragment);

        myInfo = (RelativeLayout) findViewById(R.id.my_info);
        myUserImg = (ImageView) findViewById(R.id.my_user_img);
        myUserName = (TextView) findViewById(R.id.my_user_name);
        myUserOffice = (TextView) findViewById(R.id.my_user_office);
        myCompany = (TextView) findViewById(R.id.my_company);
        myOrganization = (TextView) findViewById(R.id.my_organization);
        myApproval = (TextView) findViewById(R.id.my_approval);
        myCheckWork = (TextView) findViewById(R.id.my_check_work);
        myCustomColumn = (TextView) findViewById(R.id.my_custom_column);
        mySetting = (TextView) findViewById(R.id.my_setting);

        // A missing preference yields 0, so the three entries are hidden unless "Type" is exactly
        // 1. The stored value must be an Integer, since it is cast. The same check is copied in
        // onEventMainThread and showDo, so a change to the rule has to be made in all three
        // places.
        Integer type = (Integer) PreferencesUtils.getValue(getActivity(), "Type",
                0
        );
        if (type == 1) {
            myOrganization.setVisibility(View.VISIBLE);
            myApproval.setVisibility(View.VISIBLE);
            myCheckWork.setVisibility(View.VISIBLE);
        } else {
            myOrganization.setVisibility(View.GONE);
            myApproval.setVisibility(View.GONE);
            myCheckWork.setVisibility(View.GONE);
        }

        // All seven views share this fragment as listener, and onClick tells them apart by view
        // id.
        myInfo.setOnClickListener(this);
        myCompany.setOnClickListener(this);
        myOrganization.setOnClickListener(this);
        myApproval.setOnClickListener(this);
        myCheckWork.setOnClickListener(this);
        myCustomColumn.setOnClickListener(this);
        mySetting.setOnClickListener(this);
    }

    /**
     * Runs only after initView has bound the views, and expects entity.getMembers() to be
     * non-null. The image is loaded by Universal Image Loader using the application's shared
     * display options.
     */
    public void setData(MyEntity entity) {
        ImageLoader.getInstance().displayImage(entity.getMembers().getUserImg(), myUserImg, UILApplication
                .getInstance().getCOptions());
        myUserName.setText(entity.getMembers().getNickName());
        myUserOffice.setText(entity.getMembers().getPosition());
    }

    @Override
    protected void setSkin() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_approval:
                startActivity(new Intent(getActivity(), MyApprovalControlActivity.class));
                break;
            // These cases only start activities and return nothing to this fragment. Any refresh
            // after returning comes from a posted MyFragment event or from showDo.
            case R.id.my_info:// 我的信息
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            case R.id.my_company:// 我的公司
                startActivity(new Intent(getActivity(), MyCompanyActivity.class));
                break;
            case R.id.my_organization:// 部门管理
                Intent toOrganization = new Intent();
                toOrganization.setClass(getActivity(), MyOrganizationActivity.class);
                // MyOrganizationFragment reads this extra from the host activity's intent and
                // shows its edit bar when it is true.
                toOrganization.putExtra("isShowEdit",true);
                startActivity(toOrganization);
                break;
            case R.id.my_check_work:// 考勤管理
                startActivity(new Intent(getActivity(), MyWorkLogActivity.class));
                break;
            case R.id.my_custom_column:// 自定义栏目
                startActivity(new Intent(getActivity(), MyCustomColumn.class));
                break;
            case R.id.my_setting:
                startActivity(new Intent(getActivity(), MySettingActivity.class));
                break;
        }
    }

    /**
     * EventBus delivers any posted MyFragment instance here on the main thread. The event object
     * itself is ignored; it only triggers a refetch and a recheck of "Type".
     */
    public void onEventMainThread(MyFragment event) {
        httpRequest();

        Integer type = (Integer) PreferencesUtils.getValue(getActivity(), "Type",
                0
        );
        if (type == 1) {
            myOrganization.setVisibility(View.VISIBLE);
            myApproval.setVisibility(View.VISIBLE);
            myCheckWork.setVisibility(View.VISIBLE);
        } else {
            myOrganization.setVisibility(View.GONE);
            myApproval.setVisibility(View.GONE);
            myCheckWork.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showDo() {
        // Re-reads "Type" each time the base class calls showDo, so a preference change made
        // elsewhere takes effect without a network call.
        super.showDo();
        Integer type = (Integer) PreferencesUtils.getValue(getActivity(), "Type",
                0
        );
        if (type == 1) {
            myOrganization.setVisibility(View.VISIBLE);
            myApproval.setVisibility(View.VISIBLE);
            myCheckWork.setVisibility(View.VISIBLE);
        } else {
            myOrganization.setVisibility(View.GONE);
            myApproval.setVisibility(View.GONE);
            myCheckWork.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading view, sends userId as a header and, on success, shows the server's status
     * message. The views are filled only for code 1, and failures go to the base class's
     * errorListener.
     */
    private void httpRequest() {
        showLoading(getActivity());
        String url = "memberApi/getMember";
        Map<String, String> headers = new HashMap<>();
        // The numeric user id is turned into a string by concatenation, because header values are
        // strings.
        headers.put("userId", ((UILApplication) getActivity()
                .getApplicationContext()).getUserId() + "");


        FastJsonRequest<MyEntity> request = new FastJsonRequest<MyEntity>(url,
                MyEntity.class, headers, new Response
                .Listener<MyEntity>() {
            @Override
            public void onResponse(MyEntity myEntity) {
                // The message is passed on for every status code, so failures also reach the user,
                // as far as ToastUtils allows.
                ToastUtils.showIfEnabled(getActivity(), myEntity.getStatus().getMessage());

                if (1 == myEntity.getStatus().getCode()) {
                    setData(myEntity.getResult());
                }
                // Closes the loading view whatever code the server returned; the error path is
                // left to errorListener.
                closeLoading();
            }
        }, errorListener);
        // Drops any earlier request still tagged with this fragment, so quick repeated events
        // leave only the latest fetch. The tag also lets onDestroy cancel it.
        queue.cancelAll(this);
        request.setTag(this);
        queue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes EventBus.getDefault().register(this) from init.
        EventBus.getDefault().unregister(this);
        // The queue is null if init never ran, so it is checked before cancelling.
        if (queue != null) {
            queue.cancelAll(this);
        }
    }
}
