/*
 * Sends info and error messages to Logcat under one tag, but only while the public enabled flag is
 * true.
 */
package org.pelsaria.beautydetec.utils;

import android.util.Log;

/**
 * 日志输出，enabled为false时不输出
 */
public class LogUtils {

	private static final String TAG = "beautydetec";

	public static boolean enabled = false;

	private LogUtils() {
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (enabled) {
			// String.valueOf turns a null message into the text null instead of handing null to
			// Log.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void error(String msg) {
		if (enabled) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
