/*
 * Handles the reply to a registration request. When the reply parses as JSON with a message, it
 * closes the progress dialog, shows that message and finishes RegisterActivity. A reply that is
 * not JSON, or has no message, leaves the screen open with a generic error toast.
 */
package org.pelsaria.beautydetec.login;

import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.ToastUtils;

class RegisterCallback implements ResponseCallback {
    final RegisterActivity registerActivity;

    RegisterCallback(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String msg = json.getString("message");
            registerActivity.dismissDialog();
            ToastUtils.getInstance().showToast(registerActivity, msg);
            registerActivity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            registerActivity.dismissDialog();
            ToastUtils.getInstance().showToast(registerActivity, R.string.generic_error);
        }

    }
}
