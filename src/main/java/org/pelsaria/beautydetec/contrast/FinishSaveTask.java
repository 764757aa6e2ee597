/*
 * Runnable that hands savedPath back as the OK result, frees the camera if it is still held, then
 * closes CameraActivity.
 */
package org.pelsaria.beautydetec.contrast;

import android.app.Activity;
import android.content.Intent;

/**
 * 保存完成：把图片路径放在"filePath"里返回，释放相机并关闭界面
 */
class FinishSaveTask implements Runnable {

	final CameraActivity activity;

	FinishSaveTask(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent data = new Intent();
		data.putExtra("filePath", activity.savedPath);
		// The result is set before finish so that the caller receives it.
		activity.setResult(Activity.RESULT_OK, data);
		// A pause since the save has already released the camera.
		if (activity.camera != null) {
			activity.camera.stopPreview();
			activity.camera.release();
			// Clearing the field lets other null checks see the camera as released.
			activity.camera = null;
		}
		activity.finish();
	}
}
