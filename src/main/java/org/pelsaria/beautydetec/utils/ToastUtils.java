/*
 * Shows short toasts from a string resource or plain text through one lazily created instance that
 * holds no state.
 */
package org.pelsaria.beautydetec.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示提示信息
 */
public class ToastUtils {

	private static ToastUtils instance;

	private ToastUtils() {
	}

	public static ToastUtils getInstance() {
		if (instance == null) {
			instance = new ToastUtils();
		}
		return instance;
	}

	public void showToast(Context context, int resId) {
		// Resolves the resource to text, then shows it through the String form.
		showToast(context, context.getResources().getString(resId));
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
