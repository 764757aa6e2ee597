/*
 * Turns a documents-provider Uri into a file path for two providers, external storage and the
 * media store; any other authority, or a non-primary volume, gives null.
 */
package org.pelsaria.beautydetec.utils.picker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 将"Document"类型的Uri转为文件路径
 */
class DocumentPathResolver {

    static String getPath(Context context, Uri uri) {
        // Document IDs look like primary:DCIM/a.jpg or image:42; the part after the colon is used
        // below.
        String[] split = DocumentsContract.getDocumentId(uri).split(":");
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // 外部存储：primary:路径
            if ("primary".equalsIgnoreCase(split[0])) {
                // primary:DCIM/a.jpg becomes the storage root followed by /DCIM/a.jpg.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 媒体库：image:id
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + "=?",
                    new String[]{split[1]}, null);
            if (cursor != null) {
                // An empty result gives null; the cursor is closed before the path is returned.
                String path = cursor.moveToFirst() ? cursor.getString(0) : null;
                cursor.close();
                return path;
            }
        }
        return null;
    }
}
