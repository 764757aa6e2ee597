/*
 * Receives the comparison result for the pair uploaded by ChooseCompareCallback, reaching the
 * choose activity through that callback's handler. It shows a completion toast, then opens
 * ContrastResultActivityNew with the score, similarity, image URLs and type code.
 */
package org.pelsaria.beautydetec.contrast;

import android.content.Intent;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.api.ContrastManager.ImageUploadListener;
import org.pelsaria.beautydetec.utils.ToastUtils;

class ResultStartCallback implements ImageUploadListener {

	/**
	 * Held only as the path to the choose activity, via compareCallback.handler.chooseActivity.
	 */
	final ChooseCompareCallback compareCallback;

	ResultStartCallback(ChooseCompareCallback compareCallback) {
		this.compareCallback = compareCallback;
	}

	@Override
	public void onImagesUploaded(String score, String similar, String[] imgUrl) {
		Intent intent = new Intent(
				compareCallback.handler.chooseActivity,
				ContrastResultActivityNew.class);
		intent.putExtra("score", score);
		intent.putExtra("similarity", similar);
		intent.putExtra("imgId", imgUrl);
		intent.putExtra("typeCode",
				compareCallback.handler.chooseActivity.typeCode);
		ToastUtils.getInstance().showToast(compareCallback.handler.chooseActivity,
				R.string.constrast_over);
		compareCallback.handler.chooseActivity.startActivity(intent);
		compareCallback.handler.chooseActivity.overridePendingTransition(
				R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
	}
}
