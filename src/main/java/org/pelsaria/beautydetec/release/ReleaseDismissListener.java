/*
 * Dialog click handler with an empty onClick; the ReleaseActivity it holds is never used.
 */
package org.pelsaria.beautydetec.release;

import android.content.DialogInterface;

class ReleaseDismissListener implements DialogInterface.OnClickListener{
	final ReleaseActivity activity;
	
	ReleaseDismissListener(ReleaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
	
}
