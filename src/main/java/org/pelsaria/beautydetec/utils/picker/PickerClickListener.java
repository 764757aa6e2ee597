/*
 * Handles a tap in the photo source dialog built by PhotoPicker.showSelectDialog. Position 0
 * starts a camera, 1 starts a gallery picker and 2 dismisses the dialog.
 */
package org.pelsaria.beautydetec.utils.picker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.contrast.CameraActivity;

class PickerClickListener implements DialogInterface.OnClickListener {
    final PhotoPicker picker;
    /**
     * Captured when the dialog was built and not checked again on click.
     */
    private final boolean sdcardAvailable;
    private final Activity activity;

    PickerClickListener(PhotoPicker photoPicker, boolean sdcardExist, Activity activity) {
        this.picker = photoPicker;
        this.sdcardAvailable = sdcardExist;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;
        switch (i) {
            case 0:
                if (sdcardAvailable) {
                    // The system camera and CameraActivity both report back under REQUEST_CAMERA,
                    // so a result handler can't tell them apart by request code.
                    if(picker.mode==PhotoPicker.SOURCE_CAMERA) {
                        activity.startActivityForResult(ImageIntents.getCameraIntent(),
                                PhotoPicker.REQUEST_CAMERA);
                    }else{
                        intent=new Intent(activity, CameraActivity.class);
                        // The picker's tag is cast to String here, so a tag of any other type
                        // throws ClassCastException.
                        intent.putExtra("typeCode", (String) picker.getTag());
                        activity.startActivityForResult(intent,
                                PhotoPicker.REQUEST_CAMERA);
                    }
                } else {
                    Toast.makeText(picker.context,
                            picker.context.getResources().getString(R.string.without_sdcard),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                intent = ImageIntents.getGalleryIntent();
                // Same fallback as PhotoPicker.startPicker: ACTION_PICK on the external images
                // table when nothing resolves the gallery intent.
                if (intent.resolveActivity(picker.context.getPackageManager()) != null) {
                    activity.startActivityForResult(intent, PhotoPicker.REQUEST_PICK_GALLERY);
                } else {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, PhotoPicker.REQUEST_PICK_GALLERY);
                }
                break;
            case 2:
                dialogInterface.dismiss();
                break;
            default:
                break;
        }
    }
}
