/*
 * Pulls the "data" array out of a JSON response, logs it and loads it into MenuHelper. It then
 * passes the array's JSON text, not the whole response, to the callback.
 */
package org.pelsaria.beautydetec.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.StringResponseListener;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.MenuHelper;

class DataArrayCallback implements StringResponseListener{
   private final ResponseCallback callback;
   DataArrayCallback(ResponseCallback callback){
       this.callback = callback;
   }

   @Override
   public void onResponse(String response){
       try{
           // If the response is not JSON or has no "data" array, the exception is printed and the
           // callback is never called, so the caller gets no reply.
           JSONObject json = new JSONObject(response);
           JSONArray jsonArray = json.getJSONArray("data");
           LogUtils.log(jsonArray.toString());
           MenuHelper.loadNames(jsonArray);
           callback.onResponse(jsonArray.toString());
       }catch (JSONException e){
           e.printStackTrace();
       }
   }
}
