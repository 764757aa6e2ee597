/*
 * Dispatches two steps by message code. Code 1 starts uploading the detection photos with a
 * ChooseCompareCallback and at once queues code 2. Code 2 requests a comparison of the existing
 * groups only when groups is non-empty and PhotoUploader.uploadPending is false.
 */
package org.pelsaria.beautydetec.contrast;

import android.os.Handler;
import android.os.Message;

import org.pelsaria.beautydetec.api.ContrastManager;
import org.pelsaria.beautydetec.http.PhotoUploader;

/**
 * 消息的接收，实现比较
 */
 class ChooseHandler extends Handler {

	final ChooseActivity chooseActivity;

	ChooseHandler(ChooseActivity chooseActivity) {
		super();
		this.chooseActivity = chooseActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			PhotoUploader.uploadDetectionPhotos(chooseActivity,
					new ChooseCompareCallback(this));
			// Queued without waiting for the upload, so the guard under code 2 alone decides
			// whether a comparison starts.
			chooseActivity.handler.sendEmptyMessage(2);
			break;
		case 2:
			if (chooseActivity.groups.size() != 0
					&& !PhotoUploader.uploadPending) {
				ContrastManager
						.getInstance(chooseActivity)
						.contrastImages(
								chooseActivity.groups,
								Integer.parseInt(chooseActivity.typeCode),
								new ChooseResultCallback(this));
			}
			break;
		}
	}

}
