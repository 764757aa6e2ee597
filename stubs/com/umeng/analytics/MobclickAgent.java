package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service SDK (com.umeng.analytics.MobclickAgent), which no registry
 * serves. There is no analytics service to report to, so page visits are not recorded.
 */
public class MobclickAgent {
	/**
	 * Records nothing, unlike the real agent, which starts a session with the analytics service.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
