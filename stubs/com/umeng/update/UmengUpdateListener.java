package com.umeng.update;

/**
 * Stand-in for the update service SDK's listener (com.umeng.update.UmengUpdateListener). Status 0:
 * a newer version, 1: no update, 2: not on Wi-Fi, 3: time-out.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
