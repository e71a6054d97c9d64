/*
 * Lets the user switch push notifications, vibration and sound on or off through three check
 * boxes. Their states persist in preferences under NotificationTag, VibrationTag and VoiceTag,
 * with true passed as the default. Each click first saves the box's new state and then applies it
 * to JPush. The notification box stops or resumes the push service, while the vibration and sound
 * boxes both rebuild one notification builder from the current state of both. Opening the screen
 * only restores the boxes and applies nothing to JPush.
 */
package com.velvolix.mobileoa.oa.activity.setting;

import android.app.Notification;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;

public class MyMessageControlActivity extends BaseFragmentActivity implements OnClickListener{

	private TitleFragment titleFragment;
	
	private CheckBox notification;
	private CheckBox vibration;
	private CheckBox voice;
	
	@Override
	protected String getTag() {
		return "MyMessageControlActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_message_control;
	}

	@Override
	protected void setSkin() {
		
	}

	@Override
	protected void init() {
		initView();
	}
	
	private void initView() {
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "消息通知", this, null);
		setTitle(R.id.my_message_control_title, titleFragment);
		
		notification = (CheckBox) findViewById(R.id.notification);
		vibration = (CheckBox) findViewById(R.id.vibration);
		voice = (CheckBox) findViewById(R.id.voice);
		
		// The cast to Boolean expects each stored flag to be a Boolean; true is passed in case the
		// key has no saved value.
		notification.setChecked((Boolean) PreferencesUtils.getValue(getApplicationContext(), "NotificationTag", true));
		vibration.setChecked((Boolean) PreferencesUtils.getValue(getApplicationContext(), "VibrationTag", true));
		voice.setChecked((Boolean) PreferencesUtils.getValue(getApplicationContext(), "VoiceTag", true));
		
		notification.setOnClickListener(this);
		vibration.setOnClickListener(this);
		voice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.notification:
			// A CheckBox flips its checked state before its click listener runs, so isChecked here
			// already reports the new value.
			PreferencesUtils.putValue(getApplicationContext(), "NotificationTag", notification.isChecked());
			setNotification();
			break;
		case R.id.vibration:
			PreferencesUtils.putValue(getApplicationContext(), "VibrationTag", vibration.isChecked());
			setVibration();
			break;
		case R.id.voice:
			PreferencesUtils.putValue(getApplicationContext(), "VoiceTag", voice.isChecked());
			// Voice shares setVibration because both the voice and vibration flags feed into the
			// same builder.
			setVibration();
			break;
		}
	}
	
	private void setNotification() {
		if (notification.isChecked()) {
			JPushInterface.resumePush(getApplicationContext());
		} else {
			JPushInterface.stopPush(getApplicationContext());
		}
	}
	
	private void setVibration() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		// The four combinations work out as follows. Sound and vibration give sound, lights and
		// vibration; sound alone gives only sound; vibration alone gives lights and vibration;
		// neither gives 0, with no default sound, lights or vibration.
		if (voice.isChecked()) {
			if (vibration.isChecked()) {
				builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
			} else {
				builder.notificationDefaults = Notification.DEFAULT_SOUND;
			}
		} else {
			if (vibration.isChecked()) {
				builder.notificationDefaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
			} else {
				builder.notificationDefaults = 0;
			}
		}
		JPushInterface.setPushNotificationBuilder(2, builder);
	}
	
}
