/*
 * Collects a new employee's details by hand and submits them to the server in a single request.
 * The department is picked on a separate screen that answers through an EventBus MembersEvent. The
 * title's right button always calls httpSubmit. On status code 1 a MemberRefresh event lets other
 * screens reload before this one finishes.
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
import com.velvolix.mobileoa.oa.activity.SelectDepActivity;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.event.MemberRefresh;
import com.velvolix.mobileoa.oa.event.MembersEvent;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 手动添加员工页面，输入完可选择所属部门
 */
public class MyOrganizationEmployeeAddHand extends BaseFragmentActivity implements View.OnClickListener {

    private TitleFragment titleFragment;
    private EditText name;
    private EditText phoneNum;
    private EditText position;
    private TextView department;
    private EditText jobNum;
    private EditText email;
    private EditText qqNum;
    /**
     * Assigned in initView, not in init, so init must call initView before testing it.
     */
    private String type;
    /**
     * A value of -1 means no parentDepartmentId is sent. A missing extra gives 0, which is sent.
     */
    private int departmentId;
    /**
     * Holds the department chosen through the MembersEvent, and its objectId becomes the
     * "department" value of the request.
     */
    private MembersEvent members;

    @Override
    protected String getTag() {
        return ("MyOrganizationEmployeeAddHand");
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_my_organization_employee_add_hand;
    }

    @Override
    protected void setSkin() {
    }

    @Override
    protected void init() {
        departmentId = getIntent().getIntExtra("departmentId", 0);
        initView();
        // This check must stay after initView, because type is still null before that call.
        if ("edit".equals(type)) {
            httpDetail();
        }
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        titleFragment = TitleFragment.newInstance(R.drawable.ic_back, "完成", "手动添加", this, this);
        setTitle(R.id.my_add_hand_title, titleFragment);

        name = (EditText) findViewById(R.id.name);
        phoneNum = (EditText) findViewById(R.id.phone_num);
        position = (EditText) findViewById(R.id.position);
        department = (TextView) findViewById(R.id.department);
        jobNum = (EditText) findViewById(R.id.job_num);
        email = (EditText) findViewById(R.id.email);
        qqNum = (EditText) findViewById(R.id.qq_num);
        department.setOnClickListener(this);
    }

    private void httpDetail() {

    }

    private void httpSubmit() {
        if (checkNull()) {
            showLoading(getApplicationContext());
            String url = "structureToApp/addMemberByStructure";
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("userId", ((UILApplication) getApplication()).getUserId() + "");
            // Values are sent untrimmed, while checkNull trims only to test for blanks, so "  abc
            // " passes and is sent with its spaces.
            headers.put("name", name.getText().toString());
            headers.put("phone", phoneNum.getText().toString());
            headers.put("position", position.getText().toString());
            // members is set only by onEventMainThread, so this value comes from the department
            // picker.
            headers.put("department", members.getObjectId() + "");
            headers.put("jobNum", jobNum.getText().toString());
            headers.put("qq", qqNum.getText().toString());
            headers.put("email", email.getText().toString());
            // For example, departmentId 7 adds parentDepartmentId "7", while -1 leaves the key out
            // of the map.
            if (-1 != departmentId) {
                headers.put("parentDepartmentId", departmentId + "");
            }

            FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url, CommonHttpEntity.class,
                    headers, new Response.Listener<CommonHttpEntity>() {

                @Override
                public void onResponse(CommonHttpEntity entity) {
                    ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
                    if (1 == (entity.getStatus().getCode())) {
                        // MemberRefresh is handed to EventBus.getDefault().post only on code 1, before finish.
                        EventBus.getDefault().post(new MemberRefresh());
                        finish();
                    }
                    closeLoading();
                }
            }, errorListener);
            // 500000 ms first timeout, one retry, and with backoff 1.0 the retry waits up to
            // 1000000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0F));
            UILApplication.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * Checks all seven fields in form order and toasts only the first blank one. It returns true
     * only when none are blank after trimming.
     */
    private boolean checkNull() {
        if (name.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "姓名不能为空");
        } else if (phoneNum.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "手机号不能为空");
        } else if (position.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "职位不能为空");
        } else if (department.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "部门不能为空");
        } else if (jobNum.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "工号不能为空");
        } else if (email.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "邮箱不能为空");
        } else if (qqNum.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "QQ不能为空");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right_tv:
                httpSubmit();
                break;
            case R.id.department:
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SelectDepActivity.class);
                // Asks the department picker for a single choice. The choice returns through
                // onEventMainThread(MembersEvent), not an activity result.
                intent.putExtra("type", "singleSelection");
                startActivity(intent);
        }
    }

    // ///////////////////////////////事件发布处理///////////////////

    public void onEventMainThread(MembersEvent s) {
        // A non-null event both stores the department for the request and fills the text that
        // checkNull requires to be non-blank.
        if (s != null) {
            members = s;
            department.setText(s.getMembersName());
        }
    }

}
