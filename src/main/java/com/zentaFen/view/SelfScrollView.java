/*
 * Slides a separate float view up out of sight when a fling moves the content toward its bottom
 * fast or from deep in the page, and slides it back when a fling goes the other way fast or
 * happens near the top. fling() decides from the scroll position and velocity, then posts a show
 * or hide message to a Handler. The handler starts one of two TranslateAnimations, whose listeners
 * keep the isShowing, isHiding and isVisibility flags and set the final visibility. fling() leaves
 * the float view alone while setFloatView has not supplied one.
 */
package com.zentaFen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.zentaFen.R;

public class SelfScrollView extends ScrollView {

	private TranslateAnimation showTAnim;
	private TranslateAnimation hiddenTAnim;

	private final int MSG_SHOW_ANIM = 0x01;
	private final int MSG_HIDE_ANIM = 0x02;
	private Handler mHandler;

	private TypedArray typedArray;

	/**
	 * These flags mirror the float view's animation state; isVisibility starts true, so the float
	 * view is taken to be visible at first.
	 */
	private boolean isHiding = false;
	private boolean isShowing = false;
	private boolean isVisibility = true;

	/**
	 * Both are recomputed on each fling; touchTop is read only in the show decision and
	 * touchBottom only in the hide decision.
	 */
	private boolean touchTop = true;
	private boolean touchBottom = false;

	private View floatView;

	public SelfScrollView(Context context) {
		super(context);
		init(null);
	}

	public SelfScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public SelfScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public void setFloatView(View view) {
		floatView = view;
	}

	public static final int DURATION = 600;
	public static final int SENSOR_Y = 80;
	public static final int MIN_UP_VELOCITY_Y = 400;
	public static final int MAX_DOWN_VELOCITY_Y = -400;
	public static final int FLOAT_VIEW_HEIGHT = 150;

	private int minUpVelocityY = MIN_UP_VELOCITY_Y;
	private int maxDownVelocityY = MAX_DOWN_VELOCITY_Y;
	private int duration = DURATION;
	private float floatViewHeight = FLOAT_VIEW_HEIGHT;

	protected void init(AttributeSet attrs) {
		if (attrs != null) {
			typedArray = this.getContext().obtainStyledAttributes(attrs,
					R.styleable.SelfScrollView);
			// Indices 0 to 3 of the SelfScrollView styleable give the two velocity thresholds, the
			// duration in milliseconds and the float view height in pixels, each falling back to
			// its constant.
			minUpVelocityY = typedArray.getInt(0, MIN_UP_VELOCITY_Y);
			maxDownVelocityY = typedArray.getInt(1, MAX_DOWN_VELOCITY_Y);
			duration = typedArray.getInt(2, DURATION);
			floatViewHeight = typedArray.getDimensionPixelOffset(3,
					FLOAT_VIEW_HEIGHT);
		}
		// Slides from one own height above the resting place down to it, over three quarters of
		// duration (450 ms for the default 600).
		showTAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		showTAnim.setDuration(duration * 3 / 4);
		showTAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		showTAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				isShowing = true;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				floatView.setVisibility(View.VISIBLE);
				isShowing = false;
				isVisibility = true;

				// Once the float view is shown, the content is scrolled back to the top.
				SelfScrollView.this.fullScroll(ScrollView.FOCUS_UP);// 滚动到顶部
			}
		});

		// Slides from the resting place up by one own height over the full duration, after which
		// the end listener sets the view GONE.
		hiddenTAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1);
		hiddenTAnim.setDuration(duration);
		hiddenTAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		hiddenTAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				isHiding = true;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				floatView.setVisibility(View.GONE);
				isHiding = false;
				isVisibility = false;
			}
		});

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case MSG_SHOW_ANIM:
					// A view that is only INVISIBLE is made visible at once without animating;
					// likewise, hiding below animates only from VISIBLE.
					if (floatView.getVisibility() == View.GONE) {
						floatView.startAnimation(showTAnim);
					} else {
						floatView.setVisibility(View.VISIBLE);
					}
					break;

				case MSG_HIDE_ANIM:
					if (floatView.getVisibility() == View.VISIBLE) {
						floatView.startAnimation(hiddenTAnim);
					} else {
						floatView.setVisibility(View.GONE);
					}
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	@Override
	public void fling(int velocityY) {
		// With the defaults, touchTop holds while scrollY is at most 150 + 80 = 230 px.
		touchTop = this.getScrollY() <= (floatViewHeight + SENSOR_Y);
		// For example, height 800, scrollY 1100 and float height 150 give 2050, which is at least
		// a scroll range of 2000, so the bottom counts as reached and no hide happens.
		touchBottom = (this.getHeight() + this.getScrollY() + floatViewHeight >= this
				.computeVerticalScrollRange());

		if (floatView != null) {
			// A positive velocity moves the content toward its bottom.
			if (velocityY > 0) {
				// 向上快速滑动或已滑过半屏，且未到底部时隐藏浮动视图
				if ((velocityY >= minUpVelocityY
						|| this.getScrollY() >= this.getHeight() / 2)
						&& !touchBottom) {
					// While the show animation runs, the hide is pushed 200 ms later;
					// removeMessages first keeps only one hide pending.
					if (isVisibility && !isHiding) {
						mHandler.sendEmptyMessage(MSG_HIDE_ANIM);
					} else if (isShowing) {
						mHandler.removeMessages(MSG_HIDE_ANIM);
						mHandler.sendEmptyMessageDelayed(MSG_HIDE_ANIM, 200);
					}
				}

			} else if (touchTop || velocityY <= maxDownVelocityY) {
				// Reached for zero or negative velocity when near the top, or when the downward
				// fling is at least 400 in magnitude with the defaults.
				if (!isVisibility && !isShowing) {
					mHandler.sendEmptyMessage(MSG_SHOW_ANIM);
				} else if (isHiding) {
					// As with hiding, a show requested during a running hide is retried 300 ms
					// later, with at most one pending.
					mHandler.removeMessages(MSG_SHOW_ANIM);
					mHandler.sendEmptyMessageDelayed(MSG_SHOW_ANIM, 300);
				}
			}
		}

		// The base fling runs after the decision, so the scroll itself is unaffected.
		super.fling(velocityY);
	}
}
