/*
 * Consumes every touch on the popup layout by returning true, so touches inside it never act as
 * background clicks.
 */
package org.pelsaria.beautydetec.contrast;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {

	final ContrastPopupActivity activity;

	PopupTouchListener(ContrastPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
