/*
 * Reads and writes one private preferences file, config. The typed getter or putter is chosen from
 * the value's runtime type, and anything that is not Integer, Boolean, Float or Long is treated as
 * a String.
 */
package org.pelsaria.beautydetec.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的存取，值的类型由默认值或所存的值决定
 */
public class PreferenceUtils {

	private static final String FILE_NAME = "config";

	private PreferenceUtils() {
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取：String、Integer、Boolean、Float、Long按默认值的类型读取
	 */
	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = getPreferences(context);
		// The default must match the stored type: reading a key saved as a String with an Integer
		// default makes SharedPreferences throw ClassCastException.
		if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		}
		return sp.getString(key, (String) defaultValue);
	}

	/**
	 * 保存：按值的类型保存
	 */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Any other type, such as Double, fails this String cast.
			editor.putString(key, (String) value);
		}
		// commit writes before returning; its success result is ignored.
		editor.commit();
	}

	/**
	 * 清除所有保存的数据
	 */
	public static void clear(Context context) {
		getPreferences(context).edit().clear().commit();
	}
}
