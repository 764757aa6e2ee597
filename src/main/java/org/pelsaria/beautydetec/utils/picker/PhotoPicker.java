/*
 * Launches the system camera or a gallery picker for an activity, and later turns the returned
 * content URI into a file path. One shared instance holds the context from its first getInstance
 * call, a mode and a tag. showSelectDialog hands these to a PickerClickListener, while startPicker
 * launches a source directly. Results reach the caller's onActivityResult under REQUEST_CAMERA or
 * REQUEST_PICK_GALLERY, and the caller passes that Intent to getPathFromResult. getInstance resets
 * the mode, so setMode must be called after it.
 */
package org.pelsaria.beautydetec.utils.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.FileUtils;

/**
 * 图片选择器
 */
public class PhotoPicker {

    public static final int SOURCE_CAMERA = 0;
    public static final int SOURCE_GALLERY = 1;

    public static final int REQUEST_PICK_GALLERY = 101;
    public static final int REQUEST_CAMERA = 102;
    public static final int REQUEST_PREVIEW = 103;
    // 当前使用单例 默认使用每次都打开照相机的模式
    int mode;
    Context context;
    // 标记
    private Object tag;

    private static PhotoPicker instance;

    public static final String FILE_PREFIX = "file://";

    private PhotoPicker(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation. The context passed on later calls is ignored, so the first caller's
     * context is used for resources, toasts and queries. Every call sets mode back to
     * SOURCE_CAMERA.
     */
    public static PhotoPicker getInstance(Context context) {
        if (PhotoPicker.instance == null) {
            synchronized (PhotoPicker.class) {
                if (PhotoPicker.instance == null) {
                    PhotoPicker.instance = new PhotoPicker(context);
                }
            }
        }
        instance.mode = SOURCE_CAMERA;
        return PhotoPicker.instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The SD card is checked once, here, when the dialog is built, and the listener keeps that
     * result for the later click.
     */
    public void showSelectDialog(Activity activity) {
        boolean sdcardExist = FileUtils.isSdCardMounted();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(context.getResources().getStringArray(R.array.select_photoes),
                new PickerClickListener(this, sdcardExist, activity));
        builder.show();
    }

    /**
     * methodCode is SOURCE_CAMERA or SOURCE_GALLERY; any other value does nothing. The camera
     * needs a mounted SD card, otherwise only a toast is shown.
     */
    public void startPicker(Activity activity, int methodCode) {
        boolean sdcardExist = FileUtils.isSdCardMounted();
        switch (methodCode) {
            case SOURCE_CAMERA:
                if (sdcardExist) {
                    activity.startActivityForResult(ImageIntents.getCameraIntent(),
                            REQUEST_CAMERA);
                } else {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.without_sdcard),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case SOURCE_GALLERY:
                Intent intent = ImageIntents.getGalleryIntent();
                // When no installed activity handles the gallery intent, it falls back to
                // ACTION_PICK on the external images table.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    activity.startActivityForResult(intent, REQUEST_PICK_GALLERY);
                } else {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, REQUEST_PICK_GALLERY);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The SDK check below guards DocumentsContract.isDocumentUri, which the lint suppression
     * covers. data must be non-null and carry a URI.
     */
    @SuppressLint("NewApi")
    public String getPathFromResult(Intent data) {
        String path = null;
        final int currentApiVersion = Build.VERSION.SDK_INT;
        Uri uri = data.getData();
        // 判断是否是"Document" 的Uri
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)) {
            path = DocumentPathResolver
                    .getPath(context, uri);
        } else {
            // Other URIs are queried directly. Every row is visited, and the DATA column of the
            // last row that has one wins. path stays null when there is no cursor, no row or no
            // DATA column.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (columnIndex >= 0) {
                            path = cursor.getString(columnIndex);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        return path;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The tag can be any object, but PickerClickListener casts it to String, so outside
     * SOURCE_CAMERA mode it must be a String or null.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

}
