/*
 * Edits the signed-in user's profile, with fields filled from the shared UserInfo. Tapping the
 * photo opens PhotoPicker, whose gallery or camera result goes to CropActivity; the crop result
 * sets cropFilePath and a preview. The check button first uploads a head picture through
 * QiniuUploader when a crop was made, and otherwise calls submitChanges directly. submitChanges
 * validates the inputs and sends them with the stored token. Leaving always returns RESULT_OK,
 * which makes PersonInfoActivity reload its fields.
 */
package org.pelsaria.beautydetec.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.api.UserInfoApi;
import org.pelsaria.beautydetec.bean.ConstantUrl;
import org.pelsaria.beautydetec.bean.UserInfo;
import org.pelsaria.beautydetec.contrast.CropActivity;
import org.pelsaria.beautydetec.http.QiniuUploader;
import org.pelsaria.beautydetec.utils.ActivityStack;
import org.pelsaria.beautydetec.utils.FileUtils;
import org.pelsaria.beautydetec.utils.ImageLoader;
import org.pelsaria.beautydetec.utils.Md5Utils;
import org.pelsaria.beautydetec.utils.PhoneUtils;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ProgressDialogHelper;
import org.pelsaria.beautydetec.utils.ToastUtils;
import org.pelsaria.beautydetec.utils.picker.ImageIntents;
import org.pelsaria.beautydetec.utils.picker.PhotoPicker;

