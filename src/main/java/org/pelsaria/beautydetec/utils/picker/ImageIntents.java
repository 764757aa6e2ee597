/*
 * Builds the intents for taking a photo or picking an image. getCameraIntent must be called before
 * getCameraPath: it chooses the file the camera will write and records its path, and each later
 * call replaces that path.
 */
package org.pelsaria.beautydetec.utils.picker;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.pelsaria.beautydetec.utils.FileUtils;

/**
 * 拍照和相册选图的Intent
 */
public class ImageIntents {

    // 最近一次拍照保存的路径
    private static String cameraPath;

    /**
     * 拍照，照片写入SD卡 .detec 目录下的新文件，路径由getCameraPath取得
     */
    public static Intent getCameraIntent() {
        File dir = new File(FileUtils.getSdCardPath(), ".detec");
        dir.mkdirs();
        // The current time in milliseconds gives each capture a new file name, so earlier photos
        // are not overwritten.
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    public static String getCameraPath() {
        return cameraPath;
    }

    /**
     * 从相册选择一张图片
     */
    public static Intent getGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image MIME type may be picked.
        intent.setType("image/*");
        return intent;
    }
}
