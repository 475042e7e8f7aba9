package com.zentaFen.libs.photoview;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片控件：双指缩放（1 到 3 倍），双击在原大小与 2 倍之间动画切换
 */
public class PhotoView extends ImageView {

	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;
	private static final long ZOOM_DURATION = 200;

	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;
	private float mScale = MIN_SCALE;

	public PhotoView(Context context) {
		super(context);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						setScale(mScale * detector.getScaleFactor());
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				post(new AnimatedZoomRunnable(mScale, mScale > MIN_SCALE ? MIN_SCALE : MID_SCALE));
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	private void setScale(float scale) {
		mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
		setScaleX(mScale);
		setScaleY(mScale);
	}


	private class AnimatedZoomRunnable implements Runnable {
		private final float mZoomStart, mZoomEnd;
		private final long mStartTime = SystemClock.uptimeMillis();

		AnimatedZoomRunnable(float zoomStart, float zoomEnd) {
			mZoomStart = zoomStart;
			mZoomEnd = zoomEnd;
		}

		@Override
		public void run() {
			float t = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) ZOOM_DURATION);
			setScale(mZoomStart + t * (mZoomEnd - mZoomStart));
			if (t < 1f) {
				SDK16.postOnAnimation(PhotoView.this, this);
			}
		}
	}
}
