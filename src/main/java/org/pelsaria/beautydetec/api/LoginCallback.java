/*
 * Relays the login response string unchanged to the caller's callback and keeps the AuthApi that
 * issued the request.
 */
package org.pelsaria.beautydetec.api;

import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.StringResponseListener;

class LoginCallback implements StringResponseListener{
    final AuthApi api;
    private final ResponseCallback callback;

    LoginCallback(AuthApi auth,ResponseCallback callback){
        this.api = auth;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response){
        callback.onResponse(response);
    }
}
