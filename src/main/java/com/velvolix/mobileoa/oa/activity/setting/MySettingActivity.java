/*
 * Serves as the settings menu. Every row is bound in initView with this activity as its click
 * listener, and onClick maps the clicked view id to the screen it opens. The user settings,
 * message control, feedback, about and QR code rows each start their matching activity. Logging
 * out writes IsLogin as false and UserID as 0 to preferences, starts LoginActivity and posts a
 * FinishEntity on the default EventBus.
 */
package com.velvolix.mobileoa.oa.activity.setting;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.user.LoginActivity;
import com.velvolix.mobileoa.oa.entity.FinishEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;

public class MySettingActivity extends BaseFragmentActivity implements OnClickListener{

	private TitleFragment titleFragment;
	
	private TextView user_setting;
	private TextView message_control;
	private TextView general;
	private TextView feedback;
	private TextView edition;
	private TextView about;
	private TextView QR_code;
	private TextView outLogin;
	
	@Override
	protected String getTag() {
		return "MySettingActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_setting;
	}

	@Override
	protected void setSkin() {
		
	}

	@Override
	protected void init() {
		initView();
	}
	
	private void initView() {
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "设置", this, null);
		setTitle(R.id.my_setting_title, titleFragment);
		
		user_setting = (TextView) findViewById(R.id.user_setting);
		message_control = (TextView) findViewById(R.id.message_control);
		general = (TextView) findViewById(R.id.general);
		feedback = (TextView) findViewById(R.id.feedback);
		edition = (TextView) findViewById(R.id.edition);
		about = (TextView) findViewById(R.id.about);
		QR_code = (TextView) findViewById(R.id.QR_code);
		outLogin = (TextView) findViewById(R.id.out_login);
		
		user_setting.setOnClickListener(this);
		message_control.setOnClickListener(this);
		general.setOnClickListener(this);
		feedback.setOnClickListener(this);
		edition.setOnClickListener(this);
		about.setOnClickListener(this);
		QR_code.setOnClickListener(this);
		outLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is created per click, and each case that starts a screen sets its target
		// class just before using it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.user_setting:
			intent.setClass(getApplicationContext(), MyUserSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.message_control:
			intent.setClass(getApplicationContext(), MyMessageControlActivity.class);
			startActivity(intent);
			break;
		case R.id.feedback:
			intent.setClass(getApplicationContext(), MyFeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.about:
			intent.setClass(getApplicationContext(), MyAboutActivity.class);
			startActivity(intent);
			break;
		case R.id.QR_code:
			intent.setClass(getApplicationContext(), MyQRCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.out_login:
			// The login flag and the stored user id are cleared before LoginActivity is started
			// and before the finish event is posted.
			PreferencesUtils.putValue(getApplicationContext(), "IsLogin", false);
			PreferencesUtils.putValue(getApplicationContext(), "UserID", 0);
			intent.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			// Broadcast so that open activities close themselves
			FinishEntity finishEntity = new FinishEntity(true);
			EventBus.getDefault().post(finishEntity);
			break;
		// title_left is the title's back control id; tapping it just finishes this screen.
		case R.id.title_left:
			finish();
			break;
		}
	}
	
}
