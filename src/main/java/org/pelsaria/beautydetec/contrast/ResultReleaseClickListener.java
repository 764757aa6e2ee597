/*
 * Handles the result screen's comment button: it opens ReleaseSubJudgmentActivity with the forward
 * slide animation and passes no extras.
 */
package org.pelsaria.beautydetec.contrast;

import android.content.Intent;
import android.view.View;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.release.ReleaseSubJudgmentActivity;

class ResultReleaseClickListener implements View.OnClickListener {

	final ContrastResultActivityNew activity;

	ResultReleaseClickListener(ContrastResultActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity,
				ReleaseSubJudgmentActivity.class));
		activity.overridePendingTransition(R.anim.anim_slider_right_in,
				R.anim.anim_slider_left_out);
	}
}
