/*
 * Publishing screen for a post made from two photos. It shows previews of two temporary images
 * saved on the device and sends the old and new image URLs and their EXIF data from the intent to
 * PostApi. initData derives postType from typeCode and loads the previews. The confirm button
 * checks the chosen expert count against the stored ticket and requires a description, then asks
 * for confirmation. submitPost shows a progress dialog and publishes with ReleaseMessageCallback,
 * which gets this activity like the other listener classes do. refreshTicket and dismissLoading
 * are not private, so those classes can call back in.
 */
package org.pelsaria.beautydetec.release;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.api.PostApi;
import org.pelsaria.beautydetec.api.UserInfoApi;
import org.pelsaria.beautydetec.bean.ExifInfo;
import org.pelsaria.beautydetec.utils.ActivityStack;
import org.pelsaria.beautydetec.utils.DensityUtils;
import org.pelsaria.beautydetec.utils.FileUtils;
import org.pelsaria.beautydetec.utils.PreferenceUtils;
import org.pelsaria.beautydetec.utils.ProgressDialogHelper;
import org.pelsaria.beautydetec.utils.ToastUtils;

public class ReleaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the picked expert option text, whose leading digits onClick parses on confirm;
     * package-visible.
     */
    TextView expertNumView;
    private String typeCode;
    private int postType;

    private String leftPhotoPath;
    private String rightPhotoPath;

    private EditText describeEdit;

    private String oldImageUrl;
    private String newImageUrl;
    private ExifInfo oldExif;
    private ExifInfo newExif;

    private int expertNum;
    private String describe;
    private Integer countryId;
    private int provinceId;
    private int cityId;

    private ImageView leftPhoto;
    private ImageView rightPhoto;

    /**
     * Set only in submitPost, so it stays null until the first publish.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setCenterTitleRes(R.string.release_expert_contrast);
        setLeftIcon(R.drawable.arrow_left);
        inflateContent(R.layout.activity_release);
        // Registers this screen on the shared ActivityStack singleton.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void initViews(View view) {
        expertNumView = (TextView) findViewById(R.id.release_tv_expertnum);
        describeEdit = (EditText) findViewById(R.id.release_et_describe);
        leftPhoto = (ImageView) findViewById(R.id.release_iv_leftphoto);
        rightPhoto = (ImageView) findViewById(R.id.release_iv_rightphoto);
    }

    @Override
    protected void initData() {
        oldImageUrl = getIntent().getStringExtra("old_image_url");
        newImageUrl = getIntent().getStringExtra("new_image_url");
        oldExif = (ExifInfo) getIntent().getSerializableExtra("ExifInfo0");
        newExif = (ExifInfo) getIntent().getSerializableExtra("ExifInfo1");
        typeCode = getIntent().getStringExtra("typeCode");
        // A typeCode starting with 1 gives type 1 and any other gives 2; 104 is then overridden to
        // 3. For example, 104 becomes 1 and then 3, while 205 becomes 2.
        if (typeCode.startsWith("1")) {
            postType = 1;
        } else {
            postType = 2;
        }

        if (typeCode.equals("104")) {
            postType = 3;
        }

        // Both photos are read from temp0.jpg and temp1.jpg under a .detec folder: on external
        // storage when the SD card is mounted, otherwise in the app's private files directory.
        // Whatever wrote them must have used the same place.
        if (FileUtils.isSdCardMounted()) {
            leftPhotoPath = Environment.getExternalStorageDirectory().toString() + File.separator + ".detec"
                    + File.separator + "temp0" + ".jpg";
            rightPhotoPath = Environment.getExternalStorageDirectory().toString() + File.separator + ".detec"
                    + File.separator + "temp1" + ".jpg";
        } else {
            leftPhotoPath = getFilesDir().getAbsolutePath() + File.separator + ".detec" + File.separator + "temp0" + ".jpg";
            rightPhotoPath = getFilesDir().getAbsolutePath() + File.separator + ".detec" + File.separator + "temp1" + ".jpg";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size above 1 makes the decoder return a scaled-down bitmap, which keeps the two
        // previews small in memory; a file that cannot be decoded yields null and leaves its view
        // empty.
        options.inSampleSize = 6;
        leftPhoto.setImageBitmap(BitmapFactory.decodeFile(leftPhotoPath, options));
        rightPhoto.setImageBitmap(BitmapFactory.decodeFile(rightPhotoPath, options));
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.release_btn_sure).setOnClickListener(this);
        expertNumView.setOnClickListener(this);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.release_tv_expertnum:
                showExpertNumPicker();
                break;
            case R.id.release_btn_sure:
                // The stored ticket is read as text and parsed below for the comparison.
                String ticket = (String) PreferenceUtils.get(this, "ticket", "");
                String expertNumText = expertNumView.getText().toString();
                // The leading digits of the chosen item are the number of experts
                if (expertNumText.length() > 2) {
                    // Text longer than two characters yields its first two, e.g. 10 from a text
                    // starting with 10; shorter text yields only its first character.
                    expertNum = Integer.valueOf(expertNumText.substring(0, 2));
                } else {
                    expertNum = Integer.valueOf(expertNumText.substring(0, 1));
                }
                // Publishing needs a ticket count of at least the expert count: 12 against 10
                // passes, while 8 against 10 shows the not-enough toast.
                if (Integer.valueOf(ticket) >= expertNum) {
                    describe = describeEdit.getText().toString().trim();
                    // An empty or blank description stops here, since it was trimmed above.
                    if (TextUtils.isEmpty(describe)) {
                        ToastUtils.getInstance().showToast(this, R.string.describe_empty);
                        return;
                    }
                    showReleaseConfirm();
                } else {
                    ToastUtils.getInstance().showToast(this, R.string.ticket_not_enough);
                }
                break;
            default:
                break;
        }
    }

    private void showReleaseConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(String.format(getResources().getString(R.string.release_tip), expertNum));
        builder.setPositiveButton(R.string.sure, new ReleaseConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new ReleaseDismissListener(this));
        builder.create().show();
    }

    final void submitPost() {
        // The dialog is created and shown before the request starts; dismissLoading closes it
        // later.
        loadingDialog = ProgressDialogHelper.createProgressDialogById(ReleaseActivity.this, R.string.posting);
        loadingDialog.show();
        String token = (String) PreferenceUtils.get(this, "token", "");
        // Each location id defaults to 1 when it is absent from preferences.
        countryId = (Integer) PreferenceUtils.get(this, "country_id", 1);
        provinceId = (Integer) PreferenceUtils.get(this, "province_id", 1);
        cityId = (Integer) PreferenceUtils.get(this, "city_id", 1);
        // expertNum is sent as text, built by string concatenation.
        PostApi.getInstance(ReleaseActivity.this).publishPost(token, describe, "" + expertNum, typeCode, postType, countryId,
                provinceId, cityId, oldImageUrl, newImageUrl, oldExif, newExif, new ReleaseMessageCallback(this));
    }

    /**
     * Fetches user info with the stored token. ReleaseTicketCallback receives the message
     * to show along with the response.
     */
    public void refreshTicket(String message) {
        String token = (String) PreferenceUtils.get(this, "token", "");
        UserInfoApi.getInstance(ReleaseActivity.this).getUserInfo(token, new ReleaseTicketCallback(this, message));
    }

    private void showExpertNumPicker() {
        String[] items = getResources().getStringArray(R.array.expertnum);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setItems(R.array.expertnum, new ExpertNumClickListener(this, items)).show();

        // Sizing is applied to the window of the dialog already shown: full width, and 300 dp
        // converted to pixels for the screen density.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dip2px(this, 300.0F);
        dialog.getWindow().setAttributes(params);

    }

    final void dismissLoading() {
        // The null check covers calls made before any submitPost, when no dialog exists yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
