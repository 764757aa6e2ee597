/*
 * Any click it receives calls submitPost on the held ReleaseActivity; the dialog and which
 * arguments are ignored.
 */
package org.pelsaria.beautydetec.release;

import android.content.DialogInterface;

class ReleaseConfirmListener implements DialogInterface.OnClickListener{
	final ReleaseActivity activity;
	
	ReleaseConfirmListener(ReleaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitPost();
	}	
}
