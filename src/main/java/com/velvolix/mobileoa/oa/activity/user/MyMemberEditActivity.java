/*
 * Shows one member's profile fields and sends each tapped field to an editor screen, taking the
 * member id, department id, position and department name from the launching intent. Name,
 * position, email and qq go to MyInfoEditActivity with a keyword naming the field, department goes
 * to a single-selection department picker, and status goes to a type picker. Results come back as
 * EventBus events: a position result only updates the label, while a department result first needs
 * the server to accept an update request, and then the label changes and a MemberRefresh event is
 * posted.
 */
package com.velvolix.mobileoa.oa.activity.user;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.SelectDepActivity;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.client.SelectTypeActivity;
import com.velvolix.mobileoa.oa.entity.SelectTypeEntity;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.event.MemberInfoRefresh;
import com.velvolix.mobileoa.oa.event.MemberRefresh;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

public class MyMemberEditActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private TitleFragment titleFragment;
	private TextView my_member_name,
					 my_member_position,
					 my_member_department,
					 my_member_email,
					 my_members_qq,
					 my_member_status;//成员状态
	
	/**
	 * Static handle to the most recently created screen, assigned in init; no code in this class
	 * clears it, so it still points at the screen after it finishes.
	 */
	public static MyMemberEditActivity instance = null;
	
	@Override
	protected String getTag() {
		return "MyMemberEditActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_member_edit;
	}
	
	@Override
	protected void setSkin() {
		
	}

	@Override
	protected void init() {
		instance = this;
		initView();
	}
	
	private void initView(){
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "成员资料", this, null);
		setTitle(R.id.my_member_edit_title, titleFragment);
		my_member_name       = (TextView) findViewById(R.id.my_member_name);
		my_member_position   = (TextView) findViewById(R.id.my_member_position);
		my_member_department = (TextView) findViewById(R.id.my_member_department);
		my_member_email      = (TextView) findViewById(R.id.my_member_email);
		my_members_qq        = (TextView) findViewById(R.id.my_members_qq);
		my_member_status     = (TextView) findViewById(R.id.my_member_status);
		
		// Position and department name come from the launching intent, the name, email and qq
		// labels keep whatever the layout gives them, and status always starts as the fixed text
		// set below.
		my_member_position.setText(getIntent().getStringExtra("position"));
		my_member_department.setText(getIntent().getStringExtra("departmentName"));
		my_member_status.setText("在职");
		
		my_member_name.setOnClickListener(this);
		my_member_position.setOnClickListener(this);
		my_member_department.setOnClickListener(this);
		my_member_email.setOnClickListener(this);
		my_members_qq.setOnClickListener(this);
		my_member_status.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_member_name:
			intent.setClass(getApplicationContext(), MyInfoEditActivity.class);
			intent.putExtra("title", "姓名");
			intent.putExtra("type", "member");
			// Every editor launch reads memberId again from the launching intent; a missing extra
			// yields 0.
			intent.putExtra("memberId", getIntent().getIntExtra("memberId",0));
			intent.putExtra("keyword", "nickName");
			startActivity(intent);
			break;
		case R.id.my_member_position:
			intent.setClass(getApplicationContext(), MyInfoEditActivity.class);
			intent.putExtra("title", "职位");
			intent.putExtra("type", "member");
			intent.putExtra("memberId", getIntent().getIntExtra("memberId",0));
			// Only the position editor also receives departmentId, which is likewise 0 when the
			// launching intent lacks it.
			intent.putExtra("departmentId", getIntent().getIntExtra("departmentId",0));
			intent.putExtra("keyword", "position");
			startActivity(intent);
			break;
		case R.id.my_member_department:
			intent.setClass(getApplicationContext(), SelectDepActivity.class);
			// The picker gets no memberId; its choice comes back as a MemberInfoRefresh event with
			// keyword departmentId, handled in onEventMainThread below.
			intent.putExtra("type", "singleSelection");
			intent.putExtra("editInfo", true);
			startActivity(intent);
			break;
		case R.id.my_member_email:
			intent.setClass(getApplicationContext(), MyInfoEditActivity.class);
			intent.putExtra("title", "邮箱");
			intent.putExtra("type", "member");
			intent.putExtra("memberId", getIntent().getIntExtra("memberId",0));
			intent.putExtra("keyword", "email");
			startActivity(intent);
			break;
		case R.id.my_members_qq:
			intent.setClass(getApplicationContext(), MyInfoEditActivity.class);
			intent.putExtra("title", "qq");
			intent.putExtra("type", "member");
			intent.putExtra("memberId", getIntent().getIntExtra("memberId",0));
			intent.putExtra("keyword", "qq");
			startActivity(intent);
			break;
		case R.id.my_member_status://成员状态
			intent.setClass(getApplicationContext(), SelectTypeActivity.class);
			// typeId is sent as the string "6", unlike the int extras above; the chosen entry
			// comes back as a SelectTypeEntity event.
			intent.putExtra("typeId","6");
			intent.putExtra("title", "状态");
			intent.putExtra("memberId", getIntent().getIntExtra("memberId",0));
			startActivity(intent);
			break;
		// title_left is the back icon in the title fragment, which was given this activity as its
		// left click listener in initView.
		case R.id.title_left:
			finish();
			break;
		}
	}
	
	/**
	 * Keywords other than position and departmentId are ignored. A position result is shown
	 * directly, while a department change is shown only after the server accepts it in
	 * httpRequestMember.
	 */
	public void onEventMainThread(MemberInfoRefresh event){
		if(event.getKeyword().equals("position")){
			my_member_position.setText(event.getPosition());
		} else if(event.getKeyword().equals("departmentId")){
			httpRequestMember(event.getDeaprtmentId(), event.getDepartmentName());
		}
	}
	//修改成员状态
	public void onEventMainThread(SelectTypeEntity sTypeEntity){
		// A null entity leaves the status label unchanged; the new status is only shown locally,
		// and no request is sent from here.
		if(sTypeEntity != null){
			my_member_status.setText(sTypeEntity.getName());
		}
	}
	
	/**
	 * Sends the acting user id, the member id from the intent and the new department id as string
	 * parameters; departmentName is final so the response listener can show it on success.
	 */
	private void httpRequestMember(int departmentId,final String departmentName){
		showLoading(getApplicationContext());
		String url = "memberApi/updateMemberShip";
		
		Map<String, String> paras = new HashMap<String, String>();
		paras.put("userId", ((UILApplication) getApplication()).getUserId() + "");
		paras.put("memberId", getIntent().getIntExtra("memberId",0) + "");
		paras.put("departmentId", departmentId + "");
		
		FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url, CommonHttpEntity.class, paras, 
				new Response.Listener<CommonHttpEntity>() {

					@Override
					public void onResponse(CommonHttpEntity entity) {
						ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
						// Status code 1 means success: only then does the label change and
						// MemberRefresh get posted to subscribers, while the server message is
						// toasted in every case.
						if(entity.getStatus().getCode()== 1){
							my_member_department.setText(departmentName);
							EventBus.getDefault().post(new MemberRefresh());
						}
						// Closes the loading shown at the start of httpRequestMember on both
						// success and rejection; transport failures go to errorListener instead.
						closeLoading();
					}
					
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}
	
}
