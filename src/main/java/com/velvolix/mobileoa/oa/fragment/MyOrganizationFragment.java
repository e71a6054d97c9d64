/*
 * Shows one level of the organization tree, either the company (type -1) or one department, with
 * its child departments, its members and buttons to add an employee, add a department or edit the
 * department. init reads type and name from the arguments, registers with EventBus and fetches the
 * matching level. A status-1 response stores the counts and the departments, writes the shared
 * static fields on MyOrganizationActivity, then calls setDepartment before setPic. That order
 * matters because setPic reads the departmentId that setDepartment stores. MemberRefresh events
 * refetch the same level, and a tap on a department posts that Departments object.
 */
package com.velvolix.mobileoa.oa.fragment;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.MemberAdapter;
import com.velvolix.mobileoa.oa.adapter.DepartmentAdapter;
import com.velvolix.mobileoa.oa.activity.organization.MyOrganizationActivity;
import com.velvolix.mobileoa.oa.activity.organization.MyOrganizationDepartmentActivity;
import com.velvolix.mobileoa.oa.activity.organization.MyOrganizationEmployeeActivity;
import com.velvolix.mobileoa.oa.entity.department.Departments;
import com.velvolix.mobileoa.oa.entity.pic.PicMemberByDepEntity;
import com.velvolix.mobileoa.oa.entity.pic.PicMemberEntity;
import com.velvolix.mobileoa.oa.entity.pic.PicMemberResult;
import com.velvolix.mobileoa.oa.event.DepartmentTitleRefresh;
import com.velvolix.mobileoa.oa.event.MemberRefresh;
import com.velvolix.mobileoa.oa.fragment.base.BaseFragment;
import com.velvolix.mobileoa.oa.widget.NoScrollListView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的--》公司部门管理
 */
