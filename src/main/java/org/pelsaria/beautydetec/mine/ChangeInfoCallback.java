/*
 * Hooks the end of a QiniuUploader upload to the change-info screen: once the upload succeeds,
 * ChangeInfoActivity.submitChanges runs.
 */
package org.pelsaria.beautydetec.mine;

import org.pelsaria.beautydetec.http.QiniuUploader;

class ChangeInfoCallback extends QiniuUploader.UploadCallback {
    final ChangeInfoActivity activity;

    ChangeInfoCallback(ChangeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.submitChanges();
    }
}
