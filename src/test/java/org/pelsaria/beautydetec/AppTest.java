/*
 * Base class for the Robolectric tests. It starts one local server, points the app at it through
 * the beautydetec.server property, and resets the app's static state before each test. The shared
 * helpers cover account setup, waiting for replies and delivering them to app callbacks by
 * reflection, and reading and typing in views. They also follow started activities and drive the
 * photo choose and crop flow and pull-to-refresh lists. Every wait idles the paused main looper in
 * a loop, so asynchronous replies reach the app's callbacks on the test thread.
 */
package org.pelsaria.beautydetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import beautyserver.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.pelsaria.beautydetec.api.AuthApi;
import org.pelsaria.beautydetec.api.PostApi;
import org.pelsaria.beautydetec.api.UserInfoApi;
import org.pelsaria.beautydetec.bean.ExifInfo;
import org.pelsaria.beautydetec.bean.UserInfo;
import org.pelsaria.beautydetec.callback.ResponseCallback;
import org.pelsaria.beautydetec.contrast.CameraActivity;
import org.pelsaria.beautydetec.contrast.ChooseActivity;
import org.pelsaria.beautydetec.contrast.CropActivity;
import org.pelsaria.beautydetec.http.PhotoUploader;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.pelsaria.beautydetec.utils.NetworkUtils;
import org.pelsaria.beautydetec.utils.PreferenceUtils;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests: starts the stand-in server once and points the app at it (beautydetec.server)
 * before any of the app's addresses are read. Holds the helpers the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so one server serves every test run on this class's loader.
	 */
	protected static final StandInServer server = StandInServer.start(0);

	static {
		System.setProperty("beautydetec.server", server.url());
	}

	/**
	 * A counter that separates phone numbers made within the same microsecond.
	 */
	private static int phones;

	/**
	 * Each test starts logged out, without item codes, chosen photos or a located city, whatever ran before it, and
	 * with the app's addresses on this sandbox's server (each Robolectric sandbox starts its own).
	 */
	@Before
	public void clearStatics() throws Exception {
		System.setProperty("beautydetec.server", server.url());
		Field api = UserInfoApi.class.getDeclaredField("instance"); // it keeps the context it reads the login type from
		api.setAccessible(true);
		// Clearing the static field drops the instance kept from an earlier test.
		api.set(null, null);
		// Parsing "null" leaves UserInfo.getInstance() null, which is the logged-out state the
		// tests check.
		UserInfo.parse("null");
		MenuHelper.names.clear();
		NetworkUtils.city = null;
		PhotoUploader.hasFirstPhoto = PhotoUploader.hasSecondPhoto = PhotoUploader.uploadPending = false; // cleared only by ChooseActivity.onDestroy
	}

	/** A phone number no test has used yet. */
	public static String newPhone() {
		// Microseconds plus the counter, reduced to eight digits: 123456789012 + 1 gives 56789013,
		// so the phone is 13956789013; %08d pads shorter values with zeros.
		return "139" + String.format("%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
	}

	/** Sends the request and returns the parsed reply once it is delivered. */
	public static JSONObject call(Consumer<ResponseCallback> request) throws Exception {
		String[] reply = new String[1];
		// The callback stores the raw reply, and the loop below waits for it.
		request.accept(response -> reply[0] = response);
		// Throws AssertionError after ten seconds if no reply is delivered.
		waitUntil(() -> reply[0] != null);
		// The reply must be JSON; a parse failure is thrown to the test.
		return new JSONObject(reply[0]);
	}

	/**
	 * Registers a new user with password "secret1" and logs in as LoginActivity and its
	 * LoginSuccessCallback do (token, login type, user info, ticket, user_id), through AuthApi.
	 * Returns the phone.
	 */
	public static String signUpAndLogIn(Context context) {
		String phone = newPhone();
		AuthApi api = AuthApi.getInstance(context);
		// The reply to the code request is ignored; the wait is on the server's record of the
		// code.
		api.getCaptcha(phone, response -> { });
		waitUntil(() -> server.captchaOf(phone) != null);
		String token = "Basic " + Base64.encodeToString((phone + ":secret1").getBytes(), Base64.NO_WRAP);
		try {
			call(cb -> api.register(phone, server.captchaOf(phone), "secret1", 1, 1, 1, cb));
			// Stored before the login request so the preferences match the state LoginActivity
			// leaves.
			PreferenceUtils.put(context, "token", token);
			PreferenceUtils.put(context, "logintype", "phonelogin");
			JSONObject reply = call(cb -> api.login(token, cb));
			// The user is the first entry of data.info, parsed into the UserInfo singleton that
			// the lines below read.
			UserInfo.parse(reply.getJSONObject("data").getJSONArray("info").getJSONObject(0).toString());
		} catch (Exception e) {
			// Wraps checked exceptions so callers need not declare them.
			throw new AssertionError(e);
		}
		PreferenceUtils.put(context, "ticket", UserInfo.getInstance().getTicket());
		PreferenceUtils.put(context, "user_id", UserInfo.getInstance().getUser_id());
		return phone;
	}

	/** Uploads two pictures and publishes one post of item 101 per expert count ("帖子0" first); returns the pictures' addresses. */
	public static String[] publish(Context context, String... experts) throws Exception {
		String[] urls = { Pictures.upload(context, Pictures.FACE), Pictures.upload(context, Pictures.TURNED) };
		// One JPEG supplies the EXIF data for both sides of every post.
		String jpeg = Pictures.jpeg(new File(context.getCacheDir(), "exif.jpg"), Pictures.FACE).getPath();
		String token = (String) PreferenceUtils.get(context, "token", "");
		for (int i = 0; i < experts.length; i++) {
			// The bodies are numbered by index, so the first post is "帖子0".
			String body = "帖子" + i, limit = experts[i];
			ExifInfo before = new ExifInfo(new ExifInterface(jpeg)), after = new ExifInfo(new ExifInterface(jpeg));
			// Only the file names after the last '/' of each uploaded address are sent.
			call(cb -> PostApi.getInstance(context).publishPost(token, body, limit, "101", 1, 1, 1, 1,
					urls[0].substring(urls[0].lastIndexOf('/') + 1), urls[1].substring(urls[1].lastIndexOf('/') + 1), before, after, cb));
		}
		return urls;
	}

	/** Hands the reply to the app's callback of that name (under org.pelsaria.beautydetec), built on the given owners. */
	public static void reply(String callback, String response, Object... owners) throws Exception {
		// Uses the first declared constructor, so the callback class should have one whose
		// parameters match owners in order; setAccessible also opens private ones.
		Constructor<?> constructor = Class.forName("org.pelsaria.beautydetec." + callback).getDeclaredConstructors()[0];
		constructor.setAccessible(true);
		((ResponseCallback) constructor.newInstance(owners)).onResponse(response);
	}

	/** Runs the paused main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs already queued work before the first check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The limit is real wall-clock time, not looper time.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The short sleep gives background threads time to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity a, int id) {
		// Searching from the decor view also finds views outside the content, such as the title
		// bar.
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, without key events.
	 */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The next screen the activity started, which must be of the expected class. */
	public static Intent next(Activity a, Class<?> expected) {
		// Robolectric removes the intent from its queue, so each started activity is checked once
		// and in order.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks the view: the screen of the expected class it opens. */
	public static Intent click(Activity a, int id, Class<?> expected) {
		// performClick runs the listener synchronously, so the intent is already queued when next
		// reads it.
		a.findViewById(id).performClick();
		return next(a, expected);
	}

	/** Home with the given tab (R.id.tab_ll_...) tapped. */
	public static ActivityController<HomeActivity> home(int tab) {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		controller.get().findViewById(tab).performClick();
		// Idling runs the work the tab click posted.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Runs the crop screen on the intent as the user would ("sure") and returns its result. */
	public static Intent crop(Intent cropIntent) {
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
		// The title's right text is the crop screen's confirm action.
		crop.findViewById(R.id.commonTitle_tv_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		return shadowOf(crop).getResultIntent();
	}

	/** The choose screen of the item, as the grid or the tips screen open it. */
	public static ChooseActivity choose(String typeCode) {
		return Robolectric.buildActivity(ChooseActivity.class, new Intent().putExtra("typeCode", typeCode)).setup().get();
	}

	/**
	 * Picks both photos on the choose screen from its camera/gallery/cancel dialog: with an SD card
	 * through CameraActivity and the real crop screen, without one from the gallery with the crop's
	 * result delivered. Each slot then shows its thumbnail.
	 */
	public static ChooseActivity chooseBoth(ChooseActivity choose, boolean sdCard) throws Exception {
		// The storage state decides the dialog item: 0 (camera) with a card, 1 (gallery) without.
		ShadowEnvironment.setExternalStorageState(sdCard ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
		int[] slots = { R.id.choose_iv_beforephoto, R.id.choose_iv_afterphoto };
		for (int i = 0; i < 2; i++) {
			choose.findViewById(slots[i]).performClick();
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			// Three items: camera, gallery and cancel.
			assertEquals(3, dialog.getItems().length);
			dialog.clickOnItem(sdCard ? 0 : 1);
			Intent pick = shadowOf(choose).getNextStartedActivityForResult().intent;
			File photo = Pictures.temp(choose, i);
			if (sdCard) {
				assertEquals(CameraActivity.class.getName(), pick.getComponent().getClassName());
				// The camera screen receives the item's typeCode from the choose screen.
				assertEquals(choose.getIntent().getStringExtra("typeCode"), pick.getStringExtra("typeCode"));
				// The camera result points at a real JPEG written here.
				photo = Pictures.jpeg(new File(choose.getCacheDir(), "shot" + i + ".jpg"), Pictures.FACE);
			}
			// Without a card the gallery result is a content URI ending in the slot index.
			shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, sdCard ? new Intent().putExtra("filePath", photo.getPath())
					: new Intent().setData(Uri.parse("content://media/external/images/media/" + i)));
			Intent cropIntent = shadowOf(choose).getNextStartedActivityForResult().intent;
			// The two slots crop to output names temp0 and temp1.
			assertEquals("temp" + i, cropIntent.getStringExtra("OutName"));
			shadowOf(choose).receiveResult(cropIntent, Activity.RESULT_OK,
					sdCard ? crop(cropIntent) : new Intent().putExtra("CropFile", photo.getPath()));
			assertTrue(((ImageView) choose.findViewById(slots[i])).getDrawable() instanceof BitmapDrawable);
		}
		// Drops leftover started intents so later checks see only new ones.
		shadowOf(choose).clearNextStartedActivities();
		return choose;
	}

	/** Drags the list down from its top (reload) or up from its end (more), as a finger does, and lets go. */
	public static void pull(PullToRefreshListView view, boolean down) {
		ListView list = view.getRefreshableView();
		// Selecting the first or last row puts the list at the edge the pull starts from.
		list.setSelection(down ? 0 : list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// With a height of 800, a pull down moves from 80 to 720 and a pull up from 720 to 80.
		float from = view.getHeight() * (down ? 0.1f : 0.9f), to = view.getHeight() - from;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 270, from, 0));
		for (int i = 1; i <= 20; i++) {
			// Twenty moves 10 ms apart, evenly spaced along the drag.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 270, from + (to - from) * i / 20, 0));
		}
		// The UP event at 210 ms releases the drag at its end point.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 270, to, 0));
	}
}
