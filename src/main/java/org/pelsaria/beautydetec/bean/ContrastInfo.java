/*
 * Mutable holder for one photo in a comparison. It keeps the image address, the id of the face
 * found in it, two JSON objects of face data, a JSON result and a detect type code. Values are set
 * one by one through setters, so any field may still be null or zero when read.
 */
package org.pelsaria.beautydetec.bean;

import org.json.JSONObject;

/**
 * 一张照片的对比数据：地址、检测到的脸、关键点和评分
 */
public class ContrastInfo {

    private String imgUrl;
    private String faceId;
    /**
     * Face data and the result stay as raw org.json objects rather than beans, so readers look up
     * the keys themselves.
     */
    private JSONObject faceDataBase;
    private JSONObject faceDataDetail;
    private JSONObject result;
    private int detectType;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public JSONObject getFaceDataBase() {
        return faceDataBase;
    }

    public void setFaceDataBase(JSONObject faceDataBase) {
        this.faceDataBase = faceDataBase;
    }

    public JSONObject getFaceDataDetail() {
        return faceDataDetail;
    }

    public void setFaceDataDetail(JSONObject faceDataDetail) {
        this.faceDataDetail = faceDataDetail;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public int getDetectType() {
        return detectType;
    }

    public void setDetectType(int detectType) {
        this.detectType = detectType;
    }
}
