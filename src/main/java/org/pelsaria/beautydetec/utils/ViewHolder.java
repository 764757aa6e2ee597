/*
 * In an adapter's getView, call get with the recycled row, use getView for its children and return
 * getConvertView; the holder travels with the row, so each child is looked up once.
 */
package org.pelsaria.beautydetec.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 列表项的通用ViewHolder，以布局id为键保存在convertView的tag里（普通tag留给适配器）
 */
public class ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder(Context context, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, null);
		// A keyed setTag needs a resource ID as its key, and a layout ID qualifies.
		convertView.setTag(layoutId, this);
	}

	public static ViewHolder get(Context context, View convertView, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, layoutId);
		}
		// The recycled row must come from a holder of the same layout, or no holder is found under
		// this key.
		return (ViewHolder) convertView.getTag(layoutId);
	}

	/**
	 * 根据id取得列表项中的控件
	 */
	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public View getConvertView() {
		return convertView;
	}
}
