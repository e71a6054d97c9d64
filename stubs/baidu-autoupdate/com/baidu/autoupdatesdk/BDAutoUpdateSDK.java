/*
 * Stand-in for the Baidu auto-update SDK's update check (an update service, not rebuilt here):
 * it checks and finds no update, so the app carries on.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.util.Log;

public class BDAutoUpdateSDK {
    public static void silenceUpdateAction(Context context) {
        Log.i("AutoUpdate", "no update found");
    }
}
