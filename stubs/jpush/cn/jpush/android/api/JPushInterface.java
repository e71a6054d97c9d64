/*
 * Stand-in for the JPush push SDK's JPushInterface (a push service, not rebuilt here): it keeps a
 * registration id for this install, the push on/off state and the notification builders by id, and
 * broadcasts the custom messages that the push cloud (the server stand-in) sends to this install.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    private static Context app;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        app = context.getApplicationContext();
        getRegistrationID(context);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            p.edit().putString("registrationId", id).apply();
        }
        return id;
    }

    /**
     * The push cloud's side: a custom message for an install reaches the app's receivers on the main
     * thread, unless it is meant for another device or push is stopped here.
     */
    public static void deliver(String registrationId, String extras) {
        final Context context = app;
        if (context == null || !registrationId.equals(getRegistrationID(context)) || prefs(context).getBoolean("stopped", false)) {
            return;
        }
        final Intent message = new Intent(ACTION_MESSAGE_RECEIVED).addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra(EXTRA_EXTRA, extras);
        new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(message));
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
