/*
 * Converts between dp and pixels using the screen density. dip2px rounds to the nearest pixel by
 * adding 0.5 before truncating: 25dp at density 1.5 gives 37.5 + 0.5 = 38. px2dip returns an
 * unrounded float.
 */
package com.velvolix.mobileoa.oa.utils;

import android.content.Context;

/**
 * 功能描述：dp 与 px 互相换算
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dip(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().density;
    }
}
