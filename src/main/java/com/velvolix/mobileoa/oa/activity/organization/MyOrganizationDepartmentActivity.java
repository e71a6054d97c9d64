/*
 * Drives one screen in two modes, picked by the "type" extra. "add" creates a child department
 * under the department whose id arrives as "departmentId". "edit" first loads that department from
 * the server and can then update or delete it. Parent and leader choices come back as EventBus
 * events that fill the text views, and the leader choice is also kept in picEntity. The title's
 * right button sends the add or update request, both gated by checkNull, and every request goes
 * through the application's Volley queue, with status code 1 treated as success.
 */
package com.velvolix.mobileoa.oa.activity.organization;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.SelectPicActivity;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.Members;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.entity.department.DepartmentByIdEntity;
import com.velvolix.mobileoa.oa.entity.department.DepartmentByIdResult;
import com.velvolix.mobileoa.oa.event.MemberRefresh;
import com.velvolix.mobileoa.oa.event.MembersEvent;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加下级部门，编辑部门
 */
public class MyOrganizationDepartmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TitleFragment titleFragment;
    private EditText myOrganizationDepartmentName;
    private TextView myOrganizationDepartmentTop;
    private TextView myOrganizationDepartmentManager;
    private TextView myOrganizationDepartmentDelete;
    /**
     * Holds "add" or "edit" from the intent, and every branch in initView, setData and onClick
     * compares against these two literals.
     */
    private String type;
    private MembersEvent members;
    /**
     * Holds the leader chosen through the Members event and stays null until one arrives, so the
     * update request falls back to the loaded department's leader id.
     */
    private Members picEntity;
    /**
     * Set only when httpFindDepartmentById gets status code 1, and it supplies the current leader
     * id to httpUpdateSubmit.
     */
    private DepartmentByIdResult.Department department;

    @Override
    protected String getTag() {
        return ("MyOrganizationDepartmentAddActivity");
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_my_organization_department;
    }

    @Override
    protected void setSkin() {
    }

    @Override
    protected void init() {
        // Must be read before initView and setData, because both branch on it.
        type = getIntent().getStringExtra("type");
        initView();
        setData();
    }

    private void initView() {
        if ("add".equals(type)) {
            titleFragment = TitleFragment.newInstance(R.drawable.ic_back, "完成", "添加子部门", this, this);
        } else if ("edit".equals(type)) {
            titleFragment = TitleFragment.newInstance(R.drawable.ic_back, "完成", "编辑部门", this, this);
        }
        setTitle(R.id.my_organization_department_add_title, titleFragment);

        myOrganizationDepartmentName = (EditText) findViewById(R.id.my_organization_department_name);
        myOrganizationDepartmentTop = (TextView) findViewById(R.id.my_organization_department_top);
        myOrganizationDepartmentManager = (TextView) findViewById(R.id.my_organization_department_manager);
        myOrganizationDepartmentDelete = (TextView) findViewById(R.id.my_organization_department_delete);
        // Prefills the parent field from the caller. In edit mode a successful fetch later
        // overwrites it with the server's parent name.
        if (getIntent().getStringExtra("departmentName") != null) {
            myOrganizationDepartmentTop.setText(getIntent().getStringExtra("departmentName"));
        }

        myOrganizationDepartmentDelete.setOnClickListener(this);
        myOrganizationDepartmentTop.setOnClickListener(this);
        myOrganizationDepartmentManager.setOnClickListener(this);
    }

    public void setData() {
        if ("add".equals(type)) {
            // There is no saved department yet in add mode, so the delete button is hidden.
            myOrganizationDepartmentDelete.setVisibility(View.GONE);
        } else if ("edit".equals(type)) {
            httpFindDepartmentById();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right_tv:
                if ("add".equals(type)) {
                    httpSubmit();
                } else if ("edit".equals(type)) {
                    httpUpdateSubmit();
                }
                break;
            case R.id.my_organization_department_manager:
                // Started with startActivity, not for a result, so the chosen leader comes back
                // only through onEventMainThread(Members).
                intent = new Intent(getApplicationContext(), SelectPicActivity.class);
                intent.putExtra("title", "选择负责人");
                startActivity(intent);
                break;
            case R.id.my_organization_department_delete:
                httpDelete();
        }

    }

    private void httpFindDepartmentById() {
        showLoading(getApplicationContext());
        String url = "structureToApp/findDepartmentById";
        Map<String, String> headers = new HashMap<String, String>();
        // A missing extra sends departmentId 0, since getIntExtra returns the given default.
        headers.put("departmentId", getIntent().getIntExtra("departmentId", 0) + "");
        FastJsonRequest<DepartmentByIdEntity> request = new FastJsonRequest<DepartmentByIdEntity>(url,
                DepartmentByIdEntity.class, headers, new Response.Listener<DepartmentByIdEntity>() {

            @Override
            public void onResponse(DepartmentByIdEntity entity) {
                // The server message is passed to the toast helper whatever the status code, while
                // the fields below are filled only on code 1.
                ToastUtils.showIfEnabled(getApplicationContext(), entity.getStatus().getMessage());
                if (entity.getStatus().getCode() == 1) {
                    department = entity.getResult().getDepartment();
                    myOrganizationDepartmentName.setText(department.getDepartmentName());
                    myOrganizationDepartmentTop.setText(department.getDepartmentParentName());
                    myOrganizationDepartmentManager.setText(department.getLeaderName());
                }
                // Runs on any parsed response. Network or parse errors go to the inherited
                // errorListener instead.
                closeLoading();
            }
        }, errorListener);
        UILApplication.getInstance().getRequestQueue().add(request);
    }

    private void httpSubmit() {
        if (checkNull()) {
            showLoading(getApplicationContext());
            String url = "structureToApp/addChildrenDepartment";
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("userId", ((UILApplication) getApplication()).getUserId() + "");
            // An id of -1 maps to parent "0". For example, -1 sends "0", 5 sends "5", and a
            // missing extra gives 0, which also sends "0".
            if (getIntent().getIntExtra("departmentId", 0) == -1) {
                headers.put("parrentDepartmentId", "0");
            } else {
                headers.put("parrentDepartmentId", getIntent().getIntExtra("departmentId", 0) + "");
            }
            // picEntity is filled only by onEventMainThread(Members), so this line depends on a
            // leader having been picked in this session.
            headers.put("leaderId", picEntity.getObjectId() + "");
            headers.put("departmentName", myOrganizationDepartmentName.getText().toString().trim());
            FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url, CommonHttpEntity.class,
                    headers, new Response.Listener<CommonHttpEntity>() {

                @Override
                public void onResponse(CommonHttpEntity entity) {
                    ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
                    if (entity.getStatus().getCode() == 1) {
                        // httpSubmit is reached only when type is "add", so this test always
                        // passes and MemberRefresh is posted on every success.
                        if ("add".equals(type)) {
                            EventBus.getDefault().post(new MemberRefresh());
                        }
                        finish();
                    }
                    closeLoading();
                }
            }, errorListener);

            UILApplication.getInstance().getRequestQueue().add(request);
        }
    }

    private void httpUpdateSubmit() {
        if (checkNull()) {
            showLoading(getApplicationContext());
            String url = "structureToApp/updateDepartment";
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("userId", ((UILApplication) getApplication()).getUserId() + "");
            // A newly picked leader takes priority. Otherwise the leader loaded by
            // httpFindDepartmentById is resent unchanged.
            if (picEntity != null) {
                headers.put("leaderId", picEntity.getObjectId() + "");
            } else {
                headers.put("leaderId", department.getLeaderId() + "");
            }
            headers.put("departmentName", myOrganizationDepartmentName.getText().toString().trim());
            headers.put("departmentId", getIntent().getIntExtra("departmentId", 0) + "");
            FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url, CommonHttpEntity.class,
                    headers, new Response.Listener<CommonHttpEntity>() {

                @Override
                public void onResponse(CommonHttpEntity entity) {
                    ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
                    if (entity.getStatus().getCode() == 1) {
                        if ("edit".equals(type)) {
                            EventBus.getDefault().post(new MemberRefresh());
                        }
                        finish();
                    }
                    closeLoading();
                }
            }, errorListener);
            // Volley DefaultRetryPolicy here means a 500000 ms first timeout and one retry, and
            // with backoff 1.0 the retry timeout grows to 1000000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0F));
            UILApplication.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * Returns true only when name, parent and leader are all non-blank after trimming. It checks
     * them in that order and toasts only the first empty one.
     */
    private boolean checkNull() {
        if (myOrganizationDepartmentName.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "部门名称不能为空");
        } else if (myOrganizationDepartmentTop.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "上级部门不能为空");
        } else if (myOrganizationDepartmentManager.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "部门领导不能为空");
        } else {
            return true;
        }
        return false;
    }

    private void httpDelete() {
        showLoading(getApplicationContext());
        String url = "structureToApp/deleteDepartment";
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("userId", ((UILApplication) getApplication()).getUserId() + "");
        headers.put("departmentId", getIntent().getIntExtra("departmentId", 0) + "");
        FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url, CommonHttpEntity.class,
                headers, new Response.Listener<CommonHttpEntity>() {

            @Override
            public void onResponse(CommonHttpEntity entity) {
                ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
                // Unlike the add and update listeners, this one closes the loader before finishing
                // and posts no MemberRefresh. The caller learns of the deletion through the
                // activity result.
                closeLoading();
                if (entity.getStatus().getCode() == 1) {
                    // RESULT_OK with an empty intent reaches a caller that started this screen for
                    // a result.
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        }, errorListener);
        // Same Volley timing as the update: 500000 ms, then one retry at 1000000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0F));
        UILApplication.getInstance().getRequestQueue().add(request);
    }

    // ////////////////////////////事件发布处理//////////////////////////
    public void onEventMainThread(MembersEvent s) {
        // EventBus delivers MembersEvent to this onEventMainThread method on the main thread, and
        // a non-null event replaces the parent text that checkNull validates.
        if (s != null) {
            members = s;
            myOrganizationDepartmentTop.setText(s.getMembersName());
        }
    }

    public void onEventMainThread(Members s) {
        // A non-null Members event from the leader picker both stores the entry for the requests
        // and shows its nickname in the leader field.
        if (s != null) {
            picEntity = s;
            myOrganizationDepartmentManager.setText(s.getNickName());
        }
    }
}
