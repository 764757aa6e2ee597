/*
 * Bridges the HTTP layer's StringResponseListener to a caller's ResponseCallback for a UserInfoApi
 * request. Whatever text arrives is handed on exactly as received, and the UserInfoApi given at
 * construction is kept in owner.
 */
package org.pelsaria.beautydetec.api;

import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.StringResponseListener;

class UserNickCallback implements StringResponseListener {
    final UserInfoApi owner;
    private final ResponseCallback callback;
    UserNickCallback(UserInfoApi userInfoApi, ResponseCallback responseCallback) {
        owner=userInfoApi;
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
