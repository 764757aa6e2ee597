/*
 * Draws an on/off switch, square or rounded, whose thumb can be dragged or tapped. Measuring sets
 * the size, and updateLayout derives the thumb's range from it, then places the thumb and sets the
 * ON background's opacity for the end that matches open. A drag moves position and alpha between
 * minPosition and maxPosition. On release, the side the thumb is on, or the other side for a tap,
 * goes to animateTo, which runs a SlideAnimator with a SwitchCallback on a new thread. setOpen
 * stores the state, lays out again, redraws and tells the listener.
 */
package org.pelsaria.beautydetec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import org.pelsaria.beautydetec.R;
import org.pelsaria.beautydetec.utils.DensityUtils;

/**
 * 自定义滑动开关
 *
 */
public class SlideSwitch extends View {

    /**
     * ON状态颜色
     */
    private final static int DEFAULT_ON_COLOR = Color.parseColor("#ff00ee00");
    /**
     * 背景绘制范围
     */
    private Rect bounds;

    /**
     * 辅助绘图画笔
     */
    private Paint paint = new Paint();
    /**
     * Drawn over the grey background at alpha, so it fades in as the thumb moves right.
     */
    private int onColor;
    /**
     * 离原点的边距
     */
    private static int padding;
    /**
     * 类型
     */
    private int type;
    /**
     * 滑动中的块的引用
     */
    private Rect thumbRect;
    /**
     * 滑动块位置
     */
    int position;
    /**
     * 最小位置
     */
    int minPosition;
    /**
     * 最大位置
     */
    int maxPosition;

    /**
     * ON状态背景透明度
     */
    int alpha;
    /**
     * 起始位置
     */
    int startPosition = padding;
    /**
     * Screen X of the last ACTION_DOWN; each move is measured from it.
     */
    private int downX;
    private int currentX;
    /**
     * x轴偏移量
     */
    private int deltaX = 0;

    /**
     * 开关是否开启
     */
    boolean open;

    /**
     * 是否可用
     */
    private boolean touchEnabled = true;

    /**
     * 父控件,用于滑动拦截
     */
    private ViewParent parent;

    /**
     * 开关事件监听器
     */
    OnSlideListener listener = null;

    /**
     * 矩形样式
     */
    public static final int TYPE_RECT = 1;
    /**
     * 圆角样式
     */
    public static final int TYPE_CIRCLE = 2;

