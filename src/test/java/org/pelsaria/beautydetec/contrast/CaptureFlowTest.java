/*
 * Drives the photo capture path of the contrast screens: ChooseActivity under different type
 * codes, CameraActivity with its switch, flash, capture, cancel and save controls and its
 * lifecycle, the SD-card check, and CropActivity's output file. External storage is marked mounted
 * before each test, and single tests override that state. Robolectric does not launch started
 * activities. Each one is taken from the starting screen's shadow with next or
 * peekNextStartedActivity and then built on its own.
 */
package org.pelsaria.beautydetec.contrast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.pelsaria.beautydetec.AppTest;
import org.pelsaria.beautydetec.Pictures;
import org.pelsaria.beautydetec.R;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureFlowTest extends AppTest {

	/**
	 * Camera and crop code check the external storage state, so mounted is the default and each
	 * test opts out explicitly.
	 */
	@Before
	public void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void chooseTakesBothPhotosThroughCameraAndCropThenContrasts() throws Exception {
		// Under code "226" the contrast button ends up INVISIBLE, polled until it does; under
		// "102" it stays VISIBLE.
		View unlisted = choose("226").findViewById(R.id.choose_btn_intelligentcontrast);
		waitUntil(() -> unlisted.getVisibility() == View.INVISIBLE);
		ChooseActivity choose = choose("102");
		assertEquals(View.VISIBLE, choose.findViewById(R.id.choose_btn_intelligentcontrast).getVisibility());
		// A tap before any photo is chosen only shows the choose_photo_please toast.
		choose.findViewById(R.id.choose_btn_intelligentcontrast).performClick();
		assertEquals(choose.getString(R.string.choose_photo_please), toast());
		// Fills both photo slots through AppTest's chooseBoth helper.
		chooseBoth(choose, true);
		choose.findViewById(R.id.choose_btn_intelligentcontrast).performClick();
		waitUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);
		// The result screen receives the type code, two image ids and a similarity.
		Intent result = next(choose, ContrastResultActivityNew.class);
		assertEquals("102", result.getStringExtra("typeCode"));
		assertEquals(2, result.getStringArrayExtra("imgId").length);
		assertNotNull(result.getStringExtra("similarity"));

		// a second tap without a new crop: one result screen, of the pair already uploaded
		choose.findViewById(R.id.choose_btn_intelligentcontrast).performClick();
		waitUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);
		assertArrayEquals(result.getStringArrayExtra("imgId"), next(choose, ContrastResultActivityNew.class).getStringArrayExtra("imgId"));
		// Waiting 1.5 seconds and then finding no further started activity shows that the second
		// tap started exactly one result screen.
		long end = System.currentTimeMillis() + 1500;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertNull(shadowOf(choose).peekNextStartedActivity());
	}

	@Test
	public void cameraCapturesCancelsSwitchesFlashesAndSaves() throws Exception {
		// At first only camera 0 exists, so the switch stays on camera 0; camera 1 is added
		// afterwards so that the later switch can move to it.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
				new Intent().putExtra("typeCode", "203")).setup().get();
		camera.findViewById(R.id.camera_change).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		// Type code "203" shows the side-face outline, while under "102" the outline has no
		// drawable, as checked further down.
		assertEquals(R.drawable.the_side_face,
				shadowOf(((ImageView) camera.findViewById(R.id.camera_face)).getDrawable()).getCreatedFromResId());
		View ok = camera.findViewById(R.id.camera_ok), cancel = camera.findViewById(R.id.camera_cancel);
		ImageView flash = camera.findViewById(R.id.camera_flash);
		// Each flash tap cycles the icon: automatic, then on, then off, in that order.
		for (int icon : new int[] { R.drawable.icon_flash_automatic, R.drawable.icon_flash, R.drawable.icon_flash_shut_down }) {
			flash.performClick();
			assertEquals(icon, shadowOf(flash.getDrawable()).getCreatedFromResId());
		}
		camera.findViewById(R.id.camera_change).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		View capture = camera.findViewById(R.id.camera_capture);
		// Capturing hides the capture, OK and cancel buttons at once.
		capture.performClick();
		assertEquals(View.INVISIBLE, capture.getVisibility());
		assertEquals(View.INVISIBLE, ok.getVisibility());
		assertEquals(View.INVISIBLE, cancel.getVisibility());
		// the task posted a second after the capture shows OK and cancel
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.VISIBLE, ok.getVisibility());
		assertEquals(View.VISIBLE, cancel.getVisibility());
		// Cancel restarts the preview and brings back the capture button.
		cancel.performClick();
		assertTrue(shadowOf(camera.camera).isPreviewing());
		assertEquals(View.VISIBLE, capture.getVisibility());
		// nothing shows them again until the next capture
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.INVISIBLE, ok.getVisibility());
		assertEquals(View.INVISIBLE, cancel.getVisibility());
		capture.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The test writes JPEG bytes into pictureData directly, so OK has a real picture to save.
		camera.pictureData = Files.readAllBytes(Pictures.jpeg(new File(camera.getCacheDir(), "shot.jpg"), Pictures.FACE).toPath());
		ok.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// OK finishes the screen with the saved file's path under "filePath", and that file must
		// decode as a bitmap.
		assertTrue(camera.isFinishing());
		String path = shadowOf(camera).getResultIntent().getStringExtra("filePath");
		assertNotNull(BitmapFactory.decodeFile(path));

		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, new Intent().putExtra("typeCode", "102")).setup();
		CameraActivity other = controller.get();
		assertNull(((ImageView) other.findViewById(R.id.camera_face)).getDrawable());
		// leaving the screen releases the camera; back on it, the camera opens again under one preview
		Camera paused = other.camera;
		// Pausing releases the camera instance held at that moment.
		controller.pause();
		assertTrue(shadowOf(paused).isReleased());
		controller.resume();
		// Resuming reopens the camera, and the preview container still holds a single child, so a
		// resume does not stack previews.
		assertEquals(1, ((ViewGroup) other.findViewById(R.id.camera_preview)).getChildCount());
		Camera opened = other.camera;
		// The return button finishes the screen and releases the camera opened on resume.
		other.findViewById(R.id.camera_return).performClick();
		assertTrue(other.isFinishing());
		assertTrue(shadowOf(opened).isReleased());
	}

	@Test
	public void cameraWithoutSdCardOnlyToasts() {
		// With the card removed, item 0 of the photo dialog only shows the without_sdcard toast
		// and starts no activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ChooseActivity choose = choose("102");
		choose.findViewById(R.id.choose_iv_beforephoto).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(choose.getString(R.string.without_sdcard), toast());
		assertNull(shadowOf(choose).getNextStartedActivity());
	}

	@Test
	public void cropSavesUnderOutNameBackCancelsEmptyPathCloses() throws Exception {
		// FilePath names the source picture and OutName the base name of the cropped output.
		Intent cropIntent = new Intent().putExtra("FilePath",
				Pictures.jpeg(new File(Environment.getExternalStorageDirectory(), "src.jpg"), Pictures.FACE).getPath()).putExtra("OutName", "out9");
		String saved = crop(cropIntent).getStringExtra("CropFile");
		// The output is saved as OutName plus ".jpg", here "out9.jpg".
		assertTrue(saved.endsWith(File.separator + "out9.jpg"));
		assertNotNull(BitmapFactory.decodeFile(saved));
		// Even with storage removed, the crop still saves a file that decodes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNotNull(BitmapFactory.decodeFile(crop(cropIntent).getStringExtra("CropFile")));
		CropActivity back = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
		// The title's left button finishes the screen with RESULT_CANCELED.
		back.findViewById(R.id.commonTitle_tv_left).performClick();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
		// An empty FilePath makes the crop screen finish right after setup.
		assertTrue(Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("FilePath", ""))
				.setup().get().isFinishing());
	}
}
