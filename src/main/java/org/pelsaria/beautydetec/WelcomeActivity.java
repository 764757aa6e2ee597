/*
 * Splash screen that fades in an image and then sends the user onward after 2000 ms. It opens
 * GuideActivity while "isFirst" is true (the default when unset), and HomeActivity otherwise, then
 * finishes. The back key is swallowed meanwhile. initData also calls ContrastManager.unlock with a
 * WelcomeCallback, and analytics gets paired onResume and onPause calls.
 */
package org.pelsaria.beautydetec;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import org.pelsaria.beautydetec.api.ContrastManager;
import org.pelsaria.beautydetec.utils.PreferenceUtils;

/**
 * 欢迎界面<br>
 * 1.根据SharePreference里面存储的key（"isFirst"）的值来跳入制定Activity<br>
 * 如果键值对不存在或为ture的时候，证明是第一次启动<br>
 * 如果为false，证明不是第一次启动，直接跳入主页面
 */
public class WelcomeActivity extends BaseActivity {

	private boolean isFirstLaunch;
	private ImageView welcomeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_welcome);
		// The flag is read once here, so a change made later does not alter where DelayedNavigator
		// goes.
		isFirstLaunch = (Boolean) PreferenceUtils.get(this, "isFirst", true);
		// 延迟时间，进入下一个页面
		new Handler().postDelayed(new DelayedNavigator(), 2000);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 开启线程跳入下个页面
	private class DelayedNavigator implements Runnable {

		@Override
		public void run() {
			Intent intent = null;
			// 如果没有该值，或为true，则是第一次启动，进入导航界面。否则直接跳入主页面
			if (isFirstLaunch) {
				intent = new Intent(WelcomeActivity.this, GuideActivity.class);
			} else {
				intent = new Intent(WelcomeActivity.this, HomeActivity.class);
			}
			startActivity(intent);
			// Finishing means back from the next screen does not return to the splash.
			WelcomeActivity.this.finish();
		}
	}

	/**
	 * 点击后退键不起效
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back keeps the splash open until the delayed navigation runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
		 
	}

	@Override
	protected void initViews(View parent) {
		setTitleHidden(true);
		welcomeImage = (ImageView) findViewById(R.id.welcome_iv);
		// The fade runs from fully clear to opaque over 1500 ms, ending before the 2000 ms
		// navigation.
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(1500);
		welcomeImage.setAnimation(anim);
		welcomeImage.startAnimation(anim);
	}

	@Override
	protected void initData() {
		ContrastManager.unlock(this, 1, new WelcomeCallback(this));
	}

	@Override
	protected void initListeners() {

	}
}
