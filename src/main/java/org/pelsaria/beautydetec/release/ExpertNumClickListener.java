/*
 * Copies the tapped row's text from a list dialog into ReleaseActivity's expertNumView, replacing
 * what it showed; the dialog argument is not used.
 */
package org.pelsaria.beautydetec.release;

import android.content.DialogInterface;

class ExpertNumClickListener implements DialogInterface.OnClickListener{
	final ReleaseActivity activity;
	private final String[] items;
	
	ExpertNumClickListener(ReleaseActivity activity, String[] items){
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes items, so items must be the same array the dialog was built from.
		activity.expertNumView.setText(items[which]);
	}
	
}
