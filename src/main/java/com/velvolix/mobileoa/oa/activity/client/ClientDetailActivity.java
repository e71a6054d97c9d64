/*
 * Shows one client's details and visit history, loaded from "customerToApp/findCustomerDetails"
 * using the objectId extra. init picks a title bar from the stored "Type" preference, finds the
 * views, sets the listeners and then sends the request. On success it stores the result and
 * visitor list, and setData fills the text views and the visit list. The phone-visit button
 * records a visit with status 2 through "customerToApp/customerVisitor" and, on success, posts a
 * ClientFollowResult event; onEventMainThread answers such events by loading again. The self-visit
 * button opens ClientVisitActivity, and the edit button opens EditClientActivity with the stored
 * result.
 */
package com.velvolix.mobileoa.oa.activity.client;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.ClientFollowAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.entity.cilent.ClientFollowEntity;
import com.velvolix.mobileoa.oa.entity.cilent.ClientFollowResult;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.NoScrollListView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户跟进
 * 
 */
public class ClientDetailActivity extends BaseFragmentActivity {
    private TextView client_detail_name;
    private TextView client_detail_status;
    private TextView client_detail_contacts;
    private TextView client_detail_contact_info;
    private TextView client_detail_address;
    private TextView client_detail_remark;
    private TextView client_detail_pic;
    // titleFragment
    private TitleFragment titleFragment;
    // 客户跟进列表 适配器
    private ClientFollowAdapter adapter;
    private NoScrollListView mClientDetailFollow;
    // 拜访方式 电话拜访按钮
    private TextView mVisitByPhone;
    // 拜访方式 自行拜访按钮
    private TextView mVisitBySelf;
    // 获取到的数据
    private ClientFollowResult result;
    // 客户跟进条目
    private List<ClientFollowResult.Visitors> entities;

    @Override
    protected String getTag() {
        return "ClientDetailActivity";
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_client_detail;
    }

    @Override
    protected void setSkin() {

    }

