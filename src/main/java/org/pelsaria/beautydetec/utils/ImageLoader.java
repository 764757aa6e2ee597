/*
 * Wraps the Universal Image Loader display call in one fixed option set, so a caller passes only
 * the address, the target view and a fallback drawable.
 */
package org.pelsaria.beautydetec.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 加载网络图片，地址为空或加载失败时显示默认图片
 */
public class ImageLoader {

	private ImageLoader() {
	}

	public static void displayImage(String url, ImageView view, int defaultResId) {
		displayImage(url, view, defaultResId, null);
	}

	public static void displayImage(String url, ImageView view, int defaultResId,
			ImageLoadingListener listener) {
		// One drawable serves while loading, for an empty address and on failure; loaded images
		// are kept in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId).cacheInMemory(true).cacheOnDisk(true).build();
		// The full name is needed because this class has the same simple name as the library's.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage(url, view, options, listener);
	}
}
