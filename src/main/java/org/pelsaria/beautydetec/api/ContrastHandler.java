/*
 * Runs the photo comparison one network request at a time. Each message code starts one request,
 * and that request's callback stores its result on the ContrastManager and sends the next code.
 * The order is: detect before, detect after, compare, landmark before, landmark after, score
 * before, score after. The two detect callbacks and the compare callback can stop the chain
 * instead. Every step works on the shared manager's addFaceInfo (before photo) and subFaceInfo
 * (after photo).
 */
package org.pelsaria.beautydetec.api;

import android.os.Handler;
import android.os.Message;

/**
 * 按步骤依次执行照片对比
 */
class ContrastHandler extends Handler {
    /**
     * Manager that holds the context and both ContrastInfo objects; callbacks reach it as
     * owner.owner.
     */
    final ContrastManager owner;

    ContrastHandler(ContrastManager contrastManager) {
        owner=contrastManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case ContrastManager.MSG_DETECT_BEFORE: // 检测前照片
                ContrastManager.detectFace(owner.context, owner.addFaceInfo.getImgUrl(),new FirstFaceCallback(ContrastHandler.this));
                break;
            case ContrastManager.MSG_DETECT_AFTER: // 检测后照片
                ContrastManager.detectFace(owner.context, owner.subFaceInfo.getImgUrl(),new SecondFaceCallback(ContrastHandler.this));
                break;
            case ContrastManager.MSG_COMPARE: // 比较两张脸
                // Needs both face ids, which the two detect callbacks set before MSG_COMPARE is
                // sent.
                ContrastManager.compareFaces(owner.context, owner.addFaceInfo.getFaceId(),owner.subFaceInfo.getFaceId(),new SimilarityCallback(ContrastHandler.this));
                break;
            case ContrastManager.MSG_LANDMARK_BEFORE: // 前照片关键点
                ContrastManager.detectLandmark(owner.context, owner.addFaceInfo.getFaceId(),new BeforeDetailCallback(ContrastHandler.this));
                break;
            case ContrastManager.MSG_LANDMARK_AFTER: // 后照片关键点
                ContrastManager.detectLandmark(owner.context, owner.subFaceInfo.getFaceId(),new AfterDetailCallback(ContrastHandler.this));
                break;
            case ContrastManager.MSG_AUTODETECT_BEFORE: // 前照片评分
                // Scoring sends one photo's detect data and its landmark detail together, so it
                // has to run after both landmark steps.
                ContrastManager.autoDetect(owner.context, owner.addFaceInfo.getFaceDataBase(),owner.addFaceInfo.getFaceDataDetail(),owner.addFaceInfo.getDetectType(), new BeforeResultCallback(ContrastHandler.this));
                break;
            case ContrastManager.MSG_AUTODETECT_AFTER: // 后照片评分
                ContrastManager.autoDetect(owner.context, owner.subFaceInfo.getFaceDataBase(),owner.subFaceInfo.getFaceDataDetail(),owner.subFaceInfo.getDetectType(),new ResultDisplayCallback(ContrastHandler.this));
                    break;
            default:
                break;
        }
    }
}
