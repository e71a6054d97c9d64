/*
 * Lets the signed-in user confirm their password before changing the phone number. init builds a
 * title bar whose right-hand "下一步" button runs NextClick, which checks that the password field is
 * not blank and then calls httpRequest. That request posts the phone number stored under
 * "SignInPhone" and the typed password to memberApi/verificationMobile. The server message is
 * always toasted, and only status code 1 opens NewPhoneActivity. onEventMainThread closes this
 * screen when it is called with an event of this activity's type.
 */
package com.velvolix.mobileoa.oa.activity.user;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.EditLayout;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/** 
 *@description: 修改电话号码 
 *
 */
public class ChangePhoneActivity extends BaseFragmentActivity{
	/**
	 * Shows the phone number taken from preferences; it is set once in initView and never
	 * refreshed.
	 */
	private TextView currentPhone;
	
	/**
	 * Password entry whose trimmed text is read both by checkEdit and, again, when the request is
	 * built.
	 */
	private EditLayout passwordEl;
	private TitleFragment titleFragment;
	@Override
	protected String getTag() {
		return "ChangePhoneActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_change_phone;
	}

	@Override
	protected void init() {
		// The inherited leftClick handles the back icon, and NextClick handles the "下一步" text on
		// the right.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, "下一步", "修改手机号",leftClick, new NextClick());
		setTitle(R.id.change_phone_title,titleFragment);
		initView();
	}
	private void initView() {
		currentPhone = (TextView)findViewById(R.id.current_phone);
		passwordEl = (EditLayout)findViewById(R.id.password_el);
		passwordEl.getEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The preference defaults to "", so with no stored number the label is shown with nothing
		// after it.
		currentPhone.setText("当前手机号："+PreferencesUtils.getValue(getApplicationContext(), "SignInPhone", ""));
		passwordEl.setLable("输入密码：");
		
	}
	private boolean checkEdit(){
		boolean result = true;
		// trim() makes whitespace-only input count as empty, so "   " shows the toast and blocks
		// the request.
		if(result&&"".equals(passwordEl.getEdit().getText().toString().trim())){
			ToastUtils.showToast(getApplicationContext(), "密码不能为空");
			result = false;
		}
		return result;
	}
	private class NextClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(checkEdit()){
				httpRequest();
			}
		}
		
	}
	/**
	 * Named in the EventBus main-thread handler style; any delivered instance just finishes the
	 * activity.
	 */
	public void onEventMainThread(ChangePhoneActivity eventInfo) {
		finish();
	}
	private void httpRequest(){
		showLoading(getApplicationContext());
		String url = "memberApi/verificationMobile";
		Map<String,String> map = new HashMap<String,String>();
		// Concatenating with "" turns whatever type the preference returns into the String the
		// form map needs.
		map.put("mobile",""+PreferencesUtils.getValue(getApplicationContext(), "SignInPhone", ""));
		map.put("password",passwordEl.getEdit().getText().toString().trim());
		// Clears earlier pending requests through the application helper before queuing this one.
		UILApplication.getInstance().cancelPendingRequests(getApplicationContext());
		UILApplication.getInstance().getRequestQueue().add(new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, map, new Response.Listener<EmptyEntity>() {
			@Override
			public void onResponse(EmptyEntity entity) {
				ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
				// Code 1 is treated as success; any other code leaves the user here after the
				// toast.
				if (1 == entity.getStatus().getCode()) {
					Intent intent = new Intent(getApplicationContext(),NewPhoneActivity.class);
					startActivity(intent);
				}
				closeLoading();
			}
		},errorListener));
	}

	@Override
	protected void setSkin() {
		
	}
	
	
}
