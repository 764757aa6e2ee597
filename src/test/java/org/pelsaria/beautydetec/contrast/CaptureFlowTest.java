package org.pelsaria.beautydetec.contrast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.pelsaria.beautydetec.AppTest;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureFlowTest extends AppTest {

	@Before
	public void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A JPEG of a face-like picture (light oval, dark eyes and mouth); shade makes pictures differ. */
	static byte[] facePhoto(int shade) {
		Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		canvas.drawColor(Color.rgb(40, 60, 90));
		paint.setColor(Color.rgb(230 - shade, 190 - shade, 160 - shade));
		canvas.drawOval(30, 30, 210, 290, paint);
		paint.setColor(Color.BLACK);
		canvas.drawCircle(85, 130, 14 + shade / 10, paint);
		canvas.drawCircle(155, 130, 14, paint);
		canvas.drawRect(90, 220, 150, 236, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	static String photoFile(String name, int shade) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(facePhoto(shade));
		}
		return file.getPath();
	}

	static Intent next(Activity a, Class<?> expected) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Runs the crop screen on the intent as the user would ("sure") and returns its result. */
	static Intent crop(Intent cropIntent) {
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
		crop.findViewById(R.id.commonTitle_tv_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		return shadowOf(crop).getResultIntent();
	}

	@Test
	public void chooseTakesBothPhotosThroughCameraAndCropThenContrasts() throws Exception {
		MenuHelper.names.clear();
		View unlisted = openChoose("226").findViewById(R.id.choose_btn_intelligentcontrast);
		waitUntil(() -> unlisted.getVisibility() == View.INVISIBLE);
		ChooseActivity choose = openChoose("102");
		assertEquals(View.VISIBLE, choose.findViewById(R.id.choose_btn_intelligentcontrast).getVisibility());
		choose.findViewById(R.id.choose_btn_intelligentcontrast).performClick();
		assertEquals(choose.getString(R.string.choose_photo_please), ShadowToast.getTextOfLatestToast());
		int[] slots = { R.id.choose_iv_beforephoto, R.id.choose_iv_afterphoto };
		for (int i = 0; i < 2; i++) {
			choose.findViewById(slots[i]).performClick();
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(3, dialog.getItems().length);
			dialog.clickOnItem(0);
			Intent camera = shadowOf(choose).getNextStartedActivityForResult().intent;
			assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
			assertEquals("102", camera.getStringExtra("typeCode"));
			shadowOf(choose).receiveResult(camera, Activity.RESULT_OK,
					new Intent().putExtra("filePath", photoFile("shot" + i, 60 * i)));
			Intent cropIntent = shadowOf(choose).getNextStartedActivityForResult().intent;
			assertEquals("temp" + i, cropIntent.getStringExtra("OutName"));
			shadowOf(choose).receiveResult(cropIntent, Activity.RESULT_OK, crop(cropIntent));
			assertTrue(((ImageView) choose.findViewById(slots[i])).getDrawable() instanceof BitmapDrawable);
		}
		choose.findViewById(slots[0]).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(101, shadowOf(choose).getNextStartedActivityForResult().requestCode);
		while (shadowOf(choose).getNextStartedActivity() != null) {
		}
		choose.findViewById(R.id.choose_btn_intelligentcontrast).performClick();
		waitUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);
		Intent result = next(choose, ContrastResultActivityNew.class);
		assertEquals("102", result.getStringExtra("typeCode"));
		assertEquals(2, result.getStringArrayExtra("imgId").length);
		assertNotNull(result.getStringExtra("similarity"));
	}

	private ChooseActivity openChoose(String typeCode) {
		return Robolectric.buildActivity(ChooseActivity.class, new Intent().putExtra("typeCode", typeCode)).setup().get();
	}

	@Test
	public void cameraCapturesCancelsSwitchesFlashesAndSaves() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
				new Intent().putExtra("typeCode", "203")).setup().get();
		camera.findViewById(R.id.camera_change).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		assertEquals(R.drawable.the_side_face,
				shadowOf(((ImageView) camera.findViewById(R.id.camera_face)).getDrawable()).getCreatedFromResId());
		View ok = camera.findViewById(R.id.camera_ok), cancel = camera.findViewById(R.id.camera_cancel);
		ImageView flash = camera.findViewById(R.id.camera_flash);
		for (int icon : new int[] { R.drawable.icon_flash_automatic, R.drawable.icon_flash, R.drawable.icon_flash_shut_down }) {
			flash.performClick();
			assertEquals(icon, shadowOf(flash.getDrawable()).getCreatedFromResId());
		}
		camera.findViewById(R.id.camera_change).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		camera.findViewById(R.id.camera_capture).performClick();
		assertEquals(View.VISIBLE, ok.getVisibility());
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		assertTrue(shadowOf(camera.camera).isPreviewing());
		assertEquals(View.INVISIBLE, ok.getVisibility());
		camera.findViewById(R.id.camera_capture).performClick();
		camera.pictureData = facePhoto(0);
		ok.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(camera.isFinishing());
		String path = shadowOf(camera).getResultIntent().getStringExtra("filePath");
		assertNotNull(BitmapFactory.decodeFile(path));

		CameraActivity other = Robolectric.buildActivity(CameraActivity.class, new Intent().putExtra("typeCode", "102")).setup().get();
		assertNull(((ImageView) other.findViewById(R.id.camera_face)).getDrawable());
		Camera opened = other.camera;
		other.findViewById(R.id.camera_return).performClick();
		assertTrue(other.isFinishing());
		assertTrue(shadowOf(opened).isReleased());
	}

	@Test
	public void cameraWithoutSdCardOnlyToasts() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ChooseActivity choose = openChoose("102");
		choose.findViewById(R.id.choose_iv_beforephoto).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(choose.getString(R.string.without_sdcard), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(choose).getNextStartedActivity());
	}

	@Test
	public void cropSavesUnderOutNameBackCancelsEmptyPathCloses() throws Exception {
		Intent cropIntent = new Intent().putExtra("FilePath", photoFile("src", 0)).putExtra("OutName", "out9");
		String saved = crop(cropIntent).getStringExtra("CropFile");
		assertTrue(saved.endsWith(File.separator + "out9.jpg"));
		assertNotNull(BitmapFactory.decodeFile(saved));
		CropActivity back = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
		back.findViewById(R.id.commonTitle_tv_left).performClick();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
		assertTrue(Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("FilePath", ""))
				.setup().get().isFinishing());
	}
}
