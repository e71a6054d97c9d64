package com.velvolix.mobileoa.oa.utils;

import java.util.regex.Pattern;

/**
 * 功能描述：手机号校验
 */
public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True when the text is not an 11-digit mainland mobile number. */
    public static boolean isPhoneInvalid(String phone) {
        return phone == null || !MOBILE.matcher(phone.trim()).matches();
    }
}
