/*
 * Bridges the HTTP layer's StringResponseListener to a caller's ResponseCallback for a PostApi
 * request. Whatever text arrives is handed on exactly as received, and the PostApi given at
 * construction is kept in owner.
 */
package org.pelsaria.beautydetec.api;

import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.StringResponseListener;

/**
* 获取评论信息返回
*/
class CommentListCallback implements StringResponseListener {
    final PostApi owner;
    private final ResponseCallback callback;
    CommentListCallback(PostApi postApi, ResponseCallback responseCallback) {
        owner=postApi;
        callback=responseCallback;
    }
    /**
     * Passes the raw response text unchanged to the wrapped callback; no parsing or error handling
     * happens here.
     */
    @Override
    public void onResponse(String response) {
        callback.onResponse(response);
    }
}
