/*
 * Response callback that ignores its url argument. It shows the intelligent-contrast button when
 * MenuHelper.containsName accepts the choose screen's type code, and hides it otherwise.
 */
package org.pelsaria.beautydetec.contrast;

import android.view.View;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.MenuHelper;

class IntelligentContrastVisibilityListener implements ResponseCallback {

	final ChooseActivity chooseActivity;

	IntelligentContrastVisibilityListener(ChooseActivity chooseActivity) {
		this.chooseActivity = chooseActivity;
	}

	@Override
	public void onResponse(String url) {
		if (MenuHelper.containsName(chooseActivity.typeCode)) {
			chooseActivity.findViewById(R.id.choose_btn_intelligentcontrast)
					.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's layout space, so surrounding views do not move.
			chooseActivity.findViewById(R.id.choose_btn_intelligentcontrast)
					.setVisibility(View.INVISIBLE);
		}
	}

}
