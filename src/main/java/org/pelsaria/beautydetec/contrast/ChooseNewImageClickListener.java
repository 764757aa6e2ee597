/*
 * Click handler for an image slot: it stores that slot's tag in the static selectedIndex before
 * opening the photo picker's select dialog.
 */
package org.pelsaria.beautydetec.contrast;

import android.view.View;
import android.widget.ImageView;

class ChooseNewImageClickListener implements View.OnClickListener {

	final ChooseActivityNew activity;
	private final ImageView imageView;

	ChooseNewImageClickListener(ChooseActivityNew activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer; another type throws ClassCastException and a null tag fails
		// on unboxing.
		ChooseActivityNew.selectedIndex = (Integer) imageView.getTag();
		activity.photoPicker.showSelectDialog(activity);
	}
}
