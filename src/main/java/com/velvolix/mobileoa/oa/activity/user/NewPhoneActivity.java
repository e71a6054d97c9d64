/*
 * Changes the signed-in user's phone number with two server calls: first a verification code is
 * requested for the typed phone, then the phone, new password and code are submitted together. The
 * code button validates only the phone, while the title's confirm action runs checkEdit over every
 * field before httpRequest. A successful code request starts a 60-second TimeCount that keeps the
 * code button unclickable and shows the seconds left. A successful update saves the phone, the
 * user id and a signed-in flag to preferences, opens MainActivity and closes this screen.
 */
package com.velvolix.mobileoa.oa.activity.user;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.MainActivity;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.PhoneUtils;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.EditLayout;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

public class NewPhoneActivity extends BaseFragmentActivity {

	private TitleFragment titleFragment;
	private EditLayout newPhoneEl,newPasswordEl,newPasswordAgainEl;
	/**
	 * Created once in init with a 60000 ms span and 1000 ms ticks. Each tick keeps the button
	 * unclickable, so the timer can only be started again after onFinish.
	 */
	private TimeCount timeCount;
	private TextView newPhoneCodeEt,newPhoneCodeBtn,codeText;

	@Override
	protected String getTag() {
		return "NewPhoneActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_new_phone;
	}

	@Override
	protected void setSkin() {
		
	}

	@Override
	protected void init() {
		timeCount =  new TimeCount(60000, 1000);;
		// The confirm text on the right triggers ChangeClick and its full validation.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, "确定", "新手机号", leftClick, new ChangeClick());
		setTitle(R.id.new_phone_title, titleFragment);
		initView();
		initAction();
	}
	
