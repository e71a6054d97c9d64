/*
 * Stores and reads single values in the private "oa_data" SharedPreferences file. It picks the
 * typed setter or getter from the runtime class of the value or default. Writes go through
 * EditorCompat, which calls apply when that method exists and falls back to commit otherwise.
 */
package com.velvolix.mobileoa.oa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferencesUtils {
	/**
	 * 保存数据的方法,我们需要拿到保存数据的具体类型
	 */
	public static void putValue(Context context,  String key,
			Object object) {
		SharedPreferences sp = context.getSharedPreferences("oa_data", Context.MODE_PRIVATE);
		Editor editor = sp.edit();

		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other type is stored as its toString(); a null object throws
			// NullPointerException here.
			editor.putString(key, object.toString());
		}
		EditorCompat.apply(editor);
	}

	/**
	 * 获取保存数据的方法,我们根据默认值的类型判断是哪种类型
	 */
	public static Object getValue(Context context, String key,
			Object defaultObject ) {
		SharedPreferences sp = context.getSharedPreferences("oa_data", Context.MODE_PRIVATE);

		// The default decides the getter, so a key saved as one type and read with a default of
		// another throws ClassCastException; a default of any other type returns null.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		} else {
			return null;
		}

	}

	/**
	 * 通过反射调用 apply，不可用时退回 commit
	 *
	 */
	private static class EditorCompat {
		/**
		 * Looked up once when the class is first used; null means commit is used on every write.
		 */
		private static final Method applyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				Class<Editor> cls = Editor.class;
				return cls.getMethod("apply");
			} catch (NoSuchMethodException unused) {
				// fall through
			}
			return null;
		}

		public static void apply(Editor editor) {
			try {
				if (applyMethod != null) {
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException unused) {
				// fall through
			} catch (IllegalAccessException unused) {
				// fall through
			} catch (InvocationTargetException unused) {
				// fall through
			}
			// Reached when apply is missing or its invocation failed; commit writes synchronously.
			editor.commit();
		}
	}
}
