/*
 * Relays the message-delete response string unchanged to the caller's callback and keeps the
 * MessageApi that issued it.
 */
package org.pelsaria.beautydetec.api;

import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.StringResponseListener;

class MessageDeleteCallback implements StringResponseListener{
    final MessageApi api;
    private final ResponseCallback callback;

    MessageDeleteCallback(MessageApi api, ResponseCallback callback){
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response){
        callback.onResponse(response);
    }
}
