/*
 * Robolectric tests of the account flows against the server AppTest starts. They cover phone login
 * with its failure paths and the chat login, and registration with the code countdown and located
 * city. They also cover password reset and change, and the settings screen up to logout. The
 * helpers logIn, submit and register drive AuthApi and RegisterActivity directly and use
 * waitUntil, so every check runs after the main looper has delivered the app's callbacks.
 */
package org.pelsaria.beautydetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.pelsaria.beautydetec.api.AuthApi;
import org.pelsaria.beautydetec.api.MessageApi;
import org.pelsaria.beautydetec.bean.UserInfo;
import org.pelsaria.beautydetec.login.LoginActivity;
import org.pelsaria.beautydetec.login.RegisterActivity;
import org.pelsaria.beautydetec.mine.SettingActivity;
import org.pelsaria.beautydetec.utils.NetworkUtils;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.chatuidemo.DemoHXSDKHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Login, register and passwords, settings; the chat login and the update check. */
public class AccountTest extends AppTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** The user info the server gives for these credentials (null when refused). */
	static JSONObject logIn(String phone, String password) throws Exception {
		// A one-element array lets the lambda store the reply.
		String[] reply = new String[1];
		// The same Basic header the app stores: phone:password in Base64 without line breaks.
		String token = "Basic " + Base64.encodeToString((phone + ":" + password).getBytes(), Base64.NO_WRAP);
		AuthApi.getInstance(RuntimeEnvironment.getApplication()).login(token, r -> reply[0] = r);
		// A refused login shows a toast instead of replying, so the wait ends on either one;
		// counting toasts first keeps an earlier toast from ending it.
		int toasts = ShadowToast.shownToastCount();
		waitUntil(() -> reply[0] != null || ShadowToast.shownToastCount() > toasts);
		// A null reply means the toast came first; otherwise the user is the first entry of
		// data.info.
		return reply[0] == null ? null : new JSONObject(reply[0]).getJSONObject("data").getJSONArray("info").getJSONObject(0);
	}

	/** Asks for a code, then submits it with the password; returns the server's toast. */
	static String submit(RegisterActivity a, String phone, String password) {
		type(a, R.id.register_et_phone, phone);
		a.findViewById(R.id.register_btn_code).performClick();
		// The code request's toast is awaited before reading the code the server issued for this
		// phone.
		int toasts = ShadowToast.shownToastCount();
		waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("验证码已发送", toast());
		type(a, R.id.register_et_code, server.captchaOf(phone));
		type(a, R.id.register_et_password, password);
		a.findViewById(R.id.register_btn_submit).performClick();
		// The activity finishing marks the answer handled, and its toast is then the latest one.
		waitUntil(a::isFinishing);
		return toast();
	}

	static RegisterActivity register(int type) {
		// In these tests type 1 signs up, type 2 resets a forgotten password, and type 3 is what
		// the settings password row sends.
		return Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("type", type)).setup().get();
	}

	@Test
	public void loginRefusesEmptyAndWrongThenLogsInToChatAndOpensMeTab() throws Exception {
		// Creates the account on the server, then wipes the preferences and the user so the app
		// starts logged out.
		String phone = signUpAndLogIn(ctx);
		PreferenceUtils.clear(ctx);
		UserInfo.parse("null");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Tapping the Me tab while logged out opens LoginActivity.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, click(home, R.id.tab_ll_me, LoginActivity.class)).setup().get();
		// With both fields empty the login is refused before any request.
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals(login.getString(R.string.login_empty), toast());

		type(login, R.id.login_et_phone, phone);
		type(login, R.id.login_et_password, "wrong");
		login.findViewById(R.id.login_btn_login).performClick();
		// The loading dialog shows at once and hides when the wrong password's error arrives.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitUntil(() -> !loading.isShowing());
		assertEquals(login.getString(R.string.generic_error), toast());
		assertEquals(null, UserInfo.getInstance());
		// an answer without the user ends the wait too, and says so
		loading.show();
		// LoginSuccessCallback is built on the login activity and an empty string, then given a
		// reply whose info array is empty.
		reply("login.LoginSuccessCallback", "{\"data\":{\"info\":[]}}", login, "");
		assertFalse(loading.isShowing());
		assertEquals(login.getString(R.string.login_failure_failed), toast());

		type(login, R.id.login_et_password, "secret1");
		login.findViewById(R.id.login_btn_login).performClick();
		// The right password ends with a parsed user.
		waitUntil(() -> UserInfo.getInstance() != null);
		String id = UserInfo.getInstance().getUser_id();
		assertEquals("Basic " + Base64.encodeToString((phone + ":secret1").getBytes(), Base64.NO_WRAP),
				PreferenceUtils.get(ctx, "token", ""));
		assertEquals(id, PreferenceUtils.get(ctx, "user_id", ""));
		// After a login the stored token, user_id and ticket all match the server's user; a new
		// user's ticket is "10".
		assertEquals("10", PreferenceUtils.get(ctx, "ticket", ""));
		// the chat login, then initContacts
		assertEquals(id, DemoHXSDKHelper.getInstance().getHXId());
		// initContacts is observed only through its log line starting with "contacts: ".
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("contacts: ")));
		// Home, which opened the login screen, is finished as well.
		assertTrue(home.isFinishing());
		// home opens as soon as the chat login is done
		assertTrue(login.isFinishing());
		assertFalse(loading.isShowing());
		assertEquals(login.getString(R.string.login_success), toast());
		// The new home opens on the Me tab with the default head image, the nick name and "ID:"
		// plus the user id.
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class, next(login, HomeActivity.class)).setup().get();
		assertEquals(login.getString(R.string.me), text(again, R.id.commonTitle_tv_center));
		assertEquals(R.drawable.icon_head, shadowOf(((android.widget.ImageView) again.findViewById(R.id.mine_img_photo)).getDrawable()).getCreatedFromResId());
		assertEquals(UserInfo.getInstance().getNick_name(), text(again, R.id.mine_tv_name));
		assertEquals("ID:" + id, text(again, R.id.mine_tv_uid));
	}

	@Test
	public void registerCountsDownAndSendsTheLocatedCity() throws Exception {
		RegisterActivity reg = register(1);
		// Four digits fail the phone check before any request is sent.
		type(reg, R.id.register_et_phone, "1234");
		reg.findViewById(R.id.register_btn_code).performClick();
		assertEquals(reg.getString(R.string.input_phone_error), toast());

		String phone = newPhone();
		// The located city is read when registering, and the server keeps it as province and city
		// ids.
		NetworkUtils.city = "苏州市";
		type(reg, R.id.register_et_phone, phone);
		reg.findViewById(R.id.register_btn_code).performClick();
		waitUntil(() -> "验证码已发送".equals(toast()));
		// Two seconds into the countdown the button reads get_code(58) and cannot be clicked, so
		// the count starts at 60.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Button code = (Button) reg.findViewById(R.id.register_btn_code);
		assertEquals(reg.getString(R.string.get_code) + "(58)", code.getText().toString());
		assertFalse(code.isClickable());
		// After 60 more seconds the plain label is back and the button is clickable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(reg.getString(R.string.get_code), code.getText().toString());
		assertTrue(code.isClickable());
		assertEquals("注册成功", submit(reg, phone, "pw1"));
		JSONObject info = logIn(phone, "pw1");
		// A located city of 苏州市 is stored as province 10 and city 5.
		assertEquals(10, info.getInt("province_id"));
		assertEquals(5, info.getInt("city_id"));

		NetworkUtils.city = null;
		String other = newPhone();
		assertEquals("注册成功", submit(register(1), other, "pw2"));
		info = logIn(other, "pw2");
		// Without a located city the registration is stored with province 1 and city 1.
		assertEquals(1, info.getInt("province_id"));
		assertEquals(1, info.getInt("city_id"));
	}

	@Test
	public void forgottenAndChangedPasswordsLogIn() throws Exception {
		String phone = signUpAndLogIn(ctx);
		// A type 2 submit resets the password of an existing phone; the old password is then
		// refused.
		assertEquals("密码修改成功", submit(register(2), phone, "forgot2"));
		assertEquals(null, logIn(phone, "secret1"));
		assertTrue(logIn(phone, "forgot2") != null);

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Intent change = click(settings, R.id.set_password, RegisterActivity.class);
		// The settings password row opens RegisterActivity with type 3.
		assertEquals(3, change.getIntExtra("type", 0));
		RegisterActivity refused = Robolectric.buildActivity(RegisterActivity.class, change).setup().get();
		type(refused, R.id.register_et_phone, phone);
		// The code 000000 was not issued for this phone, so the change is refused.
		type(refused, R.id.register_et_code, "000000");
		type(refused, R.id.register_et_password, "refused3");
		int toasts = ShadowToast.shownToastCount();
		refused.findViewById(R.id.register_btn_submit).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		// A refused change leaves the stored token on the old password.
		assertEquals("Basic " + Base64.encodeToString((phone + ":secret1").getBytes(), Base64.NO_WRAP),
				PreferenceUtils.get(ctx, "token", ""));

		// The same intent builds a fresh screen for a valid change.
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, change).setup().get();
		assertEquals("密码修改成功", submit(reg, phone, "changed3"));
		assertTrue(logIn(phone, "changed3") != null);
		// the logged-in user goes on with the stored token
		assertEquals("Basic " + Base64.encodeToString((phone + ":changed3").getBytes(), Base64.NO_WRAP),
				PreferenceUtils.get(ctx, "token", ""));
		// The stored token is sent to a message request; call waits for a reply and times out
		// without one.
		call(cb -> MessageApi.getInstance(ctx).getMessages((String) PreferenceUtils.get(ctx, "token", ""), 1, cb));
	}

	@Test
	public void settingsSwitchCacheUpdatePasswordRowAndLogout() throws Exception {
		signUpAndLogIn(ctx);
		// isFirst is the one preference expected to survive logout, as checked at the end.
		PreferenceUtils.put(ctx, "isFirst", false);
		// A 2048-byte entry in an emptied disk cache makes the settings screen show a size of
		// 2.xxKB.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache()
				.save("cached", new ByteArrayInputStream(new byte[2048]), null);
		ActivityController<HomeActivity> homeController = home(R.id.tab_ll_me);
		HomeActivity home = homeController.get();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				click(home, R.id.commonTitle_tv_right, SettingActivity.class)).setup().get();
		// Idling runs work posted during setup before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		View tip = settings.findViewById(R.id.set_photo_slideSwitch);
		long t = SystemClock.uptimeMillis();
		// A tap at (10, 10) turns the photo tip switch off; its slide animation runs on another
		// thread, so the test waits for the preference.
		tip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		tip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		waitUntil(() -> !(Boolean) PreferenceUtils.get(ctx, "photoTip", true));

		// 2048 bytes is 2.00KB, and the pattern accepts any two decimals.
		assertTrue(text(settings, R.id.set_clear_tv_cache).matches("2\\.\\d\\dKB"));
		settings.findViewById(R.id.set_clear).performClick();
		// Clearing the cache empties the size text at once.
		assertEquals("", text(settings, R.id.set_clear_tv_cache));

		settings.findViewById(R.id.set_update).performClick();
		waitUntil(() -> settings.getString(R.string.noupdate).equals(toast()));

		assertEquals(View.VISIBLE, settings.findViewById(R.id.set_password).getVisibility());
		// A qqlogin login type hides the password row on a newly built settings screen, and the
		// cache size there is already empty.
		PreferenceUtils.put(ctx, "logintype", "qqlogin");
		SettingActivity other = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.GONE, other.findViewById(R.id.set_password).getVisibility());
		assertEquals("", text(other, R.id.set_clear_tv_cache));

		settings.findViewById(R.id.set_exit).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming the logout dialog.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.isFinishing());
		// Logout leaves only isFirst in the config preferences.
		assertEquals(Collections.singletonMap("isFirst", false), ctx.getSharedPreferences("config", 0).getAll());
		// After a pause and resume, home shows the beauty_contrast title again.
		homeController.pause().resume();
		assertEquals(home.getString(R.string.beauty_contrast), text(home, R.id.commonTitle_tv_center));
	}
}
