/*
 * Base class for the app's pages. It adds a right-fling gesture that closes the page by default, a
 * reusable progress dialog and a go-home helper. It also calls UmengUtil on every resume and
 * pause. The gesture detector watches every touch in dispatchTouchEvent but never consumes it, so
 * child views still get their events.
 */
package com.zentaFen.activity.base;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zentaFen.ZentaFenApplication;
import com.zentaFen.activity.HomeActivity;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.PreDialog;
import com.zentaFen.utils.UmengUtil;
import com.zentaFen.view.CustomProgressDialog;

/**
 * 所有页面的基类：右滑返回、加载中对话框、回到首页和统计。
 */
public class BaseActivity extends FragmentActivity {
	/** 右滑的最小水平距离（像素）与最小速度 */
	private static final int SLIDE_MIN_DISTANCE = 120;
	private static final int SLIDE_MIN_VELOCITY = 200;

	/**
	 * When false, touches skip the gesture detector entirely.
	 */
	private boolean isUseSlideListener = true;
	private GestureDetector gestureDetector;
	private CustomProgressDialog progressDialog;

	public ZentaFenApplication getZentaFenApp() {
		return (ZentaFenApplication) getApplication();
	}

	/** 是否开启右滑手势（默认开启） */
	public void setUseSlideListener(boolean isUseSlideListener) {
		this.isUseSlideListener = isUseSlideListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isUseSlideListener) {
			// Created lazily on the first touch and reused after that.
			if (gestureDetector == null) {
				gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
						if (e1 == null || e2 == null) {
							return false;
						}
						float dx = e2.getX() - e1.getX();
						float dy = e2.getY() - e1.getY();
						// All three must hold. For example dx 150 and dy 60 passes, since 150 >
						// 120 and 150 > 120. A leftward fling (negative dx) or a mostly vertical
						// one never counts.
						if (dx > SLIDE_MIN_DISTANCE && Math.abs(dx) > Math.abs(dy) * 2
								&& Math.abs(velocityX) > SLIDE_MIN_VELOCITY) {
							onRightSlide();
							return true;
						}
						return false;
					}
				});
			}
			// The detector's result is ignored, so the event always reaches super below, even when
			// onRightSlide has already run.
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 右滑：默认关闭当前页面 */
	public void onRightSlide() {
		finish();
		DisplayAnimUtils.slideOutRight(this);
	}

	public void showProgressDialog(int resId) {
		showProgressDialog(getString(resId));
	}

	public void showProgressDialog(String message) {
		// One dialog per activity: it is built once, and later calls only change its message.
		if (progressDialog == null) {
			progressDialog = PreDialog.buildProgress(this, message);
		} else {
			progressDialog.setMessage(message);
		}
		// Not shown once the activity is finishing, and not shown twice.
		if (!isFinishing() && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 回到首页（首页恢复时关闭侧滑菜单） */
	public void goHome() {
		// The flag is set before HomeActivity starts, so it is already in place when the home page
		// resumes.
		HomeActivity.isbackHome = true;
		startActivity(new Intent(getApplicationContext(), HomeActivity.class));
		finish();
		DisplayAnimUtils.activityExit(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengUtil.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengUtil.onPause(this);
	}
}