public class MyOrganizationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the edit screen. Because it is started through the activity, the result is
     * delivered to the activity's onActivityResult.
     */
    public static final int TO_DEPARTMENT = 0x101;
    private TextView myOrganizationCompany;
    private TextView myOrganizationAddEmployee;
    private TextView myOrganizationAddDepartment;
    private TextView myOrganizationChangeDepartment;
    private TextView myOrganizationMembersTv;
    private NoScrollListView myOrganizationDepartment;
    private NoScrollListView myOrganizationMembers;
    private LinearLayout myOrganizationBottom;
    /**
     * Comes from the host activity's intent, not from the arguments. false hides the bottom action
     * bar and is also passed to MemberAdapter.
     */
    private boolean isShowEdit;

    /**
     * -1 means the company level, loaded through findMember. Any other value is a department id:
     * it is sent as departmentParentId and stored in MyOrganizationActivity.departmentId. It is
     * read back from the arguments in init, so a fragment the system recreates keeps it.
     */
    private int type;
    /**
     * Starts as the argument value. The company response replaces it with a non-empty corporation
     * name, and the department response always replaces it with the name the server returns.
     */
    private String departmentName;
    private RequestQueue queue;
    /**
     * Set only by the company-level response. setDepartment reads it only when type is -1, which
     * is after that response has assigned it.
     */
    private PicMemberResult result;
    /**
     * memberNum goes in the header text, departmentMemberNum in the members label.
     */
    private int memberNum, departmentMemberNum;
    /**
     * Empty until a status-1 response replaces it. The same list backs the department adapter, so
     * a click position indexes it directly.
     */
    private List<Departments> departments;

    /**
     * These values are kept in the arguments, which the system hands to the no-arg constructor's
     * instance when it recreates the fragment.
     */
    public MyOrganizationFragment(int type, String departmentName) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("departmentName", departmentName);
        setArguments(args);
    }

    /**
     * Used when the system recreates the fragment; the values then come from the arguments in
     * init.
     */
    public MyOrganizationFragment() {
    }

    @Override
    protected int setFragmentLayoutId() {
        return R.layout.fragment_my_organization;
    }

    @Override
    protected void init() {
        type = bundle.getInt("type");
        departmentName = bundle.getString("departmentName");
        queue = UILApplication.getInstance().getRequestQueue();
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView.
        EventBus.getDefault().register(this);
        departments = new ArrayList<>();

        // Defaults to true when the host intent has no such extra.
        isShowEdit = getActivity().getIntent().getBooleanExtra("isShowEdit", true);

        initView();
        if (type == -1) {
            httpFindMember();
        } else {
            httpFindMemberByDep();
        }

        // Runs as soon as the request is queued, not after it answers, because it depends only on
        // isShowEdit and type.
        setData();
    }

    private void initView() {
        myOrganizationCompany = (TextView) findViewById(R.id.my_organization_company);
        myOrganizationMembersTv = (TextView) findViewById(R.id.my_organization_members_tv);
        myOrganizationDepartment = (NoScrollListView) findViewById(R.id.my_organization_department);
        myOrganizationMembers = (NoScrollListView) findViewById(R.id.my_organization_members);
        myOrganizationBottom = (LinearLayout) findViewById(R.id.my_organization_bottom);

        myOrganizationDepartment.setOnItemClickListener(new DepartmentItemListener());

        myOrganizationAddEmployee = (TextView) findViewById(R.id.my_organization_add_employee);
        myOrganizationAddDepartment = (TextView) findViewById(R.id.my_organization_add_department);
        myOrganizationChangeDepartment = (TextView) findViewById(R.id.my_organization_change_department);

        myOrganizationAddEmployee.setOnClickListener(this);
        myOrganizationAddDepartment.setOnClickListener(this);
        myOrganizationChangeDepartment.setOnClickListener(this);
    }

    /**
     * The header is the same for both levels: name, then the count in full-width parentheses, such
     * as "Sales（12）". Only the source of the shared departmentId differs: the response at company
     * level, type otherwise.
     */
    private void setDepartment() {
        myOrganizationDepartment.setAdapter(new DepartmentAdapter(getActivity(), departments,
                R.layout.item_department));
        if (type == -1) {
            String departmentStr = departmentName + "（" + memberNum + "）";
            myOrganizationCompany.setText(departmentStr);
            MyOrganizationActivity.departmentId = result.getDepartmentId();
        } else {
            String departmentStr = departmentName + "（" + memberNum + "）";
            myOrganizationCompany.setText(departmentStr);
            MyOrganizationActivity.departmentId = type;
        }
    }

    /**
     * Reads the static members and departmentId, so it must follow setDepartment. The label
     * becomes, for example, "成员（5）", and is made visible.
     */
    private void setPic() {
        myOrganizationMembers.setAdapter(new MemberAdapter(getActivity(), MyOrganizationActivity.members,
                R.layout.item_members, isShowEdit, departmentName, MyOrganizationActivity.departmentId));
        myOrganizationMembersTv.setText("成员（" + departmentMemberNum + "）");
        myOrganizationMembersTv.setVisibility(View.VISIBLE);
    }

    private void httpFindMember() {
        showLoading(getActivity());
        String url = "customerToApp/findMember";
        Map<String, String> headers = new HashMap<>();
        headers.put("userId", ((UILApplication) getActivity().getApplication()).getUserId() + "");
        FastJsonRequest<PicMemberEntity> request = new FastJsonRequest<PicMemberEntity>(url,
                PicMemberEntity.class, headers, new Response.Listener<PicMemberEntity>() {
            @Override
            public void onResponse(PicMemberEntity entity) {

                if (1 == entity.getStatus().getCode()) {
                    result = entity.getResult();
                    if (entity.getResult().getCorportionName() != null &&
                            !entity.getResult().getCorportionName().equals("")) {
                        departmentName = entity.getResult().getCorportionName();
                    }
                    memberNum = result.getMemberNum();
                    departments = result.getDeparments();
                    departmentMemberNum = result.getDepartmentMemberNum();

                    // These static fields are shared with the host activity and other fragments;
                    // whichever response arrives last overwrites them.
                    MyOrganizationActivity.departmentName = departmentName;

                    MyOrganizationActivity.members = result.getMembers();

                    setDepartment();
                    setPic();

                }
                closeLoading();
            }
        }, errorListener);
        // Cancels any earlier request tagged with this fragment before queuing, so only the newest
        // fetch fills the views.
        queue.cancelAll(this);
        request.setTag(this);
        queue.add(request);
    }

    private void httpFindMemberByDep() {
        showLoading(getActivity());
        String url = "customerToApp/findMemberByPartment";
        Map<String, String> headers = new HashMap<>();
        headers.put("userId", ((UILApplication) getActivity().getApplication()).getUserId() + "");
        // At department level, type is the department id and is sent as the parent whose children
        // are listed.
        headers.put("departmentParentId", type + "");
        FastJsonRequest<PicMemberByDepEntity> request = new FastJsonRequest<PicMemberByDepEntity>(url,
                PicMemberByDepEntity.class, headers, new Response.Listener<PicMemberByDepEntity>() {
            @Override
            public void onResponse(PicMemberByDepEntity entity) {
                // Only status code 1 carries the result fields read here.
                if (1 == entity.getStatus().getCode()) {
                    memberNum = entity.getResult().getMemberNum();
                    departments = entity.getResult().getDeparments();
                    departmentName = entity.getResult().getPartmentDepartmentName();
                    departmentMemberNum = entity.getResult().getDepartmentMemberNum();

                    MyOrganizationActivity.members = entity.getResult().getMembers();
                    MyOrganizationActivity.departmentName = departmentName;

                    setDepartment();
                    setPic();
                    // Posted after the static name has been updated, so listeners that read
                    // MyOrganizationActivity.departmentName get the new value.
                    EventBus.getDefault().post(new DepartmentTitleRefresh());
                }
                closeLoading();
            }
        }, errorListener);
        queue.cancelAll(this);
        request.setTag(this);
        queue.add(request);
    }

    public void setData() {

        // The bar is only ever hidden here, never shown again, so it keeps the layout's visibility
        // whenever editing is allowed.
        if (!isShowEdit) {
            myOrganizationBottom.setVisibility(View.GONE);
        }

        // The edit-department button is shown only at department level; at company level it keeps
        // the layout's default.
        if (type != -1) {
            myOrganizationChangeDepartment.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setSkin() {

    }

    @Override
    public void onClick(View v) {
        // One intent serves every case. departmentId is always type, so it is -1 when this
        // fragment shows the company level.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_organization_add_employee:
                intent.setClass(getActivity(), MyOrganizationEmployeeActivity.class);
                intent.putExtra("departmentId", type);
                startActivity(intent);
                break;
            case R.id.my_organization_add_department:
                intent.setClass(getActivity(), MyOrganizationDepartmentActivity.class);
                intent.putExtra("type", "add");
                intent.putExtra("departmentId", type);
                intent.putExtra("departmentName",departmentName);
                startActivity(intent);
                break;
            case R.id.my_organization_change_department:

                intent.setClass(getActivity(), MyOrganizationDepartmentActivity.class);
                intent.putExtra("departmentId", type);
                intent.putExtra("type", "edit");
                // Started from the activity rather than the fragment, so this fragment's
                // onActivityResult is not called with TO_DEPARTMENT.
                getActivity().startActivityForResult(intent, TO_DEPARTMENT);
                break;

        }
    }

    /**
     * Refetches whichever level this fragment shows, following the same branch as init.
     */
    public void onEventMainThread(MemberRefresh event) {
        if (type == -1) {
            httpFindMember();
        } else {
            httpFindMemberByDep();
        }
    }

    /**
     * 部门点击
     */
    public class DepartmentItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // arg2 is the adapter position in departments, the list bound in setDepartment.
            // Subscribers receive the Departments object itself.
            EventBus.getDefault().post(departments.get(arg2));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the view is gone, so a MemberRefresh no longer triggers a
        // fetch for released views.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queue != null) {
            queue.cancelAll(this);
        }
    }

}
