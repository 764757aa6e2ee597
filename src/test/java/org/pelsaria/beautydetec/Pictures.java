/*
 * Builds the tests' JPEGs and puts them where the screens and the uploader expect them. jpeg
 * renders one of three 64x64 grey patterns to a file. temp writes one at a crop slot's path.
 * upload sends a fresh file through QiniuUploader and waits for its success callback before
 * returning the public address.
 */
package org.pelsaria.beautydetec;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.pelsaria.beautydetec.http.QiniuUploader;
import org.pelsaria.beautydetec.utils.FileUtils;

/** The tests' pictures: small JPEGs the stand-in's face analysis tells apart (needs GraphicsMode NATIVE). */
public class Pictures {
	public static final int FACE = 0, TURNED = 1, FLAT = 2;

	/** Writes a 64x64 JPEG: FACE a horizontal gradient with a dark spot, TURNED the vertical one, FLAT one grey. */
	public static File jpeg(File file, int pattern) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				// For FACE, pixels within distance 8 of (20,20) are black, e.g. (25,25) gives
				// 25+25=50<64 so 0. Elsewhere the grey is x*4, reaching 252 at x=63, while TURNED
				// uses y*4 and FLAT a flat 128.
				int g = pattern == FLAT ? 128 : pattern == TURNED ? y * 4 : (x - 20) * (x - 20) + (y - 20) * (y - 20) < 64 ? 0 : x * 4;
				// The grey g is copied into red, green and blue under a fully opaque alpha.
				bitmap.setPixel(x, y, 0xff000000 | g << 16 | g << 8 | g);
			}
		}
		// Missing parent folders are created so any path can be written; the result of mkdirs is
		// not checked.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	/** Writes slot i's picture where the crop screen saves it (temp<i>.jpg under .detec, on the SD card when mounted). */
	public static File temp(Context context, int i) throws Exception {
		String root = FileUtils.isSdCardMounted() ? FileUtils.getSdCardPath() : context.getFilesDir().getPath();
		// Slot 0 always gets FACE and every other slot TURNED.
		return jpeg(new File(new File(root, ".detec"), "temp" + i + ".jpg"), i == 0 ? FACE : TURNED);
	}

	/** Uploads a new picture of the pattern and returns its public address. */
	public static String upload(Context context, int pattern) throws Exception {
		// The nanoTime key gives each upload a new file and object name.
		String key = "t" + System.nanoTime() + ".jpg";
		File file = jpeg(new File(context.getCacheDir(), key), pattern);
		// The one-element array lets the anonymous callback set a flag the waiting code reads.
		// Only onSuccess is overridden, so a failed upload never sets it.
		boolean[] done = new boolean[1];
		QiniuUploader qiniu = QiniuUploader.getInstance(context);
		qiniu.upload(file, key, new QiniuUploader.UploadCallback() {
			@Override
			public void onSuccess() {
				done[0] = true;
			}
		});
		AppTest.waitUntil(() -> done[0]);
		return qiniu.getPublicUrl(key);
	}
}
