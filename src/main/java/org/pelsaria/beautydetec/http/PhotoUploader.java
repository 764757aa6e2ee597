/*
 * Uploads two cropped photos one after the other and reports their storage keys and EXIF data once
 * both are stored. uploadPhotos builds the file paths and keys and reads EXIF up front. It then
 * starts a chain of NextUploadCallback objects, each uploading the next file when the previous one
 * succeeds. The static flags are shared state, and uploadPending is cleared here only when a full
 * chain completes.
 */
package org.pelsaria.beautydetec.http;

import android.content.Context;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

import org.pelsaria.beautydetec.bean.ExifInfo;
import org.pelsaria.beautydetec.utils.FileUtils;

/**
 * Uploads the cropped temp photos (temp0.jpg, temp1.jpg... under .detec) two at a time, reading
 * each photo's EXIF on the way.
 */
public class PhotoUploader {

    /** 前照片、后照片是否已选好 */
    public static boolean hasFirstPhoto;
    public static boolean hasSecondPhoto;
    /** 有裁剪好的照片还未上传 */
    public static boolean uploadPending;

    /**
     * 上传对比用的前后两张照片 temp0 和 temp1，只在有裁剪好的照片还未上传时上传
     */
    public static void uploadDetectionPhotos(Context context, PhotoUploadCallback callback) {
        // With nothing pending, the method returns without uploading and the callback is never
        // called.
        if (uploadPending) {
            uploadPhotos(context, 0, 1, callback);
        }
    }

    /**
     * 上传 temp<first> 和 temp<second>，都完成后清除uploadPending并回调
     */
    public static void uploadPhotos(Context context, int first, int second, PhotoUploadCallback callback) {
        String sdCardPath = FileUtils.getSdCardPath();
        // Falls back to the app's internal files directory when no SD card path is available.
        File dir = new File(sdCardPath == null ? context.getFilesDir().getAbsolutePath() : sdCardPath, ".detec");
        File[] files = {new File(dir, "temp" + first + ".jpg"), new File(dir, "temp" + second + ".jpg")};
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Both keys share one timestamp, so a pair stays together. For first 0 and second 1 the
        // keys are <millis>_0.jpg and <millis>_1.jpg.
        String[] keys = {timestamp + "_" + first + ".jpg", timestamp + "_" + second + ".jpg"};
        // EXIF is read before any upload starts. An unreadable file yields a null entry at that
        // index rather than stopping the upload.
        ExifInfo[] infos = {readExif(files[0]), readExif(files[1])};
        QiniuUploader qiniu = QiniuUploader.getInstance(context);
        // The chain starts with next set to 1 because files[0] is the one being sent now.
        qiniu.upload(files[0], keys[0], new NextUploadCallback(qiniu, files, keys, infos, 1, callback));
    }

    private static ExifInfo readExif(File file) {
        try {
            return new ExifInfo(new ExifInterface(file.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uploads the file at index next once the previous one is stored; after the last one it
     * answers the caller.
     */
    private static class NextUploadCallback extends QiniuUploader.UploadCallback {
        private final QiniuUploader qiniu;
        private final File[] files;
        private final String[] keys;
        private final ExifInfo[] infos;
        private final int next;
        private final PhotoUploadCallback callback;

        NextUploadCallback(QiniuUploader qiniu, File[] files, String[] keys, ExifInfo[] infos, int next,
                           PhotoUploadCallback callback) {
            this.qiniu = qiniu;
            this.files = files;
            this.keys = keys;
            this.infos = infos;
            this.next = next;
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            // With two files the chain runs like this: the first success has next 1 and uploads
            // files[1] with next 2. The second success has next 2, which is not below 2, so the
            // chain finishes.
            if (next < files.length) {
                qiniu.upload(files[next], keys[next],
                        new NextUploadCallback(qiniu, files, keys, infos, next + 1, callback));
            } else {
                // Reached only when every upload succeeded. A failed upload never calls back, so
                // uploadPending stays set and a later call sends both photos again.
                uploadPending = false;
                callback.onSuccess(qiniu, keys, infos);
            }
        }
    }

    public abstract static class PhotoUploadCallback {
        /**
         * keys and infos share their indexes with the files, with index 0 for first and index 1
         * for second.
         */
        public abstract void onSuccess(QiniuUploader qiniu, String[] keys, ExifInfo[] infos);
    }
}
