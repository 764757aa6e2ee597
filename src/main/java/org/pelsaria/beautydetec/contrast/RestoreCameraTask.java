package org.pelsaria.beautydetec.contrast;

/**
 * 拍照一秒后运行。确定和取消只由PictureTakenListener在照片到达时显示一次，这里不再显示，
 * 这一秒内按下的取消保持有效
 */
class RestoreCameraTask implements Runnable {

	final CameraActivity activity;

	RestoreCameraTask(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	}
}
