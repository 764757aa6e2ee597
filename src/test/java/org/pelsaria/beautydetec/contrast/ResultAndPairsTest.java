/*
 * Checks the contrast result screen, with its type line, similarity and score text, picture grid
 * and comment button. It also checks ChooseActivityNew's pairing flow: photos taken through the
 * system camera intent and then cropped, extra rows of before and after slots, and one contrast
 * over all pairs. The static helpers result and takePhoto build a result screen from fixed extras
 * and play one camera-plus-crop round for a slot. The pairing test ends by showing that the chosen
 * slot survives a saved and restored instance state.
 */
package org.pelsaria.beautydetec.contrast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.pelsaria.beautydetec.AppTest;
import org.pelsaria.beautydetec.Pictures;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.release.ReleaseSubJudgmentActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultAndPairsTest extends AppTest {

	/**
	 * Builds the result screen with score "62", type "102" and two image URLs on AppTest's server;
	 * only the similarity varies.
	 */
	static ContrastResultActivityNew result(String similarity) {
		Intent intent = new Intent().putExtra("score", "62").putExtra("similarity", similarity).putExtra("typeCode", "102")
				.putExtra("imgId", new String[] { server.url() + "/a.jpg", server.url() + "/b.jpg" });
		return Robolectric.buildActivity(ContrastResultActivityNew.class, intent).setup().get();
	}

	@Test
	public void resultShowsTypeSimilarityScoreAndPicturesAndOpensComment() {
		ContrastResultActivityNew low = result("87.456");
		// Type "102" is shown as entry 2 of homeMenuNames_skin, after a fixed label.
		assertEquals("项目 : " + low.getResources().getStringArray(R.array.homeMenuNames_skin)[2], text(low, R.id.result_type));
		// Similarity is printed with two decimals, so 87.456 becomes 87.46; at 87.46 the no_same
		// note is added, at 95.00 it is not.
		assertEquals("相似度 : 87.46\n(" + low.getString(R.string.no_same) + ")\n改善结果 : 62分", text(low, R.id.result_tv_result));
		assertEquals(2, ((android.widget.GridView) low.findViewById(R.id.result_gv)).getAdapter().getCount());
		low.findViewById(R.id.result_btn_comment).performClick();
		// The comment button starts ReleaseSubJudgmentActivity.
		next(low, ReleaseSubJudgmentActivity.class);
		assertEquals("相似度 : 95.00\n改善结果 : 62分", text(result("95"), R.id.result_tv_result));
	}

	/** Takes the photo of the slot with the phone's camera (played here) and crops it. */
	static void takePhoto(ChooseActivityNew choose, View slot) throws Exception {
		slot.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 of the slot's dialog fires ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT path.
		Intent camera = shadowOf(choose).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes a JPEG at the requested output path before returning RESULT_OK, since no
		// camera app runs.
		Pictures.jpeg(new File(output.getPath()), Pictures.FACE);
		shadowOf(choose).receiveResult(camera, Activity.RESULT_OK, null);
		// The camera result triggers a crop request, which is answered with the intent from
		// AppTest's crop helper.
		Intent cropIntent = shadowOf(choose).getNextStartedActivityForResult().intent;
		shadowOf(choose).receiveResult(cropIntent, Activity.RESULT_OK, crop(cropIntent));
	}

	@Test
	public void choosePairsAddsRowsUpToThreeAndContrastsEvenCounts() throws Exception {
		// The camera path checks external storage, so it is marked mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChooseActivityNew choose = Robolectric.buildActivity(ChooseActivityNew.class,
				new Intent().putExtra("typeCode", "201")).setup().get();
		ViewGroup rows = choose.findViewById(R.id.choose_ll_group);
		View contrast = choose.findViewById(R.id.choose_btn_intelligentcontrast);
		// With no pair at all, contrast only toasts no_double; a single photo is still not enough.
		contrast.performClick();
		assertEquals(choose.getString(R.string.no_double), toast());
		takePhoto(choose, choose.findViewById(R.id.choose_iv_beforephoto));
		// Clears the earlier toasts so the next check sees only what the second tap shows.
		ShadowToast.reset();
		contrast.performClick();
		assertEquals(choose.getString(R.string.no_double), toast());
		// No row exists until the main before and after slots are both filled, and then exactly
		// one is added.
		assertEquals(0, rows.getChildCount());
		takePhoto(choose, choose.findViewById(R.id.choose_iv_afterphoto));
		assertEquals(1, rows.getChildCount());
		// Filling both slots of row 0 adds row 1, but filling row 1 adds nothing. Rows stop at
		// two, three pairs with the main slots.
		for (int i = 0; i < 2; i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			takePhoto(choose, row.findViewById(R.id.choose_iv_before));
			takePhoto(choose, row.findViewById(R.id.choose_iv_after));
		}
		assertEquals(2, rows.getChildCount());
		// Drains the camera and crop intents already started, so the next started activity is the
		// result screen.
		while (shadowOf(choose).getNextStartedActivity() != null) {
		}
		contrast.performClick();
		waitUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);
		Intent intent = next(choose, ContrastResultActivityNew.class);
		// Three pairs give six image ids.
		assertEquals(6, intent.getStringArrayExtra("imgId").length);
		ContrastResultActivityNew shown = Robolectric.buildActivity(ContrastResultActivityNew.class, intent).setup().get();
		// Type "201" is shown as entry 1 of ContrastMenuNames_eye.
		assertTrue(text(shown, R.id.result_type).endsWith(
				shown.getResources().getStringArray(R.array.ContrastMenuNames_eye)[1]));

		// the chosen slot outlives the process being killed while the crop screen is open
		ActivityController<ChooseActivityNew> before = Robolectric.buildActivity(ChooseActivityNew.class, choose.getIntent()).setup();
		// Tapping the after slot selects it, and the state is then saved into the bundle.
		before.get().findViewById(R.id.choose_iv_afterphoto).performClick();
		Bundle saved = new Bundle();
		before.saveInstanceState(saved);
		// Resetting the static index leaves the saved bundle as the only place the choice can come
		// from.
		ChooseActivityNew.selectedIndex = 0;
		ChooseActivityNew after = Robolectric.buildActivity(ChooseActivityNew.class, choose.getIntent()).setup(saved).get();
		// Request code 3 carries the crop result, and the picture landing in the after slot proves
		// the slot was restored.
		after.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("CropFile",
				Pictures.jpeg(new File(after.getCacheDir(), "kept.jpg"), Pictures.FACE).getPath()));
		assertTrue(((ImageView) after.findViewById(R.id.choose_iv_afterphoto)).getDrawable() instanceof BitmapDrawable);
	}
}
