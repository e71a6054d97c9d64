/*
 * Encodes the value's string form as UTF-8 form data and appends &, so ("name", "a b") gives
 * name=a+b&. The key is not encoded, and a null value becomes the text null.
 */
package com.velvolix.mobileoa.oa.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 功能描述：拼接 URL 查询参数，每个参数以 & 结尾
 */
public class UrlParamUtils {

    public static String buildParam(String key, Object value) {
        try {
            return key + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8") + "&";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
