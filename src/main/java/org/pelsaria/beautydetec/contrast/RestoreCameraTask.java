/*
 * Runnable that shows the OK and Cancel buttons. It changes views, so it must run on the UI
 * thread.
 */
package org.pelsaria.beautydetec.contrast;

import android.view.View;

/**
 * 拍照一秒后恢复操作按钮：显示确定和取消
 */
class RestoreCameraTask implements Runnable {

	final CameraActivity activity;

	RestoreCameraTask(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.okButton.setVisibility(View.VISIBLE);
		activity.cancelButton.setVisibility(View.VISIBLE);
	}
}
