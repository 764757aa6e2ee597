/*
 * When the comparison result arrives, it resets the multi-pair state so the next round starts from
 * pair 1 with no groups. It then opens ContrastResultActivityNew with the score, similarity, image
 * URLs and type code.
 */
package org.pelsaria.beautydetec.contrast;

import android.content.Intent;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.api.ContrastManager.ImageUploadListener;

class ChooseNewResultCallback implements ImageUploadListener {

	final ChooseNewHandler handler;

	ChooseNewResultCallback(ChooseNewHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onImagesUploaded(String score, String similar, String[] imgUrl) {
		// Reset happens before launching, so stale pairs never join the next request.
		handler.activity.messageWhat = 1;
		handler.activity.groups.clear();
		Intent intent = new Intent(handler.activity,
				ContrastResultActivityNew.class);
		intent.putExtra("score", score);
		intent.putExtra("similarity", similar);
		intent.putExtra("imgId", imgUrl);
		intent.putExtra("typeCode", handler.activity.typeCode);
		handler.activity.startActivity(intent);
		handler.activity.overridePendingTransition(
				R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
	}
}
