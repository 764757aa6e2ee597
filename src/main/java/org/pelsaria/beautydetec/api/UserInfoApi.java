/*
 * Wraps the user profile endpoints: three GETs (own info, expert info, nickname) and one POST that
 * edits the profile. Each request carries the caller's token and hands the reply to its own
 * listener. One shared instance holds the Context from the first getInstance call. That Context is
 * also used to read the stored login type when editing.
 */
package org.pelsaria.beautydetec.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.pelsaria.beautydetec.bean.ConstantUrl;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.VolleyRequests;
import org.pelsaria.beautydetec.utils.PreferenceUtils;

public class UserInfoApi{
	private static UserInfoApi instance;
	private Context context;

	private UserInfoApi(Context context){
		this.context = context;
	}

	/**
	 * Double-checked lazy creation; the context argument matters only on the first call.
	 */
	public static UserInfoApi getInstance(Context context){
		if (instance == null){
			synchronized (UserInfoApi.class){
				if (instance == null){
					instance = new UserInfoApi(context);
				}
			}
		}
		return instance;
	}

	public void getUserInfo(String token, final ResponseCallback callback){
		// The user's own profile is selected by the fixed view=user_info query on the EDIT
		// endpoint, the same URL that editUserInfo posts to.
		String url = ConstantUrl.EDIT + "?view=user_info";
		VolleyRequests.getJson(context, token, url,
				new UserInfoCallback(this, callback));
	}

	public void getExpertInfo(String token, String userId, final ResponseCallback callback){
		// userId is appended as it is; for example, userId 42 gives EXPERT_INFO + "?user_id=42".
		String url = ConstantUrl.EXPERT_INFO + "?user_id=" + userId;
		VolleyRequests.getJson(context, token, url,
				new ExpertInfoCallback(this, callback));
	}

	public void editUserInfo(String token, String userFace, String userName,
			String gender, String nickName, String phone, String email,
			final ResponseCallback callback){
		Map<String, Object> param = new HashMap<String, Object>();
		// the role sent depends on how the user logged in
		if ("phonelogin".equals(PreferenceUtils.get(context,"logintype","phonelogin"))){
			// "User" is chosen only when PreferenceUtils.get returns exactly "phonelogin" for the
			// logintype key. Because equals is called on the literal, any other value, including
			// null, selects "OpenId".
			param.put("role", "User");
		}else{
			param.put("role","OpenId");
		}
		// Every profile field is always sent under its snake_case key, even when a value is empty.
		param.put("user_face", userFace);
		param.put("user_name", userName);
		param.put("gender", gender);
		param.put("nick_name", nickName);
		param.put("phone", phone);
		param.put("email", email);
		JSONObject jsonObject = new JSONObject(param);
		VolleyRequests.postJson(context, ConstantUrl.EDIT, token,
				jsonObject, new EditUserInfoCallback(this, callback));
	}

	public void getUserNick(String token,String openId,final ResponseCallback callback){
		// The openId argument is sent under the user_id query key, not under its own name.
		String url  =ConstantUrl.USERINFO_NICK + "?user_id=" + openId;
		VolleyRequests.getJson(context,token,url,new UserNickCallback(this,callback));
	}
}
