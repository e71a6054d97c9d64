/*
 * Shows short toasts; showIfEnabled does so only while the private enabled flag, which starts
 * false, is true.
 */
package com.velvolix.mobileoa.oa.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private static boolean enabled = false;

	public static void showIfEnabled(Context context, String text) {
		if (enabled) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
