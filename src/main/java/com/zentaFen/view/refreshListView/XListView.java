/*
 * ListView that tracks vertical finger movement in onTouchEvent to detect a pull past a threshold
 * at the top or bottom. The header hint and footer state follow the pull as it grows. On release,
 * a long enough pull at the bottom calls onLoadMore, and one at the top calls onRefresh. The
 * footer is added once by setAdapter and stays hidden until setPullLoadEnable(true). mPullLoading
 * blocks repeat loads until stopLoadMore or setPullLoadEnable clears it.
 */
package com.zentaFen.view.refreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaFen.R;

/**
 * 带一个头部（下拉刷新、刷新时间）和底部“查看更多”的 ListView。
 * 头部总在第 0 位，调用者的数据位置从 1 开始。
 * 列表到底后上拉松开、或点击底部，都会调用 IXListViewListener.onLoadMore()，
 * 加载结束后由调用者 stopLoadMore()。
 */
public class XListView extends ListView {

	/**
	 * Footer display states used by setFooterState.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/** 上拉/下拉超过此距离(dp)后松开即加载 */
	private static final int PULL_DELTA_DP = 50;

	/**
	 * Receives onRefresh and onLoadMore; null means pulls only change the hints.
	 */
	private IXListViewListener mListViewListener;

	private View mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Whether downward pulls update the header hint and call onRefresh.
	 */
	private boolean mEnablePullRefresh = true;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/**
	 * Guards against adding the footer again on later setAdapter calls.
	 */
	private boolean mIsFooterReady = false;
	/**
	 * Off by default, so the footer stays hidden and pulls do not load until
	 * setPullLoadEnable(true).
	 */
	private boolean mEnablePullLoad = false;
	/**
	 * True from startLoadMore until stopLoadMore or setPullLoadEnable runs; it blocks further load
	 * requests meanwhile.
	 */
	private boolean mPullLoading = false;

	/**
	 * -1 means there is no previous touch position, for example when ACTION_DOWN was not seen.
	 */
	private float mLastY = -1;
	/**
	 * Total upward movement in pixels during this gesture, counted only while the last row is
	 * visible; mPullDown is the downward counterpart at the top.
	 */
	private float mPullUp = 0;
	private float mPullDown = 0;
	private int mPullDelta;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Example: 50 dp at density 3 gives 150 px, truncated to an int.
		mPullDelta = (int) (PULL_DELTA_DP * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// The header is not selectable and carries no data object.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// Tapping the footer starts a load the same way a release after a pull does.
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setFooterState(STATE_NORMAL);
		// Hidden until setPullLoadEnable(true) shows it.
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只添加一次，且在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Added before super.setAdapter so the list wraps the adapter with the footer
			// included.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Hiding only the content keeps the header row in the list, so data positions still start
		// at 1.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears any pending load, so the footer is ready for a new request.
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
			mFooterContent.setVisibility(View.VISIBLE);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	public void stopLoadMore() {
		// Acts only during a load; otherwise the footer text is left as it is.
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// Ignored when loading is disabled or already running, so repeated taps or pulls give one
		// onLoadMore until stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setFooterState(int state) {
		// The spinner shows only while loading.
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_LOADING) {
			mFooterHint.setText(R.string.xlistview_footer_hint_loading);
		} else if (state == STATE_READY) {
			mFooterHint.setText(R.string.xlistview_footer_hint_ready);
		} else {
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// getAction is not masked, so secondary-pointer events fall into the default branch and
		// reset the pull tracking.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			mPullDown = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			// A positive delta means the finger moved down; each move adds only the change since
			// the previous event.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// getCount includes the header and footer, so this holds once the footer row is
			// visible. Example with mPullDelta 100: moves of -30, -40 and -40 px total 110, which
			// switches the footer to ready.
			if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				mPullUp -= deltaY;
				// While a load runs, the footer keeps its loading hint.
				if (mEnablePullLoad && !mPullLoading) {
					setFooterState(mPullUp > mPullDelta ? STATE_READY : STATE_NORMAL);
				}
			} else if (getFirstVisiblePosition() == 0 && deltaY > 0) {
				mPullDown += deltaY;
				if (mEnablePullRefresh) {
					// The header hint switches to ready once the downward pull passes mPullDelta
					// and back if the finger returns.
					mHeaderHint.setText(mPullDown > mPullDelta ? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal);
				}
			}
			break;
		default:
			mLastY = -1;
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				// A release at the bottom after a long enough pull starts loading; otherwise a
				// long enough pull at the top calls onRefresh. The pull totals are then reset for
				// the next gesture.
				if (mPullUp > mPullDelta && getLastVisiblePosition() == getCount() - 1) {
					startLoadMore();
				} else if (mEnablePullRefresh && mPullDown > mPullDelta && getFirstVisiblePosition() == 0) {
					// Refresh has no loading state here: the header hint goes back to normal at
					// once, before onRefresh runs.
					mHeaderHint.setText(R.string.xlistview_header_hint_normal);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
			}
			mPullUp = 0;
			mPullDown = 0;
			break;
		}
		// The base ListView still gets every event, so normal scrolling continues alongside the
		// pull tracking.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新、上拉加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
