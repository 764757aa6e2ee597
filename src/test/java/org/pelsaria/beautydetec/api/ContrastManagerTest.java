/*
 * Exercises the contrast manager against a running backend: the unlock codes fetched into
 * MenuHelper's shared name list, the multi-step startContrast flow with its progress dialog and
 * failure toasts, the contrastImages callback, and the JSON parsing helpers. Every reply arrives
 * asynchronously. Each test therefore catches it in a small array written by the callback and
 * polls with AppTest's waitUntil. MenuHelper.names and ContrastManager.progressDialog are static,
 * so their state carries over from one call to the next within a test.
 */
package org.pelsaria.beautydetec.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.pelsaria.beautydetec.AppTest;
import org.pelsaria.beautydetec.Pictures;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.ContrastInfo;
import org.pelsaria.beautydetec.bean.ImgGroup;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContrastManagerTest extends AppTest {
	/**
	 * One built and set-up activity is the context and toast host for every call in the class.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void unlockRefetchesCodesUnlessCachedForFlag3() throws Exception {
		// A stale entry planted before the fetch; the size of 26 afterwards shows the fetch
		// replaces the list rather than appending to it.
		MenuHelper.names.add("old");
		String[] reply = new String[1];
		ContrastManager.unlock(activity, 1, response -> reply[0] = response);
		waitUntil(() -> reply[0] != null);
		JSONArray codes = new JSONArray(reply[0]);
		assertEquals(26, codes.length());
		assertEquals(26, MenuHelper.names.size());
		assertTrue(MenuHelper.containsName("100") && MenuHelper.containsName("215"));

		reply[0] = null;
		// With flag 3 and the names already filled, the reply is the empty string and comes
		// synchronously, before any wait.
		ContrastManager.unlock(activity, 3, response -> reply[0] = response);
		assertEquals("", reply[0]);
		// Sleeping and then draining the main looper lets any late reply land; the unchanged size
		// shows that no refetch happened.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(26, MenuHelper.names.size());

		// Emptying the cached names makes the same flag-3 call fetch the codes again.
		MenuHelper.names.clear();
		reply[0] = null;
		ContrastManager.unlock(activity, 3, response -> reply[0] = response);
		waitUntil(() -> reply[0] != null);
		assertEquals(26, MenuHelper.names.size());
	}

	@Test
	public void startContrastRunsAllStepsOrStopsWithToast() throws Exception {
		// face and same upload one picture twice, so they should match; the TURNED and FLAT
		// pictures drive the failure paths.
		String face = Pictures.upload(activity, Pictures.FACE);
		String same = Pictures.upload(activity, Pictures.FACE);
		String other = Pictures.upload(activity, Pictures.TURNED);
		String flat = Pictures.upload(activity, Pictures.FLAT);
		ContrastInfo[] sides = new ContrastInfo[2];
		ContrastManager.getInstance(activity).startContrast(face, same, ContrastManager.DETECT_TYPE_1, (before, after) -> {
			sides[0] = before;
			sides[1] = after;
		});
		// startContrast shows the dialog synchronously, before any network step completes.
		assertTrue(ContrastManager.progressDialog.isShowing());
		waitUntil(() -> sides[0] != null);
		// Both sides must carry landmark detail, a result whose face_id equals the side's own face
		// id, and a positive score.
		for (ContrastInfo side : sides) {
			assertTrue(side.getFaceDataDetail().has("landmark"));
			assertEquals(side.getFaceId(), side.getResult().getString("face_id"));
			assertTrue(side.getResult().getInt("score") > 0);
		}
		assertFalse(ContrastManager.progressDialog.isShowing());

		assertStops(flat, face, R.string.no_face_before);
		assertStops(face, flat, R.string.no_face_after);
		assertStops(face, other, R.string.no_same);
	}

	/**
	 * Runs a contrast that must stop early: a callback that fails the test proves no result is
	 * delivered. The toast count is read first, so an earlier toast cannot satisfy the wait.
	 */
	private void assertStops(String before, String after, int toast) {
		int shown = ShadowToast.shownToastCount();
		ContrastManager.getInstance(activity).startContrast(before, after, 1, (b, a) -> fail("went on"));
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(activity.getString(toast), toast());
		assertFalse(ContrastManager.progressDialog.isShowing());
	}

	@Test
	public void contrastImagesReturnsScoreSimilarityAndImages() throws Exception {
		String before = Pictures.upload(activity, Pictures.FACE);
		String after = Pictures.upload(activity, Pictures.FACE);
		ImgGroup group = new ImgGroup();
		group.setImg1(before);
		group.setImg2(after);
		String[][] got = new String[2][];
		ContrastManager.getInstance(activity).contrastImages(Collections.singletonList(group), 2,
				(score, similarity, images) -> {
					got[0] = new String[] {score, similarity};
					got[1] = images;
				});
		waitUntil(() -> got[0] != null);
		// Two identical pictures give score "50" and a similarity above 99, and the images echo
		// the group's two paths in order.
		assertEquals("50", got[0][0]);
		assertTrue(got[0][1], Double.parseDouble(got[0][1]) > 99);
		assertArrayEquals(new String[] {before, after}, got[1]);
		assertFalse(ContrastManager.progressDialog.isShowing());
	}

	@Test
	public void parseHelpersOnMissingData() throws Exception {
		// parseData yields null for text that is not JSON and for JSON without a data object;
		// extractFaceId yields null for an empty face array and for a missing face key;
		// extractSimilarity falls back to 0.
		assertNull(ContrastManager.parseData("<html>"));
		assertNull(ContrastManager.parseData("{\"message\":\"x\"}"));
		assertNull(ContrastManager.extractFaceId(new JSONObject("{\"face\":[]}")));
		assertNull(ContrastManager.extractFaceId(new JSONObject("{\"url\":\"u\"}")));
		assertEquals(0, ContrastManager.extractSimilarity(new JSONObject("{}")), 0);
		assertEquals(91.5, ContrastManager.extractSimilarity(ContrastManager.parseData("{\"data\":{\"similarity\":91.5}}")), 0);
	}
}
