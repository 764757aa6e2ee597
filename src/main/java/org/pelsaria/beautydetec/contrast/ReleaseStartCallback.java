/*
 * Upload callback for the publish-review path. After both photos upload, it stores their keys and
 * EXIF records on the choose screen and rebuilds groups as one pair of public URLs. It then opens
 * ReleaseActivity with the raw keys, the EXIF records and the type code. Unlike
 * ChooseCompareCallback, it sends no comparison request.
 */
package org.pelsaria.beautydetec.contrast;

import android.content.Intent;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.ExifInfo;
import org.pelsaria.beautydetec.bean.ImgGroup;
import org.pelsaria.beautydetec.release.ReleaseActivity;
import org.pelsaria.beautydetec.http.PhotoUploader.PhotoUploadCallback;
import org.pelsaria.beautydetec.http.QiniuUploader;

/**
 * 发布点评请求回调
 */
class ReleaseStartCallback extends PhotoUploadCallback {

	final ChooseActivity chooseActivity;

	ReleaseStartCallback(ChooseActivity chooseActivity) {
		super();
		this.chooseActivity = chooseActivity;
	}

	@Override
	public void onSuccess(QiniuUploader qiniu, String[] key, ExifInfo[] info) {
		chooseActivity.imageUrls[0] = key[0];
		chooseActivity.imageUrls[1] = key[1];
		chooseActivity.exifInfos[0] = info[0];
		chooseActivity.exifInfos[1] = info[1];
		chooseActivity.groups.clear();
		ImgGroup group = new ImgGroup();
		group.setImg1(qiniu.getPublicUrl(key[0]));
		group.setImg2(qiniu.getPublicUrl(key[1]));
		chooseActivity.groups.add(group);
		Intent intent = new Intent(chooseActivity, ReleaseActivity.class);
		// The release screen receives the raw upload keys, not the public URLs kept in groups.
		intent.putExtra("old_image_url", key[0]);
		intent.putExtra("new_image_url", key[1]);
		// putExtra accepts ExifInfo here only because it is Serializable or Parcelable.
		intent.putExtra("ExifInfo0", info[0]);
		intent.putExtra("ExifInfo1", info[1]);
		intent.putExtra("typeCode", chooseActivity.typeCode);
		chooseActivity.startActivity(intent);
		chooseActivity.overridePendingTransition(R.anim.anim_slider_right_in,
				R.anim.anim_slider_left_out);
	}
}
