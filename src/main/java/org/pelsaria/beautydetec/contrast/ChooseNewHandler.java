/*
 * Handles each message by comparing msg.what with half of cropCount. Above that half, it compares
 * all collected groups with the fixed type 200. Otherwise it uploads the photo indices of the pair
 * numbered by messageWhat.
 */
package org.pelsaria.beautydetec.contrast;

import android.os.Handler;
import android.os.Message;

import org.pelsaria.beautydetec.api.ContrastManager;
import org.pelsaria.beautydetec.http.PhotoUploader;

 class ChooseNewHandler extends Handler {

	final ChooseActivityNew activity;

	ChooseNewHandler(ChooseActivityNew activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Integer division: with cropCount 4, codes 1 and 2 upload and code 3 compares.
		if(msg.what>activity.cropCount/2) {
			ContrastManager.getInstance(activity).contrastImages(
					activity.groups, 200, new ChooseNewResultCallback(this));
		} else {
			// Pair n uses indices 2(n-1)+1 and 2(n-1)+2; messageWhat 2 uploads photos 3 and 4.
			PhotoUploader.uploadPhotos(activity, 2*(activity.messageWhat-1)+1,
					2*(activity.messageWhat-1)+2, new ChooseNewCompareCallback(this));
		}
	}
}
