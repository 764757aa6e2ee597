package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the update service SDK's agent (com.umeng.update.UmengUpdateAgent), which no
 * registry serves. No newer version is published: every check answers "no update" (status 1)
 * through the listener on the main thread.
 */
public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	/** Whether to check on Wi-Fi only: the stand-in asks no network, so any connection will do. */
	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Checks for an update. */
	public static void update(Context context) {
		// Answers "no update" without asking any server, unlike the real agent, which queries the
		// update service.
		final UmengUpdateListener target = listener;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.onUpdateReturned(1, null);
				}
			});
		}
	}

	/** Shows a published update: there is never one to show. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
