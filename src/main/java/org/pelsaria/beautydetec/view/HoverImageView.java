/*
 * Shows an image forced to FIT_XY and clipped to the view rectangle. A stroked border is drawn on
 * top, and while a clickable view is pressed a translucent fill is added too. Colors and border
 * width come from XML attributes, or from the field defaults when the view is built in code.
 * onLayout rebuilds the mask and border paths when the size changes, and onDraw uses them.
 * onTouchEvent flips the pressed flag that drawPressedOverlay reads.
 */
package org.pelsaria.beautydetec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.pelsaria.beautydetec.R;

/**
 * 可点击的带边框ImageView
 *
 */
public class HoverImageView extends ImageView {

    private static final ScaleType SCALE_TYPE = ScaleType.FIT_XY;
    /**
     * SRC_IN keeps source pixels only where the layer already has content, which here is the mask.
     */
    private static final Xfermode SRC_IN_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    /**
     * 边框颜色
     */
    private int strokeColor = 0x44000000;

    /**
     * 点击阴影颜色
     */
    private int pressedColor = 0x22000000;

    /**
     * 边框宽度
     */
    private float strokeWidth = 1f;

    private boolean pressed;
    /**
     * Shared by the border and the overlay; each sets its own style and color before drawing.
     */
    private Paint paint;
    private Path maskPath;

    private Path borderPath;
    private RectF bounds = new RectF();

    public HoverImageView(Context context) {
        super(context);
        init(null);
    }

    public HoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * attrs is null for the code-only constructor, so the defaults stay. strokeWidth goes into the
     * paint only here, and buildBorderPath reads it as well.
     */
    private void init(AttributeSet attrs) {
        if(attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.HoverImageView);
            strokeColor = a.getColor(R.styleable.HoverImageView_frameColor, strokeColor);
            pressedColor = a.getColor(R.styleable.HoverImageView_pressedColor, pressedColor);

            strokeWidth = a.getDimension(R.styleable.HoverImageView_borderWidth, strokeWidth);

            a.recycle();
        }
        borderPath = new Path();
        maskPath = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);

        super.setScaleType(SCALE_TYPE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the drawable reference when the view leaves the window; after reattaching it shows
        // nothing until an image is set again.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    protected void drawBorder(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawPath(borderPath, paint);
    }

    protected void drawPressedOverlay(Canvas canvas) {
        if (isClickable() && pressed) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(pressedColor);

            canvas.drawPath(maskPath, paint);
        }
    }

    /**
     * Insets by half the stroke so the stroke, which is centred on the path, stays inside the
     * view. With strokeWidth 2 in a 100x50 view, the rect runs 1..99 by 1..49 and the ink covers
     * 0..100 by 0..50.
     */
    public void buildBorderPath(Path path) {
        path.reset();
        float offset = 0.5f * strokeWidth;
        path.addRect(offset, offset, getWidth() - offset, getHeight() - offset,
                Path.Direction.CW);
    }

    public void buildMaskPath(Path path) {
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(),
                Path.Direction.CW);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The paths are rebuilt only on a change, so they stay empty until the first layout.
        if (changed) {
            buildMaskPath(maskPath);
            buildBorderPath(borderPath);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Non-bitmap drawables, and the layout editor, draw normally without the mask. Because of
        // this early return they also get no overlay and no border.
        if (isInEditMode() || !(drawable instanceof BitmapDrawable)) {
            // if it's not bitmap then don't apply the mask
            super.onDraw(canvas);
            return;
        }

        Paint drawablePaint = ((BitmapDrawable) drawable).getPaint();
        Rect drawableBounds = drawable.getBounds();
        bounds.set(drawableBounds);

        // An offscreen layer over the drawable bounds lets the SRC_IN pass combine only with the
        // mask, not with what is already on the canvas.
        int saveCount = canvas.saveLayer(bounds, null, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        getImageMatrix().mapRect(bounds);

        drawablePaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        drawablePaint.setColor(0xffffffff);
        // An opaque white mask covering the whole view is drawn with the bitmap's own paint. The
        // bitmap is then drawn with SRC_IN, so it appears only where the mask is.
        canvas.drawPath(maskPath, drawablePaint);

        Xfermode oldXfermode = drawablePaint.getXfermode();
        drawablePaint.setXfermode(SRC_IN_XFERMODE);
        super.onDraw(canvas);
        // The xfermode is put back because this paint belongs to the BitmapDrawable and is used
        // for its later draws.
        drawablePaint.setXfermode(oldXfermode);

        canvas.restoreToCount(saveCount);

        // These are drawn after the layer is restored, so they sit over the image and the mask
        // does not clip them.
        drawPressedOverlay(canvas);
        drawBorder(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pressed state is tracked only when the superclass consumed the event. postInvalidate
        // then redraws with or without the overlay.
        boolean superOnTouchResult = super.onTouchEvent(event);
        if (superOnTouchResult) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    postInvalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    postInvalidate();
                    break;
            }
        }

        return superOnTouchResult;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
