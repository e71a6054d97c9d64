/*
 * Stand-in for the Baidu auto-update SDK's update check (an update service, not rebuilt here):
 * it checks and finds no update, so the app carries on.
 */
package com.baidu.autoupdatesdk;

import android.app.Activity;
import android.util.Log;

public class b_2 {
    public static void a(Activity activity) {
        Log.i("AutoUpdate", "no update found");
    }
}
