/*
 * Forwards each click on the view it is set on to the activity's onLeftClick, passing the clicked
 * view along unchanged.
 */
package org.pelsaria.beautydetec;

import android.view.View;

/**
 * The right title view shows the screen's action, which every screen handles in onLeftClick.
 */
class RightClickListener implements View.OnClickListener {
	final BaseActivity activity;

	RightClickListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	@Override
	public void onClick(View v) {
		activity.onLeftClick(v);
	}
}
