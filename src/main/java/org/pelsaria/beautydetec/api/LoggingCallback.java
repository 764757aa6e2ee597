/*
 * Forwards the raw response to the callback and then writes it to the log. The log call runs only
 * after the callback returns normally.
 */
package org.pelsaria.beautydetec.api;

import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.StringResponseListener;
import org.pelsaria.beautydetec.utils.LogUtils;

class LoggingCallback implements StringResponseListener{
   private final ResponseCallback callback;
   LoggingCallback(ResponseCallback callback){
       this.callback = callback;
   }

   @Override
   public void onResponse(String response){
       callback.onResponse(response);
       LogUtils.log(response);
   }
}