    @Override
    protected void init() {
        // 初始化条目
        entities = new ArrayList<ClientFollowResult.Visitors>();
        // 判断用户类型
        int type = (Integer) PreferencesUtils.getValue(getApplicationContext(),"Type",0);
        // Type 1 gets an edit image wired to EditClick; any other type gets a title with no right
        // image and no right listener. setData later decides whether the right button is shown.
        if (type ==1 ) {
            // 初始化 titleFragment
            titleFragment = TitleFragment.newInstance(R.drawable.ic_back, R.drawable.client_edit,
                    "客户", leftClick, new EditClick());
            getSupportFragmentManager().beginTransaction().add(R.id.client_detail_title, titleFragment).commit();
        } else {
            // 初始化 titleFragment
            titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "客户", leftClick, null);
            getSupportFragmentManager().beginTransaction().add(R.id.client_detail_title, titleFragment).commit();
        }
        // 初始化控件
        initView();
        // 初始化事件
        initAction();
        // 发送请求，获取数据
        httpRequest();

    }

    private void initView() {
        // 电话拜访 自行拜访
        mVisitByPhone = (TextView) findViewById(R.id.visit_by_phone);
        mVisitBySelf = (TextView) findViewById(R.id.visit_by_self);
        // 客户详情控件
        client_detail_name = (TextView) findViewById(R.id.client_detail_name);
        client_detail_status = (TextView) findViewById(R.id.client_detail_status);
        client_detail_contacts = (TextView) findViewById(R.id.client_detail_contacts);
        client_detail_contact_info = (TextView) findViewById(R.id.client_detail_contact_info);
        client_detail_address = (TextView) findViewById(R.id.client_detail_address);
        client_detail_remark = (TextView) findViewById(R.id.client_detail_remark);
        client_detail_pic = (TextView) findViewById(R.id.client_detail_pic);
        // 客户跟进条目
        mClientDetailFollow = (NoScrollListView) findViewById(R.id.client_detail_follow);
        // 取消 listview 焦点
        mClientDetailFollow.setFocusable(false);
    }

    /**
     * 客户跟进请求 参数 objectId
     */
    private void httpRequest() {
        // 显示加载提示框
        showLoading(getApplicationContext());
        String url = "customerToApp/findCustomerDetails";
        Map<String, String> map = new HashMap<String, String>();
        // The objectId extra falls back to 0 when the intent lacks it, and it is sent as a string.
        map.put("objectId", this.getIntent().getIntExtra("objectId", 0) + "");
        FastJsonRequest<ClientFollowEntity> request = new FastJsonRequest<ClientFollowEntity>(url,
                ClientFollowEntity.class, map, new Response.Listener<ClientFollowEntity>() {

                    @Override
                    public void onResponse(ClientFollowEntity result) {
                        if (result.getStatus().getCode() == 1) {
                            // The visitor list is replaced, not merged, and setData builds a new
                            // adapter on every successful load.
                            entities = result.getResult().getVisitors();
                            ClientDetailActivity.this.result = result.getResult();
                            setData();
                        }
                        // The loading prompt is closed whether or not the status code is 1.
                        closeLoading();
                    }
                }, errorListener);
        UILApplication.getInstance().getRequestQueue().add(request);
    }

    // 设置数据
    private void setData() {
        // 设置客户跟进列表
        adapter = new ClientFollowAdapter(getApplicationContext(), entities,
                R.layout.item_client_detail_follow);
        mClientDetailFollow.setAdapter(adapter);
        // 设置客户详情数据
        client_detail_name.setText(result.getCustomer().getCorporation_name());
        client_detail_status.setText(result.getCustomer().getType());
        client_detail_contacts.setText("联系人：" + result.getCustomer().getName());
        client_detail_contact_info.setText("联系方式：" + result.getCustomer().getPhone());
        client_detail_address.setText("客户地址：" + result.getCustomer().getAddress());
        client_detail_remark.setText("备注：" + result.getCustomer().getRemark());
        client_detail_pic.setText("负责人：" + result.getCustomer().getNickName());

        // The right title button is only ever made visible here, for the client's responsible
        // member, and is never hidden again.
        if( result.getCustomer().getMemberId() == ((UILApplication) getApplication()).getUserId())
            titleFragment.mTitleRight.setVisibility(View.VISIBLE);
            
    }

    // 初始化事件
    private void initAction() {
        // 电话拜访 按钮点击事件
        mVisitByPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 请求数据, once the client's detail is here
                if (result != null)
                    callRequest();
            }
        });
        // 自行拜访 按钮点击事件
        mVisitBySelf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 回显数据, once the client's detail is here
                if (result == null)
                    return;
                Intent intent = new Intent(ClientDetailActivity.this, ClientVisitActivity.class);
                intent.putExtra("clientName", result.getCustomer().getName());
                intent.putExtra("customerId", result.getCustomer().getObjectId());
                startActivity(intent);
            }
        });
    }

    // 编辑点击事件 跳转到编辑界面
    public class EditClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 跳转到编辑界面
            Intent intent = new Intent(ClientDetailActivity.this, EditClientActivity.class);
            Bundle bundle = new Bundle();
            // Passes the last loaded result, which is null until the first successful response.
            bundle.putSerializable("ClientFollowResult", result);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * The event's contents are not read, so any ClientFollowResult, including the one callRequest
     * posts, triggers a full reload with the loading prompt.
     */
    public void onEventMainThread(ClientFollowResult result) {
        httpRequest();
    }
    
    private void callRequest() {

        String url = "customerToApp/customerVisitor";
        Map<String, String> map = new HashMap<String, String>();
        // A phone visit sends status "2" and the client's objectId, with remark, visitorImg and
        // address as empty strings.
        map.put("userId", app.getUserId() + "");
        //remark备注，address拜访地址，status拜访状态：2,电话拜访 visitorImg拜访照片 customerId客户id
        map.put("remark", "");
        map.put("status", "2");
        map.put("visitorImg", "");
        map.put("address", "");
        map.put("customerId", result.getCustomer().getObjectId() + "");
        FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url,
                EmptyEntity.class, map, new Response.Listener<EmptyEntity>() {

                    @Override
                    public void onResponse(EmptyEntity result) {
                        // The server's message is toasted for success and failure alike.
                        ToastUtils.showIfEnabled(getApplicationContext(), result.getStatus()
                                .getMessage());
                        closeLoading();

                        // Only code 1 posts the event, which reloads this screen and any
                        // ClientActivity receiving ClientFollowResult events.
                        if (1 == result.getStatus().getCode()) {
                            // 通知刷新
                            EventBus.getDefault().post(new ClientFollowResult());
                        }
                    }
                }, errorListener);
        UILApplication.getInstance().getRequestQueue().add(request);
    }

}
