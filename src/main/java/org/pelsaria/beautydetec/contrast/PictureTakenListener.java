/*
 * Keeps the JPEG bytes of each shot on CameraActivity.pictureData, replacing any earlier shot.
 * Nothing is written to disk here.
 */
package org.pelsaria.beautydetec.contrast;

import android.hardware.Camera;

/**
 * 拍照回调：保存JPEG数据；确定和取消由一秒后的RestoreCameraTask显示
 */
class PictureTakenListener implements Camera.PictureCallback {

	final CameraActivity activity;

	PictureTakenListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// The preview stays frozen on the shot until OK saves it or Cancel restarts the preview.
		activity.pictureData = data;
	}
}
