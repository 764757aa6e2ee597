/*
 * Ties every image load in the picture pager to the activity's single progress bar: the bar shows
 * when a load starts and hides when it completes, fails or is cancelled.
 */
package org.pelsaria.beautydetec.release;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载时显示进度条，加载结束后隐藏
 */
class PictureLoadListener extends SimpleImageLoadingListener {
	/**
	 * The adapter argument is not kept; each callback reaches the activity through its view
	 * instead.
	 */
	PictureLoadListener(PictureShowActivity.PhotoPagerAdapter adapter) {
	}

	// The page's PhotoView is built on the pager's context, which is the PictureShowActivity.
	private void showProgress(View view, boolean show) {
		((PictureShowActivity) view.getContext()).progressBar
				.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		showProgress(view, true);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Hiding on failure and cancel as well keeps the bar from staying up when a load never
		// completes; with several loads at once, the first to end hides it.
		showProgress(view, false);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		showProgress(view, false);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		showProgress(view, false);
	}
}
