/*
 * Puts the chosen entry of a list dialog into the activity's appraiseText, replacing the text it
 * showed before.
 */
package org.pelsaria.beautydetec.release;

import android.content.DialogInterface;

/**
 * 主观评价选择框：把选中的一项显示在appraiseText上
 */
class AppraiseSelectListener implements DialogInterface.OnClickListener{
	final ReleaseSubJudgmentActivity activity;
	private final String[] items;
	
	AppraiseSelectListener(ReleaseSubJudgmentActivity activity, String[] items){
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped row's index, so items must be the same array the dialog was built
		// from.
		activity.appraiseText.setText(items[which]);
	}
	
}
