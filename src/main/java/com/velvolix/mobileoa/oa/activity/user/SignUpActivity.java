/*
 * Runs the registration screen: the user enters a nickname, phone number, verification code and
 * password, and the app talks to two server endpoints. Tapping the code button validates nickname
 * and phone, then calls codeRequest; a successful reply starts the TimeCount countdown and enables
 * the sign-up button, which init leaves gray and unclickable. Tapping sign-up runs checkEdit and
 * then registerRequest, whose successful reply goes to registerSuccess. That method saves the
 * login state in preferences, closes the login screen and opens BuildCompanyActivity, so a code
 * must be requested before registration can be submitted.
 */
package com.velvolix.mobileoa.oa.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildCompanyActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.DeviceIdUtil;
import com.velvolix.mobileoa.oa.utils.PhoneUtils;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/***
 * 注册
 * 
 */
public class SignUpActivity extends BaseFragmentActivity{

	private EditText mSignUpNameEt;// 昵称
	private EditText mSignUpPhoneEt;// 电话号码
	private EditText mSignUpCodeEt;// 验证码
	private TextView mSignUpCodeBtn;// 验证码按钮
	private EditText mSignUpPasswordEt;// 密码
	private TextView mSignUpBtn;// 注册按钮
	private TextView mTermsOfService;//服务条款
	
	private TitleFragment titleFragment;
	/**
	 * Countdown that locks the verification-code button between requests; one instance is reused
	 * for every successful code request.
	 */
	private TimeCount timeCount;
	
	@SuppressLint("NewApi") @Override
	protected void init() {
		// The left title icon uses the shared leftClick listener, and no right-side handler is
		// passed.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "注册",leftClick, null);
		getSupportFragmentManager().beginTransaction().add(R.id.sign_up_title, titleFragment).commit();
		
		// 60,000 ms in 1,000 ms steps gives roughly one onTick per second, for about a minute.
		timeCount = new TimeCount(60000, 1000);
		
		initView();
		initAction();	

	}
	
