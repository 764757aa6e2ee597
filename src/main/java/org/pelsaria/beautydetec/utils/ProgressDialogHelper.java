/*
 * Builds non-cancelable progress dialogs with a message from layout view_progress_dialog. The most
 * recent dialog is kept in a static field so other code can reach it through getProgressDialog.
 */
package org.pelsaria.beautydetec.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.pelsaria.beautydetec.R;

public class ProgressDialogHelper {
	private static Dialog progressDialog;
	
	private ProgressDialogHelper() {
	}

	/**
	 * 创建一个自定义外观的dialog
	 */
	public static Dialog createProgressDialog(Context context , CharSequence msg) {
		View progressDialogView = LayoutInflater.from(context).inflate(R.layout.view_progress_dialog, null);
		TextView tv = (TextView) progressDialogView.findViewById(R.id.pbd_tip);
		tv.setText(msg);
		progressDialog = new Dialog(context , R.style.dialog);
		progressDialog.setContentView(progressDialogView);
		// The back key will not dismiss it, so the caller must both show and dismiss it.
		progressDialog.setCancelable(false);
		return progressDialog;
	}
	/**
	 * 根据资源ID创建一个dialog
	 */
	public static Dialog createProgressDialogById(Context context, int strId){
		return createProgressDialog(context, context.getResources().getString(strId)); 
	}
	/**
	 * 返回最近一次创建的dialog
	 */	
	public static Dialog getProgressDialog(){
		// Null until the first create call.
		return progressDialog;
	}
}
