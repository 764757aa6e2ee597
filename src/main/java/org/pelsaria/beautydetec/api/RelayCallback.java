/*
 * Forwards each response string unchanged to the wrapped callback and keeps no other state.
 */
package org.pelsaria.beautydetec.api;

import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.StringResponseListener;

class RelayCallback implements StringResponseListener{
   private final ResponseCallback callback;
   RelayCallback(ResponseCallback callback){
       this.callback = callback;
   }

   @Override
   public void onResponse(String response){
       callback.onResponse(response);
   }
}
