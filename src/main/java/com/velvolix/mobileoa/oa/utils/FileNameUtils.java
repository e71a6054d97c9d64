/*
 * Returns the text after the last slash, e.g. "a/b/x.doc" gives "x.doc", or null when there is no
 * slash.
 */
package com.velvolix.mobileoa.oa.utils;

public class FileNameUtils {

	// 通过文件路径 获取 文件名

	public static String getFileName(String pathandname) {

		int start = pathandname.lastIndexOf("/");
		int end = pathandname.length();
		if (start != -1 && end != -1) {
			return pathandname.substring(start + 1, end);
		} else {
			return null;
		}

	}
}
