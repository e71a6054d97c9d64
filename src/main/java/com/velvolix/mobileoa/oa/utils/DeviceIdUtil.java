/*
 * Returns a random UUID kept in preferences under DeviceId. An empty stored value counts as
 * absent, so the first call creates the id and saves it for later calls.
 */
package com.velvolix.mobileoa.oa.utils;

import android.content.Context;

import java.util.UUID;

/**
 * 功能描述：本机设备号，首次使用时生成并保存，之后不变
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String id = (String) PreferencesUtils.getValue(context, "DeviceId", "");
        if ("".equals(id)) {
            id = UUID.randomUUID().toString();
            PreferencesUtils.putValue(context, "DeviceId", id);
        }
        return id;
    }
}
