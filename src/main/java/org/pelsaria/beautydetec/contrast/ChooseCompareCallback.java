/*
 * Upload callback for the compare flow. Once both photos are uploaded, it copies their keys and
 * EXIF records into the choose screen. It replaces the screen's groups with one pair built from
 * public URLs and sends that pair to ContrastManager with the screen's type code. It hands itself
 * to ResultStartCallback so the result can reach the activity.
 */
package org.pelsaria.beautydetec.contrast;

import org.pelsaria.beautydetec.bean.ExifInfo;
import org.pelsaria.beautydetec.bean.ImgGroup;
import org.pelsaria.beautydetec.api.ContrastManager;
import org.pelsaria.beautydetec.http.PhotoUploader.PhotoUploadCallback;
import org.pelsaria.beautydetec.http.QiniuUploader;

/**
 * 对比请求发送
 */
class ChooseCompareCallback extends PhotoUploadCallback {

	final ChooseHandler handler;

	ChooseCompareCallback(ChooseHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onSuccess(QiniuUploader qiniu, String[] key, ExifInfo[] info) {
		handler.chooseActivity.imageUrls[0] = key[0];
		handler.chooseActivity.imageUrls[1] = key[1];
		handler.chooseActivity.exifInfos[0] = info[0];
		handler.chooseActivity.exifInfos[1] = info[1];
		// Clearing first leaves exactly one pair, so the request compares only this upload's two
		// images.
		handler.chooseActivity.groups.clear();
		ImgGroup group = new ImgGroup();
		group.setImg1(qiniu.getPublicUrl(key[0]));
		group.setImg2(qiniu.getPublicUrl(key[1]));
		handler.chooseActivity.groups.add(group);
		// typeCode must parse as an integer; a non-numeric code throws NumberFormatException
		// before any request is made.
		ContrastManager
				.getInstance(handler.chooseActivity)
				.contrastImages(
						handler.chooseActivity.groups,
						Integer.parseInt(handler.chooseActivity.typeCode),
						new ResultStartCallback(this));
	}
}
