/*
 * Wraps org.json lookups so that failures print a stack trace and return a fallback instead of
 * throwing.
 */
package com.velvolix.mobileoa.oa.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类 
 * 
 */

public class JsonUtils {

	// 封装 Json 的 方法
	
	
	
	// 得到Json 对象
	public static JSONObject parseJson(String jStr){
		// Stays null when jStr is not valid JSON.
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(jStr);
			return jObj;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jObj;
	}
	
	/*
	 * 获取对象的Int类型的值，如果不存在，设为0
	 * @param 
	 */
	public static int getInt(JSONObject object, String key){
		// Missing keys and values that cannot be read as an int both yield 0; a null object throws
		// NullPointerException.
		int objInt = 0;
		try {
			if(object.has(key)){
				objInt = object.getInt(key);
			}
			else{
				objInt = 0;
			}
			return objInt;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objInt;
	}
	
	
	/*
	 * 获取对象的Long类型的值，如果不存在，设为0
	 * @param 
	 */
	public static long getLong(JSONObject object, String key){
		// Same fallback rules as getInt, for long values.
		long objInt = 0;
		try {
			if(object.has(key)){
				objInt = object.getLong(key);
			}
			else{
				objInt = 0;
			}
			return objInt;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objInt;
	}
	
}
