/*
 * Finishes the PictureShowActivity it was built with when the back button is clicked.
 */
package org.pelsaria.beautydetec.release;

import android.view.View;

/**
 * 看图界面的返回按钮
 */
class PictureBackClickListener implements View.OnClickListener {
	final PictureShowActivity activity;

	PictureBackClickListener(PictureShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
