/*
 * Loads the image named by the FilePath extra, downsamples it to about screen size, rotates it
 * upright from its EXIF orientation and shows it in the crop view. onLeftClick writes the clipped
 * bitmap as OutName.jpg in a .detec folder on external storage when mounted, otherwise under app
 * files. It then returns that path as the CropFile extra with RESULT_OK. onRightClick and an empty
 * path both clear PhotoUploader.uploadPending and finish.
 */
package org.pelsaria.beautydetec.contrast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.IOException;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.http.PhotoUploader;
import org.pelsaria.beautydetec.utils.DensityUtils;
import org.pelsaria.beautydetec.utils.FileUtils;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.ToastUtils;
import org.pelsaria.beautydetec.view.ClipImageView;

/***
 * 图片裁剪界面
 */
public class CropActivity extends BaseActivity {

	private ClipImageView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterTitleRes(R.string.crop_image);
		setLeftIcon(R.drawable.arrow_left);
		setRightText(R.string.sure);
		inflateContent(R.layout.activity_crop_photo);
	}

	@Override
	protected void initViews(View view) {
		cropView = (ClipImageView) view.findViewById(R.id.src_pic);
		String filePath = getIntent().getStringExtra("FilePath");
		// 传入的图片的路径为空或空字符串
		if (filePath == null || filePath.trim().length() == 0) {
			LogUtils.error("获取图片失败！图片路径为空！！");
			finish();
			// Cleared because no cropped file will be returned for this request.
			PhotoUploader.uploadPending = false;
			return;
		}
		// Orientation is read from the file itself, since a decoded Bitmap carries no EXIF data.
		int readExifRotation = readExifRotation(filePath);
		Bitmap bitmap = decodeSampledBitmap(filePath);
		if (bitmap == null) {
			ToastUtils.getInstance().showToast(this, "图片数据异常或图片不存在");
			finish();
		} else {
			// Rotation runs after downsampling, so the matrix works on the smaller bitmap.
			bitmap = rotateBitmap(readExifRotation, bitmap);
			cropView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void onLeftClick(View v) {
		// Saves the clipped image as outName + ".jpg" and returns its path in the "CropFile" extra
		// with RESULT_OK.
		Bitmap clippedBitmap = cropView.getClippedBitmap();
		// Concatenation turns a null OutName into the file name null.jpg.
		String outName = getIntent().getStringExtra("OutName");
		String dir = "";
		// Both branches end dir with a separator, so the returned path is just dir + outName +
		// ".jpg".
		if (FileUtils.isSdCardMounted()) {
			dir = Environment.getExternalStorageDirectory().toString()
					+ File.separator + ".detec" + File.separator;
			File nomedia = new File(dir, ".nomedia");
			if (!nomedia.exists()) {
				// File.mkdir creates .nomedia as a directory and creates no parent folders; its
				// result is not checked.
				nomedia.mkdir();
			}
			File file = new File(dir, outName + ".jpg");
			// Removes an earlier crop of the same name before the new one is written.
			if (file.exists()) {
				file.delete();
			}
			// The CropFile path built below is dir + outName + ".jpg", so the folder and name
			// given here must match it.
			FileUtils.saveBitmapToSdCardNamed(this, clippedBitmap, ".detec",
					outName);
		} else {
			dir = getFilesDir().getAbsolutePath() + File.separator + ".detec" + File.separator;

			File nomedia = new File(dir, ".nomedia");
			if (!nomedia.exists()) {
				nomedia.mkdir();
			}
			File file = new File(dir, outName + ".jpg");
			if (file.exists()) {
				file.delete();
			}
			// Same rule as the external branch: ".detec/" + outName must match the path returned
			// in CropFile.
			FileUtils.saveBitmapToFiles(this, ".detec" + "/" + outName,
					clippedBitmap);
		}

		Intent data = new Intent();
		data.putExtra("CropFile", dir + outName + ".jpg");
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onRightClick(View v) {
		finish();
		overridePendingTransition(R.anim.anim_slider_left_in,
				R.anim.anim_slider_right_out);
		// Same cleanup as the empty-path case in initViews.
		PhotoUploader.uploadPending = false;
	}

	/***
	 * 实现图片的缩放
	 */
	protected Bitmap decodeSampledBitmap(String filePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置为true表示解析Bitmap对象，该对象不占内存
		opts.inJustDecodeBounds = true;
		// 如果设置为true的时候，decodeFile则会返回null
		BitmapFactory.decodeFile(filePath, opts);

		// 图片原始的高度
		int rawHeight = opts.outHeight;
		// 图片原始的寬度
		int rawWidth = opts.outWidth;

		// 以屏幕尺寸作为目标大小
		int reqHeight = DensityUtils.getScreenSize(this).y;
		int reqWidth = DensityUtils.getScreenSize(this).x;

		// 初始化缩放比为1表示不缩放
		opts.inSampleSize = 1;
		// Only the longer side is compared with its screen dimension, and the ratio uses integer
		// division. A 4000x3000 image on a 1080x1920 screen gives 4000/1080 = 3.
		if (rawWidth > rawHeight) {
			if (rawWidth > reqWidth) {
				// 设置最宽的缩放比例
				opts.inSampleSize = rawWidth / reqWidth;
			}
		} else {
			if (rawHeight > reqHeight) {
				// 设置最长缩放比例
				opts.inSampleSize = rawHeight / reqHeight;
			}
		}
		// 设置为false表示不仅解析Bitmap对象，该对象要占内存
		opts.inJustDecodeBounds = false;
		// Returns null when the file is missing or cannot be decoded, which initViews handles by
		// finishing.
		return BitmapFactory.decodeFile(filePath, opts);
	}

	/***
	 * get image rotation degree 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	private int readExifRotation(String path) {
		// Stays 0 when the file cannot be read. Any orientation other than the three pure
		// rotations, mirrored ones included, also maps to 0.
		int exifRotation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			exifRotation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (exifRotation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				exifRotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				exifRotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				exifRotation = 270;
				break;
			default:
				exifRotation = 0;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return exifRotation;
	}

	// 旋转至正确的角度
	private Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// createBitmap fits the rotated result into a new bitmap sized to its bounds, so 90 or 270
		// swaps width and height; the final true enables filtering.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

}
