/*
 * Keeps the chat account id and password in the app's preferences and clears them on logout.
 * getInstance returns the most recently constructed helper. onInit must run before any getter or
 * setter, because they all read and write through the stored context.
 */
package org.pelsaria.chatuidemo;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.pelsaria.beautydetec.utils.PreferenceUtils;

/**
 * 聊天帮助类：保存聊天账号和密码，退出聊天登录
 */
public class DemoHXSDKHelper {
	private static DemoHXSDKHelper instance;
	private Context appContext;

	public DemoHXSDKHelper() {
		instance = this;
	}

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	public void onInit(Context context) {
		appContext = context;
	}

	public String getHXId() {
		return (String) PreferenceUtils.get(appContext, "hxId", "");
	}

	public void setHXId(String hxId) {
		PreferenceUtils.put(appContext, "hxId", hxId);
	}

	public String getPassword() {
		return (String) PreferenceUtils.get(appContext, "hxPassword", "");
	}

	public void setPassword(String password) {
		PreferenceUtils.put(appContext, "hxPassword", password);
	}

	/**
	 * Logged in means a non-empty stored id; logout stores the empty string, so this returns false
	 * afterwards.
	 */
	public boolean isLogined() {
		return !TextUtils.isEmpty(getHXId());
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		setHXId("");
		setPassword("");
		// The callback runs synchronously once the stored values are cleared, and onSuccess is the
		// only method it receives.
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
