/*
 * Shows one image per address in a list, loading each through ImageLoader into a recycled item
 * view with R.color.default_pic passed along.
 */
package org.pelsaria.beautydetec.contrast.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.ImageLoader;
import org.pelsaria.beautydetec.utils.ViewHolder;

/**
 * 对比结果的图片列表
 */
public class ImageListAdapter extends BaseAdapter {
	private Context context;
	private List<String> urls;

	public ImageListAdapter(Context context, List<String> urls) {
		this.context = context;
		// The list is kept by reference, and getCount reads its size each time, so changes the
		// caller makes appear once the adapter is notified.
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, R.layout.view_image_item);
		ImageView image = (ImageView) holder.getView(R.id.imageItem_iv);
		// A recycled view gets a fresh load call on every bind, so the image requested always
		// matches the current position.
		ImageLoader.displayImage(urls.get(position), image, R.color.default_pic);
		return holder.getConvertView();
	}
}
