/*
 * Splash screen that starts a silent update check, applies the stored push settings and then
 * routes the user. If the stored "IsLogin" flag is true, it restores the user id and asks the
 * server for the user's type. A status code of 1 opens the main screen; any other code, or a
 * failed request, falls back to jump. jump waits one second and opens either the guide or the
 * login screen, depending on "FirstJoin". Pending requests are cancelled when the activity is
 * destroyed.
 */
package com.velvolix.mobileoa.oa.activity.launch;

import android.app.Notification;
import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.velvolix.mobileoa.MainActivity;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseActivity;
import com.velvolix.mobileoa.oa.activity.user.LoginActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.utils.DeviceIdUtil;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Launch 界面
 */
public class LaunchActivity extends BaseActivity {
    private ImageView mIcLaunch;

    @Override
    protected String getTag() {
        return "LaunchActivity";
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void setSkin() {
    }

    @Override
    protected void init() {
        // The update check is started before any view or routing work, so it begins however the
        // user is routed.
        BDAutoUpdateSDK.silenceUpdateAction(this);
        initView();
    }

    private void initView() {
        mIcLaunch = (ImageView) findViewById(R.id.ic_launch);
        mIcLaunch.setImageDrawable(getResources().getDrawable(R.drawable.launch));
        // Push settings are applied before routing, so they take effect on both the logged-in and
        // the logged-out paths.
        setNotice();
        // The device id and the push registration id are only logged here; neither value is used
        // further on this screen.
        String androidId = DeviceIdUtil.getDeviceId(getApplicationContext());
        LogUtils.logInfo("getAndroidId", androidId);
        String s = JPushInterface.getRegistrationID(getApplicationContext());
        LogUtils.logInfo("jspush", s + "----");
        // The value defaults to false, so a missing "IsLogin" key sends the user down the jump
        // path.
        boolean isFirst = (boolean) PreferencesUtils.getValue(this, "IsLogin", false);
        if (isFirst) {
            // The user id must be stored on app before httpRequest, because httpRequest reads it
            // back through getUserId. A missing key gives 0.
            app.setUserId((int) PreferencesUtils.getValue(getApplicationContext(), "UserID", 0));
            httpRequest();
        } else {
            jump();
        }
    }
    
     
    private void jump() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // "FirstJoin" defaults to true, so a fresh install is shown the guide pages.
                // Calling finish afterwards removes the splash from the back stack.
                boolean isFirst = (boolean) PreferencesUtils.getValue(LaunchActivity.this, "FirstJoin", true);
                if (isFirst) {
                    Intent intent = new Intent(LaunchActivity.this, GuidePageActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }, 1000);
    }

    private void setNotice() {
        // Each preference defaults to true when missing, so notifications, vibration and sound all
        // start enabled.
        setNotification((boolean) PreferencesUtils.getValue(getApplicationContext(), "NotificationTag", true));
        setVibration((boolean) PreferencesUtils.getValue(getApplicationContext(), "VibrationTag", true), (boolean) PreferencesUtils.getValue(getApplicationContext(), "VoiceTag", true));
    }

    /**
     * true resumes push delivery and false stops it; nothing else in this class changes push
     * delivery.
     */
    private void setNotification(boolean flag) {
        if (flag)
            JPushInterface.resumePush(getApplicationContext());
        else
            JPushInterface.stopPush(getApplicationContext());
    }

    private void httpRequest() {
        String url = "memberApi/findType";
        Map<String, String> params = new HashMap<>();
        // Appending "" turns the int into its decimal string, so a user id of 42 is sent as "42".
        params.put("userId", ((UILApplication) getApplication()).getUserId() + "");
        UILApplication.getInstance().addToRequestQueue(new FastJsonRequest<EmptyEntity>(url, EmptyEntity.class, params, new Response.Listener<EmptyEntity>() {

            @Override
            public void onResponse(EmptyEntity response) {
                // Only status code 1 stores the returned "Type" and opens the main screen. Any
                // other code takes the same route as a network error.
                if (1 == response.getStatus().getCode()) {
                    // The "Type" from the server is saved before the main screen opens, and the
                    // splash is then finished.
                    PreferencesUtils.putValue(getApplicationContext(), "Type", response.getResult().getType());
                    Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    jump();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or parse failure takes the same delayed route as a user who is not
                // logged in.
                jump();
            }
        }));
    }

    /**
     * Builds the notification defaults from the two flags. Both true gives sound, vibrate and
     * lights; vibration alone gives vibrate and lights; voice alone gives sound only; neither
     * gives 0, meaning no defaults. Lights are only turned on together with vibration.
     */
    private void setVibration(boolean vibration, boolean voice) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
                this);
        // Auto-cancel makes a notification disappear once it is tapped.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        if (vibration) {
            if (voice)
                builder.notificationDefaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE
                        | Notification.DEFAULT_LIGHTS;
            else {
                builder.notificationDefaults = Notification.DEFAULT_VIBRATE
                        | Notification.DEFAULT_LIGHTS;
            }
        } else {
            if (voice) {
                builder.notificationDefaults = Notification.DEFAULT_SOUND;
            } else {
                builder.notificationDefaults = 0;
            }
        }
        // Registers this builder under id 2, so notifications that ask for builder 2 use the
        // defaults chosen above.
        JPushInterface.setPushNotificationBuilder(2, builder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the push library as well as the base class; onPause below does
        // the same for pause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the application to cancel the requests still queued for the application context,
        // which includes a httpRequest that has not yet answered.
        UILApplication.getInstance().cancelPendingRequests(getApplicationContext());
    }
}
