/*
 * Sends a file's bytes to the upload host in an HTTP POST on a fresh background thread and reports
 * success on the main thread. upload starts an UploadTask, and a 2xx reply posts a SuccessTask to
 * the main-looper Handler, which calls the UploadCallback. Failures are only logged and produce no
 * callback, so callers cannot wait on one.
 */
package org.pelsaria.beautydetec.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.pelsaria.beautydetec.bean.ConstantUrl;
import org.pelsaria.beautydetec.utils.LogUtils;

/**
 * Uploads files to the picture host under a key; the file is then served at getPublicUrl(key).
 */
public class QiniuUploader {

    private static QiniuUploader instance;

    /**
     * Bound to the main looper, so onSuccess always runs on the UI thread whichever thread did the
     * upload.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private QiniuUploader() {
    }

    public static QiniuUploader getInstance(Context context) {
        if (instance == null) {
            instance = new QiniuUploader();
        }
        return instance;
    }

    /**
     * Posts the raw file bytes on a background thread; onSuccess runs on the main thread once the
     * host has stored them. A failed upload is only logged.
     */
    public void upload(File file, String key, UploadCallback callback) {
        // Each call gets its own thread, so two calls can finish in any order. Callers that need
        // an order chain them through the callback.
        new Thread(new UploadTask(file, key, callback)).start();
    }

    public String getPublicUrl(String key) {
        // The same key given to upload yields the file's public address, with the host redirected
        // by onServer like the upload address.
        return ConstantUrl.onServer("http://cdn.example/") + key;
    }

    private class UploadTask implements Runnable {
        private final File file;
        private final String key;
        private final UploadCallback callback;

        UploadTask(File file, String key, UploadCallback callback) {
            this.file = file;
            this.key = key;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                URL url = new URL(ConstantUrl.onServer("http://upload.example/") + "upload/?key=" + key);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                // Both streams close before the response is read, which ends the request body. The
                // file is streamed in 8 KB chunks rather than loaded whole.
                try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                // Reading the response code completes the exchange, so the connection is dropped
                // only afterwards.
                int code = conn.getResponseCode();
                conn.disconnect();
                // Integer division keeps the hundreds digit: 200 or 204 give 2 and count as
                // success, while 304 gives 3 and 500 gives 5.
                if (code / 100 == 2) {
                    handler.post(new SuccessTask(callback));
                } else {
                    LogUtils.error("upload " + key + " failed: HTTP " + code);
                }
            } catch (Exception e) {
                // Any exception, such as a missing file or a network error, lands here and is only
                // logged.
                LogUtils.error("upload " + key + " failed: " + e);
            }
        }
    }

    private static class SuccessTask implements Runnable {
        private final UploadCallback callback;

        SuccessTask(UploadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onSuccess();
        }
    }

    public abstract static class UploadCallback {
        public abstract void onSuccess();
    }
}
