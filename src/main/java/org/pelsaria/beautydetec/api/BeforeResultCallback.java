/*
 * Saves the before photo's scoring reply on addFaceInfo and sends MSG_AUTODETECT_AFTER, so the
 * after photo is scored next and ResultDisplayCallback receives that final reply.
 */
package org.pelsaria.beautydetec.api;

import org.json.JSONObject;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.LogUtils;

/**
* 前照片评分信息回调
*/
class BeforeResultCallback implements ResponseCallback {
    final ContrastHandler owner;
    BeforeResultCallback(ContrastHandler contrastHandler) {
        owner=contrastHandler;
    }
    @Override
    public void onResponse(String response) {
        JSONObject jodata = ContrastManager.parseData(response);
        owner.owner.addFaceInfo.setResult(jodata);
        LogUtils.log("Before_r:" + jodata);
        // 后照片评分
        owner.owner.handler.sendEmptyMessage(ContrastManager.MSG_AUTODETECT_AFTER);
    }
}
