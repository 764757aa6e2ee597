/*
 * Builds JSON request bodies for the account endpoints and posts them through VolleyRequests. Each
 * reply goes to a listener for that endpoint, which relays it to the caller's ResponseCallback.
 * One shared instance, created on the first getInstance call, holds the Context that every request
 * uses. Only login passes a caller token; the other calls pass an empty token string.
 */
package org.pelsaria.beautydetec.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.pelsaria.beautydetec.bean.ConstantUrl;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.VolleyRequests;


public class AuthApi{
   /**
    * Shared instance, created lazily; it stays null until the first getInstance call.
    */
   private static AuthApi instance;
   /**
    * Context captured by the first getInstance call and passed to every VolleyRequests call.
    */
   private Context context;

   private AuthApi(Context context){
       this.context = context;
   }

   /**
    * Double-checked creation. The outer null test skips locking once the instance exists. The
    * inner test stops two threads that both saw null from building two instances. After the first
    * call, the context argument is ignored.
    */
   public static AuthApi getInstance(Context context){
       if (instance == null){
           synchronized (AuthApi.class){
               if (instance == null){
                   instance = new AuthApi(context);
               }
           }
       }
       return instance;
   }


   /**
    * Sends {"phone": phone} to the captcha endpoint; the result arrives later through
    * CaptchaCallback.
    */
   public void getCaptcha(String phone, final ResponseCallback callback){
       Map<String, Object> map = new HashMap<String, Object>();
       map.put("phone", phone);
       JSONObject jsonObject = new JSONObject(map);
       VolleyRequests.postJson(context, ConstantUrl.GET_CAPTCHA, "",
               jsonObject, new CaptchaCallback(this, callback));
   }

   /**
    * The three location ids are stored as ints, so they serialize as JSON numbers, while phone,
    * captcha and password go as strings.
    */
   public void register(String phone, String captcha, String password,
                        int countryId, int provinceId, int cityId,
                        final ResponseCallback callback){
       Map<String, Object> param = new HashMap<String, Object>();
       param.put("phone", phone);
       param.put("captcha", captcha);
       param.put("password", password);
       param.put("country_id", countryId);
       param.put("province_id", provinceId);
       param.put("city_id", cityId);
       JSONObject jsonObject = new JSONObject(param);
       VolleyRequests.postJson(context, ConstantUrl.REGISTER, "",
               jsonObject, new RegisterCallback(this, callback));
   }

   /**
    * The body carries only the role "User"; who is logging in comes from the token handed to
    * postJson.
    */
   public void login(String token,final ResponseCallback callback){
       Map<String, Object> param = new HashMap<String, Object>();
       param.put("role", "User");
       JSONObject jsonObject = new JSONObject(param);
       VolleyRequests.postJson(context, ConstantUrl.LOGIN, token,
               jsonObject, new LoginCallback(this, callback));
   }


   /**
    * Same body as register without the three location ids.
    */
   public void changePassword(String phone, String captcha, String password, final ResponseCallback callback){
       Map<String, Object> param = new HashMap<String, Object>();
       param.put("phone", phone);
       param.put("captcha", captcha);
       param.put("password", password);
       JSONObject jsonObject = new JSONObject(param);
       VolleyRequests.postJson(context, ConstantUrl.CHANGE_PASSWORD, "",
               jsonObject, new ChangePasswordCallback(this, callback));
   }

   /**
    * Key styles are mixed: openId, nickName and userFace are camelCase, while third_token and the
    * ids use underscores. Each name has to match the server's key exactly.
    */
   public void loginWithOpenId(String openId, String state, String thirdToken, String nickName, String userFace, int countryId, int provinceId, int cityId, final ResponseCallback callback){
       Map<String, Object> param = new HashMap<String, Object>();
       param.put("openId", openId);
       param.put("state", state);
       param.put("third_token", thirdToken);
       param.put("nickName", nickName);
       param.put("userFace", userFace);
       param.put("country_id", countryId);
       param.put("province_id", provinceId);
       param.put("city_id", cityId);
       JSONObject jsonObject = new JSONObject(param);
       VolleyRequests.postJson(context, ConstantUrl.OPENID, "",
               jsonObject, new OpenIdLoginCallback(this, callback));
   }
}
