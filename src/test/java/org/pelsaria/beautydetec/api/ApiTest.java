package org.pelsaria.beautydetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.pelsaria.beautydetec.AppTest;
import org.pelsaria.beautydetec.Pictures;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.ExifInfo;
import org.pelsaria.beautydetec.bean.UserInfo;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.http.VolleyRequests;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ProgressDialogHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApiTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Sends the request and returns the parsed reply once it is delivered. */
	private static JSONObject call(Consumer<ResponseCallback> request) throws Exception {
		String[] reply = new String[1];
		request.accept(response -> reply[0] = response);
		waitUntil(() -> reply[0] != null);
		return new JSONObject(reply[0]);
	}

	private static String basic(String name, String password) {
		return "Basic " + Base64.encodeToString((name + ":" + password).getBytes(), Base64.NO_WRAP);
	}

	private String token() {
		return (String) PreferenceUtils.get(context, "token", "");
	}

	@Test
	public void authApi() throws Exception {
		String phone = signUpAndLogIn(context);
		assertEquals(phone, UserInfo.getInstance().getPhone());
		AuthApi api = AuthApi.getInstance(context);
		api.getCaptcha(phone, response -> { });
		waitUntil(() -> server.captchaOf(phone) != null);
		call(cb -> api.changePassword(phone, server.captchaOf(phone), "secret2", cb));
		JSONObject login = call(cb -> api.login(basic(phone, "secret2"), cb));
		assertEquals(phone, info(login).getString("phone"));

		String openId = "wx" + System.nanoTime();
		JSONObject open = call(cb -> api.loginWithOpenId(openId, "state", "t", "小明", "me.jpg", 1, 2, 3, cb));
		assertEquals("小明", info(open).getString("nick_name"));
		assertEquals(2, info(open).getInt("province_id"));
		assertEquals(basic(openId, openId), open.getString("token"));
	}

	private static JSONObject info(JSONObject reply) throws Exception {
		return reply.getJSONObject("data").getJSONArray("info").getJSONObject(0);
	}

	@Test
	public void userInfoApi() throws Exception {
		// a new instance, so that it reads the login type from this test's preferences
		Field instance = UserInfoApi.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		UserInfoApi api = UserInfoApi.getInstance(context);
		String openToken = call(cb -> AuthApi.getInstance(context).loginWithOpenId("wx" + System.nanoTime(), "s", "t",
				"阿明", "", 1, 1, 1, cb)).getString("token");
		PreferenceUtils.put(context, "logintype", "openidlogin");
		call(cb -> api.editUserInfo(openToken, null, null, null, "阿亮", null, null, cb));
		assertEquals("阿亮", info(call(cb -> api.getUserInfo(openToken, cb))).getString("nick_name"));

		String phone = signUpAndLogIn(context);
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

	private JSONObject publish(String limit, String path1, String path2) throws Exception {
		File jpeg = Pictures.jpeg(new File(context.getCacheDir(), "exif.jpg"), Pictures.FACE);
		ExifInfo before = new ExifInfo(new ExifInterface(jpeg.getAbsolutePath()));
		ExifInfo after = new ExifInfo(new ExifInterface(jpeg.getAbsolutePath()));
		return call(cb -> PostApi.getInstance(context).publishPost(token(), "三个月后", limit, "100", 1, 1, 1, 1,
				path1, path2, before, after, cb));
	}

	@Test
	public void messageApi() throws Exception {
		signUpAndLogIn(context);
		publish("2", "a.jpg", "b.jpg");
		MessageApi api = MessageApi.getInstance(context);
		JSONArray page1 = call(cb -> api.getMessages(token(), 1, cb)).getJSONObject("data").getJSONArray("messages");
		assertEquals(2, page1.length());
		assertEquals(0, call(cb -> api.getMessages(token(), 2, cb)).getJSONObject("data").getJSONArray("messages").length());
		String id = page1.getJSONObject(0).getString("id");
		call(cb -> api.deleteMessage(token(), id, cb));
		JSONArray left = call(cb -> api.getMessages(token(), 1, cb)).getJSONObject("data").getJSONArray("messages");
		assertEquals(1, left.length());
		assertNotEquals(id, left.getJSONObject(0).getString("id"));
	}

	@Test
	public void postApi() throws Exception {
		signUpAndLogIn(context);
		String url1 = Pictures.upload(context, Pictures.FACE);
		String url2 = Pictures.upload(context, Pictures.FACE);
		publish("3", url1.substring(url1.lastIndexOf('/') + 1), url2.substring(url2.lastIndexOf('/') + 1));
		PostApi api = PostApi.getInstance(context);
		JSONObject post = call(cb -> api.loadPosts(token(), 1, cb)).getJSONObject("data").getJSONArray("posts").getJSONObject(0);
		assertEquals("三个月后", post.getString("body"));
		assertEquals(new JSONArray().put(url1).put(url2).toString(), post.getJSONArray("picture_name").toString());
		assertEquals("50", post.getString("detect_result"));
		String postId = post.getString("post_id");
		assertEquals(3, call(cb -> api.loadComments(token(), postId, cb)).getJSONObject("data").getJSONArray("comment").length());
		call(cb -> api.postSubjectiveComment(token(), postId, "满意", "效果好", cb));
		post = call(cb -> api.loadPosts(token(), 1, cb)).getJSONObject("data").getJSONArray("posts").getJSONObject(0);
		assertTrue(post.getBoolean("is_subjective_comment"));
	}

	@Test
	public void failedRequestClosesDialogAndToastsError() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = ProgressDialogHelper.createProgressDialogById(activity, R.string.contrasting);
		dialog.show();
		UserInfoApi.getInstance(activity).getExpertInfo("", "404", response -> fail(response));
		waitUntil(() -> !dialog.isShowing());
		assertEquals(activity.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());

		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Dialog second = ProgressDialogHelper.createProgressDialogById(activity, R.string.contrasting);
		second.show();
		VolleyRequests.getJson(activity, "", "http://127.0.0.1:" + port + "/", response -> fail(response));
		waitUntil(() -> !second.isShowing());
		assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
	}
}
