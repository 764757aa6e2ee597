/*
 * Relays the captcha endpoint's raw response string unchanged to the caller's callback and keeps
 * the AuthApi that created it.
 */
package org.pelsaria.beautydetec.api;

import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.StringResponseListener;

class CaptchaCallback implements StringResponseListener{
    final AuthApi api;
    private final ResponseCallback callback;

    CaptchaCallback(AuthApi auth,ResponseCallback callback){
        this.api = auth;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response){
        callback.onResponse(response);
    }
}
