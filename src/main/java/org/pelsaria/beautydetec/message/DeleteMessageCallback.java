/*
 * Handles the reply to a delete request from MessageDetailActivity. It shows the server's message
 * text, closes the dialog and returns RESULT_OK so the caller can react. If the reply is not JSON
 * with a message field, it shows a generic error instead.
 */
package org.pelsaria.beautydetec.message;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.ToastUtils;

class DeleteMessageCallback implements ResponseCallback {

    final MessageDetailActivity detailActivity;

    DeleteMessageCallback(MessageDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onResponse(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
            // Any reply carrying a message string counts as success; no status field is checked.
            String msg = json.getString("message");
            ToastUtils.getInstance().showToast(detailActivity, msg);   // 显示删除信息提示
            detailActivity.dismissDialog();
            detailActivity.setResult(Activity.RESULT_OK); // 返回成功
            detailActivity.finish();

        } catch (JSONException e) {
            e.printStackTrace();
            detailActivity.dismissDialog();
            ToastUtils.getInstance().showToast(detailActivity, R.string.generic_error);
        }

    }
}
