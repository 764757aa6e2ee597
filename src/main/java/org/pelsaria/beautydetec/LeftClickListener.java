/*
 * Forwards each click on the view it is set on to the activity's onRightClick, passing the clicked
 * view along.
 */
package org.pelsaria.beautydetec;

import android.view.View;

/**
 * The left title view shows the back arrow, which every screen handles in onRightClick.
 */
class LeftClickListener implements View.OnClickListener {
	final BaseActivity activity;

	LeftClickListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	@Override
	public void onClick(View v) {
		activity.onRightClick(v);
	}
}
