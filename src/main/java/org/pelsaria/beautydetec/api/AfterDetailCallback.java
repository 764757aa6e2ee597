/*
 * Stores the after photo's landmark detail on subFaceInfo and sends the before-scoring step. At
 * that point both landmark replies have been stored, because this step runs after the before
 * photo's landmark callback.
 */
package org.pelsaria.beautydetec.api;

import org.json.JSONObject;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.utils.LogUtils;

/**
* 后照片详细信息回调
*/
class AfterDetailCallback implements ResponseCallback {
    final ContrastHandler owner;
    AfterDetailCallback(ContrastHandler contrastHandler) {
        owner=contrastHandler;
    }
    @Override
    public void onResponse(String response) {
        JSONObject jodata = ContrastManager.parseData(response);
        owner.owner.subFaceInfo.setFaceDataDetail(jodata);
        LogUtils.log("After_d:" + jodata);
        // 前照片评分
        owner.owner.handler.sendEmptyMessage(ContrastManager.MSG_AUTODETECT_BEFORE);
    }
}
