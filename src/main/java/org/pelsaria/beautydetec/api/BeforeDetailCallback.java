/*
 * Stores the before photo's landmark detail on addFaceInfo and sends the after photo's landmark
 * step. Whatever parseData returns, including null, is stored, and the chain still moves on.
 */
package org.pelsaria.beautydetec.api;

import org.json.JSONObject;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.LogUtils;

/**
* 前照片详细信息回调
*/
class BeforeDetailCallback implements ResponseCallback {
    final ContrastHandler owner;
    BeforeDetailCallback(ContrastHandler contrastHandler) {
        owner=contrastHandler;
    }
    @Override
    public void onResponse(String response) {
        JSONObject jodata = ContrastManager.parseData(response);
        owner.owner.addFaceInfo.setFaceDataDetail(jodata);
        LogUtils.log("Before_d:" + jodata);
        // 后照片关键点
        owner.owner.handler.sendEmptyMessage(ContrastManager.MSG_LANDMARK_AFTER);
    }
}
