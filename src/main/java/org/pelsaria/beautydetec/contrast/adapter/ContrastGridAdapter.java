/*
 * Fills the evaluation menu grid for one menu type from MenuHelper's parallel name and picture
 * arrays, and routes taps. A tap either opens ContrastPopupActivity with the menu type and
 * position, so the popup can list that item's sub-items, or enters the capture flow with the
 * item's type code. startCapture is shared with ContrastPopupAdapter, so both menu levels enter
 * capture the same way.
 */
package org.pelsaria.beautydetec.contrast.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.contrast.ChooseActivity;
import org.pelsaria.beautydetec.contrast.ContrastPopupActivity;
import org.pelsaria.beautydetec.contrast.PhotographActivity;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ViewHolder;

/**
 * 测评菜单的宫格：menuType 1 皮肤美容，2 整形美容
 */
public class ContrastGridAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity activity;
	private int menuType;
	private String[] names;
	private int[] picIds;

	public ContrastGridAdapter(Activity activity, int menuType) {
		this.activity = activity;
		this.menuType = menuType;
		names = MenuHelper.getMenuNames(activity, menuType);
		picIds = MenuHelper.getMenuPicIds(activity, menuType);
	}

	/**
	 * 进入拍照/选图流程：打开了拍照提示时先显示PhotographActivity，否则直接到ChooseActivity
	 */
	static void startCapture(Activity activity, String typeCode) {
		// The preference defaults to true, so the tip screen shows until photoTip is stored as
		// false. The stored value must be a Boolean or the cast fails.
		boolean photoTip = (Boolean) PreferenceUtils.get(activity, "photoTip", Boolean.valueOf(true));
		Intent intent = new Intent(activity, photoTip ? PhotographActivity.class : ChooseActivity.class);
		intent.putExtra("typeCode", typeCode);
		activity.startActivity(intent);
		// The transition override must follow startActivity directly to apply to that launch.
		activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
	}

	@Override
	public int getCount() {
		// The count comes from names, so picIds must be at least as long or getView fails at the
		// last positions.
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
		ViewHolder holder = ViewHolder.get(activity, convertView, R.layout.view_contrast_grid_item);
		ImageView pic = (ImageView) holder.getView(R.id.contrastGridItem_iv_pic);
		TextView name = (TextView) holder.getView(R.id.contrastGridItem_tv_name);
		pic.setImageResource(picIds[position]);
		name.setText(names[position]);
		// The position travels in the clickable item's tag.
		View item = holder.getView(R.id.contrastGridItem_ll);
		// Views are recycled, so the tag and listener are set again on every bind to point at the
		// current position.
		item.setTag(position);
		item.setOnClickListener(this);
		return holder.getConvertView();
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// A shaping item with sub-items opens the popup; any other item goes to the capture flow.
		if (MenuHelper.getContrastNames(activity, menuType, position) != null) {
			Intent intent = new Intent(activity, ContrastPopupActivity.class);
			intent.putExtra("menuId", menuType);
			intent.putExtra("Position", position);
			activity.startActivity(intent);
		} else {
			// The type code is looked up by the item's display name in a map rebuilt on each tap.
			// A name missing from the map passes null as typeCode.
			startCapture(activity, MenuHelper.buildCodeMap(activity).get(names[position]));
		}
	}
}
