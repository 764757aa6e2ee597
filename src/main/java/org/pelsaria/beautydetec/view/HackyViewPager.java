/*
 * A ViewPager that can be locked against paging and that catches the IllegalArgumentException its
 * intercept step may throw during multi-touch. When this exception occurs, it prints the stack
 * trace and declines to intercept.
 */
package org.pelsaria.beautydetec.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可锁定翻页的ViewPager；PhotoView缩放时多点触摸会让ViewPager抛出IllegalArgumentException，这里吞掉
 */
public class HackyViewPager extends ViewPager {

    /**
     * When true, the pager neither intercepts nor handles touches, so children get every event and
     * pages cannot be swiped.
     */
    private boolean locked;

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The short-circuit keeps a locked pager from reaching ViewPager's own touch handling at
        // all.
        return !locked && super.onTouchEvent(ev);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
