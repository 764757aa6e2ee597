/*
 * Collects photos in before/after pairs, starting with one pair and adding a new row of two slots
 * each time every shown slot has been cropped, up to six slots. Slots are numbered from 1 through
 * their view tags, and index tag-1 is used in imageViews and cropped. A slot tap stores its number
 * in the static selectedIndex and opens the PhotoPicker dialog. The gallery or camera result goes
 * to CropActivity, and the crop result counts the slot, may add a row and shows a thumbnail.
 * Intelligent contrast sends messageWhat to ChooseNewHandler only when a non-zero, even number of
 * slots is cropped.
 */
package org.pelsaria.beautydetec.contrast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.bean.ImgGroup;
import org.pelsaria.beautydetec.utils.DensityUtils;
import org.pelsaria.beautydetec.utils.ToastUtils;
import org.pelsaria.beautydetec.utils.picker.ImageIntents;
import org.pelsaria.beautydetec.utils.picker.PhotoPicker;

public class ChooseActivityNew extends BaseActivity implements View.OnClickListener {
    /**
     * This index is 1-based: the before slot is 1 and the after slot is 2, and added slots follow
     * their tags. onActivityResult subtracts 1 before indexing.
     */
    public static int selectedIndex;

    private ImageView beforeImage;
    private ImageView afterImage;
    private LinearLayout groupLayout;

    /**
     * Position i holds the slot tagged i+1.
     */
    private List<ImageView> imageViews;
    PhotoPicker photoPicker;

    List<ImgGroup> groups;
    String typeCode;

    private static final int REQUEST_CROP = 3;
    /**
     * This sizes cropped, allowing three rows of two slots.
     */
    private int MAX_PHOTOS = 6;
    /**
     * Counts the slots shown so far. It starts at 2 and grows by 2 with each added row.
     */
    private int pairCount = 2;
    /**
     * Counts distinct cropped slots. Cropping the same slot again does not raise it.
     */
    int cropCount = 0;
    private boolean[] cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A process killed while the camera, picker or crop screen was open starts again with
        // selectedIndex 0; the slot chosen before is kept in the saved state.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("selectedIndex", selectedIndex);
        }

        setCenterTitleRes(R.string.choose_photo);
        setLeftIcon(R.drawable.arrow_left);

        inflateContent(R.layout.activity_choose_new);
    }

    @Override
    protected void initViews(View parent) {
        beforeImage = (ImageView) findViewById(R.id.choose_iv_beforephoto);
        afterImage = (ImageView) findViewById(R.id.choose_iv_afterphoto);
        // These tags match imageViews positions plus one. Added rows continue the numbering with 3
        // and 4, then 5 and 6.
        beforeImage.setTag(1);
        afterImage.setTag(2);
        groupLayout = (LinearLayout) findViewById(R.id.choose_ll_group);
    }

    @Override
    protected void initData() {
        typeCode = getIntent().getStringExtra("typeCode");
        photoPicker = PhotoPicker.getInstance(this);

        imageViews = new ArrayList<>();
        groups = new ArrayList<>();
        cropped = new boolean[MAX_PHOTOS];

        imageViews.add(beforeImage);
        cropped[0] = false;
        imageViews.add(afterImage);
        cropped[1] = false;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.choose_btn_intelligentcontrast).setOnClickListener(this);
        findViewById(R.id.choose_btn_peoplecontrast).setOnClickListener(this);
        beforeImage.setOnClickListener(this);
        afterImage.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedIndex", selectedIndex);
    }

    @Override
    protected void onRightClick(View view) {
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    private void addPairRow() {
        // A row is added only when every shown slot is cropped. Trace: the second crop makes
        // cropCount 2 and adds slots 3 and 4, the fourth adds 5 and 6, and the sixth fails
        // cropCount < 6, so at most six slots exist.
        if (cropCount % 2 == 0 && cropCount == pairCount && cropCount < MAX_PHOTOS) {
            // With no parent the inflated row keeps no layout params, so they are set here: full
            // width with a 16dp top margin.
            View row = LayoutInflater.from(ChooseActivityNew.this).inflate(R.layout.view_choose_add, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, DensityUtils.dip2px(this, 16.0F), 0, 0);
            row.setLayoutParams(lp);

            ImageView image1 = (ImageView) row.findViewById(R.id.choose_iv_before);
            ImageView image2 = (ImageView) row.findViewById(R.id.choose_iv_after);

            imageViews.add(image1);
            // The tag is read after the add, so image1 gets 3 or 5 and image2 gets 4 or 6.
            image1.setTag(imageViews.size());
            cropped[imageViews.size() - 1] = false;
            imageViews.add(image2);
            image2.setTag(imageViews.size());
            cropped[imageViews.size() - 1] = false;
            image1.setOnClickListener(new ChooseNewImageClickListener(this, image1));
            image2.setOnClickListener(new ChooseNewTagClickListener(this, image2));
            groupLayout.addView(row);

            pairCount = pairCount + 2;
        }
    }

    Handler handler = new ChooseNewHandler(this);
    /**
     * This is the only what value sent, and it stays 1 in this class.
     */
    int messageWhat = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_iv_beforephoto:
                selectedIndex = 1;
                photoPicker.showSelectDialog(this);
                break;

            case R.id.choose_iv_afterphoto:
                selectedIndex = 2;
                photoPicker.showSelectDialog(this);

                break;

            case R.id.choose_btn_intelligentcontrast:
                // For example, three cropped slots show the no_double toast, while four send the
                // message.
                if (cropCount % 2 != 0 || cropCount == 0) {
                    ToastUtils.getInstance().showToast(ChooseActivityNew.this, R.string.no_double);
                } else {
                    handler.sendEmptyMessage(messageWhat);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        Intent intent;
        String path = null;
        switch (requestCode) {
            case PhotoPicker.REQUEST_PICK_GALLERY:
                if (data != null)
                    path = photoPicker.getPathFromResult(data);
                break;
            case PhotoPicker.REQUEST_CAMERA:
                // The camera path comes from ImageIntents and not from the result intent, so it
                // does not depend on data.
                path = ImageIntents.getCameraPath();
                break;
            case REQUEST_CROP:
                String cropFile = data.getStringExtra("CropFile");
                // The count is raised before addPairRow so that finishing a pair adds the next row
                // within this same result.
                if (!cropped[selectedIndex - 1]) {
                    cropCount++;
                }
                addPairRow();
                cropped[selectedIndex - 1] = true;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 6;
                Bitmap bitmap = BitmapFactory.decodeFile(cropFile, options);

                imageViews.get(selectedIndex - 1).setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViews.get(selectedIndex - 1).setImageBitmap(bitmap);
                return;

        }

        intent = new Intent(ChooseActivityNew.this, CropActivity.class);
        intent.putExtra("FilePath", path);
        // Each slot crops to its own name, from temp1 up to temp6.
        intent.putExtra("OutName", "temp" + selectedIndex);
        startActivityForResult(intent, REQUEST_CROP);
    }
}
