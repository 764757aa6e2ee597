/*
 * Applies the user-info reply to MineFragment. It parses data.info, loads the first entry into the
 * UserInfo singleton, shows the avatar, nickname and ID in the fragment's views, and saves ticket
 * and user_id to preferences. The loading dialog is closed both when parsing succeeds and when it
 * throws a JSONException.
 */
package org.pelsaria.beautydetec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.bean.UserInfo;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.ImageLoader;
import org.pelsaria.beautydetec.utils.PreferenceUtils;

/**
 * 用户信息返回后处理
 */
class UserInfoCallback implements ResponseCallback {
    /**
     * Fragment that supplies the dialog and target views.
     */
    final MineFragment owner;
    UserInfoCallback(MineFragment mineFragment) {
        owner=mineFragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jo1 = new JSONObject(response);
            JSONObject data = jo1.getJSONObject("data");
            JSONArray ja = data.getJSONArray("info");
            // An empty info array closes the loading dialog and leaves the views as they were.
            owner.dismissLoading();
            if (ja.length() > 0) {
                // Only the first entry is used; any further entries are ignored.
                UserInfo.parse(ja.getJSONObject(0).toString());
                UserInfo userInfo = UserInfo.getInstance();
                ImageLoader.displayImage(userInfo.getUser_face(), owner.photoView, R.drawable.icon_head);
                owner.nameView.setText(userInfo.getNick_name());
                owner.uidView.setText("ID:" + userInfo.getUser_id());
                // Both values are taken from the singleton just parsed, so they match what the
                // views now show.
                PreferenceUtils.put(owner.getActivity(),"ticket",userInfo.getTicket());
                PreferenceUtils.put(owner.getActivity(),"user_id",userInfo.getUser_id());
            }
        } catch (JSONException e) {
            owner.dismissLoading();
            // A malformed reply or a missing key only closes the dialog and logs the trace; views
            // and preferences stay unchanged.
            e.printStackTrace();
        }
    }
}
