/*
 * ViewPager that can be locked: while locked it neither intercepts nor handles touches, so every
 * gesture stays with its children. isLocked is read on each touch event, so setLocked takes effect
 * on the next event.
 */
package com.zentaFen.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可缩放图片所用的 ViewPager：多指缩放时 ViewPager 拦截事件会抛出 IllegalArgumentException
 * (pointerIndex out of range)，这里吞掉它；锁定时不翻页。
 */
public class HackyViewPager extends ViewPager {

    private boolean isLocked;

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isLocked) {
            return false;
        }
        try {
            // An IllegalArgumentException from the base gesture handling is logged and treated as
            // no interception, so the child keeps the event.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while locked means the pager consumes nothing and cannot turn pages.
        return !isLocked && super.onTouchEvent(event);
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }
}
