/*
 * Handles the after photo's detection reply. When no face id is found, it closes the shared
 * dialog, shows the no-face-after message and ends the chain. Otherwise it stores the detect data
 * and face id on subFaceInfo and sends MSG_COMPARE, because comparison needs both face ids.
 */
package org.pelsaria.beautydetec.api;

import org.json.JSONObject;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.ToastUtils;

/**
 * 后照片检测回调
 */
class SecondFaceCallback implements ResponseCallback {
    final ContrastHandler owner;

    SecondFaceCallback(ContrastHandler contrastHandler) {
        owner = contrastHandler;
    }
    @Override
    public void onResponse(String response) {
        JSONObject data = ContrastManager.parseData(response);
        String face_id = ContrastManager.extractFaceId(data);
        if (face_id == null) {
            ContrastManager.progressDialog.dismiss();
            ToastUtils.getInstance().showToast(owner.owner.context, R.string.no_face_after);
        } else {
            owner.owner.subFaceInfo.setFaceDataBase(data);
            owner.owner.subFaceInfo.setFaceId(face_id);
            LogUtils.log("before:" + face_id);
            // 比较两张脸
            owner.owner.handler.sendEmptyMessage(ContrastManager.MSG_COMPARE);
        }
    }
}
