/*
 * Reads the reply to a change-info request, closes its progress dialog and hands the reply's
 * message to ChangeInfoActivity.loadUserInfo.
 */
package org.pelsaria.beautydetec.mine;

import android.app.Dialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.callback.ResponseCallback;

class ChangeInfoMessageCallback implements ResponseCallback {
    final ChangeInfoActivity activity;
    private final Dialog dialog;

    ChangeInfoMessageCallback(ChangeInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String message = obj.getString("message");
            dialog.dismiss();
            activity.loadUserInfo(message);
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }
}
