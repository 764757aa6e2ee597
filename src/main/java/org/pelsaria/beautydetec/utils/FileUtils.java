/*
 * Covers SD-card state, writing bitmaps as JPEG files, and measuring and clearing the image
 * loader's caches. Both save methods end in saveBitmap, which creates missing folders first.
 * getCacheSize walks the disk-cache folder through getDirSize, and formatSize turns the byte count
 * into a label.
 */
package org.pelsaria.beautydetec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件工具：SD卡状态、保存图片、图片缓存的大小和清除
 */
public class FileUtils {

	private FileUtils() {
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡根目录，未挂载时为null
	 */
	public static String getSdCardPath() {
		return isSdCardMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
	}

	/**
	 * 保存为SD卡下 dir/name.jpg
	 */
	public static void saveBitmapToSdCardNamed(Context context, Bitmap bitmap, String dir, String name) {
		// Unlike getSdCardPath, this does not check whether the card is mounted; the context
		// argument is not used.
		saveBitmap(bitmap, new File(new File(Environment.getExternalStorageDirectory(), dir), name + ".jpg"));
	}

	/**
	 * 保存为应用files目录下 name.jpg（name可带子目录）
	 */
	public static void saveBitmapToFiles(Context context, String name, Bitmap bitmap) {
		saveBitmap(bitmap, new File(context.getFilesDir(), name + ".jpg"));
	}

	private static void saveBitmap(Bitmap bitmap, File file) {
		// mkdirs does nothing when the folders already exist.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 asks for the least lossy JPEG; write failures are only printed, so
			// callers are not told.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 图片磁盘缓存的大小（字节）
	 */
	public static int getCacheSize(Context context) {
		return (int) getDirSize(com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.getDiskCache().getDirectory());
	}

	private static long getDirSize(File dir) {
		long size = 0;
		// listFiles returns null for a missing or unreadable folder, which then counts as 0 bytes.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// 磁盘缓存的日志文件(journal)不是缓存的图片，清除后仍在
				size += file.isDirectory() ? getDirSize(file) : file.getName().startsWith("journal") ? 0 : file.length();
			}
		}
		return size;
	}

	public static String formatSize(int size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Examples: 500 gives 500B, 1536 gives 1.50KB, 3145728 gives 3.00MB.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		}
		return df.format(size / (1024.0 * 1024.0)) + "MB";
	}

	/**
	 * 清除图片的内存和磁盘缓存
	 */
	public static void clearCache(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
	}
}
