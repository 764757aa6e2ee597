/*
 * Switches the category screen to the skin tab, menuType 1. It highlights the skin tab, greys the
 * shaping tab and rebuilds the grid adapter for the new type. It also sets the skin beauty title
 * and replays the grid's layout animation.
 */
package org.pelsaria.beautydetec.contrast;

import android.view.View;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.contrast.adapter.ContrastGridAdapter;

/**
 * 皮肤美容
 */
class SkinTabClickListener implements View.OnClickListener {

	final ContrastActivity activity;

	SkinTabClickListener(ContrastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A click on the tab that is already selected does nothing, so the grid is neither rebuilt
		// nor re-animated.
		if (activity.menuType != 1) {
			activity.menuType = 1;
			// 加载皮肤美容选中时的图片
			activity.skinMenuIcon
					.setImageResource(R.drawable.icon_skin_classify_selected);
			// 加载皮肤美容选中时的文字颜色
			activity.skinMenuText.setTextColor(activity.getResources()
					.getColor(R.color.text_yellow));
			// 加载整型美容未选中时的图片
			activity.shapingMenuIcon
					.setImageResource(R.drawable.icon_shaping_classify_normal);
			// 加载整型美容未选中时的文字颜色
			activity.shapingMenuText.setTextColor(activity.getResources()
					.getColorStateList(R.color.text_gray));
			// menuType is already 1 here, so the adapter is built for the skin list.
			activity.menuGrid.setAdapter(new ContrastGridAdapter(activity,
					activity.menuType));
			activity.setCenterTitleRes(R.string.skin_beauty);
			// 设置布局动画
			activity.menuGrid.startLayoutAnimation();
		}
	}
}
