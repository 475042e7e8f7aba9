/*
 * Decides on each horizontal drag whether the sliding pane or a scrollable child gets it. The
 * touch-down x is remembered. On each move, if the drag began beyond the edge slop, the pane is
 * closed and a child under the finger can scroll horizontally by the drag distance, the base class
 * is sent a cancel instead of the move. Otherwise the base class handles the event normally.
 */
package com.zentaFen.view;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 内容中含有 ViewPager 的 SlidingPaneLayout：只有从左边缘开始的拖动，或者按下处的子控件
 * 不能横向滚动时，才拉出菜单，其余横向拖动交给 ViewPager
 */
public class PagerEnabledSlidingPaneLayout extends SlidingPaneLayout {

	private float mInitialMotionX;
	private float mEdgeSlop;

	public PagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Edge width in pixels for this display; a drag starting within it is always left to the
		// pane.
		mEdgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = ev.getX();
			final float y = ev.getY();
			// canScroll with checkV false tests only the children under (x, y), asking whether one
			// can scroll by dx, the distance from the touch-down point.
			if (mInitialMotionX > mEdgeSlop && !isOpen()
					&& canScroll(this, false, Math.round(x - mInitialMotionX), Math.round(x), Math.round(y))) {
				// A CANCEL copy makes the base class drop its drag tracking for this gesture; the
				// copy is recycled because obtain takes it from a shared pool.
				MotionEvent cancelEvent = MotionEvent.obtain(ev);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				boolean intercept = super.onInterceptTouchEvent(cancelEvent);
				cancelEvent.recycle();
				return intercept;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
