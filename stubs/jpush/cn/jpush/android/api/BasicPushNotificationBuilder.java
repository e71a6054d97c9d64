/*
 * Stand-in for the JPush push SDK's BasicPushNotificationBuilder: holds the flags and defaults
 * that a pushed notification would be shown with.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int notificationFlags;
    public int notificationDefaults;
    protected final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
