/*
 * Uploads files through QiniuUploader and PhotoUploader to the backend and reads them back from
 * their public URLs to compare bytes. It also maps Volley error types to the user-facing messages.
 * Callbacks write into small arrays that the tests poll with waitUntil. The photo test also checks
 * the EXIF data returned with the keys and that the static uploadPending flag is cleared.
 */
package org.pelsaria.beautydetec.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.pelsaria.beautydetec.AppTest;
import org.pelsaria.beautydetec.Pictures;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.ExifInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploaderTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Reads the URL fully over a plain stream, outside Volley, so the comparison sees exactly the
	 * stored bytes.
	 */
	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void qiniuUploadIsServedAtPublicUrl() throws Exception {
		File file = new File(context.getCacheDir(), "note.txt");
		Files.write(file.toPath(), "任何文件".getBytes("UTF-8"));
		// nanoTime makes each run use a fresh key, so reruns do not collide with an earlier
		// object.
		String key = "note" + System.nanoTime();
		boolean[] done = new boolean[1];
		QiniuUploader qiniu = QiniuUploader.getInstance(context);
		qiniu.upload(file, key, new QiniuUploader.UploadCallback() {
			@Override
			public void onSuccess() {
				done[0] = true;
			}
		});
		waitUntil(() -> done[0]);
		assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(qiniu.getPublicUrl(key)));
	}

	@Test
	public void photoUploaderSendsCroppedPhotosWithExif() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Temp photos 0 and 1 are the files uploadDetectionPhotos sends, matched by index to the
		// returned keys.
		File[] temps = {Pictures.temp(context, 0), Pictures.temp(context, 1)};
		// A Make tag written into the first photo must come back in its ExifInfo.
		ExifInterface exif = new ExifInterface(temps[0].getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_MAKE, "Pelsaria");
		exif.saveAttributes();
		// The pending flag is set before the call and must be false after a successful upload.
		PhotoUploader.uploadPending = true;
		Object[] got = new Object[2];
		PhotoUploader.uploadDetectionPhotos(context, new PhotoUploader.PhotoUploadCallback() {
			@Override
			public void onSuccess(QiniuUploader qiniu, String[] keys, ExifInfo[] infos) {
				got[0] = keys;
				got[1] = infos;
			}
		});
		waitUntil(() -> got[0] != null);
		String[] keys = (String[]) got[0];
		ExifInfo[] infos = (ExifInfo[]) got[1];
		for (int i = 0; i < 2; i++) {
			assertArrayEquals(Files.readAllBytes(temps[i].toPath()), fetch(QiniuUploader.getInstance(context).getPublicUrl(keys[i])));
		}
		// Gson serialises each ExifInfo so its fields can be read by their JSON names: make from
		// the written tag, and image_width "64" for the second photo.
		assertEquals("Pelsaria", new JSONObject(new Gson().toJson(infos[0])).getString("make"));
		assertEquals("64", new JSONObject(new Gson().toJson(infos[1])).getString("image_width"));
		assertFalse(PhotoUploader.uploadPending);
	}

	@Test
	public void errorMessagePerVolleyError() {
		String down = context.getString(R.string.generic_server_down);
		String offline = context.getString(R.string.no_internet);
		String generic = context.getString(R.string.generic_error);
		// TimeoutError maps to generic_server_down and NetworkError to no_internet, while
		// ServerError and ParseError both map to generic_error.
		assertEquals(down, ErrorMessages.getErrorMessage(new TimeoutError(), context));
		assertEquals(generic, ErrorMessages.getErrorMessage(new ServerError(), context));
		assertEquals(offline, ErrorMessages.getErrorMessage(new NetworkError(), context));
		assertEquals(generic, ErrorMessages.getErrorMessage(new ParseError(), context));
	}
}
