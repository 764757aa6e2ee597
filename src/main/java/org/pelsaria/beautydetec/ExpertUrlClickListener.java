/*
 * Opens ExpertWebActivity for one expert link row. The URL under "url" is the urlList entry at
 * this row's position, and it is also logged before the launch.
 */
package org.pelsaria.beautydetec;

import android.content.Intent;
import android.view.View;

import org.pelsaria.beautydetec.utils.LogUtils;

class ExpertUrlClickListener implements View.OnClickListener {
	final ExpertInfoCallback parent;
	private final int position;

	ExpertUrlClickListener(ExpertInfoCallback expertInfoCallback, int i) {
		this.parent = expertInfoCallback;
		// position is the row index, which also indexes urlList.
		this.position = i;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(parent.activity, ExpertWebActivity.class);
		// The position is only correct while urlList keeps the order it had when the rows were
		// built.
		intent.putExtra("url", parent.activity.urlList.get(position));
		LogUtils.log("url", parent.activity.urlList.get(position));
		parent.activity.startActivity(intent);
	}
}