	private void initView(){
		newPhoneEl = (EditLayout) findViewById(R.id.new_phone_el);
		newPasswordEl = (EditLayout) findViewById(R.id.new_password_el);
		newPasswordAgainEl = (EditLayout) findViewById(R.id.new_password_again_el);
		newPhoneCodeEt = (TextView) findViewById(R.id.new_phone_code_et);
		newPhoneCodeBtn = (TextView) findViewById(R.id.new_phone_code_btn);
		codeText = (TextView) findViewById(R.id.code_text);
		
		codeText.setText("验 证 码：");
		newPhoneEl.setLable("新手机号：");
		newPasswordEl.setLable("新 密 码：");
		newPasswordAgainEl.setLable("确认密码：");
		// The phone field uses the phone keypad, and both password fields mask their text.
		newPhoneEl.getEdit().setInputType(InputType.TYPE_CLASS_PHONE);
		newPasswordEl.getEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordAgainEl.getEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
	
	private void initAction(){
		newPhoneCodeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the phone is checked before a code is requested; checkPhone shows its own
				// toast on failure, so nothing else happens here.
				if(checkPhone(newPhoneEl.getEdit().getText().toString().trim())){
					showLoading(getApplicationContext(),false);
					codeRequest();
				}
			}
		});
	}
	
	private class ChangeClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(checkEdit()){
				httpRequest();
			}
		}
	}
	
	private boolean checkEdit(){
		boolean flag = true;
		
		String phone = newPhoneEl.getEdit().getText().toString().trim();
		
		flag = checkPhone(phone);
		// Each branch is guarded by flag, so when checkPhone fails its toast is the only one
		// shown. Otherwise the first failing check wins, in the order code, password,
		// confirmation, then equality. Values are trimmed before comparing, so " abc " and "abc"
		// count as equal.
		if(flag && "".equals(newPhoneCodeEt.getText().toString().trim())){
			ToastUtils.showToast(getApplicationContext(), "验证码不能为空");
			flag = false;
		}else if(flag && "".equals(newPasswordEl.getEdit().getText().toString().trim())){
			ToastUtils.showToast(getApplicationContext(), "密码不能为空");
			flag = false;
		}else if(flag && "".equals(newPasswordAgainEl.getEdit().getText().toString().trim())){
			ToastUtils.showToast(getApplicationContext(), "确认密码不能为空");
			flag = false;
		}else if(flag && !newPasswordEl.getEdit().getText().toString().trim().equals(newPasswordAgainEl.getEdit().getText().toString().trim())){
			ToastUtils.showToast(getApplicationContext(), "两次密码不一致");
			flag = false;
		}
		return flag;
	}
	
	private boolean checkPhone(String phone){
		boolean flag = true;
		// An empty phone is reported before the format check; the format rule is
		// PhoneUtils.isPhoneInvalid.
		if ("".equals(phone)) {
			ToastUtils.showToast(this, "电话号码不能为空");
			flag = false;
		}else if(PhoneUtils.isPhoneInvalid(phone)){
			ToastUtils.showToast(this, "电话号码格式不正确");
			flag = false;
		}
		return flag;
	}
	
	private void codeRequest() {
		String url = "memberApi/verificationCode";
		final String phone = newPhoneEl.getEdit().getText().toString().trim();

		Map<String, String> paras = new HashMap<String, String>();
		paras.put("phone", phone);

		FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(
				url, EmptyEntity.class, paras,
				new Response.Listener<EmptyEntity>() {

					@SuppressLint("NewApi")
					@Override
					public void onResponse(EmptyEntity entity) {
						ToastUtils.showToast(
								getApplicationContext(),
								entity.getStatus().getMessage());
						// The countdown starts only when the server returns code 1. The server
						// message is toasted either way, and the loading shown by the code button
						// is closed.
						if (entity.getStatus().getCode() == 1) {
							timeCount.start();
						}
						closeLoading();
					}

				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}
	
	private void httpRequest() {
		String url = "memberApi/updatePhone";
		// Phone and password are trimmed as in checkEdit, so the password sent is the one that was
		// validated; they are final so the listener can use them.
		final String phone = newPhoneEl.getEdit().getText().toString().trim();
		final String password = newPasswordEl.getEdit().getText().toString().trim();
		String verificationCode = newPhoneCodeEt.getText().toString().trim();

		Map<String, String> paras = new HashMap<String, String>();
		paras.put("phone", phone);
		// The user id is the one already held by app, not taken from the form.
		paras.put("userId", app.getUserId() + "");
		paras.put("password", password);
		paras.put("verificationCode",verificationCode);

		FastJsonRequest<EmptyEntity> request = new FastJsonRequest<EmptyEntity>(
				url, EmptyEntity.class, paras,
				new Response.Listener<EmptyEntity>() {

					@Override
					public void onResponse(EmptyEntity entity) {
						ToastUtils.showToast(
								getApplicationContext(),
								entity.getStatus().getMessage());

						if (entity.getStatus().getCode() == 1) {
							// On code 1 the same user id is saved again along with the new phone;
							// any other code leaves the screen open with the server message shown.
							loginSuccess(phone,password,app.getUserId());
						}
						closeLoading();
					}

				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(request);
	}
	
	private void loginSuccess(String phone,String password,int userId){
		PreferencesUtils.putValue(getApplicationContext(), "SignInPhone", phone);
		// The password is not kept on the device; one an earlier version kept is cleared.
		PreferencesUtils.putValue(getApplicationContext(), "SignInPassword", "");
		PreferencesUtils.putValue(getApplicationContext(), "IsLogin", true);
		
		// UserID is written both to preferences and to app, so the two agree before MainActivity
		// opens.
		PreferencesUtils.putValue(getApplicationContext(), "UserID", userId);
		app.setUserId(userId);

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		// Posted after finish: a ChangePhoneActivity object is the event, so subscribers to that
		// type learn the change completed.
		EventBus.getDefault().post(new ChangePhoneActivity());
	}
	
	@SuppressLint("NewApi")
	class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
 
        @Override
        public void onFinish() {
            // When the countdown ends, the button gets a retry label, becomes clickable and turns
            // red again.
            newPhoneCodeBtn.setText("重新验证");
            newPhoneCodeBtn.setClickable(true);
            newPhoneCodeBtn.setBackground(getResources().getDrawable(R.drawable.button_red));
        }
 
        @Override
        public void onTick(long millisUntilFinished) {
        	newPhoneCodeBtn.setClickable(false);
        	// Whole seconds left come from integer division, e.g. 59400 ms left displays 59.
        	newPhoneCodeBtn.setText("请重试（" + millisUntilFinished / 1000 + "）");
        	newPhoneCodeBtn.setBackground(getResources().getDrawable(R.drawable.button_gray));
        }
           
    }
}
