/*
 * Ends the guide. It stores "isFirst" as false, so WelcomeActivity opens HomeActivity directly on
 * later launches, then starts HomeActivity and finishes the guide.
 */
package org.pelsaria.beautydetec;

import android.content.Intent;
import android.view.View;

import org.pelsaria.beautydetec.utils.PreferenceUtils;

class GuideClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideClickListener(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	@Override
	public void onClick(View v) {
		PreferenceUtils.put(activity.context, "isFirst", false);
		activity.startActivity(new Intent(activity.context,
				HomeActivity.class));
		activity.finish();
	}

}
