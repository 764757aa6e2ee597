/*
 * Handles the app server's login reply. It reads data.info, parses the first entry into the shared
 * UserInfo and stores the ticket, user id and region ids in preferences. It then starts the chat
 * login, whose callback finishes the flow. An empty info array or malformed JSON closes the
 * progress dialog and stops there, with a toast only in the empty case.
 */
package org.pelsaria.beautydetec.login;

import com.easemob.chat.EMChatManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.HomeActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.UserInfo;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ToastUtils;
import org.pelsaria.chatuidemo.DemoHXSDKHelper;

class LoginSuccessCallback implements ResponseCallback {

	/**
	 * Set only on the success branch, before the chat login is started, because ChatLoginCallback
	 * reads the user id from here.
	 */
	UserInfo userInfo;
	final LoginActivity loginActivity;
	final String message;

	LoginSuccessCallback(LoginActivity loginActivity, String message) {
		this.loginActivity = loginActivity;
		this.message = message;
	}

	@Override
	public void onResponse(String response) {

		LogUtils.log("info", response);

		JSONObject jsinfo;
		JSONArray infos;
		try {
			jsinfo = new JSONObject(response);
			JSONObject jsdata = jsinfo.getJSONObject("data");
            infos = jsdata.getJSONArray("info");
			// Only the first element is used; any further entries are ignored.
			if (infos.length() > 0) {
				// 获取用户信息
				UserInfo.parse(infos.getJSONObject(0).toString());
                userInfo = UserInfo.getInstance();

				// 保存用户信息
				PreferenceUtils.put(loginActivity, "ticket", userInfo.getTicket());
                PreferenceUtils.put(loginActivity, "user_id", userInfo.getUser_id());

				PreferenceUtils.put(loginActivity, "province_id",
						userInfo.getProvince_id());
				PreferenceUtils.put(loginActivity, "city_id",
						userInfo.getCity_id());
				PreferenceUtils.put(loginActivity, "country_id",
						userInfo.getCountry_id());
                // Any earlier chat session is ended first, so the chat login below starts from a
                // logged-out state.
                if(DemoHXSDKHelper.getInstance().isLogined()){
                    DemoHXSDKHelper.getInstance().logout(true, null);
                }

                HomeActivity.getInstance().finish();
                // easemob
                EMChatManager.getInstance().login(userInfo.getUser_id(),"CHAT_PASSWORD", new ChatLoginCallback(this));
			} else {
				loginActivity.dismissDialog();
				ToastUtils.getInstance().showToast(loginActivity, R.string.login_failure_failed);
			}
		} catch (JSONException e) {
            loginActivity.dismissDialog();
			e.printStackTrace();
		}
	}
}
