/*
 * Signs a user in with a phone number and password. The fields are first filled from saved
 * preferences. A valid sign-in tap shows a loading view and posts the number, password, device id
 * and JPush registration ID to memberApi/login. Reply code 1 stores the account data in
 * preferences and the application object, then opens MainActivity and closes this screen. Code 2
 * shows a dialog whose confirm button sends a device-change request. Any other code is shown as a
 * toast. Links open the sign-up and forgot-password screens, and touching the root view hides the
 * keyboard.
 */
package com.velvolix.mobileoa.oa.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvolix.mobileoa.MainActivity;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.entity.FinishEntity;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.utils.DeviceIdUtil;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.PhoneUtils;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.StatusBarTintHelper;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 「登录」页面
 *
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnTouchListener {

	/** 「登录」页面实例 */
	public static Activity instance;

	/** 「免费注册」 */
	private TextView mFreeSignUpTv;

	/** 手机号码 */
	private EditText mSignInPhoneEt;

	/** 密码 */
	private EditText mSignInPasswordEt;

	/** 登录按钮 */
	private TextView mSignInBtn;

	/** 忘记密码 */
	private TextView mSignInForgotPassword;

	/**
	 * Holds the device-change dialog built in the code 2 branch of the login reply; each such
	 * reply replaces it.
	 */
	private AlertDialog theDialog;

	@Override
	protected String getTag() {
		return "LoginActivity";
	}

	@Override
	protected void setSkin() {
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void init() {
		// 设置「登录」页面实例
		instance = this;
		initView();
		initAction();
	}

	private void initView() {
		// 各控件初始化
		mFreeSignUpTv = (TextView) findViewById(R.id.free_sign_up_tv);
		mSignInPhoneEt = (EditText) findViewById(R.id.sign_in_phone_et);
		mSignInPasswordEt = (EditText) findViewById(R.id.sign_in_password_et);
		mSignInBtn = (TextView) findViewById(R.id.sign_in_btn);
		mSignInForgotPassword = (TextView) findViewById(R.id.sign_in_forgot_password);
		// 设置输入框字体
		mSignInPhoneEt.setTypeface(Typeface.SANS_SERIF);
		mSignInPasswordEt.setTypeface(Typeface.SANS_SERIF);
		// 显示上次登录账号. No password is kept, so its field is left empty.
		mSignInPhoneEt.setText((CharSequence) PreferencesUtils.getValue(getApplicationContext(), "SignInPhone", ""));
		mSignInPasswordEt.setText((CharSequence) PreferencesUtils.getValue(getApplicationContext(), "SignInPassword", ""));
	}

	/**
	 * 设置状态栏样式
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void setTranslucentStatus() {
		// The translucent status flag exists only from API 19 (KITKAT). OR-ing it in keeps the
		// window's other flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		// The tint helper runs on every API level, not only inside the KITKAT branch.
		StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.bg);
	}

	private void initAction() {
		mFreeSignUpTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
				startActivity(intent);
			}
		});

		mSignInForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
				startActivity(intent);
			}
		});

		mSignInBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (checkEdit()) // 检测填写内容是否合规
				{
					// The loading view is shown only after the fields pass checkEdit. Both the
					// success and error listeners of loginRequest close it.
					showLoading(getApplicationContext(), false);
					loginRequest(); // 用户登录
				}
			}
		});

		// Touching the root layout hides the soft keyboard through onTouch.
		findViewById(R.id.login_mian).setOnTouchListener(this);
	}

	/**
	 * 用户登录
	 */
	private void loginRequest() {
		// These are final so the reply listener can pass the exact values sent to loginSuccess,
		// rather than the current field text.
		final String phone = mSignInPhoneEt.getText().toString().trim();
		final String password = mSignInPasswordEt.getText().toString().trim();
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("password", password);
		// 设备号
		map.put("equipmentCode", DeviceIdUtil.getDeviceId(getApplicationContext()));
		// 极光推送id号
		map.put("registrationID", JPushInterface.getRegistrationID(getApplicationContext()));
		// 日志中不输出密码
		Map<String, String> logMap = new HashMap<String, String>(map);
		// The password is removed from a copy, so the map that is posted still carries it.
		logMap.remove("password");
		LogUtils.debug(logMap.toString());
		FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>("memberApi/login", EmptyEntity.class, map,
				new Response.Listener<EmptyEntity>() {
					@Override
					public void onResponse(EmptyEntity entity) {
						String message = entity.getStatus().getMessage();
						// Code 1 completes the login, code 2 offers a device change, and code 3
						// and every other code only show the server message.
						switch (entity.getStatus().getCode()) {
						case 1:// 登录成功
							ToastUtils.showToast(getApplicationContext(), message);
							loginSuccess(phone, password, entity.getResult());
							break;
						case 2: // 需要请求更换设备号
							// Confirming dismisses the dialog and calls httpChangePhone. Cancel
							// only dismisses it.
							theDialog = new AlertDialog.Builder(LoginActivity.this).setMessage(message + "，申请跟换设备吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
									httpChangePhone();
								}
							}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}).create();
							theDialog.show();
							break;
						case 3:
							ToastUtils.showToast(getApplicationContext(), message);
							break;
						default:
							ToastUtils.showToast(getApplicationContext(), message);
							break;
						}
						// Called after the switch for every code. For code 2 this means the
						// loading view closes while the dialog is still waiting for the user.
						closeLoading();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The Volley error's toString text is added to the message, so the toast
						// shows the failure detail.
						ToastUtils.showToast(getApplicationContext(), "登录失败" + error.toString());
						closeLoading();
					}
				});
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * 申请跟换设备
	 */
	private void httpChangePhone() {
		// Opens its own loading view, since the login reply already closed the earlier one.
		showLoading(getApplicationContext());
		String url = "equipmentToApp/equipmentApply";
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("phone", mSignInPhoneEt.getText().toString().trim());
		headers.put("equipmentCode", com.velvolix.mobileoa.oa.utils.DeviceIdUtil.getDeviceId(getApplicationContext()));
		FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url, CommonHttpEntity.class, headers, new Response.Listener<CommonHttpEntity>() {
			@Override
			public void onResponse(CommonHttpEntity entity) {
				ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
				closeLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToast(getApplicationContext(), "申请失败");
				closeLoading();
			}
		});
		// The request waits up to 500,000 ms and is retried once. With a multiplier of 1 the retry
		// also waits 500,000 ms, about 1,000 s in the worst case.
		request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1f));
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Writes the account number, login flag, user id, type and company id to preferences, and the
	 * user id to the app object, before MainActivity starts. The password entry is overwritten
	 * with "".
	 */
	private void loginSuccess(String phone, String password, EmptyEntity.Result result) {
		// 保存登录账号
		PreferencesUtils.putValue(getApplicationContext(), "SignInPhone", phone);
		// The password is not kept on the device; one an earlier version kept is cleared.
		PreferencesUtils.putValue(getApplicationContext(), "SignInPassword", "");
		// 设置登录状态
		PreferencesUtils.putValue(getApplicationContext(), "IsLogin", true);
		// 保持userId
		PreferencesUtils.putValue(getApplicationContext(), "UserID", result.getUserId());
		// 保存用户类型
		PreferencesUtils.putValue(getApplicationContext(), "Type", result.getType());
		// 保存公司id
		PreferencesUtils.putValue(getApplicationContext(), "companyId", result.getCorporationId());
		// 保持全局变量userId
		app.setUserId(result.getUserId());
		Intent intent = new Intent(this, MainActivity.class);
		// The company name from the login result becomes the home screen title.
		intent.putExtra("homeTitle", result.getCorporationName()); // 主页标题
		startActivity(intent);
		// Finishing removes the login screen from the back stack, so Back from MainActivity does
		// not return here.
		finish();
	}

	/**
	 * 检测填写内容是否合规
	 */
	private boolean checkEdit() {
		// The number is checked first, and the password only when the number is valid, so at most
		// one toast appears per tap.
		boolean boo = true;
		String phone = mSignInPhoneEt.getText().toString().trim();
		// 验证手机号
		boo = checkPhone(phone);
		if (boo) {
			String password = mSignInPasswordEt.getText().toString().trim();
			// 验证密码
			if ("".equals(password)) {
				ToastUtils.showToast(getApplicationContext(), "密码不能为空");
				boo = false;
			}
		}
		return boo;
	}

	/**
	 * 检测手机号码是否合规
	 * 
	 * @param phone
	 *            手机号码
	 */
	private boolean checkPhone(String phone) {
		boolean boo = true;
		// 验证电话号码
		if ("".equals(phone)) {
			ToastUtils.showToast(this, "电话号码不能为空");
			boo = false;
		} else if (PhoneUtils.isPhoneInvalid(phone)) {
			ToastUtils.showToast(this, "电话号码格式不正确");
			boo = false;
		}
		return boo;
	}

	@Override
	public void onEventMainThread(FinishEntity entity) {
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The boolean from hideSoftInputFromWindow is returned as the consumed flag for the touch
		// event.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

}
