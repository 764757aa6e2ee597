/*
 * Lists the sub-items of one grid item in the popup. A tapped sub-item enters the same capture
 * flow the grid uses, carrying that sub-item's type code.
 */
package org.pelsaria.beautydetec.contrast.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.pelsaria.beautydetec.utils.ViewHolder;

/**
 * 弹窗里的二级菜单，点击一项进入拍照/选图流程
 */
public class ContrastPopupAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity activity;
	private String[] names;

	public ContrastPopupAdapter(Activity activity, int menuId, int position) {
		this.activity = activity;
		// The grid opens the popup only where getContrastNames is not null, so names is expected
		// to be set here.
		names = MenuHelper.getContrastNames(activity, menuId, position);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(activity, convertView, R.layout.view_contrast_popup_item);
		TextView name = (TextView) holder.getView(R.id.contrastPopupItem_tv_name);
		name.setText(names[position]);
		// The tag carries the position across view recycling so onClick can find the name.
		name.setTag(position);
		name.setOnClickListener(this);
		return holder.getConvertView();
	}

	@Override
	public void onClick(View v) {
		String name = names[(Integer) v.getTag()];
		// The lookup is by display name, so a name missing from the code map starts capture with a
		// null typeCode.
		ContrastGridAdapter.startCapture(activity, MenuHelper.buildCodeMap(activity).get(name));
	}
}
