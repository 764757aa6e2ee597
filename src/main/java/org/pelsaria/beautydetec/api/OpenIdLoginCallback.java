/*
 * Relays the OpenId login response string unchanged to the caller's callback and keeps the AuthApi
 * that issued it.
 */
package org.pelsaria.beautydetec.api;

import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.StringResponseListener;

class OpenIdLoginCallback implements StringResponseListener{
    final AuthApi api;
    private final ResponseCallback callback;

    OpenIdLoginCallback(AuthApi api, ResponseCallback callback){
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response){callback.onResponse(response);}
}
