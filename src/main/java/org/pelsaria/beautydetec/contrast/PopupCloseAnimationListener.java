/*
 * Finishes the popup activity once the closing animation ends. It reaches the activity through the
 * activity field of the PopupCloseClickListener it was built with, and start and repeat events do
 * nothing.
 */
package org.pelsaria.beautydetec.contrast;

import android.view.animation.Animation;

/**
 * 点击空白处的弹窗关闭动画结束后关闭弹窗
 */
class PopupCloseAnimationListener implements Animation.AnimationListener {

	final PopupCloseClickListener listener;

	PopupCloseAnimationListener(PopupCloseClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		listener.activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
