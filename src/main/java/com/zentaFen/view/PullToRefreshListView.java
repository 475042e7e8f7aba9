/*
 * Turns a ListView footer into a pull-up-to-refresh control. At the list end, onScroll compares
 * the footer's on-screen offset with the list height and flips the state between PULL_TO_REFRESH
 * and RELEASE_TO_REFRESH, turning the arrow, while applyFooterPadding stretches the footer during
 * the drag. On finger lift in RELEASE_TO_REFRESH, onTouchEvent switches to REFRESHING, shows
 * progress and calls the OnRefreshListener; the state stays there until the caller runs
 * onRefreshComplete on the UI thread. The view is its own scroll listener and forwards events to
 * the one given through setOnScrollListener.
 */
package com.zentaFen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.ZZCDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Item-count threshold, footer row included: below it onScroll hides the last-item hint and
	 * skips state changes and forwarding, and onRefreshComplete shows that hint only above it.
	 */
	public static final int VISIBLE_ITEM_COUNT = 4;

	private final String TAG = "PullToRefreshListView";

	// onScroll实现所需的监听
	private OnScrollListener mOnScrollListener;

	// 刷新状态监听
	private OnRefreshListener mOnRefreshListener;

	private RelativeLayout mRefreshView;
	private TextView mRefreshViewText;
	private ImageView mRefreshViewImage;
	private ProgressBar mRefreshViewProgress;
	private TextView mRefreshViewLastUpdated;

	// 刷新状态
	private final int TAP_TO_REFRESH = 1;
	private final int PULL_TO_REFRESH = 2;
	private final int RELEASE_TO_REFRESH = 3;
	private final int REFRESHING = 4;

	/**
	 * Starts as PULL_TO_REFRESH; resetFooter sets TAP_TO_REFRESH, and REFRESHING blocks changes
	 * from scrolling and touch until onRefreshComplete.
	 */
	private int mRefreshState;

	// 用来设置箭头旋转动画
	private RotateAnimation up2DownAnimation;
	private RotateAnimation down2UpAnimation;

	/**
	 * Footer height measured once in init; every arming threshold subtracts it from the list
	 * height.
	 */
	private int mRefreshViewHeight;
	/**
	 * Bottom padding from the layout, restored whenever the footer is reset or a refresh starts.
	 */
	private int mRefreshOriginalBottomPadding;
	/**
	 * Y of the last ACTION_DOWN, the base the drag distance is measured from.
	 */
	private int mLastMotionY;
	/**
	 * Last state given to onScrollStateChanged, which picks the onScroll branch.
	 */
	private int mCurrentScrollState;
	private TextView makeSureListCanScrollTV;
	private TextView makeSureLastItemShowTV;
	/** 是否滑到最后一项，滑过了，还是没 */
	private boolean isFlingToLastItem = false;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化ListView，并设置它的FooterView
	 */
	private void init(Context context) {
		// 初始化动画效果
		up2DownAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Both arrow animations turn 180 degrees about the image centre in 250 ms; fillAfter keeps
		// the arrow turned once the animation ends.
		up2DownAnimation.setInterpolator(new LinearInterpolator());
		up2DownAnimation.setDuration(250);
		up2DownAnimation.setFillAfter(true);

		down2UpAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		down2UpAnimation.setInterpolator(new LinearInterpolator());
		down2UpAnimation.setDuration(250);
		down2UpAnimation.setFillAfter(true);

		// 初始化footerView
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching, because addFooterView adds it to the list.
		LinearLayout footerRLayout = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_footer, this, false);

		mRefreshView = (RelativeLayout) footerRLayout.findViewById(R.id.pull_to_refresh_layout);
		mRefreshViewText = (TextView) footerRLayout.findViewById(R.id.pull_to_refresh_text);
		mRefreshViewImage = (ImageView) footerRLayout.findViewById(R.id.pull_to_refresh_image);
		mRefreshViewProgress = (ProgressBar) footerRLayout.findViewById(R.id.pull_to_refresh_progress);
		mRefreshViewLastUpdated = (TextView) footerRLayout.findViewById(R.id.pull_to_refresh_updated_at);

		makeSureListCanScrollTV = (TextView) footerRLayout.findViewById(R.id.makeSureListCanScrollTV);
		makeSureLastItemShowTV = (TextView) footerRLayout.findViewById(R.id.makeSureLastItemShowTV);

		mRefreshViewImage.setMinimumHeight(50);
		// 初始化下保存，footerView的下Padding值
		mRefreshOriginalBottomPadding = mRefreshView.getPaddingBottom();

		// 初始化状态
		mRefreshState = PULL_TO_REFRESH;

		// Added in the constructor, so before any setAdapter call, which older ListView versions
		// require for footers.
		addFooterView(footerRLayout);
		// The overridden setOnScrollListener only stores the outer listener, so the superclass
		// setter is needed for this view to receive scroll events.
		super.setOnScrollListener(this);

		// 预先测量出Footer的高度
		measureView(mRefreshView);
		mRefreshViewHeight = mRefreshView.getMeasuredHeight();

		// 去掉fast scroll
		this.setFastScrollEnabled(false);
	}

	/** 当View添加到窗口的时候，就选中第1项 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setSelection(0);
	}

	/** 当setAdapter的时候，就选中第1项 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		setSelection(0);
	}

	/**
	 * 为该View设置检听器
	 * 
	 * @param l
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Kept for forwarding only; onScroll forwards only when there are at least
		// VISIBLE_ITEM_COUNT items, while onScrollStateChanged always forwards.
		mOnScrollListener = l;
	}

	/**
	 * 当onRefreshListener设置为null时，就没有下拉刷新功能
	 * 
	 * @param onRefreshListener
	 */
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	public void setLastUpdated(CharSequence lastUpdated) {
		if (lastUpdated != null) {
			mRefreshViewLastUpdated.setVisibility(View.VISIBLE);
			mRefreshViewLastUpdated.setText(lastUpdated);
		} else {
			mRefreshViewLastUpdated.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理拖动刷新
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		isFlingToLastItem = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;

		case MotionEvent.ACTION_UP:
			// 强制显示滚动条
			if (!isVerticalScrollBarEnabled()) {
				setVerticalScrollBarEnabled(true);
			}

			// 获取屏幕的高度
			PhoneUtils mPhoneUtils = PhoneUtils.getInstance(getContext());
			int[] resolution = mPhoneUtils.getDiviceResolution();
			int[] footerLocation = new int[2];

			// Assumes the list's bottom meets the screen's bottom: for example a 1920 screen and
			// an 1100 list put the top at 820, so a footer at screen y 1860 sits at offset 1040.
			int topOfListOnScreen = resolution[1] - this.getMeasuredHeight();
			mRefreshView.getLocationOnScreen(footerLocation);

			// getAdapter returns the wrapper that counts the footer, so this checks that the
			// footer row is visible.
			if (getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1
					&& mRefreshState != REFRESHING) {
				// 如果footer已经到达，而且状态是RELEASE_TO_REFRESH
				if (mRefreshView.getTop() <= getMeasuredHeight() - mRefreshViewHeight
						&& mRefreshState == RELEASE_TO_REFRESH) {
					// From here until onRefreshComplete, onScroll and later lifts leave the footer
					// alone.
					mRefreshState = REFRESHING;
					prepareForRefresh();
					// 通知上层ListView, 将要刷新啦!!!
					onRefresh();
				} else if ((footerLocation[1] - topOfListOnScreen) > (getMeasuredHeight() - mRefreshViewHeight)) {
					// 拖动刷新组件可能被触发了，但是并不能将其拖出，那么需要reset该View
					resetFooter();
					// Scroll back to bottom
					setSelection(getFirstVisiblePosition());
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// 当RefreshList底部无法滚动时，提示用户继续滚动
			if (isFlingToLastItem && makeSureListCanScrollTV.getVisibility() != View.VISIBLE) {
				makeSureListCanScrollTV.setVisibility(View.VISIBLE);
				setVerticalScrollBarEnabled(true);
			}

			applyFooterPadding(event);
			break;
		}

		// The superclass still gets every event, so normal scrolling and flinging continue
		// alongside the footer handling.
		return super.onTouchEvent(event);
	}

	/**
	 * Sets the footer padding, making it partially hidden.
	 */
	private void applyFooterPadding(MotionEvent ev) {
		// 获取historical y，用反射的方式保持兼容。
		final int historySize = ev.getHistorySize();
		// getPointerCount is looked up by reflection so the call still works where the method is
		// missing, falling back to a single pointer.
		int pointerCount = 1;
		try {
			Method method = MotionEvent.class.getMethod("getPointerCount");
			pointerCount = (Integer) method.invoke(ev);
		} catch (NoSuchMethodException e) {
			pointerCount = 1;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (IllegalAccessException e) {
			System.err.println("unexpected " + e);
		} catch (InvocationTargetException e) {
			System.err.println("unexpected " + e);
		}

		/**
		 * 根据触屏点数量的不同， 使用不同的参数计算屏幕内容偏移量。
		 */
		for (int h = 0; h < historySize; h++) {

			// Each sample overwrites the padding, so the last historical sample of the last
			// pointer decides it; with no history the padding is left unchanged.
			for (int p = 0; p < pointerCount; p++) {
				// Padding only follows the finger once onScroll has armed the footer.
				if (mRefreshState == RELEASE_TO_REFRESH) {
					if (isVerticalFadingEdgeEnabled()) {
						// The scrollbar stays off while dragging; ACTION_UP turns it back on.
						setVerticalScrollBarEnabled(false);
					}

					int historicalY = 0;
					try {
						// Multi-pointer variant
						Method method = MotionEvent.class.getMethod("getHistoricalY", int.class, int.class);
						// Returns the Y of pointer p at history position h.
						historicalY = ((Float) method.invoke(ev, p, h)).intValue();
					} catch (NoSuchMethodException e) {
						// Single-pointer fallback
						historicalY = (int) ev.getHistoricalY(h);
					} catch (IllegalArgumentException e) {
						throw e;
					} catch (IllegalAccessException e) {
						System.err.println("unexpected " + e);
					} catch (InvocationTargetException e) {
						System.err.println("unexpected " + e);
					}

					// For example, a down y of 300, a historical y of 100 and a footer height of
					// 60 give (300 - 100 + 60) / 1.7, which is 152. This value is applied as the
					// bottom padding.
					int bottomPadding = (int) ((mLastMotionY - historicalY + mRefreshViewHeight) / 1.7);
					mRefreshView.setPadding(mRefreshView.getPaddingLeft(), mRefreshView.getPaddingTop(),
							mRefreshView.getPaddingRight(), bottomPadding);
				}
			}
		}
	}

	/**
	 * Resets the footer padding back to its initial state.
	 */
	private void resetFooterPadding() {
		// Only the bottom padding changes; the other three are kept as they are.
		mRefreshView.setPadding(mRefreshView.getPaddingLeft(), mRefreshView.getPaddingTop(),
				mRefreshView.getPaddingRight(), mRefreshOriginalBottomPadding);
	}

	/**
	 * Resets the footer
	 */
	private void resetFooter() {
		// Does nothing when already TAP_TO_REFRESH; otherwise it restores the padding, the pull
		// label and the up arrow, and hides the progress bar.
		if (mRefreshState != TAP_TO_REFRESH) {
			mRefreshState = TAP_TO_REFRESH;

			resetFooterPadding();

			// Set refresh view text to the pull label
			mRefreshViewText.setText(R.string.lbl_pull_to_refresh_pull);
			// Replace refresh drawable with arrow drawable
			mRefreshViewImage.clearAnimation();
			// The clearAnimation just before drops any kept rotation, so the arrow points up
			// again.
			mRefreshViewImage.setImageResource(R.drawable.ic_pull2refresh_arrow_up);
			// Show arrow, hide progress bar.
			mRefreshViewImage.setVisibility(View.VISIBLE);
			mRefreshViewProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Measures the view to determine its height and width.
	 * 
	 * @param child
	 *            The view to measure
	 */
	private void measureView(View child) {
		// Without layout params the view is measured as match-parent wide and wrap-content tall.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed height is used exactly; match or wrap heights are measured unspecified so the
		// view reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 当scroll发生时，就会进入onScroll
	 * 
	 * @param view
	 *            the view being scrolled.
	 * @param firstVisibleItem
	 *            第一项可见的index.
	 * @param visibleItemCount
	 *            可见项的数量.
	 * @param totalItemCount
	 *            总项数.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer row, so three items plus the footer already pass this
		// check.
		if (totalItemCount < VISIBLE_ITEM_COUNT) {
			makeSureLastItemShowTV.setVisibility(View.INVISIBLE);
		} else {
			// Dragging by finger at the end of the list is the only place the footer becomes
			// armed.
			if (mCurrentScrollState == SCROLL_STATE_TOUCH_SCROLL && mRefreshState != REFRESHING) {
				// True when the footer row, the last item, is at least partly on screen.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					// 当第一项可见的index+可见项的数量等于总项数时，表明list已经到头了
					mRefreshViewImage.setVisibility(View.VISIBLE);

					PhoneUtils mPhoneUtils = PhoneUtils.getInstance(getContext());
					int[] resolution = mPhoneUtils.getDiviceResolution();
					int[] footerLocation = new int[2];

					// Same screen-offset calculation as in onTouchEvent, so both agree on where
					// the footer stands.
					int topOfListOnScreen = resolution[1] - this.getMeasuredHeight();
					mRefreshView.getLocationOnScreen(footerLocation);

					// For example, with a list 1100 tall and a footer 60 tall, the footer is armed
					// at an offset of 1040 or less. The pull label comes back, once armed, at an
					// offset above 1050.
					if (((footerLocation[1] - topOfListOnScreen) <= (getMeasuredHeight() - mRefreshViewHeight))
							&& mRefreshState != RELEASE_TO_REFRESH) {
						mRefreshViewText.setText(R.string.lbl_pull_to_refresh_release);
						mRefreshViewImage.clearAnimation();
						mRefreshViewImage.startAnimation(up2DownAnimation);
						mRefreshState = RELEASE_TO_REFRESH;
					} else if ((footerLocation[1] - topOfListOnScreen) > (getMeasuredHeight() + 10 - mRefreshViewHeight)
							&& mRefreshState == RELEASE_TO_REFRESH) {
						mRefreshViewText.setText(R.string.lbl_pull_to_refresh_pull);
						mRefreshViewImage.clearAnimation();
						mRefreshViewImage.startAnimation(down2UpAnimation);
						mRefreshState = PULL_TO_REFRESH;
					}

					isFlingToLastItem = false;
				}
			} else if (mCurrentScrollState == SCROLL_STATE_FLING && mRefreshState != REFRESHING) {
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					mRefreshViewText.setText(R.string.lbl_pull_to_refresh_pull);
					mRefreshViewImage.clearAnimation();
					isFlingToLastItem = true;
				} else {
					makeSureListCanScrollTV.setVisibility(View.INVISIBLE);
					isFlingToLastItem = false;
				}
			} else {
				// When scrolling settles at the end after such a fling, the keep-scrolling hint
				// and scrollbar are shown.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					if (isFlingToLastItem) {
						makeSureListCanScrollTV.setVisibility(View.VISIBLE);
						setVerticalScrollBarEnabled(true);
					} else {
						makeSureListCanScrollTV.setVisibility(View.INVISIBLE);
					}
				}
			}

			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	}

	public void displayLoadBarView() {
		if (mRefreshView != null) {
			// Shows only the inner layout; the footer row itself stays in the list either way.
			mRefreshView.setVisibility(View.VISIBLE);
			setFooterDividersEnabled(true);
		}
	}

	public void hiddenLoadBarView() {
		if (mRefreshView != null) {
			mRefreshView.setVisibility(View.GONE);
			// Hiding also clears the fling mark and the keep-scrolling hint.
			isFlingToLastItem = false;
			makeSureListCanScrollTV.setVisibility(View.INVISIBLE);
			setFooterDividersEnabled(false);
		}
	}

	public boolean isDisplayLoadBarView() {
		if (mRefreshView != null && mRefreshView.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当mCurrentScrollState为2的时候，表明是手指甩动滑动
		mCurrentScrollState = scrollState;
		// Going idle clears the fling mark, so the hint logic in onScroll starts fresh on the next
		// scroll.
		if (mCurrentScrollState == SCROLL_STATE_IDLE) {
			isFlingToLastItem = false;
		}
		// 当mCurrentScrollState为1的时候，表明屏幕正在被触摸
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * 在执行拖动刷新前，做准备工作
	 */
	public void prepareForRefresh() {
		// Public, so a caller can show the refreshing footer without a drag; it sets REFRESHING
		// but does not call onRefresh.
		resetFooterPadding();
		mRefreshViewImage.setVisibility(View.GONE);
		mRefreshViewImage.setImageDrawable(null);
		mRefreshViewProgress.setVisibility(View.VISIBLE);
		// Set refresh view text to the refreshing label
		mRefreshViewText.setText(R.string.lbl_pull_to_refresh_refreshing);
		mRefreshState = REFRESHING;
	}

	/**
	 * 在执行拖动刷新中，执行刷新工作
	 */
	public void onRefresh() {
		ZZCDebug.d(TAG, "onRefresh");
		// Without a listener nothing runs, yet the state stays REFRESHING until onRefreshComplete
		// is called.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/**
	 * Resets the footer to its initial state after finishing the loading. This
	 * must be called from the UI thread.
	 */
	public void onRefreshComplete(CharSequence lastUpdated) {
		// A null value hides the last-updated text.
		setLastUpdated(lastUpdated);
		onRefreshComplete();
	}

	/**
	 * Resets the footer to its initial state after finishing the loading. This
	 * must be called from the UI thread.
	 */
	public void onRefreshComplete() {
		ZZCDebug.d(TAG, "onRefreshComplete");
		// The count includes the footer row, so four items plus the footer show the last-item
		// hint.
		if (getAdapter() != null && getAdapter().getCount() > VISIBLE_ITEM_COUNT) {
			makeSureLastItemShowTV.setVisibility(View.VISIBLE);
		} else {
			makeSureLastItemShowTV.setVisibility(View.INVISIBLE);
		}
		// Returns the state to TAP_TO_REFRESH, which lets the next drag arm the footer again.
		resetFooter();
		// Only if the footer is displayed make the modifications
		if (mRefreshView.getBottom() > 0) {
			// When the footer has a positive bottom, the list redraws and jumps back to the first
			// item.
			invalidateViews();
			setSelection(0);
		}
	}

	/**
	 * Interface definition for a callback to be invoked when list footer should
	 * be refreshed.
	 */
	public interface OnRefreshListener {
		/**
		 * Called when a refresh is triggered.
		 */
		public void onRefresh();
	}
}
