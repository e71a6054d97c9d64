/*
 * Compresses the bitmap to JPEG at quality 80 in memory and returns it as one-line Base64, because
 * NO_WRAP leaves out the line breaks that the default flags insert.
 */
package com.velvolix.mobileoa.oa.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 功能描述：图片转为 JPEG 的 Base64 文本，上传用
 */
public class BitmapUtil {

    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