	private void initView(){
		mSignUpNameEt = (EditText) findViewById(R.id.sign_up_name_et);
		mSignUpPhoneEt = (EditText) findViewById(R.id.sign_up_phone_et);
		mSignUpCodeEt = (EditText) findViewById(R.id.sign_up_code_et);
		mSignUpCodeBtn = (TextView) findViewById(R.id.sign_up_code_btn);
		mSignUpPasswordEt = (EditText) findViewById(R.id.sign_up_password_et);
		mSignUpBtn = (TextView) findViewById(R.id.sign_up_btn);
		mTermsOfService = (TextView) findViewById(R.id.terms_of_service);
		
		mSignUpPhoneEt.setTypeface(Typeface.SANS_SERIF);
		mSignUpPasswordEt.setTypeface(Typeface.SANS_SERIF);
		
	}
	@SuppressLint("NewApi")
	private void initAction(){
		mSignUpCodeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// checkPhone also rejects an empty nickname, so a code cannot be requested until a
				// nickname is entered.
				if(checkPhone(mSignUpPhoneEt.getText().toString().trim())){
					showLoading(getApplicationContext(),false);
					codeRequest();
				}
			}
		});
		
		mSignUpBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkEdit()){
					registerRequest();
				}
			}
		});
		
		// Registration stays disabled until codeRequest gets a success reply, which turns the
		// button blue and clickable.
		mSignUpBtn.setBackground(getResources().getDrawable(R.drawable.button_gray));
		mSignUpBtn.setClickable(false);
		
		mTermsOfService.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ServiceTipsActivity.class));
				
			}
		});
	}
	private void registerRequest(){
		
		// The loading indicator is closed in the success listener or by the shared errorListener.
		showLoading(getApplicationContext(),false);
		String url = "memberApi/register";
		
		final String phone = mSignUpPhoneEt.getText().toString().trim();
		final String code = mSignUpCodeEt.getText().toString().trim();
		final String password = mSignUpPasswordEt.getText().toString().trim();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickName", mSignUpNameEt.getText().toString().trim());
		map.put("phone", phone);
		map.put("verificationCode", code);
		map.put("password", password);
		// The push registration ID and device ID are sent with the account data, tying the new
		// account to this device.
		map.put("registrationID", JPushInterface.getRegistrationID(getApplicationContext()));
		map.put("equipmentCode", DeviceIdUtil.getDeviceId(getApplicationContext()));
		
		FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, map,
				new Response.Listener<EmptyEntity>() {

					@Override
					public void onResponse(EmptyEntity response) {
						ToastUtils.showToast(getApplicationContext(), response.getStatus().getMessage());
						// Status code 1 means success; any other code only shows the server's
						// message and leaves the form as it was.
						if(response.getStatus().getCode() == 1){
							registerSuccess(phone, password, response.getResult().getUserId(), response.getResult().getType());
						}
						closeLoading();
					}
				}, errorListener);
		
		// 50 * 10000 gives an initial timeout of 500,000 ms, with Volley's default retry count and
		// backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(50 * 10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		UILApplication.getInstance().getRequestQueue().add(request);

	}
	
	private void codeRequest(){
		String url = "memberApi/verificationCode";
		
		final String phone = mSignUpPhoneEt.getText().toString().trim();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		
		FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, map,
				new Response.Listener<EmptyEntity>() {

					@SuppressLint("NewApi") @Override
					public void onResponse(EmptyEntity response) {
						ToastUtils.showToast(getApplicationContext(), response.getStatus().getMessage());
						if(response.getStatus().getCode() == 1){
							// Starting the timer makes the code button unclickable on each tick
							// until onFinish, which blocks repeat requests for the countdown.
							timeCount.start();
							mSignUpBtn.setClickable(true);
							mSignUpBtn.setBackground(getResources().getDrawable(R.drawable.button_blue));
						}
						closeLoading();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToast(getApplicationContext(), "网络请求失败");
				closeLoading();
			}
		});
		
		request.setRetryPolicy(new DefaultRetryPolicy(50 * 10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		UILApplication.getInstance().getRequestQueue().add(request);
 	}
	
	/**
	 * Stores the phone, login flag, user ID, nickname and account type so later screens treat the
	 * user as signed in, then moves on to company setup.
	 */
	private void registerSuccess(String phone,String password,int userId,int type){
		PreferencesUtils.putValue(getApplicationContext(), "SignInPhone", phone);
		// The password is not kept on the device; one an earlier version kept is cleared.
		PreferencesUtils.putValue(getApplicationContext(), "SignInPassword", "");
		PreferencesUtils.putValue(getApplicationContext(), "IsLogin", true);
		PreferencesUtils.putValue(getApplicationContext(), "UserID", userId);
		PreferencesUtils.putValue(getApplicationContext(), "NickName", mSignUpNameEt.getText().toString().trim());
		PreferencesUtils.putValue(getApplicationContext(), "Type", type);
		// This reaches the login screen through its static instance, so it expects this screen to
		// have been opened from that screen.
		LoginActivity.instance.finish();
		app.setUserId(userId);
		Intent intent = new Intent(SignUpActivity.this, BuildCompanyActivity.class);
		startActivity(intent);
		
	}
	private boolean checkEdit() {
		
		String phone = mSignUpPhoneEt.getText().toString().trim();
		boolean flag = true;
		// Checks stop at the first failure, so only one toast appears: nickname and phone first,
		// then code, then password.
		if (!checkPhone(phone)) {
			flag = false;
		} else if ("".equals(mSignUpCodeEt.getText().toString().trim())) {
			ToastUtils.showToast(getApplicationContext(), "验证码不能为空");
			flag = false;
		} else if ("".equals(mSignUpPasswordEt.getText().toString().trim())) {
			ToastUtils.showToast(getApplicationContext(), "密码不能为空");
			flag = false;
		}
		return flag;
	}
	
	private boolean checkPhone(String phone) {

		boolean flag = true;

		// The nickname is checked here, not in checkEdit, so both buttons share this rule.
		if ("".equals(mSignUpNameEt.getText().toString().trim())) {
			flag = false;
			ToastUtils.showToast(this, "昵称不能为空");
		}else if ("".equals(phone)) {
			flag = false;
			ToastUtils.showToast(this, "电话号码不能为空");
		} else if (PhoneUtils.isPhoneInvalid(phone)) {
			ToastUtils.showToast(this, "电话号码格式不正确");
			flag = false;
		}
		
		return flag;
	}

	/* 定义一个倒计时的内部类 */
	@SuppressLint("NewApi") class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Once the countdown ends, the button can be tapped again to request a new code.
			mSignUpCodeBtn.setText("重新验证");
			mSignUpCodeBtn.setClickable(true);
			mSignUpCodeBtn.setBackground(getResources().getDrawable(R.drawable.button_red));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mSignUpCodeBtn.setClickable(false);
			// The remaining time is shown in whole seconds by integer division, so 59,400 ms
			// displays as 59.
			mSignUpCodeBtn.setText("请重试（" + millisUntilFinished / 1000 + "）");
			mSignUpCodeBtn
					.setBackground(getResources().getDrawable(R.drawable.button_gray));
		}
	}

	@Override
	protected String getTag() {
		return "SignUpActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_sign_up;
	}
	@SuppressLint("NewApi") @Override
	protected void setSkin() {
	}
}
