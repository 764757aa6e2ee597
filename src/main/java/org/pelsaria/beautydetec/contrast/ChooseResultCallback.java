/*
 * Receives the result of the comparison that ChooseHandler starts on code 2. It opens
 * ContrastResultActivityNew, forwarding score, similarity, the image URL array and the choose
 * screen's type code under the keys that screen reads.
 */
package org.pelsaria.beautydetec.contrast;

import android.content.Intent;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.api.ContrastManager.ImageUploadListener;

/**
 * 处理服务器响应数据
 */
class ChooseResultCallback implements ImageUploadListener {

	final ChooseHandler handler;

	ChooseResultCallback(ChooseHandler chooseHandler) {
		handler = chooseHandler;
	}

	@Override
	public void onImagesUploaded(String score, String similar, String[] imgUrl) {
		Intent intent = new Intent(handler.chooseActivity,
				ContrastResultActivityNew.class);
		intent.putExtra("score", score);
		intent.putExtra("similarity", similar);
		intent.putExtra("imgId", imgUrl);
		// typeCode comes from the activity rather than the response, so the result screen names
		// the category chosen earlier.
		intent.putExtra("typeCode", handler.chooseActivity.typeCode);
		handler.chooseActivity.startActivity(intent);
		handler.chooseActivity.overridePendingTransition(
				R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
	}
}
