/*
 * Switches the category screen to the shaping tab, menuType 2. It greys the skin tab, highlights
 * the shaping tab and rebuilds the grid adapter for the new type. It also sets the plastic beauty
 * title and replays the grid's layout animation.
 */
package org.pelsaria.beautydetec.contrast;

import android.view.View;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.contrast.adapter.ContrastGridAdapter;

/**
 * 整型美容
 */
class ShapingTabClickListener implements View.OnClickListener {

	final ContrastActivity activity;

	ShapingTabClickListener(ContrastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A click on the tab that is already selected does nothing, so the grid is neither rebuilt
		// nor re-animated.
		if (activity.menuType != 2) {
			// Set first because the new adapter below is built from menuType.
			activity.menuType = 2;
			// 加载皮肤美容未选中时的图片
			activity.skinMenuIcon
					.setImageResource(R.drawable.icon_skin_classify_normal);
			// 加载皮肤美容未选中时的文字颜色
			activity.skinMenuText.setTextColor(activity.getResources()
					.getColor(R.color.text_gray));
			// 加载整型美容选中时的图片
			activity.shapingMenuIcon
					.setImageResource(R.drawable.icon_shaping_classify_selceted);
			// 加载整型美容选中时的文字颜色
			activity.shapingMenuText.setTextColor(activity.getResources()
					.getColorStateList(R.color.text_yellow));
			// 适配器对象
			activity.menuGrid.setAdapter(new ContrastGridAdapter(activity,
					activity.menuType));
			// Title changes with the tab, so the title shows which category the grid holds.
			activity.setCenterTitleRes(R.string.plastic_beauty);
			// 设置布局动画
			activity.menuGrid.startLayoutAnimation();
		}
	}
}
