/*
 * Background click handler for the popup: it plays the slide-down animation on popupLayout and
 * registers a PopupCloseAnimationListener built from itself.
 */
package org.pelsaria.beautydetec.contrast;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.pelsaria.beautydetec.R;

/***
 * 点击活动界面空白处隐藏悬浮窗体
 */
class PopupCloseClickListener implements View.OnClickListener {

	final ContrastPopupActivity activity;

	PopupCloseClickListener(ContrastPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 按钮的返回动画
		Animation menuAnim = AnimationUtils.loadAnimation(activity,
				R.anim.anim_slider_down);
		// 弹窗关闭动画
		activity.popupLayout.startAnimation(menuAnim);
		// The listener is attached after the animation starts, matching
		// ContrastPopupActivity.onBackPressed.
		menuAnim.setAnimationListener(new PopupCloseAnimationListener(this));
	}
}
