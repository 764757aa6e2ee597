/*
 * Runs a custom camera screen that previews the back or front camera inside a frame layout, takes
 * a picture and, once the user confirms it, writes it as a rotated JPEG into a "detect" folder
 * under the public Pictures directory. The camera and its preview view are tied to the lifecycle:
 * onResume opens the camera and adds a preview, and onPause and onBackPressed release it. onClick
 * drives the rest. Capture hides the capture button and posts RestoreCameraTask. Ok saves once
 * under the capturing flag and posts FinishSaveTask. The flash button cycles the flash mode, and
 * the switch button swaps cameras.
 */
package org.pelsaria.beautydetec.contrast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.pelsaria.beautydetec.BaseActivity;
import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.LogUtils;
import org.pelsaria.beautydetec.utils.MenuHelper;
import org.pelsaria.beautydetec.view.CameraPreview;

public class CameraActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Ok and cancel are package-visible, unlike the other buttons. Cancel and a camera switch hide
	 * both of them and show the capture button again.
	 */
	ImageView cancelButton;
	ImageView okButton;
	private ImageView captureButton;
	private ImageView returnButton;
	private ImageView flashButton;
	private ImageView changeButton;
	private ImageView faceImage;

	private FrameLayout previewLayout;
	private CameraPreview cameraPreview;

	/**
	 * These pick the name prefix and extension in buildFileName. savePicture only passes
	 * TYPE_IMAGE.
	 */
	private static final int TYPE_IMAGE = 1;
	private static final int TYPE_VIDEO = 2;

	private static final int MODE_THREE = 3;

	private final int MODE_ONE = 1;
	private final int MODE_TWO = 2;

	// 标示是否正在拍摄过程中
	private boolean capturing = false;
	// 1:闪光灯一直打开，2:闪光灯一直关闭，3:自动
	private int flashMode = 2;
	// 0:后置摄像头，1:前置摄像头
	private int cameraFacing = 0;

	/**
	 * This is null from onPause until the next onResume, and after onBackPressed. A camera switch
	 * replaces it with the other camera.
	 */
	Camera camera;
	/**
	 * The bytes savePicture decodes. It is package-visible, and savePicture only logs and returns
	 * null when it is still null.
	 */
	byte[] pictureData;
	/**
	 * Result of the last savePicture call on ok, or null on failure. It is assigned before
	 * FinishSaveTask is posted.
	 */
	String savedPath;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTitleHidden(true);

		inflateContent(R.layout.activity_camera);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The camera is released while the screen is not in front, so other apps can open it, and
		// its preview view goes with it; onResume opens the camera and adds a preview again.
		if (camera != null)
		{
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// previewLayout was looked up in initViews, so the preview view can be dropped here even
		// on the first pause.
		previewLayout.removeAllViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// onPause releases the camera and removes the preview, so each resume opens the camera and
		// adds one preview view.
		if (camera == null)
		{
			// 获取Camera实例
			camera = CameraPreview.getCamera(cameraFacing);
		}

		// 创建预览控件
		cameraPreview = new CameraPreview(
				getApplicationContext(), camera);

		// 将预览控件添加至界面
		previewLayout = (FrameLayout) findViewById(R.id.camera_preview);
		previewLayout.addView(cameraPreview);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void initViews(View parent)
	{
		okButton = (ImageView) parent.findViewById(R.id.camera_ok);
		cancelButton = (ImageView) parent.findViewById(R.id.camera_cancel);
		captureButton = (ImageView) parent.findViewById(R.id.camera_capture);
		returnButton = (ImageView) parent.findViewById(R.id.camera_return);
		flashButton = (ImageView) parent.findViewById(R.id.camera_flash);
		changeButton = (ImageView) parent.findViewById(R.id.camera_change);

		faceImage = (ImageView) parent.findViewById(R.id.camera_face);

		previewLayout = (FrameLayout) parent.findViewById(R.id.camera_preview);

		// typeCode comes from the launching intent. When MenuHelper.isHidden accepts it, the
		// overlay shows the side-face image; otherwise the layout's own image stays.
		String typeCode = getIntent().getStringExtra("typeCode");

		if (MenuHelper.isHidden(typeCode))
		{
			faceImage.setImageResource(R.drawable.the_side_face);
		}

	}

	@Override
	protected void initData()
	{

	}

	@Override
	protected void initListeners()
	{
		captureButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
	}

	/**
	 * takePicture delivers the JPEG through this callback, which is built with this activity.
	 */
	private Camera.PictureCallback pictureCallback = new PictureTakenListener(this);

	// 保存图片
	private String savePicture()
	{
		// This stays null when no output file could be made or pictureData is null. An IOException
		// also returns null, so only a file that was written gives a path.
		String picPath = null;

		File outputFile = getOutputFile(TYPE_IMAGE);
		if (outputFile == null)
		{
			Toast.makeText(getApplicationContext(),
					"文件创建失败,请检查SD卡读写权限", Toast.LENGTH_SHORT)
					.show();
		}
		else
		{
			LogUtils.log("自定义相机图片路径:" + outputFile.getPath());
			if (pictureData == null)
			{
				LogUtils.log("自定义相机Buffer: null");
			}
			else
			{
				// 将Buffer数据转为Bitmap
				try
				{
					Bitmap bitmap = BitmapFactory.decodeByteArray(pictureData,
							0, pictureData.length);

					// 自定义相机需要对摄像头拍摄的图片做一次旋转，使其方向与拍摄时一致
					Matrix matrix = new Matrix();
					// The back camera (facing 0) is turned 90 degrees and the front camera 270.
					// Because the matrix is applied by createBitmap, a 640x480 decode comes out
					// 480x640.
					if (cameraFacing == 0)
					{
						matrix.setRotate(90);
					}
					else
					{
						matrix.setRotate(270);
					}
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);

					// 将Bitmap转为输出流输出
					FileOutputStream fos = new FileOutputStream(outputFile);
					// JPEG quality 100 is the highest setting, so the rotated bitmap is re-encoded
					// with the least loss.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					if (fos != null)
					{
						fos.close();
					}
				} catch (IOException e)
				{
					e.printStackTrace();
					return null;
				}

				picPath = outputFile.getPath();
			}
		}

		return picPath;
	}

	private Uri getOutputUri(int type)
	{
		return Uri.fromFile(getOutputFile(type));
	}

	private File getOutputFile(int type)
	{
		File mediaStorageDir = null;
		File mediaFile = null;
		// Only MEDIA_REMOVED is refused with a toast. Any other storage state goes on to create
		// the directory.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_REMOVED.equals(state))
		{
			Toast.makeText(getApplicationContext(), "SD卡不存在",
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			mediaStorageDir = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"detect");

			if (!mediaStorageDir.exists())
			{
				// If the directory cannot be created, the method returns null and savePicture then
				// shows the permission toast.
				if (!mediaStorageDir.mkdirs())
				{
					LogUtils.log("创建图片存储路径目录失败");
					LogUtils.log("mediaStorageDir : "
							+ mediaStorageDir.getPath());
					return null;
				}
			}

			// 创建媒体文件,注意根据图片的类型后缀来命名
			mediaFile = new File(buildFileName(mediaStorageDir, type));
		}
		return mediaFile;
	}

	// 创建媒体文件，通过时间戳来命名
	private String buildFileName(File mediaStorageDir, int type)
	{
		String fileName = null;
		// Names have one-second precision, as IMG_yyyyMMdd_HHmmss.jpg, so two saves within the
		// same second share one name. A type other than the two constants leaves fileName null.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String prefixName = mediaStorageDir.getPath() + File.separator;
		if (type == TYPE_IMAGE)
		{
			fileName = prefixName + "IMG_" + timeStamp + ".jpg";
		}
		else if (type == TYPE_VIDEO)
		{
			fileName = prefixName + "VIDEO_" + timeStamp + ".mp4";
		}

		return fileName;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

		// super.onBackPressed finishes the screen. The camera is released here, and onPause then
		// skips its own release because camera is already null.
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.camera_capture:
			// Only the JPEG callback is given, with no shutter or raw callback. The capture button
			// is hidden, and RestoreCameraTask runs one second later on the handler of the thread
			// that handles this click.
			camera.takePicture(null, null, pictureCallback);
			captureButton.setVisibility(View.INVISIBLE);

			new Handler().postDelayed(new RestoreCameraTask(this), 1000);

			break;
		case R.id.camera_cancel:
			// The camera preview stops after takePicture, so discarding a shot has to start it
			// again before the next capture.
			camera.startPreview();
			captureButton.setVisibility(View.VISIBLE);

			okButton.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.INVISIBLE);
			break;
		case R.id.camera_ok:
			// capturing is set here, and onClick never resets it. So ok saves only once, and
			// afterwards flash, switch and return do nothing.
			if (!capturing)
			{
				capturing = true;
				captureButton.setClickable(false);
				okButton.setClickable(false);
				cancelButton.setClickable(false);

				savedPath = savePicture();

				new Handler().postDelayed(new FinishSaveTask(this), 1000);
			}
			break;
		case R.id.camera_flash:
			if (!capturing)
			{
				// The cycle goes 1 (on), 2 (off), 3 (auto), then back to 1. Starting from 2, the
				// first tap turns on auto flash. The icon and the camera parameter are always
				// changed together.
				if (flashMode == 1)
				{
					flashMode = 2;
					flashButton.setImageResource(R.drawable.icon_flash_shut_down);
					Camera.Parameters params = camera.getParameters();
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(params);
				}

				else if (flashMode == 2)
				{
					flashMode = 3;
					flashButton.setImageResource(R.drawable.icon_flash_automatic);
					Camera.Parameters params = camera.getParameters();
					params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
					camera.setParameters(params);
				}
				else if (flashMode == 3)
				{
					flashMode = 1;
					flashButton.setImageResource(R.drawable.icon_flash);
					Camera.Parameters params = camera.getParameters();
					params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					camera.setParameters(params);
				}
			}
			break;
		case R.id.camera_change:
			if (!capturing)
			{
				int mCamerasNumber = Camera.getNumberOfCameras();
				// With a single camera neither branch runs, so the tap does nothing. The old
				// camera is released before getCamera opens the other one.
				if (cameraFacing == 0 && mCamerasNumber > 1)
				{
					camera.stopPreview();
					camera.release();
					camera = null;

					camera = CameraPreview.getCamera(1);
					cameraFacing = 1;

					// The old preview view belongs to the released camera, so it is removed and a
					// new one is built for the new camera.
					previewLayout.removeAllViews();

					cameraPreview = new CameraPreview(
							getApplicationContext(), camera);
					previewLayout.addView(cameraPreview);

					captureButton.setVisibility(View.VISIBLE);
					okButton.setVisibility(View.INVISIBLE);
					cancelButton.setVisibility(View.INVISIBLE);
				}
				else if (cameraFacing == 1 && mCamerasNumber > 1)
				{
					camera.stopPreview();
					camera.release();
					camera = null;

					camera = CameraPreview.getCamera(0);
					cameraFacing = 0;

					previewLayout.removeAllViews();

					cameraPreview = new CameraPreview(
							getApplicationContext(), camera);
					previewLayout.addView(cameraPreview);

					captureButton.setVisibility(View.VISIBLE);
					okButton.setVisibility(View.INVISIBLE);
					cancelButton.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case R.id.camera_return:
			if (!capturing)
			{
				// This goes through onBackPressed so the camera is released before the screen
				// closes.
				onBackPressed();
			}
			break;
		}
	}
}
