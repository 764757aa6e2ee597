/*
 * Lets the user fill a "before" and an "after" photo slot and then start either an automatic or a
 * people-based contrast. A slot tap records the slot in the static selectedIndex and opens the
 * PhotoPicker dialog. The gallery or camera result path is sent to CropActivity, and the crop
 * result marks that slot in PhotoUploader's static flags and shows a thumbnail. Intelligent
 * contrast sends message 1 to ChooseHandler once both flags are set. People contrast needs a
 * stored token, starts the upload, and opens ReleaseActivity once groups is non-empty and no
 * upload is pending. onDestroy clears both flags.
 */
package org.pelsaria.beautydetec.contrast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.api.ContrastManager;
import org.pelsaria.beautydetec.bean.ExifInfo;
import org.pelsaria.beautydetec.bean.ImgGroup;
import org.pelsaria.beautydetec.http.PhotoUploader;
import org.pelsaria.beautydetec.login.LoginActivity;
import org.pelsaria.beautydetec.release.ReleaseActivity;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ToastUtils;
import org.pelsaria.beautydetec.utils.picker.PhotoPicker;

public class ChooseActivity extends BaseActivity implements View.OnClickListener {
    private PhotoPicker photoPicker;
    private ImageView beforeImage;
    private ImageView afterImage;

    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA = 2;
    /**
     * This is the request code for CropActivity. onActivityResult tells it apart from
     * PhotoPicker's gallery and camera codes in one switch.
     */
    private static final int REQUEST_CROP = 3;

    /**
     * groups, exifInfos and imageUrls are package-visible, so the handler and callbacks built with
     * this activity can reach them. People contrast only opens ReleaseActivity once groups is
     * non-empty.
     */
    List<ImgGroup> groups;
    /**
     * Index 0 holds the before photo and index 1 the after photo. They are sent as
     * ExifInfo0/ExifInfo1 and as old_image_url/new_image_url.
     */
    ExifInfo[] exifInfos;
    String[] imageUrls;
    String typeCode;

    /**
     * 0 means the before slot and 1 the after slot. It is static, so it is shared by every
     * instance, and it survives until onActivityResult reads it to route the crop result.
     */
    public static int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterTitleRes(R.string.choose_photo);
        setLeftIcon(R.drawable.arrow_left);

        inflateContent(R.layout.activity_choose);
    }

    @Override
    protected void initViews(View parent) {
        beforeImage = (ImageView) findViewById(R.id.choose_iv_beforephoto);
        afterImage = (ImageView) findViewById(R.id.choose_iv_afterphoto);
    }

    @Override
    protected void onRightClick(View view) {
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    protected void initData() {
        photoPicker = PhotoPicker.getInstance(this);
        photoPicker.setMode(1);

        typeCode = getIntent().getStringExtra("typeCode");

        groups = new ArrayList<>();
        exifInfos = new ExifInfo[2];
        imageUrls = new String[2];

        ContrastManager.unlock(this, 3, new IntelligentContrastVisibilityListener(this));
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.choose_btn_intelligentcontrast).setOnClickListener(this);
        findViewById(R.id.choose_btn_peoplecontrast).setOnClickListener(this);
        beforeImage.setOnClickListener(this);
        afterImage.setOnClickListener(this);
    }

    /**
     * The handler is created while the activity is being built, so it handles messages on that
     * thread's looper.
     */
    Handler handler = new ChooseHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_iv_beforephoto:
                selectedIndex = 0;
                // The tag is set again before each dialog, so the picker always carries this
                // screen's typeCode.
                photoPicker.setTag(typeCode);
                photoPicker.showSelectDialog(this);

                break;

            case R.id.choose_iv_afterphoto:
                selectedIndex = 1;
                photoPicker.setTag(typeCode);
                photoPicker.showSelectDialog(this);

                break;

            case R.id.choose_btn_intelligentcontrast:
                // These flags are static on PhotoUploader. The crop result sets them, and
                // onDestroy clears them.
                if (PhotoUploader.hasFirstPhoto && PhotoUploader.hasSecondPhoto) {
                    handler.sendEmptyMessage(1);
                } else
                    ToastUtils.getInstance().showToast(ChooseActivity.this, R.string.choose_photo_please);

                break;

            case R.id.choose_btn_peoplecontrast:
                // An empty token, which is also the default, counts as not logged in and opens
                // LoginActivity.
                String token = (String) PreferenceUtils.get(ChooseActivity.this, "token", "");
                if (!TextUtils.isEmpty(token)) {
                    if (PhotoUploader.hasFirstPhoto && PhotoUploader.hasSecondPhoto) {
                        PhotoUploader.uploadDetectionPhotos(this, new ReleaseStartCallback(this));

                        // Right after a crop, uploadPending is true, so the first tap only starts
                        // the upload. A later tap opens ReleaseActivity once groups has entries
                        // and uploadPending is false.
                        if (groups.size() != 0 && !PhotoUploader.uploadPending) {
                            Intent intent = new Intent(ChooseActivity.this, ReleaseActivity.class);
                            intent.putExtra("old_image_url", imageUrls[0]);
                            intent.putExtra("new_image_url", imageUrls[1]);
                            intent.putExtra("ExifInfo0", exifInfos[0]);
                            intent.putExtra("ExifInfo1", exifInfos[1]);
                            intent.putExtra("typeCode", typeCode);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                        }
                    } else {
                        ToastUtils.getInstance().showToast(ChooseActivity.this, R.string.choose_photo_please);
                    }
                } else {
                    startActivity(new Intent(ChooseActivity.this, LoginActivity.class));
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, shot or crop is ignored, and selectedIndex keeps the slot it had.
        if (resultCode != RESULT_OK) return;
        Intent intent;
        String path = null;
        switch (requestCode) {
            // Both request codes only produce a source path, which then goes to cropping. The
            // gallery reads it through the picker and the camera reads the "filePath" extra.
            case PhotoPicker.REQUEST_PICK_GALLERY:
                if (data != null)
                    path = photoPicker.getPathFromResult(data);
                break;
            case PhotoPicker.REQUEST_CAMERA:
                if (data != null)
                    path = data.getStringExtra("filePath");
                break;
            case REQUEST_CROP:
                // A crop result marks an upload as pending and records which slot now holds a
                // photo.
                PhotoUploader.uploadPending = true;
                if (selectedIndex == 0) {
                    PhotoUploader.hasFirstPhoto = true;
                } else {
                    PhotoUploader.hasSecondPhoto = true;
                }

                String cropFile = data.getStringExtra("CropFile");
                ImageView image = selectedIndex == 0 ? beforeImage : afterImage;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The decoder rounds inSampleSize down to a power of two, so 6 acts as 4. For
                // example, a 3000x4000 crop is decoded at 750x1000 for the thumbnail.
                options.inSampleSize = 6;
                Bitmap bitmap = BitmapFactory.decodeFile(cropFile, options);
                image.setImageBitmap(bitmap);

                return;
        }

        // Only the gallery and camera cases reach this point, and path is null when their intent
        // data was null. OutName is temp0 or temp1, so each slot's crop has its own name.
        intent = new Intent(ChooseActivity.this, CropActivity.class);
        intent.putExtra("FilePath", path);
        intent.putExtra("OutName", "temp" + selectedIndex);
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The flags are static and would otherwise carry into the next visit of this screen.
        PhotoUploader.hasFirstPhoto = false;
        PhotoUploader.hasSecondPhoto = false;

        super.onDestroy();
    }

}
