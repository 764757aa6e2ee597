package org.pelsaria.beautydetec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import java.util.function.BooleanSupplier;

import beautyserver.StandInServer;

import org.json.JSONObject;
import org.pelsaria.beautydetec.api.AuthApi;
import org.pelsaria.beautydetec.bean.UserInfo;
import org.pelsaria.beautydetec.utils.PreferenceUtils;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: starts the stand-in server once and points the app at it (beautydetec.server)
 * before any of the app's addresses are read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final StandInServer server = StandInServer.start(0);

	static {
		System.setProperty("beautydetec.server", server.url());
	}

	private static int phones;

	/** A phone number no test has used yet. */
	public static String newPhone() {
		return "139" + String.format("%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
	}

	/**
	 * Registers a new user with password "secret1" and logs in as LoginActivity does (token, login
	 * type, user info), through AuthApi. Returns the phone.
	 */
	public static String signUpAndLogIn(Context context) {
		String phone = newPhone();
		AuthApi api = AuthApi.getInstance(context);
		api.getCaptcha(phone, response -> { });
		waitUntil(() -> server.captchaOf(phone) != null);
		String[] reply = new String[1];
		api.register(phone, server.captchaOf(phone), "secret1", 1, 1, 1, response -> reply[0] = response);
		waitUntil(() -> reply[0] != null);
		String token = "Basic " + Base64.encodeToString((phone + ":secret1").getBytes(), Base64.NO_WRAP);
		PreferenceUtils.put(context, "token", token);
		PreferenceUtils.put(context, "logintype", "phonelogin");
		reply[0] = null;
		api.login(token, response -> reply[0] = response);
		waitUntil(() -> reply[0] != null);
		try {
			UserInfo.parse(new JSONObject(reply[0]).getJSONObject("data").getJSONArray("info").getJSONObject(0).toString());
		} catch (Exception e) {
			throw new AssertionError(reply[0], e);
		}
		return phone;
	}

	/** Runs the paused main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
