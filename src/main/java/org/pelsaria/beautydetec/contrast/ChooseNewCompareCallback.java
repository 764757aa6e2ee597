/*
 * Upload callback for the multi-pair flow. Each success appends one pair of public URLs to the
 * activity's groups, increments messageWhat and sends the new value to the activity's handler.
 * That handler then either uploads the next pair or starts the comparison.
 */
package org.pelsaria.beautydetec.contrast;

import org.pelsaria.beautydetec.bean.ExifInfo;
import org.pelsaria.beautydetec.bean.ImgGroup;
import org.pelsaria.beautydetec.http.PhotoUploader.PhotoUploadCallback;
import org.pelsaria.beautydetec.http.QiniuUploader;

class ChooseNewCompareCallback extends PhotoUploadCallback {

	final ChooseNewHandler handler;

	ChooseNewCompareCallback(ChooseNewHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onSuccess(QiniuUploader qiniu, String[] key, ExifInfo[] info) {
		ImgGroup group = new ImgGroup();
		group.setImg1(qiniu.getPublicUrl(key[0]));
		group.setImg2(qiniu.getPublicUrl(key[1]));
		handler.activity.groups.add(group);
		// Incrementing before sending makes the code name the next pair; counting from 1, the
		// first success sends 2.
		handler.activity.messageWhat++;
		handler.activity.handler.sendEmptyMessage(handler.activity.messageWhat);
	}
}
