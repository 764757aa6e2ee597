/*
 * Handles the before photo's detection reply. When no face id is found, it closes the shared
 * dialog, shows the no-face-before message and ends the chain. Otherwise it stores the detect data
 * and face id on addFaceInfo and sends the step that detects the after photo.
 */
package org.pelsaria.beautydetec.api;

import org.json.JSONObject;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.ToastUtils;

/**
* 前照片检测回调
*/
class FirstFaceCallback implements ResponseCallback {
    final ContrastHandler owner;

    FirstFaceCallback(ContrastHandler contrastHandler) {
        owner = contrastHandler;
    }
    @Override
    public void onResponse(String response) {
        JSONObject joface = ContrastManager.parseData(response);
        String face_id = ContrastManager.extractFaceId(joface);
        // On this path no further step is sent, so the run ends here.
        if (face_id == null) {
            ContrastManager.progressDialog.dismiss();
            ToastUtils.getInstance().showToast(owner.owner.context, R.string.no_face_before);
        } else {
            owner.owner.addFaceInfo.setFaceDataBase(joface);
            owner.owner.addFaceInfo.setFaceId(face_id);
            LogUtils.log("before:" + face_id);
            // 检测后照片
            owner.owner.handler.sendEmptyMessage(ContrastManager.MSG_DETECT_AFTER);
        }
    }
}
