/*
 * Shows a camera preview on a SurfaceView. The caller opens the camera through getCamera and
 * passes it in; the surface callbacks then start the preview once the surface exists and restart
 * it when its size changes. Releasing the camera stays with the caller, since surfaceDestroyed
 * does nothing.
 */
package org.pelsaria.beautydetec.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import org.pelsaria.beautydetec.utils.LogUtils;

/**
 * 相机预览控件
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    /**
     * 打开指定的摄像头，0:后置，1:前置；打不开时返回null
     */
    public static Camera getCamera(int facing) {
        Camera camera = null;
        try {
            // Any failure to open, such as a camera already in use or an unknown ID, is logged and
            // gives null.
            camera = Camera.open(facing);
        } catch (Exception e) {
            LogUtils.error("打开摄像头失败: " + e.getMessage());
        }
        return camera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 尺寸变化时先停止预览再重新开始
        try {
            camera.stopPreview();
        } catch (Exception e) {
            // 预览尚未开始
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            // 竖屏显示
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // Only setPreviewDisplay declares IOException; other failures are not caught here.
            LogUtils.error("相机预览失败: " + e.getMessage());
        }
    }
}