    /**
     * Reads on color, initial state and type from R.styleable.SlideSwitch. This constructor does
     * not set padding.
     */
    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideSwitch);
        onColor = a.getColor(R.styleable.SlideSwitch_checkedColor, DEFAULT_ON_COLOR);
        open = a.getBoolean(R.styleable.SlideSwitch_isOpen, false);

        type = a.getInt(R.styleable.SlideSwitch_shape, TYPE_RECT);
        a.recycle();

    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // padding is static, so every instance shares the value from the most recent two-argument
        // construction.
        padding = DensityUtils.dip2px(context, 2.0F);
    }

    public SlideSwitch(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The defaults of 280 by 140 px are used unless the parent gives an exact size or a
        // smaller limit.
        int width = measureDimension(280, widthMeasureSpec);
        int height = measureDimension(140, heightMeasureSpec);
        // In the rounded style, a width below the height becomes twice the height, e.g. 100x140
        // becomes 280x140, so both round ends fit.
        if (type == TYPE_CIRCLE && width < height) {
            // 确保圆角样式时不变形
            width = height * 2;
        }
        setMeasuredDimension(width, height);
        // Each measure pass works out the positions again, so the thumb snaps to the end that
        // matches open.
        updateLayout();
    }

    /**
     * 更新布局
     */
    public void updateLayout() {
        // 更新各种参数位置
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        bounds = new Rect(0, 0, width, height);
        minPosition = padding;
        if (type == TYPE_RECT) {
            // The rect thumb is half the width, so it ends at width - padding when open.
            // With width 280 and padding 4, the thumb spans 4..140 closed and 140..276 open.
            maxPosition = width / 2;
        } else {// TYPE_CIRCLE
            // This simplifies to width - height + padding. The thumb is height - 2*padding wide,
            // so it ends at width - padding. With 280x140 and padding 4, maxPosition is 144 and
            // the open thumb spans 144..276.
            maxPosition = width - height + padding * 2 - padding;
        }
        if (open) {
            position = maxPosition;
            alpha = 255;
        } else {
            position = padding;
            alpha = 0;
        }
        // A drag starts from here, and ACTION_UP updates it afterwards.
        startPosition = position;
    }

    /**
     * 决定View大小
     *
     * @param specSize     默认大小
     * @param measureSpec
     * @return 测量出的大小
     */
    public int measureDimension(int specSize, int measureSpec) {
        int result = specSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSizeTemp = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSizeTemp;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, specSizeTemp);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:

                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (type == TYPE_RECT) {

            // ↓↓↓↓↓↓↓↓↓↓↓绘制底部背景↓↓↓↓↓↓↓↓↓↓↓
            paint.setColor(Color.parseColor("#CFCFCF"));
            canvas.drawRect(bounds, paint);
            // ↑↑↑↑↑↑↑↑↑↑↑绘制底部背景↑↑↑↑↑↑↑↑↑↑↑

            // ↓↓↓↓↓↓↓↓↓↓↓绘制ON的背景↓↓↓↓↓↓↓↓↓↓↓
            paint.setColor(onColor);
            // setAlpha after setColor overrides the color's own alpha, so at alpha 0 only the grey
            // shows.
            paint.setAlpha(alpha);
            canvas.drawRect(bounds, paint);
            // ↑↑↑↑↑↑↑↑↑↑↑绘制ON的背景↑↑↑↑↑↑↑↑↑↑↑

            // ↓↓↓↓↓↓↓↓↓↓↓↓绘制滑动块↓↓↓↓↓↓↓↓↓↓↓
            thumbRect = new Rect(position, padding, position + getMeasuredWidth()
                    / 2 - padding, getMeasuredHeight() - padding);
            paint.setColor(Color.WHITE);
            canvas.drawRect(thumbRect, paint);
            // ↑↑↑↑↑↑↑↑↑↑↑绘制滑动块↑↑↑↑↑↑↑↑↑↑↑
        } else {
            // 圆角
            int slideRadius = bounds.height() / 2;

            // ↓↓↓↓↓↓↓↓↓↓↓绘制底部背景↓↓↓↓↓↓↓↓↓↓↓
            paint.setColor(Color.parseColor("#CFCFCF"));
            canvas.drawRoundRect(new RectF(bounds), slideRadius, slideRadius, paint);
            // ↑↑↑↑↑↑↑↑↑↑↑绘制底部背景↑↑↑↑↑↑↑↑↑↑↑

            // ↓↓↓↓↓↓↓↓↓↓↓绘制ON的背景↓↓↓↓↓↓↓↓↓↓↓
            paint.setColor(onColor);
            paint.setAlpha(alpha);
            canvas.drawRoundRect(new RectF(bounds), slideRadius, slideRadius, paint);
            // ↑↑↑↑↑↑↑↑↑↑↑绘制ON的背景↑↑↑↑↑↑↑↑↑↑↑

            // ↓↓↓↓↓↓↓↓↓↓↓绘制滑动块↓↓↓↓↓↓↓↓↓↓↓
            thumbRect = new Rect(position, padding, position
                    + bounds.height() - padding * 2, bounds
                    .height() - padding);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(thumbRect), slideRadius, slideRadius, paint);
            // ↑↑↑↑↑↑↑↑↑↑↑绘制滑动块↑↑↑↑↑↑↑↑↑↑↑
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // A disabled switch falls back to View's handling. An enabled one returns true so it
        // receives the whole gesture.
        if (!touchEnabled) {
            result = super.onTouchEvent(event);
        } else {
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    // Stops a scrolling parent from taking over the horizontal drag.
                    disallowParentIntercept();
                    downX = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentX = (int) event.getRawX();
                    deltaX = currentX - downX;
                    // The new position is the start plus the finger's travel, clamped to
                    // minPosition..maxPosition.
                    int tempSP = startPosition + deltaX;
                    if (tempSP > maxPosition) {
                        tempSP = maxPosition;
                    }
                    if (tempSP < minPosition) {
                        tempSP = minPosition;
                    }
                    // Opacity scales with position. With maxPosition 144, a position of 72 gives
                    // alpha 127, and the closed end at padding 4 gives 7.
                    if (tempSP < minPosition || tempSP > maxPosition) {
                        // 超出范围什么都不做(不更新坐标重绘等)
                    } else {
                        // 在范围内
                        position = tempSP;
                        // 按比例调整透明度(注意数据类型)
                        alpha = (int) (tempSP * 255.0F / maxPosition);
                        refresh();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    deltaX = (int) (event.getRawX() - downX);
                    // 置换起点位置
                    startPosition = position;
                    // 判定开闭
                    boolean tempOpen;
                    // The state depends on which half of the range the thumb is in. With
                    // maxPosition 144, a release at 80 opens and one at 72 closes.
                    if (startPosition > maxPosition / 2) {
                        tempOpen = true;
                    } else {
                        tempOpen = false;
                    }
                    // 小于3改为点击,改开闭状态同时要改透明度,否则点击时透明度有问题
                    if (Math.abs(deltaX) < 3) {
                        // 点击事件
                        tempOpen = !tempOpen;
                    }
                    // The chosen state is handed to the animator on a background thread; open is
                    // not changed here.
                    animateTo(tempOpen);
                    break;

            }
            result = true;
        }
        return result;
    }

    /**
     * 禁止父容器拦截事件
     */
    private void disallowParentIntercept() {
        parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 刷新
     */
    final void refresh() {
        // Comparing loopers lets this run on any thread: invalidate on the main thread,
        // postInvalidate anywhere else.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * 监听器赋值
     */
    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    /**
     * 赋值开(关)的状态
     */
    public void animateTo(boolean open) {
        // Each call builds a callback, an animator and a thread for this switch and the target
        // state, then returns at once.
        SwitchCallback callback = new SwitchCallback(this);
        SlideAnimator animator = new SlideAnimator(this, open, callback);
        Thread slideThread = new Thread(animator);
        slideThread.start();
    }

    /**
     * Fires onOpen or onClose on every call, even when the state is unchanged. updateLayout snaps
     * the thumb and alpha to the matching end.
     */
    public void setOpen(boolean open) {
        this.open = open;
        updateLayout();
        refresh();
        if (listener != null) {
            if (open) {
                listener.onOpen();
            } else {
                listener.onClose();
            }
        }
    }

    /**
     * Only stores the style; the thumb range is worked out again on the next measure or setOpen.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Only open is restored; the thumb is placed at the next updateLayout. The keys must
            // match onSaveInstanceState.
            open = bundle.getBoolean("isOpen");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps View's own saved state together with the open flag under the keys that
        // onRestoreInstanceState reads back.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("isOpen", open);
        return bundle;
    }

    /**
     * 开关关闭开启事件监听器
     */
    public interface OnSlideListener {
        void onOpen();

        void onClose();
    }
}
