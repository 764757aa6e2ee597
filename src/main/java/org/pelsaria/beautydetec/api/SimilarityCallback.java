/*
 * Decides from the compare reply whether the comparison goes on. A similarity below 90 closes the
 * dialog, shows the no-same message and stops; for example, 89.5 stops and 90 continues to the
 * before photo's landmark step. A reply without a similarity value reads as 0, so it stops.
 */
package org.pelsaria.beautydetec.api;

import org.json.JSONObject;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.ToastUtils;

/**
 * 相似度回调
 */
class SimilarityCallback implements ResponseCallback {
    final ContrastHandler owner;
    
    SimilarityCallback(ContrastHandler contrastHandler) {
        owner = contrastHandler;
    }
    
    @Override
    public void onResponse(String response) {
        JSONObject joface = ContrastManager.parseData(response);
        double similarity = ContrastManager.extractSimilarity(joface);
        LogUtils.log("similarity:" + similarity);
        if (similarity < 90) {
            ContrastManager.progressDialog.dismiss();
            ToastUtils.getInstance().showToast(owner.owner.context, R.string.no_same);
        } else {
            // 前照片关键点
            owner.owner.handler.sendEmptyMessage(ContrastManager.MSG_LANDMARK_BEFORE);
        }
    }
}
