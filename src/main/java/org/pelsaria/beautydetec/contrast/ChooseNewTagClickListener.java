/*
 * Click handler with the same steps as the image listener: it records the stored image view's tag
 * as selectedIndex, then opens the picker dialog.
 */
package org.pelsaria.beautydetec.contrast;

import android.view.View;
import android.widget.ImageView;

 class ChooseNewTagClickListener implements View.OnClickListener {

	final ChooseActivityNew activity;
	private final ImageView imageView;

	ChooseNewTagClickListener(ChooseActivityNew activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		// The tag is read from the stored imageView, not the clicked view v, and must be an
		// Integer.
		ChooseActivityNew.selectedIndex = (Integer) imageView.getTag();
		activity.photoPicker.showSelectDialog(activity);
	}

}
