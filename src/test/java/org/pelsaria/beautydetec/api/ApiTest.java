/*
 * Calls each API singleton against the test server through the inherited call helper, whose value
 * is read as the reply's JSON, and checks the fields the server returns. The token is read from
 * PreferenceUtils at each call, so requests made after signUpAndLogIn carry the current login. The
 * last test checks the failure path: the shown progress dialog closes and generic_error is toasted
 * instead of reaching the callback.
 */
package org.pelsaria.beautydetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.pelsaria.beautydetec.AppTest;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ProgressDialogHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApiTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds an HTTP Basic value: name and password are joined by a colon and Base64-encoded, with
	 * NO_WRAP keeping the result on one line.
	 */
	private static String basic(String name, String password) {
		return "Basic " + Base64.encodeToString((name + ":" + password).getBytes(), Base64.NO_WRAP);
	}

	private String token() {
		return (String) PreferenceUtils.get(context, "token", "");
	}

	@Test
	public void authApi() throws Exception {
		String phone = signUpAndLogIn(context);
		AuthApi api = AuthApi.getInstance(context);
		// The captcha is read back from the server's record, so this callback does nothing.
		// Changing the password with it is what lets the secret2 login succeed.
		api.getCaptcha(phone, response -> { });
		waitUntil(() -> server.captchaOf(phone) != null);
		call(cb -> api.changePassword(phone, server.captchaOf(phone), "secret2", cb));
		JSONObject login = call(cb -> api.login(basic(phone, "secret2"), cb));
		assertEquals(phone, info(login).getString("phone"));

		String openId = "wx" + System.nanoTime();
		JSONObject open = call(cb -> api.loginWithOpenId(openId, "state", "t", "小明", "me.jpg", 1, 2, 3, cb));
		assertEquals("小明", info(open).getString("nick_name"));
		assertEquals(2, info(open).getInt("province_id"));
		// An open-ID login's token is the Basic value with the id used as both name and password.
		assertEquals(basic(openId, openId), open.getString("token"));
	}

	/**
	 * Replies carry the user inside data.info as an array, and only its first element is read.
	 */
	private static JSONObject info(JSONObject reply) throws Exception {
		return reply.getJSONObject("data").getJSONArray("info").getJSONObject(0);
	}

	@Test
	public void userInfoApi() throws Exception {
		UserInfoApi api = UserInfoApi.getInstance(context);
		String openToken = call(cb -> AuthApi.getInstance(context).loginWithOpenId("wx" + System.nanoTime(), "s", "t",
				"阿明", "", 1, 1, 1, cb)).getString("token");
		// The login type is set to openidlogin before the edit made with the open-ID token; only
		// the nickname is passed a value.
		PreferenceUtils.put(context, "logintype", "openidlogin");
		call(cb -> api.editUserInfo(openToken, null, null, null, "阿亮", null, null, cb));
		assertEquals("阿亮", info(call(cb -> api.getUserInfo(openToken, cb))).getString("nick_name"));

		String phone = signUpAndLogIn(context);
		// The phone-login account then edits every field, and a fresh getUserInfo must return the
		// new nickname and email.
		call(cb -> api.editUserInfo(token(), "me.jpg", "张三", "女", "小张", phone, "z@example.com", cb));
		JSONObject me = info(call(cb -> api.getUserInfo(token(), cb)));
		assertEquals("小张", me.getString("nick_name"));
		assertEquals("z@example.com", me.getString("email"));
		String userId = me.getString("user_id");
		JSONObject nick = call(cb -> api.getUserNick(token(), userId, cb)).getJSONObject("data");
		assertEquals("小张", nick.getString("nick_name"));
		JSONObject expert = call(cb -> api.getExpertInfo(token(), "9001", cb)).getJSONObject("data");
		assertEquals("周启明", expert.getString("nick_name"));
	}

	@Test
	public void messageApi() throws Exception {
		signUpAndLogIn(context);
		publish(context, "2");
		MessageApi api = MessageApi.getInstance(context);
		JSONArray page1 = call(cb -> api.getMessages(token(), 1, cb)).getJSONObject("data").getJSONArray("messages");
		assertEquals(2, page1.length());
		// Page 2 is empty, because both published messages fit on page 1.
		assertEquals(0, call(cb -> api.getMessages(token(), 2, cb)).getJSONObject("data").getJSONArray("messages").length());
		String id = page1.getJSONObject(0).getString("id");
		call(cb -> api.deleteMessage(token(), id, cb));
		JSONArray left = call(cb -> api.getMessages(token(), 1, cb)).getJSONObject("data").getJSONArray("messages");
		assertEquals(1, left.length());
		// Deleting the first message leaves exactly the other one.
		assertNotEquals(id, left.getJSONObject(0).getString("id"));
	}

	@Test
	public void postApi() throws Exception {
		signUpAndLogIn(context);
		String[] urls = publish(context, "3");
		PostApi api = PostApi.getInstance(context);
		JSONObject post = call(cb -> api.loadPosts(token(), 1, cb)).getJSONObject("data").getJSONArray("posts").getJSONObject(0);
		assertEquals("帖子0", post.getString("body"));
		// picture_name is compared as JSON text with the first two addresses publish returned.
		assertEquals(new JSONArray().put(urls[0]).put(urls[1]).toString(), post.getJSONArray("picture_name").toString());
		String postId = post.getString("post_id");
		assertEquals(3, call(cb -> api.loadComments(token(), postId, cb)).getJSONObject("data").getJSONArray("comment").length());
		call(cb -> api.postSubjectiveComment(token(), postId, "满意", "效果好", cb));
		post = call(cb -> api.loadPosts(token(), 1, cb)).getJSONObject("data").getJSONArray("posts").getJSONObject(0);
		// After a subjective comment, the same post reports is_subjective_comment as true.
		assertTrue(post.getBoolean("is_subjective_comment"));
	}

	@Test
	public void failedRequestClosesDialogAndToastsError() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = ProgressDialogHelper.createProgressDialogById(activity, R.string.contrasting);
		dialog.show();
		// The callback fails the test if reached, so the request must end through the failure
		// path, which hides the dialog and toasts.
		UserInfoApi.getInstance(activity).getExpertInfo("", "404", response -> fail(response));
		waitUntil(() -> !dialog.isShowing());
		assertEquals(activity.getString(R.string.generic_error), toast());
	}
}
