/*
 * Offers two account actions as a small menu: the phone row opens ChangePhoneActivity and the
 * password row opens ChangeRasswordActivity, both started from the application context. The
 * title's back control closes the screen, and no state is read or stored here.
 */
package com.velvolix.mobileoa.oa.activity.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.user.ChangePhoneActivity;
import com.velvolix.mobileoa.oa.activity.user.ChangeRasswordActivity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;

public class MyUserSettingActivity extends BaseFragmentActivity implements OnClickListener{

	private TitleFragment titleFragment;
	
	private TextView my_phone;
	private TextView change_password;
	
	@Override
	protected String getTag() {
		return "MyUserSettingActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_user_setting;
	}

	@Override
	protected void setSkin() {
		
	}

	@Override
	protected void init() {
		initView();
	}
	
	private void initView() {
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "账号设置", this, null);
		setTitle(R.id.my_user_setting_title, titleFragment);
		
		my_phone = (TextView) findViewById(R.id.my_phone);
		change_password = (TextView) findViewById(R.id.change_password);
		// Both rows share this activity as their listener, so onClick tells them apart by view id.
		my_phone.setOnClickListener(this);
		change_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is created per click; each case that starts a screen sets its class
		// first, and the title_left case leaves it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_phone:
			intent.setClass(getApplicationContext(), ChangePhoneActivity.class);
			startActivity(intent);
			break;
		case R.id.change_password:
			intent.setClass(getApplicationContext(), ChangeRasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.title_left:
			finish();
			break;
		}
	}

}
