package com.velvolix.mobileoa.oa.utils;

import android.content.Context;

/**
 * 功能描述：屏幕尺寸
 */
public class ScreenUtils {

    /** The screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
