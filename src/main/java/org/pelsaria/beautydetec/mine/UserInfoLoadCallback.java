/*
 * Handles the user info reply after a profile change: it refreshes the UserInfo singleton, stores
 * the ticket and user id, reports success to the caller and closes the screen while showing the
 * message it was given.
 */
package org.pelsaria.beautydetec.mine;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.UserInfo;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ToastUtils;

class UserInfoLoadCallback implements ResponseCallback {
    final ChangeInfoActivity activity;
    private final String message;

    UserInfoLoadCallback(ChangeInfoActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray infoArray = obj.getJSONObject("data").getJSONArray("info");
            // An empty info array leaves the screen open, with no toast and no result set.
            if (infoArray.length() > 0) {
                JSONObject infoObj = infoArray.getJSONObject(0);
                // Only the first entry is used; parse fills the singleton that getInstance returns
                // on the next line.
                UserInfo.parse(infoObj.toString());
                UserInfo currentUserInfo = UserInfo.getInstance();

                PreferenceUtils.put(activity, "ticket", currentUserInfo.getTicket());
                PreferenceUtils.put(activity, "user_id", currentUserInfo.getUser_id());

                // The result is set before finish, so the calling activity receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                ToastUtils.getInstance().showToast(activity, message);
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.getInstance().showToast(activity, R.string.generic_error);
        }
    }
}
