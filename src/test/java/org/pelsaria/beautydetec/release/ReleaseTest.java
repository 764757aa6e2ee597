package org.pelsaria.beautydetec.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.pelsaria.beautydetec.AppTest;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.UserInfo;
import org.pelsaria.beautydetec.contrast.ChooseActivity;
import org.pelsaria.beautydetec.contrast.CropActivity;
import org.pelsaria.beautydetec.login.LoginActivity;
import org.pelsaria.beautydetec.utils.FileUtils;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Publishing for expert review: from the choose screen through the release screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseTest extends AppTest {

	/** Signs up and logs in, keeping the coupon count as the login screen does. */
	static Context logIn() {
		Context context = RuntimeEnvironment.getApplication();
		signUpAndLogIn(context);
		PreferenceUtils.put(context, "ticket", UserInfo.getInstance().getTicket());
		return context;
	}

	/** Writes a small JPEG where the crop screen saves slot i (temp<i>.jpg under .detec), or into the given file. */
	static File cropped(Context context, int i, File... file) throws Exception {
		File dir = new File(FileUtils.isSdCardMounted() ? Environment.getExternalStorageDirectory() : context.getFilesDir(), ".detec");
		dir.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(i == 0 ? Color.DKGRAY : Color.LTGRAY);
		bitmap.setPixel(5 + i, 7, Color.RED);
		File to = file.length > 0 ? file[0] : new File(dir, "temp" + i + ".jpg");
		try (FileOutputStream out = new FileOutputStream(to)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return to;
	}

	/**
	 * Picks both photos on the choose screen: with an SD card through the camera and the real crop
	 * screen, without one from the gallery with the crop's result delivered.
	 */
	static ChooseActivity chooseBoth(boolean sdCard) throws Exception {
		ShadowEnvironment.setExternalStorageState(sdCard ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
		ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class,
				new Intent().putExtra("typeCode", "101")).setup().get();
		for (int i = 0; i < 2; i++) {
			choose.findViewById(i == 0 ? R.id.choose_iv_beforephoto : R.id.choose_iv_afterphoto).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(sdCard ? 0 : 1);
			Intent pick = shadowOf(choose).getNextStartedActivityForResult().intent;
			File photo = sdCard ? cropped(choose, i, new File(choose.getCacheDir(), "photo" + i + ".jpg")) : cropped(choose, i);
			shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, sdCard ? new Intent().putExtra("filePath", photo.getPath())
					: new Intent().setData(Uri.parse("content://media/external/images/media/" + i)));
			Intent crop = shadowOf(choose).getNextStartedActivityForResult().intent;
			Intent result = new Intent().putExtra("CropFile", photo.getPath());
			if (sdCard) {
				CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
				cropper.findViewById(R.id.commonTitle_tv_right).performClick();
				result = shadowOf(cropper).getResultIntent();
			}
			shadowOf(choose).receiveResult(crop, Activity.RESULT_OK, result);
		}
		shadowOf(choose).clearNextStartedActivities();
		return choose;
	}

	/** "People contrast" with both photos: the intent of the release screen it opens. */
	static Intent releaseIntent(boolean sdCard) throws Exception {
		ChooseActivity choose = chooseBoth(sdCard);
		choose.findViewById(R.id.choose_btn_peoplecontrast).performClick();
		waitUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);
		return shadowOf(choose).getNextStartedActivity();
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
		PreferenceUtils.put(RuntimeEnvironment.getApplication(), "token", "");
		ChooseActivity choose = chooseBoth(false);
		choose.findViewById(R.id.choose_btn_peoplecontrast).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());

		logIn();
		Intent intent = releaseIntent(false);
		assertEquals(ReleaseActivity.class.getName(), intent.getComponent().getClassName());
		ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
		assertNotNull(preview(release, R.id.release_iv_leftphoto));
		assertNotNull(preview(release, R.id.release_iv_rightphoto));
	}

	@Test
	public void releasePublishesAfterTheChecksAndOpensMyContrasts() throws Exception {
		Context context = logIn();
		// with an SD card, where the crop screen saves the photos
		Intent intent = releaseIntent(true);
		ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
		pickExperts(release, 1);
		assertNotNull(preview(release, R.id.release_iv_leftphoto));
		assertEquals("2人", ((TextView) release.findViewById(R.id.release_tv_expertnum)).getText().toString());
		release.findViewById(R.id.release_btn_sure).performClick();
		assertEquals(release.getString(R.string.describe_empty), ShadowToast.getTextOfLatestToast());

		((EditText) release.findViewById(R.id.release_et_describe)).setText("  两次对比  ");
		release.findViewById(R.id.release_btn_sure).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(String.format(release.getString(R.string.release_tip), 2), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(release).peekNextStartedActivity() != null);
		assertEquals(ReleaseResultActivity.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals("8", PreferenceUtils.get(context, "ticket", ""));
		assertTrue(release.isFinishing());

		// 8 coupons are left: ten experts are refused
		ReleaseActivity again = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
		pickExperts(again, 4);
		again.findViewById(R.id.release_btn_sure).performClick();
		assertEquals(again.getString(R.string.ticket_not_enough), ShadowToast.getTextOfLatestToast());
	}
}
