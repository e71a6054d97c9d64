/*
 * Sends log calls to android.util.Log only while the public debugEnabled flag is true. It starts
 * false, so every call is silent until some code sets it.
 */
package com.velvolix.mobileoa.oa.utils;

import android.util.Log;

public class LogUtils {

	private static final String tag = "ww";

	public static boolean debugEnabled = false;// 是否打开调试日志

	/**
	 * debug and error use the fixed tag "ww"; the others take the caller's tag.
	 */
	public static void debug(String msg) {
		if (debugEnabled) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void error(String msg) {
		if (debugEnabled) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (debugEnabled) {
			Log.i(tag, msg);
		}
	}

	public static void printInfo(String tag, String msg) {
		if (debugEnabled) {
			Log.i(tag, msg);
		}
	}

	public static void logInfo(String tag, String msg) {
		if (debugEnabled) {
			Log.i(tag, msg);
		}

	}
	public static void warn(String tag, String msg) {
		if (debugEnabled) {
			Log.w(tag, msg);
		}

	}
	
}
