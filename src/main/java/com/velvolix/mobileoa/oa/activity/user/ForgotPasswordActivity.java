/*
 * Lets a user confirm a phone number before resetting a password. The code button checks the
 * number, starts a 60-second countdown and asks the server to send a code. The next button checks
 * both the number and the code, then posts them for verification. Both requests are
 * FastJsonRequest objects queued on the application's shared Volley queue, and each reply's
 * message is shown as a toast. A status code of 1 opens ResetRasswordActivity with the number as
 * the "phone" extra. The inner TimeCount drives the code button's label, clickability and
 * background during the countdown.
 */
package com.velvolix.mobileoa.oa.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.PhoneUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 「忘记密码」页面
 *
 */
public class ForgotPasswordActivity extends BaseFragmentActivity {

	/** 「忘记密码」页面实例 */
	public static ForgotPasswordActivity instance = null;

	/** 标题栏目Fragment */
	private TitleFragment titleFragment;

	/** 手机号码 */
	private EditText mForgotPhoneEt;

	/** 验证码 */
	private EditText mForgotCodeEt;

	/** 获取验证码按钮 */
	private TextView mForgotCodeBtn;

	/** 下一步按钮 */
	private TextView mForgotBtn;

	/** 验证码倒计时 */
	private TimeCount timeCount;

	@Override
	protected String getTag() {
		return "ForgotActivity";
	}

	@SuppressLint("NewApi")
	@Override
	protected void setSkin() {
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_forgot_password;
	}

	@Override
	protected void init() {
		// Publishes this activity through the static field; each run of init overwrites it with
		// the newest instance.
		instance = this;
		// 标题栏目Fragment初始化
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "忘记密码", leftClick, null);
		getSupportFragmentManager().beginTransaction().add(R.id.forgot_title, titleFragment).commit();
		// 60,000 ms in total with 1,000 ms ticks gives roughly 60 onTick calls before onFinish.
		// One timer is created here and restarted on each later send.
		timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		initView();
		initAction();
	}

	private void initView() {
		mForgotPhoneEt = (EditText) findViewById(R.id.forgot_phone_et);
		mForgotCodeEt = (EditText) findViewById(R.id.forgot_code_et);
		mForgotCodeBtn = (TextView) findViewById(R.id.forgot_code_btn);
		mForgotBtn = (TextView) findViewById(R.id.forgot_next_btn);
	}

	private void initAction() {
		mForgotCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String phone = mForgotPhoneEt.getText().toString().trim();
				// The timer starts only when the number passes checkPhone. It starts before the
				// request is queued, so the button is locked whatever the server replies.
				if (checkPhone(phone)) {
					timeCount.start();// 开始计时
					codeRequest();
				}
			}
		});

		mForgotBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				httpRequest();
			}
		});
	}

	/**
	 * 请求服务器找回密码身份识别
	 */
	private void httpRequest() {
		// When checkEdit fails it has already shown a toast, and no loading view is opened.
		if (checkEdit()) {
			showLoading(getApplicationContext());
			String url = "memberApi/identifyingCode";
			String phone = mForgotPhoneEt.getText().toString().trim();
			String verificationCode = mForgotCodeEt.getText().toString().trim();
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", phone);
			map.put("verificationCode", verificationCode);
			FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, map, new Response.Listener<EmptyEntity>() {
				@SuppressLint("NewApi")
				@Override
				public void onResponse(EmptyEntity entity) {
					// The server message is shown for every status code, but only code 1 moves to
					// the reset screen.
					ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
					switch (entity.getStatus().getCode()) {
					case 1:
						Intent intent = new Intent(ForgotPasswordActivity.this, ResetRasswordActivity.class);
						// The number is read from the field again when the reply arrives, so an
						// edit made while waiting is what gets passed on.
						intent.putExtra("phone", mForgotPhoneEt.getText().toString().trim());
						startActivity(intent);
						break;
					}
					// Placed after the switch so the loading view closes for every status code.
					closeLoading();
				}
			}, errorListener);
			UILApplication.getInstance().getRequestQueue().add(request);
		}
	}

	/**
	 * 请求验证码
	 */
	private void codeRequest() {
		String url = "memberApi/verificationCode";
		String phone = mForgotPhoneEt.getText().toString().trim();
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("type", "1");
		FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, map, new Response.Listener<EmptyEntity>() {
			@SuppressLint("NewApi")
			@Override
			public void onResponse(EmptyEntity entity) {
				ToastUtils.showToast(getApplicationContext(), entity.getStatus().getMessage());
				switch (entity.getStatus().getCode()) {

				}
				closeLoading();
			}
		}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * 检测填写内容是否合规
	 */
	private boolean checkEdit() {
		// The number is checked first, and the code only when the number passes, so a failed check
		// shows one toast.
		boolean boo = true;
		String phone = mForgotPhoneEt.getText().toString().trim();
		// 验证手机号
		boo = checkPhone(phone);
		if (boo) {
			String code = mForgotCodeEt.getText().toString().trim();
			// 验证验证码
			if ("".equals(code)) {
				ToastUtils.showToast(getApplicationContext(), "验证码不能为空");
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

	@SuppressLint("NewApi")
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button so a new code can be requested; the label now reads 重新验证 instead
			// of its first text.
			mForgotCodeBtn.setText("重新验证");
			mForgotCodeBtn.setClickable(true);
			mForgotCodeBtn.setBackground(getResources().getDrawable(R.drawable.button_red));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mForgotCodeBtn.setClickable(false);
			// The seconds are found by integer division, so 59,999 ms left shows 59 and 999 ms
			// left shows 0.
			mForgotCodeBtn.setText("请重试（" + millisUntilFinished / 1000 + "）");
			mForgotCodeBtn.setBackground(getResources().getDrawable(R.drawable.button_gray));
		}
	}
}
