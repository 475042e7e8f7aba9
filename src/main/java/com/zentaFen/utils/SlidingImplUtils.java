/*
 * Drives a slide-out panel by moving the main layout's left margin between 0 (closed) and minus
 * the slider's width (open). A one-time pre-draw pass reads the screen and slider widths; until it
 * runs, both are 0. Gesture callbacks are expected in order: doOnDown resets the drag and
 * doScrolling moves the margin. On finger-up, doFlingOver or doOnTouch animate to the open or
 * closed end, depending on whether the margin is past half the screen width. AsynMove animates in
 * steps of SPEED pixels, SLEEP ms apart, and clamps each step to the same range.
 */
package com.zentaFen.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class SlidingImplUtils {
	private View view = null;
	private Context mContext;
	private RelativeLayout mainLayout;
	private RelativeLayout sliderLayout;

	private final int SPEED = 30; // 滑动速度
	private final int SLEEP = 5; // 滑动停顿时间（毫秒）
	/**
	 * Width in pixels of the strip at the right screen edge that isSlideRightEdge accepts.
	 */
	private final int EDAGE = 60; // 边界处理

	private boolean hasMeasured = false; // 由于确定滑动的x方向距离需要取得组件的宽度才能算定
	private boolean isScrolling = false; // 表示是否正在滑动
	/**
	 * Slider width, which is the full travel of the main layout's margin; it is set by the
	 * pre-draw pass.
	 */
	private int iMainWidth = 0;
	private int iWinWidth; 

	/**
	 * Total drag distance since the last doOnDown.
	 */
	private float mScrollX; // 当前x偏移量

	public SlidingImplUtils(Context cxt, RelativeLayout mainLayout, RelativeLayout sliderLayout) {
		this.mContext = cxt;
		this.mainLayout = mainLayout;
		this.sliderLayout = sliderLayout;

		obtainMainLayoutMovingDistance();
	}

	/**
	 * 确定滑动的距离
	 */
	private void obtainMainLayoutMovingDistance() {
		ViewTreeObserver vto = mainLayout.getViewTreeObserver(); // 获取ViewTreeObserver
		
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				// The listener stays registered and runs before every draw, so this flag limits
				// the measuring to the first pass. Returning true lets the draw go ahead.
				if (!hasMeasured) {
					// 获取屏幕宽度
					int[] screenResolution = PhoneUtils.getInstance(mContext).getDiviceResolution();
					iWinWidth = screenResolution[0];
					iMainWidth = sliderLayout.getWidth();

					// 设置主界面布局的宽度为屏幕的宽度
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
					// Fixes the main layout to the screen width in pixels.
					layoutParams.width = iWinWidth;
					mainLayout.setLayoutParams(layoutParams);

					hasMeasured = true; // 设置测量过了
				}

				return true;
			}
		});
	}

	/**
	 * 判断是否位于右侧边缘区域
	 * 
	 * @param x
	 * @return
	 */
	public boolean isSlideRightEdge(float x) {
		// Example: with iWinWidth 480, x from 420 to 480 counts as the edge. Before measuring, the
		// range is -60 to 0.
		return x <= iWinWidth && x >= (iWinWidth - EDAGE);
	}

	/**
	 * 响应滚动事件
	 * 
	 * @param distanceX
	 */
	public void doScrolling(float distanceX) {
		isScrolling = true;
		mScrollX += distanceX;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		// The accumulated total, not just this event's delta, is subtracted from the current
		// margin on each call.
		layoutParams.leftMargin = (int) (layoutParams.leftMargin - mScrollX);
		
		// Reaching either end clears isScrolling, so a finger-up there starts no animation.
		if (layoutParams.leftMargin >= 0) {
			isScrolling = false;
			layoutParams.leftMargin = 0;
			
		} else if (layoutParams.leftMargin <= -iMainWidth) {
			isScrolling = false;
			layoutParams.leftMargin = -iMainWidth;
		}
		
		mainLayout.setLayoutParams(layoutParams);
	}

	/**
	 * 响应滚动抛起事件
	 * 
	 * @param e
	 */
	public void doFlingOver(MotionEvent e) {
		if (MotionEvent.ACTION_UP == e.getAction() && isScrolling) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();

			// With iWinWidth 480 the threshold is -240: a margin of -300 finishes opening, and
			// -200 slides back to 0.
			if (layoutParams.leftMargin < -iWinWidth / 2) { // 超过屏幕一半时向左滚动
				new AsynMove().execute(-SPEED);
			} else {
				new AsynMove().execute(SPEED);
			}
		}
	}

	/**
	 * 响应按下事件
	 */
	public void doOnDown() {
		mScrollX = 0;
		isScrolling = false;
	}

	/**
	 * 抬手事件
	 */
	public void doOnSingleTapUp() {
		// view is the one last passed to doOnTouch. A tap on the main layout while it is shifted
		// left closes it.
		if (view != null && view == mainLayout) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
			
			if (layoutParams.leftMargin < 0) {
				new AsynMove().execute(SPEED);
			}
		}
	}

	/**
	 * 触摸其他区域
	 * 
	 * @param v
	 * @param e
	 */
	public void doOnTouch(View v, MotionEvent e) {
		view = v;
		
		if (MotionEvent.ACTION_UP == e.getAction() && isScrolling) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();

			if (layoutParams.leftMargin < -iWinWidth / 2) {
				new AsynMove().execute(-SPEED);
			} else {
				new AsynMove().execute(SPEED);
			}
		}
	}

	/**
	 * 主界面滑回原位
	 */
	public void slideIn() {
		new AsynMove().execute(SPEED);
	}

	/**
	 * 主界面向左滑出
	 */
	public void slideOut() {
		new AsynMove().execute(-SPEED);
	}
	
	/**
	 * 异步线程实现页面滑动
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			int count;

			// The step count is rounded up: with iMainWidth 250 and step 30, 250 % 30 is 10, so 8
			// + 1 = 9 steps, covering 270 pixels. The clamps stop the margin at the end.
			if (iMainWidth % (Math.abs(params[0])) == 0) {
				count = iMainWidth / (Math.abs(params[0]));
			} else {
				count = iMainWidth / (Math.abs(params[0])) + 1;
			}
			
			for (int i = 0; i < count; i++) {
				// The margin is changed in onProgressUpdate, on the UI thread, not in this
				// background loop.
				publishProgress(params[0]);
				
				try {
					Thread.sleep(SLEEP);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();

			// Positive steps move toward 0 and negative ones toward -iMainWidth, with neither end
			// overshot.
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin + values[0], 0);
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin + values[0], -iMainWidth);
			}
			
			mainLayout.setLayoutParams(layoutParams);
		}
	}
}
