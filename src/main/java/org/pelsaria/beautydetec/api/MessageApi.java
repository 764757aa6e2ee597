/*
 * Sends message requests to the MESSAGE endpoint: a paged GET to list messages and a DELETE that
 * picks one message by id. Both carry the caller's token. One shared instance holds the Context
 * from its first getInstance call.
 */
package org.pelsaria.beautydetec.api;

import android.content.Context;

import org.pelsaria.beautydetec.bean.ConstantUrl;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.VolleyRequests;


public class MessageApi{
   private static MessageApi instance;
   private Context context;

   private MessageApi(Context context){
       this.context = context;
   }

   /**
    * Double-checked lazy creation; later calls return the first instance and ignore their context
    * argument.
    */
   public static MessageApi getInstance(Context context){
       if (instance == null){
           synchronized (MessageApi.class){
               if (instance == null){
                   instance = new MessageApi(context);
               }
           }
       }
       return instance;
   }

   public void getMessages(String token, int page, final ResponseCallback callback){
       // The page number is appended as a query parameter; for example, page 2 gives MESSAGE +
       // "?page=2".
       String url = ConstantUrl.MESSAGE + "?page=" + page;
       VolleyRequests.getJson(context, token, url,
               new MessageListCallback(this, callback));
   }

   public void deleteMessage(String token, String id, final ResponseCallback callback){
       // The id string is concatenated as it is, so it has to be usable in a query string already.
       String url = ConstantUrl.MESSAGE + "?id=" + id;
       VolleyRequests.delete(context, token, url,
               new MessageDeleteCallback(this, callback));
   }
}
