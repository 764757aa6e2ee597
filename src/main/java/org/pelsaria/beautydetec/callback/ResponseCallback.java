/*
 * One-method interface that receives a request's raw, unparsed response text.
 */
package org.pelsaria.beautydetec.callback;

/**
 * 请求结果回调：收到服务器返回的原始文本
 */
public interface ResponseCallback {
    void onResponse(String response);
}
