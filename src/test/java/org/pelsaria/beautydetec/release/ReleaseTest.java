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
import org.pelsaria.beautydetec.login.LoginActivity;
import org.pelsaria.beautydetec.utils.FileUtils;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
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

	/** Writes a small JPEG where the crop screen saves slot i (temp<i>.jpg under .detec). */
	static File cropped(Context context, int i) throws Exception {
		File dir = new File(FileUtils.isSdCardMounted() ? Environment.getExternalStorageDirectory() : context.getFilesDir(), ".detec");
		dir.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(i == 0 ? Color.DKGRAY : Color.LTGRAY);
		bitmap.setPixel(5 + i, 7, Color.RED);
		File file = new File(dir, "temp" + i + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Picks both photos on the choose screen (gallery, then crop) and returns the screen. */
	static ChooseActivity chooseBoth() throws Exception {
		ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class,
				new Intent().putExtra("typeCode", "101")).setup().get();
		for (int i = 0; i < 2; i++) {
			choose.findViewById(i == 0 ? R.id.choose_iv_beforephoto : R.id.choose_iv_afterphoto).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			Intent gallery = shadowOf(choose).getNextStartedActivityForResult().intent;
			shadowOf(choose).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + i)));
			Intent crop = shadowOf(choose).getNextStartedActivityForResult().intent;
			shadowOf(choose).receiveResult(crop, Activity.RESULT_OK,
					new Intent().putExtra("CropFile", cropped(choose, i).getPath()));
		}
		shadowOf(choose).clearNextStartedActivities();
		return choose;
	}

	/** "People contrast" with both photos: the intent of the release screen it opens. */
	static Intent releaseIntent() throws Exception {
		ChooseActivity choose = chooseBoth();
		choose.findViewById(R.id.choose_btn_peoplecontrast).performClick();
		waitUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);
		return shadowOf(choose).getNextStartedActivity();
	}

	static void pickExperts(ReleaseActivity release, int item) {
		release.findViewById(R.id.release_tv_expertnum).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void peopleContrastNeedsLoginThenOpensReleaseWithBothPreviews() throws Exception {
		PreferenceUtils.put(RuntimeEnvironment.getApplication(), "token", "");
		ChooseActivity choose = chooseBoth();
		choose.findViewById(R.id.choose_btn_peoplecontrast).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());

		logIn();
		Intent intent = releaseIntent();
		assertEquals(ReleaseActivity.class.getName(), intent.getComponent().getClassName());
		ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
		assertNotNull(((ImageView) release.findViewById(R.id.release_iv_leftphoto)).getDrawable());
		assertNotNull(((ImageView) release.findViewById(R.id.release_iv_rightphoto)).getDrawable());
	}

	@Test
	public void releasePublishesAfterTheChecksAndOpensMyContrasts() throws Exception {
		Context context = logIn();
		Intent intent = releaseIntent();
		ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
		pickExperts(release, 1);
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
