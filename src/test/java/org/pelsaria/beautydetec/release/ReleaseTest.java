package org.pelsaria.beautydetec.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.pelsaria.beautydetec.AppTest;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.contrast.ChooseActivity;
import org.pelsaria.beautydetec.login.LoginActivity;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Publishing for expert review: from the choose screen through the release screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseTest extends AppTest {

	/** "People contrast" with both photos: the intent of the release screen it opens. */
	static Intent releaseIntent(boolean sdCard) throws Exception {
		ChooseActivity choose = chooseBoth(choose("101"), sdCard);
		choose.findViewById(R.id.choose_btn_peoplecontrast).performClick();
		waitUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);
		return next(choose, ReleaseActivity.class);
	}

	static Bitmap preview(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	static void pickExperts(ReleaseActivity release, int item) {
		release.findViewById(R.id.release_tv_expertnum).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void peopleContrastNeedsLoginThenOpensReleaseWithBothPreviews() throws Exception {
		ChooseActivity choose = chooseBoth(choose("101"), false);
		choose.findViewById(R.id.choose_btn_peoplecontrast).performClick();
		next(choose, LoginActivity.class);

		signUpAndLogIn(choose);
		choose.findViewById(R.id.choose_btn_peoplecontrast).performClick();
		waitUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);
		Intent intent = next(choose, ReleaseActivity.class);
		ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
		assertNotNull(preview(release, R.id.release_iv_leftphoto));
		assertNotNull(preview(release, R.id.release_iv_rightphoto));

		// a second tap without a new crop: one release screen, of the pair already uploaded
		choose.findViewById(R.id.choose_btn_peoplecontrast).performClick();
		assertEquals(intent.getStringExtra("old_image_url"), next(choose, ReleaseActivity.class).getStringExtra("old_image_url"));
		long end = System.currentTimeMillis() + 1500;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertNull(shadowOf(choose).peekNextStartedActivity());
		// new crops are uploaded again
		chooseBoth(choose, false).findViewById(R.id.choose_btn_peoplecontrast).performClick();
		waitUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);
		assertNotEquals(intent.getStringExtra("old_image_url"), next(choose, ReleaseActivity.class).getStringExtra("old_image_url"));
	}

	@Test
	public void releasePublishesAfterTheChecksAndOpensMyContrasts() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		signUpAndLogIn(context);
		// with an SD card, where the crop screen saves the photos
		Intent intent = releaseIntent(true);
		ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
		pickExperts(release, 1);
		assertNotNull(preview(release, R.id.release_iv_leftphoto));
		assertEquals("2人", text(release, R.id.release_tv_expertnum));
		release.findViewById(R.id.release_btn_sure).performClick();
		assertEquals(release.getString(R.string.describe_empty), toast());

		type(release, R.id.release_et_describe, "  两次对比  ");
		release.findViewById(R.id.release_btn_sure).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(String.format(release.getString(R.string.release_tip), 2), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(release).peekNextStartedActivity() != null);
		next(release, ReleaseResultActivity.class);
		assertEquals("发布成功", toast());
		assertEquals("8", PreferenceUtils.get(context, "ticket", ""));
		assertTrue(release.isFinishing());

		// 8 coupons are left: ten experts are refused
		ReleaseActivity again = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
		pickExperts(again, 4);
		again.findViewById(R.id.release_btn_sure).performClick();
		assertEquals(again.getString(R.string.ticket_not_enough), toast());
	}
}
