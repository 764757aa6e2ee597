/*
 * Shows a bitmap under a square crop frame centred in the view, lets one finger drag it and two
 * fingers pinch-zoom it, and copies the framed part into a new bitmap. Every move goes into one
 * shared Matrix. onLayout seeds the matrix once per image so the image covers the frame.
 * onTouchEvent and ScaleListener then post translations and scales onto it, and getClippedBitmap
 * replays it off screen. The initialized flag links these steps: setImageBitmap clears it so the
 * next layout refits the new image.
 */
package org.pelsaria.beautydetec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 图片裁剪控件：图片可拖动、双指缩放，显示在一个正方形裁剪框下，getClippedBitmap返回框内的图像
 */
public class ClipImageView extends ImageView {

    /**
     * 裁剪框与控件左右两边的距离(px)
     */
    private static final int FRAME_MARGIN = 20;

    /**
     * Single transform from drawable to view coordinates; every change must be followed by
     * setImageMatrix for the view to show it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Crop square in view pixels, recomputed on every layout pass.
     */
    private final Rect frame = new Rect();
    private final Paint paint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    /**
     * False until onLayout has fitted the current image; while true, later layouts keep the user's
     * pan and zoom instead of refitting.
     */
    private boolean initialized;
    private float lastX;
    private float lastY;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes ImageView draw through the image matrix instead of fitting the
        // image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Clearing the flag and requesting layout makes the next onLayout fit the new image,
        // rather than keep the previous image's pan and zoom.
        initialized = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For a 540x960 view the side is 540 - 40 = 500, so the frame becomes (20, 230, 520, 730).
        int side = Math.min(getWidth(), getHeight()) - FRAME_MARGIN * 2;
        frame.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2,
                (getHeight() + side) / 2);
        Drawable d = getDrawable();
        // side > 0 skips views narrower than twice the margin, such as a zero-size view before
        // layout; the flag stays false so a later, larger layout still fits the image.
        if (!initialized && d != null && side > 0) {
            // 图片按短边铺满裁剪框并居中
            float scale = Math.max((float) side / d.getIntrinsicWidth(),
                    (float) side / d.getIntrinsicHeight());
            // A 1000x500 image in a 500 frame takes max(0.5, 1.0) = 1.0; centred on x = 270 it
            // spans -230..770, overflowing the 20..520 frame by 250 on each side.
            matrix.setScale(scale, scale);
            matrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * scale / 2,
                    frame.centerY() - d.getIntrinsicHeight() * scale / 2);
            setImageMatrix(matrix);
            initialized = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first so it can follow the second pointer; the drag
        // below checks isInProgress to stay out of a pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // 单指拖动图片
            if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                // postTranslate applies the delta after the existing scale, so the image moves by
                // screen pixels whatever the zoom.
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                setImageMatrix(matrix);
            }
            // Updated on every move, pinch included, so each drag step is measured from the
            // previous event and not from the down point.
            lastX = event.getX();
            lastY = event.getY();
            break;
        }
        // Claiming every event keeps MOVE events coming for the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 裁剪框外的区域加半透明遮罩，框线为白色
        paint.setStyle(Paint.Style.FILL);
        // Alpha 0x99 gives black at about 60% opacity.
        paint.setColor(0x99000000);
        // Top and bottom bands span the full width, and the side bands fill only between them, so
        // no pixel is darkened twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        canvas.drawRect(frame, paint);
    }

    /**
     * 取得裁剪框内的图像
     */
    public Bitmap getClippedBitmap() {
        // The output is frame-sized, for example 500x500 in the layout above, whatever the image's
        // own resolution.
        Bitmap bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black shows wherever panning has left part of the frame uncovered.
        canvas.drawColor(Color.BLACK);
        // Shifting by the frame origin and then applying the view's matrix draws the drawable
        // exactly as on screen, with the frame's top-left at (0, 0).
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        getDrawable().draw(canvas);
        return bitmap;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // 以两指中心为缩放中心
            matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                    detector.getFocusX(), detector.getFocusY());
            // postScale about the focus point keeps the spot between the fingers fixed on screen;
            // factors multiply across events and nothing here bounds the zoom.
            setImageMatrix(matrix);
            // Returning true makes the detector measure the next factor from this event's span.
            return true;
        }
    }
}
