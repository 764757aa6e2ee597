/*
 * Closes ContrastPopupActivity only when its closing animation ends, so the popup stays visible
 * while the animation plays. Start and repeat events do nothing.
 */
package org.pelsaria.beautydetec.contrast;

import android.view.animation.Animation;

/**
 * 返回键的弹窗关闭动画结束后关闭弹窗
 */
class PopupBackAnimationListener implements Animation.AnimationListener {

	final ContrastPopupActivity activity;

	PopupBackAnimationListener(ContrastPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
