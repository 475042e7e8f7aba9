/*
 * Collects one-shot animations for pages and views. The Activity methods only choose a pair of
 * anim resources through overridePendingTransition, so they take effect when called right after
 * startActivity or finish. The View methods build an alpha, scale or translate animation and
 * attach it with setAnimation, and most also set visibility in the same call. They do nothing on a
 * null view, and the show and hide variants also do nothing when the view is already in the target
 * state.
 */
package com.zentaFen.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.zentaFen.R;

/**
 * 显示动画工具类
 * 
 */
public class DisplayAnimUtils {

	/**
	 * 从右向左，新页面把旧页面推动过去，第一个参数是新页面的进入动画，第二个参数是旧页面退出动画
	 * 
	 * @param activity
	 */
	public static void slideInRight(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	/**
	 * 从左向右推出页面，第一个参数是旧页面进入动画、第二个参数是新页面退出动画
	 * 
	 * @param activity
	 */
	public static void slideOutRight(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	/**
	 * 从上往下滑出
	 * 
	 * @param activity
	 */
	public static void slideInTop(Activity activity) {
		activity.overridePendingTransition(R.anim.anim_top_in,
				R.anim.anim_bottom_out);
	}

	/**
	 * 从下往上滑入
	 * 
	 * @param activity
	 */
	public static void slideOutTop(Activity activity) {
		activity.overridePendingTransition(R.anim.anim_bottom_in,
				R.anim.anim_top_out);
	}

	/**
	 * 从下往上滑入
	 * 
	 * @param activity
	 */
	public static void slideInBottom(Activity activity) {
		// Uses the same resource pair as slideOutTop, and slideOutBottom uses the same pair as
		// slideInTop.
		activity.overridePendingTransition(R.anim.anim_bottom_in,
				R.anim.anim_top_out);
	}

	/**
	 * 从上往下滑出
	 * 
	 * @param activity
	 */
	public static void slideOutBottom(Activity activity) {
		activity.overridePendingTransition(R.anim.anim_top_in,
				R.anim.anim_bottom_out);
	}

	/**
	 * 页面退出动画
	 * 
	 * @param activity
	 */
	public static void activityExit(Activity activity) {
		activity.overridePendingTransition(R.anim.activity_enter,
				R.anim.activity_exit);

	}

	/**
	 * 对话框退出动画
	 */
	public static void dialogExit(Activity activity) {
		activity.overridePendingTransition(R.anim.dialog_enter,
				R.anim.dialog_exit);
	}

	/**
	 * 图片浏览界面显示动画
	 * 
	 * @param activity
	 */
	public static void picActivityEnter(Activity activity) {
		activity.overridePendingTransition(R.anim.pic_activity_enter,
				R.anim.pic_activity_exit);
	}

	/**
	 * 逐渐显示动画
	 * 
	 * @param view
	 */
	public static void graduallyShow(View view) {
		// Checking visibility first means a repeated call on a visible view neither restarts the
		// fade nor changes its state.
		if (view != null && view.getVisibility() != View.VISIBLE) {
			// Starts at 10% opacity rather than 0 and ramps to full opacity over 600 ms.
			AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
			aa.setDuration(600);
			view.setAnimation(aa);
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 逐渐隐藏动画
	 * 
	 * @param view
	 */
	public static void graduallyHide(View view) {
		if (view != null && view.getVisibility() == View.VISIBLE) {
			AlphaAnimation aa = new AlphaAnimation(1.0f, 0.1f);
			aa.setDuration(600);
			view.setAnimation(aa);
			// GONE also removes the view from layout, unlike INVISIBLE, so neighbouring views move
			// into its space.
			view.setVisibility(View.GONE);
		}
	}

	public static void graduallyZoomIn(View view) {
		if (view != null && view.getVisibility() != View.VISIBLE) {
			// Scales both axes from 0 to 1 around the view's own centre (pivot 0.5 of its width
			// and height), so it grows outward from the middle in 300 ms.
			ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(300);
			view.setAnimation(scaleAnimation);
			view.setVisibility(View.VISIBLE);
		}
	}

	public static void graduallyZoomOut(View view) {
		if (view != null && view.getVisibility() == View.VISIBLE) {
			ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(300);
			view.setAnimation(scaleAnimation);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 闪光效果
	 * 
	 * @param view
	 */
	public static void shineEffect(View view) {
		if (view != null) {
			// Fades from half to full opacity over 1000 ms; one repeat makes the fade run twice,
			// 2000 ms in all.
			AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
			aa.setDuration(1000);
			aa.setRepeatCount(1);

			// This six-argument constructor takes the pivot in absolute pixels, so (0.5, 0.5) sits
			// at the top-left corner and the 1% growth extends right and down over 500 ms.
			ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.01f, 1,
					1.01f, 0.5f, 0.5f);
			scaleAnimation.setDuration(500);

			// false means the children do not share one interpolator; each keeps the timing set
			// above.
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(aa);
			animationSet.addAnimation(scaleAnimation);
			// Clearing first stops any animation still running on the view, so the new set starts
			// from its beginning.
			view.clearAnimation();
			view.setAnimation(animationSet);
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 底bar从左侧滑入
	 * 
	 * @param view
	 */
	public static void shiftedBottomBar(View view) {
		if (view != null) {
			// The horizontal offset goes from -1 to 0 parent widths: the view starts one full
			// parent width to the left and ends in place, while the vertical offset stays 0.
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT,
					0, Animation.RELATIVE_TO_PARENT, 0,
					Animation.RELATIVE_TO_PARENT, 0);
			animation.setDuration(1000);
			// AccelerateInterpolator makes the slide start slowly and finish fast over the 1000
			// ms.
			animation.setInterpolator(new AccelerateInterpolator());
			view.setAnimation(animation);
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 右边滑入
	 * 
	 * @param view
	 */
	public static void rightIn(View view) {
		if (view != null) {
			// Starts one parent width to the right and slides into place in 500 ms; visibility is
			// left to the caller, unlike the top and bottom variants.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT,
					0, Animation.RELATIVE_TO_PARENT, 0,
					Animation.RELATIVE_TO_PARENT, 0);
			translateAnimation.setDuration(500);
			view.setAnimation(translateAnimation);
		}
	}

	/**
	 * 右边滑出
	 * 
	 * @param view
	 */
	public static void rightOut(View view) {
		if (view != null) {
			// Without fillAfter the view snaps back to its own position when the 500 ms end, so
			// the caller has to hide or remove it.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
					1, Animation.RELATIVE_TO_PARENT, 0,
					Animation.RELATIVE_TO_PARENT, 0);
			translateAnimation.setDuration(500);
			view.setAnimation(translateAnimation);
		}
	}

	/**
	 * 左边滑入
	 * 
	 * @param view
	 */
	public static void leftIn(View view) {
		if (view != null) {
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT,
					0, Animation.RELATIVE_TO_PARENT, 0,
					Animation.RELATIVE_TO_PARENT, 0);
			translateAnimation.setDuration(500);
			view.setAnimation(translateAnimation);
		}
	}

	/**
	 * 左边滑出
	 * 
	 * @param view
	 */
	public static void leftOut(View view) {
		if (view != null) {
			// Same as rightOut but toward -1, one parent width to the left.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
					-1, Animation.RELATIVE_TO_PARENT, 0,
					Animation.RELATIVE_TO_PARENT, 0);
			translateAnimation.setDuration(500);
			view.setAnimation(translateAnimation);
		}
	}

	/**
	 * 上边滑入
	 * 
	 * @param view
	 */
	public static void topIn(View view) {
		topIn(view, 500);
	}

	/**
	 * 上边滑入
	 * 
	 * @param view
	 */
	public static void topIn(View view, long duration) {
		if (view != null) {
			// A fromY of -1 parent heights starts the view one full parent height above its place.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
					0, Animation.RELATIVE_TO_PARENT, -1,
					Animation.RELATIVE_TO_PARENT, 0);
			translateAnimation.setDuration(duration);
			view.setAnimation(translateAnimation);
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 上边滑出
	 * 
	 * @param view
	 */
	public static void topOut(View view) {
		topOut(view, 500);
	}

	/**
	 * 上边滑出
	 * 
	 * @param view
	 */
	public static void topOut(View view, long duration) {
		if (view != null) {
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
					0, Animation.RELATIVE_TO_PARENT, 0,
					Animation.RELATIVE_TO_PARENT, -1);
			translateAnimation.setDuration(duration);
			view.setAnimation(translateAnimation);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 底边滑入
	 * 
	 * @param view
	 */
	public static void bottomIn(View view) {
		bottomIn(view, 500);
	}

	/**
	 * 底边滑入
	 * 
	 * @param view
	 */
	public static void bottomIn(View view, long duration) {
		if (view != null) {
			// A fromY of 1 starts the view one parent height below its place, e.g. 800 px down in
			// an 800 px tall parent.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
					0, Animation.RELATIVE_TO_PARENT, 1,
					Animation.RELATIVE_TO_PARENT, 0);
			translateAnimation.setDuration(duration);
			view.setAnimation(translateAnimation);
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 底边滑出
	 * 
	 * @param view
	 */
	public static void bottomOut(View view) {
		bottomOut(view, 500);
	}

	/**
	 * 底边滑出
	 * 
	 * @param view
	 */
	public static void bottomOut(View view, long duration) {
		if (view != null) {
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
					0, Animation.RELATIVE_TO_PARENT, 0,
					Animation.RELATIVE_TO_PARENT, 1);
			translateAnimation.setDuration(duration);
			view.setAnimation(translateAnimation);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 弹出注释视图的动画
	 * 
	 * @param aView
	 */
	public static void popAnnotation(View aView) {

		// Returns early when the view is already visible, so a second call does not replay the
		// pop.
		if (aView == null || aView.getVisibility() == View.VISIBLE) {

			return;
		}

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(500);
		// Pivot x 0.5 and y 1.0 of the view's own size put the origin at the bottom centre, so the
		// annotation grows upward from its bottom edge, from half to full size.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		scaleAnimation.setDuration(500);

		// true shares one interpolator among the children, and the set's setDuration of 500 ms is
		// pushed down to both children as well.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setDuration(500);
		aView.setAnimation(animationSet);
		aView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏注释动画
	 * 
	 * @param aView
	 */
	public static void dismissAnotation(View aView) {

		if (aView == null || aView.getVisibility() != View.VISIBLE) {

			return;
		}

		// Reverses popAnnotation: fades to fully transparent and shrinks to half size toward the
		// same bottom-centre pivot.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(500);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		scaleAnimation.setDuration(500);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setDuration(500);
		aView.setAnimation(animationSet);
		aView.setVisibility(View.GONE);
	}

}