public class ChangeInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Must differ from PhotoPicker's request codes, because all three are case labels of one
     * switch in onActivityResult.
     */
    private static final int REQUEST_CROP = 1;
    private PhotoPicker photoPicker;
    private ImageView headPhoto;
    private TextView idView;
    private TextView userNameView;
    private EditText nameEdit;
    private EditText nicknameEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    TextView sexView;
    private Bitmap headBitmap;
    /**
     * Set only by a crop result; a non-empty value is what makes the check button upload a picture
     * first.
     */
    private String cropFilePath;

    private UserInfo userInfo;
    /**
     * Set in uploadHeadPic before the upload starts; submitChanges builds the new face URL from
     * it, and an empty value keeps the old face.
     */
    private String headPicName; // 裁剪后的图片名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_change_info);
        setCenterTitle(getString(R.string.update_person_info));
        setLeftIcon(R.drawable.arrow_left);
        ActivityStack.getInstance().push(this);
    }

    // 点击返回按钮
    @Override
    protected void onRightClick(View v) {
        // RESULT_OK is returned even when nothing was submitted, so the caller refreshes on every
        // exit.
        setResult(Activity.RESULT_OK); // 返回成功
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in,
                R.anim.anim_slider_right_out);
    }

    @Override
    public void onBackPressed() { // 监听手机返回按键

        setResult(Activity.RESULT_OK); // 返回成功
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in,
                R.anim.anim_slider_right_out);
    }

    @Override
    protected void initViews(View parentView) {
        // 头像设置
        headPhoto = (ImageView) findViewById(R.id.changeinfo_img_photo);
        photoPicker = PhotoPicker.getInstance(this);
        // 用户name
        idView = (TextView) findViewById(R.id.changeinfo_tv_id);
        userNameView = (TextView) findViewById(R.id.changeinfo_tv_uname);

        // 姓名
        nameEdit = (EditText) findViewById(R.id.changeinfo_et_name);
        // 性别
        sexView = (TextView) findViewById(R.id.changeinfo_et_sex);

        // 昵称
        nicknameEdit = (EditText) findViewById(R.id.changeinfo_et_nickname);
        // 电话
        phoneEdit = (EditText) findViewById(R.id.changeinfo_et_phone);
        // 邮箱
        emailEdit = (EditText) findViewById(R.id.changeinfo_et_email);
    }

    @Override
    protected void initData() {

        userInfo = UserInfo.getInstance();

        // 加载用户图片
        ImageLoader.displayImage(userInfo.getUser_face(), headPhoto, R.drawable.icon_head);
        // 昵称和id
        userNameView.setText(userInfo.getNick_name());
        idView.setText("ID:" + userInfo.getUser_id());

        nameEdit.setText(userInfo.getUser_name());
        sexView.setText(userInfo.getGender()); // 设置性别
        nicknameEdit.setText(userInfo.getNick_name());
        phoneEdit.setText(userInfo.getPhone());
        emailEdit.setText(userInfo.getEmail());
    }

    @Override
    protected void initListeners() {
        headPhoto.setOnClickListener(this);
        findViewById(R.id.changeinfo_btn_check).setOnClickListener(this);
        sexView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.changeinfo_img_photo:   // 更换头像
                photoPicker.showSelectDialog(this);
                break;
            case R.id.changeinfo_et_sex:   // 更改性别
                showGenderDialog();
                break;
            case R.id.changeinfo_btn_check:  // 确认修改
                // With a crop, only the upload is started here; submitChanges is not called on
                // this path from this class.
                if (!TextUtils.isEmpty(cropFilePath)) { // 先更换头像
                    uploadHeadPic();
                } else {
                    submitChanges(); // 没有更换头像，直接提交
                }
                break;
        }

    }

    private void uploadHeadPic() {   // 更换头像
        // 获取sdcard 头像路径
        String sdCardPath = FileUtils.getSdCardPath();
        // Falls back to the app files directory when no sd card path is available.
        File sdcardDir = new File(sdCardPath == null ? this
                .getFilesDir().getAbsolutePath() : sdCardPath);
        // The upload reads this fixed path; cropFilePath itself is not passed to the uploader.
        File headPic = new File(sdcardDir, ".detec/headPic.jpg");

        // 随机图片名称
        String userId = (String) PreferenceUtils.get(this, "user_id", "");
        String timestamp = String.valueOf(System.currentTimeMillis());
        try {
            // Hashing the user id plus the current millis gives a name that changes on each
            // upload.
            String fileName = Md5Utils.md5(userId + timestamp);
            // Keeps characters 8 to 23, sixteen in all; a shorter digest string throws, the catch
            // below swallows it, and neither upload nor edit follows.
            fileName = fileName.substring(8, 24);
            headPicName = fileName + ".jpg";
            // 上传

            QiniuUploader.getInstance(this).upload(headPic, headPicName, new ChangeInfoCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改信息
     */
    final void submitChanges() {
        // 显示dialog
        Dialog progressDialog = ProgressDialogHelper.createProgressDialogById(
                this, R.string.changing);
        String userName = nameEdit.getText().toString().trim();
        String gender = sexView.getText().toString().trim();
        String nickName = nicknameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();

        // Nickname is required, while phone and email may be empty but are checked when present;
        // an empty phone passes, a malformed one stops the submit. The dialog above is created
        // first but shown only when every check passes.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.getInstance().showToast(this, getResources().getString(R.string.input_nicknaem_empty));
        } else if (!TextUtils.isEmpty(phone) && !PhoneUtils.isPhoneValid(phone)) {
            ToastUtils.getInstance().showToast(this, getResources().getString(R.string.input_phone_error));
        } else if (!TextUtils.isEmpty(email) && !PhoneUtils.isEmailValid(email)) {
            ToastUtils.getInstance().showToast(this, getResources().getString(R.string.input_email_error));
        } else {
            progressDialog.show();
            // 更换头像的情况
            String userFace;
            // An empty headPicName means no upload ran on this screen, so the current face URL is
            // sent unchanged.
            if (TextUtils.isEmpty(headPicName)) {
                userFace = userInfo.getUser_face();      //没有更换头像
            } else {
                // The new face URL is the base returned by ConstantUrl.onServer followed by the
                // generated file name.
                userFace = ConstantUrl.onServer("http://cdn.example/") + headPicName;
            }
            String token = (String) PreferenceUtils.get(this, "token", "");

            // 编辑
            UserInfoApi.getInstance(this).editUserInfo(token, userFace, userName, gender, nickName, phone, email, new ChangeInfoMessageCallback(this, progressDialog));
        }
    }

    /**
     * 加载用户数据
     */
    void loadUserInfo(String message) {
        // Not called within this class; it fetches the profile again with the stored token and
        // passes message on to UserInfoLoadCallback.
        String token = (String) PreferenceUtils.get(this, "token", "");
        UserInfoApi.getInstance(this).getUserInfo(token, new UserInfoLoadCallback(this, message));
    }

    /**
     * 选择性别状态
     */
    private void showGenderDialog() {
        String[] genderArray = getResources().getStringArray(R.array.gender);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.gender);
        // The same array goes to ItemChoiceListener, so a chosen index maps back to its label.
        builder.setItems(R.array.gender, new ItemChoiceListener(this, genderArray));
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays null when a gallery result has no data or the request code is not handled, which
        // makes the method return below.
        String filePath = null;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoPicker.REQUEST_PICK_GALLERY: // 选择相册
                    if (data != null) {
                        filePath = photoPicker.getPathFromResult(data);
                    }
                    break;
                case PhotoPicker.REQUEST_CAMERA: // 拍照跳转
                    filePath = ImageIntents.getCameraPath();
                    break;

                case REQUEST_CROP: // 裁剪跳转
                    // Reads the crop path from the CropFile extra; the method returns here, so a
                    // crop result never starts another crop.
                    cropFilePath = data.getStringExtra("CropFile");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Subsamples the decode so the preview bitmap is smaller than the file; only
                    // the preview uses this bitmap.
                    options.inSampleSize = 6;
                    headBitmap = BitmapFactory.decodeFile(cropFilePath, options);
                    headPhoto.setImageBitmap(headBitmap);
                    return;
            }
            if (filePath == null) {
                return;
            }

            // Only a non-null gallery or camera path gets here, and the crop comes back under
            // REQUEST_CROP.
            Intent i = new Intent(this, CropActivity.class);
            i.putExtra("FilePath", filePath);
            i.putExtra("OutName", "headPic"); // 设置输出文件名称
            startActivityForResult(i, REQUEST_CROP);
        }
    }


}
