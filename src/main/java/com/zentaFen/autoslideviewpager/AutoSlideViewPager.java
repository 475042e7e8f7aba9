/*
 * A FrameLayout that wraps a ViewPager and pages it forward every mIntervalTime milliseconds. A
 * Handler on the main looper reposts mSlideTask after each step. A DurationScroller is swapped
 * into the ViewPager by reflection, so page changes can be slowed or sped up. Its factor is set to
 * the auto value only while the task moves the page, and is restored to the swipe value for finger
 * swipes. setAdapter must come before startSlide. Touches pause the cycle while a finger is down.
 */
package com.zentaFen.autoslideviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：每隔 intervalTime 毫秒滑到下一页，循环不止；
 * 自动滑动与手指滑动的切换时长可分别按因子放大；手指按住时暂停轮播
 */
public class AutoSlideViewPager extends FrameLayout {

	protected final ViewPager mViewPager;
	private AutoSlideViewPageAdapter mAdapter;
	private final DurationScroller mScroller;

	private long mIntervalTime = 3000;
	private double mAutoScrollDurationFactor = 1;
	private double mSwipeScrollDurationFactor = 1;

	private boolean isSliding = false;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mSlideTask = new Runnable() {
		@Override
		public void run() {
			// Near the end of the virtual range the pager jumps without animation back to the
			// start position. The start position shows page 0, so the jump lands on the first real
			// page.
			int next = mViewPager.getCurrentItem() + 1;
			// setCurrentItem starts its smooth scroll right away, so the auto factor applies to
			// that scroll only and is swapped back straight after.
			mScroller.factor = mAutoScrollDurationFactor;
			if (next < mAdapter.getCount()) {
				mViewPager.setCurrentItem(next, true);
			} else {
				mViewPager.setCurrentItem(mAdapter.getStartPosition(), false);
			}
			mScroller.factor = mSwipeScrollDurationFactor;
			// Waits the interval plus the duration of the most recent scroll; e.g. 3000 + 400 =
			// 3400 ms, so the pause starts after the animation ends.
			mHandler.postDelayed(this, mIntervalTime + mScroller.getDuration());
		}
	};

	public AutoSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// ViewPager 不提供设置切换时长的方法，换上可按因子放大时长的 Scroller
		try {
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			// Reuses ViewPager's own interpolator, so only the duration changes and not the
			// easing.
			mScroller = new DurationScroller(context, (Interpolator) interpolatorField.get(null));
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			scrollerField.set(mViewPager, mScroller);
		} catch (ReflectiveOperationException e) {
			// If either private field cannot be found or set, construction fails with
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	public void setAdapter(AutoSlideViewPageAdapter adapter) {
		mAdapter = adapter;
		mViewPager.setAdapter(adapter);
		// Moves to the start position, so the user can swipe backward from the first page right
		// away.
		mViewPager.setCurrentItem(adapter.getStartPosition(), false);
	}

	/** 轮播间隔（毫秒） */
	public void setIntervalTime(long intervalTime) {
		mIntervalTime = intervalTime;
	}

	/** 自动切换时滑动时长的放大因子 */
	public void setAutoScrollDurationFactor(double factor) {
		mAutoScrollDurationFactor = factor;
	}

	/** 手指滑动切换时滑动时长的放大因子 */
	public void setSwipeScrollDurationFactor(double factor) {
		mSwipeScrollDurationFactor = factor;
		// Applied to the scroller at once, so finger swipes use the new factor without waiting for
		// the next auto step.
		mScroller.factor = factor;
	}

	/** 开始轮播；没有数据或只有一页时不轮播 */
	public void startSlide() {
		// Removes any pending task first, so repeated calls never stack tasks.
		mHandler.removeCallbacks(mSlideTask);
		if (mAdapter == null || mAdapter.getPageCount() <= 1) {
			return;
		}
		isSliding = true;
		// The first step comes one full interval after the call.
		mHandler.postDelayed(mSlideTask, mIntervalTime);
	}

	public void stopSlide() {
		isSliding = false;
		mHandler.removeCallbacks(mSlideTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isSliding) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				// A finger down cancels the pending step; nothing advances while the finger is
				// held.
				mHandler.removeCallbacks(mSlideTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mHandler.removeCallbacks(mSlideTask);
				// On release the countdown restarts from a full interval, so an auto step never
				// lands right after a swipe.
				mHandler.postDelayed(mSlideTask, mIntervalTime);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 滑动时长按因子放大的 Scroller */
	private static class DurationScroller extends Scroller {
		double factor = 1;

		DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// The duration ViewPager asks for is scaled; a factor of 2 turns 250 ms into 500 ms.
			// The int cast drops fractions.
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
