/*
 * Lays out a horizontal row of text buttons, one per segment, with a thin separator before every
 * segment after the first, and keeps one of them styled as selected. Segments are appended through
 * either addSegments overload, and each button is tagged with its index. Touches on a button feed
 * that index to setSelectedSegment, which restyles the whole list. A registered
 * OnSegmentSelectedListener hears of the change only when the touched index differs from the
 * current one.
 */
package com.zentaFen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zentaFen.R;

import java.util.ArrayList;

public class SegmentControllerView extends LinearLayout implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Text colours are ARGB literals: opaque white for the selected segment and opaque grey for
	 * the others.
	 */
	private final int COLOR_TXT_SEGMENT_SELECTED = 0xffffffff;
	private final int COLOR_TXT_SEGMENT_NORMAL = 0xff666666;
	private final int BG_SEGMENT_SELECTED = R.drawable.bg_segment_selected;
	private final int BG_SEGMENT_NORMAL = R.drawable.bg_segment_src;
	private final int SEGMENT_TXT_SIZE = 14;

	private OnSegmentSelectedListener mListener;
	private ArrayList<Button> mSegmentList;

	/**
	 * Index into mSegmentList, not into the child views; it starts at 0, so the first segment is
	 * selected once segments exist.
	 */
	private int iSelectedSegment = 0;

	public SegmentControllerView(Context context) {
		super(context);
		init();
	}

	public SegmentControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化UI
	 */
	protected void init() {
		// These margins are raw pixels, and a parent that adds this view with its own layout
		// params replaces them.
		LayoutParams mLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParam.leftMargin = 3;
		mLayoutParam.rightMargin = 3;
		mLayoutParam.topMargin = 3;
		mLayoutParam.bottomMargin = 3;
		this.setLayoutParams(mLayoutParam);// 设置LinearLayout
		mSegmentList = new ArrayList<Button>();// 创建选项按钮集合
		setBackgroundResource(R.drawable.bg_segment_controller);
	}

	/**
	 * 设置选项按钮选择事件监听器
	 * 
	 * @param listener
	 */
	public void setOnSegmentSelectedListener(OnSegmentSelectedListener listener) {
		mListener = listener;
	}

	/**
	 * 设置所有选择分段按钮
	 * 
	 * @param segmentResIdsArray
	 */
	public void addSegments(int[] segmentResIdsArray) {
		// Null or empty input returns before the selection reset below, so the current selection
		// is left alone.
		if (segmentResIdsArray == null || segmentResIdsArray.length <= 0)
			return;

		for (int i = 0; i < segmentResIdsArray.length; i++) {
			// The tag given here is the button's index in mSegmentList, so appended buttons continue it.
			Button segmentBtn = addSegment(mSegmentList.size(),
					getResources().getString(segmentResIdsArray[i]));
			mSegmentList.add(segmentBtn);
		}
		// 默认选择第1项
		setSelectedSegment(0);
	}

	/**
	 * 设置所有选择分段按钮
	 * 
	 * @param segmentsArray
	 */
	public void addSegments(String[] segmentsArray) {
		if (segmentsArray == null || segmentsArray.length <= 0)
			return;

		// As in the int[] overload, the loop ends with a reset to segment 0 that does not notify
		// the listener, even when segments were already present.
		for (int i = 0; i < segmentsArray.length; i++) {
			Button segmentBtn = addSegment(mSegmentList.size(), segmentsArray[i]);
			mSegmentList.add(segmentBtn);
		}
		// 默认选择第1项
		setSelectedSegment(0);
	}

	/**
	 * 添加分隔线
	 * 
	 * @param position
	 */
	protected void addSeparator(int position) {
		// Position 0 gets no separator, so for three segments the child order is b0, s1, b1, s2,
		// b2, and child view indices do not match segment indices.
		if (position != 0) {
			// A 2 by 25 pixel bar, centred vertically in the row.
			LinearLayout.LayoutParams mLayoutParam = new LinearLayout.LayoutParams(
					2, 25);
			mLayoutParam.leftMargin = 3;
			mLayoutParam.rightMargin = 3;
			mLayoutParam.topMargin = 3;
			mLayoutParam.bottomMargin = 3;
			mLayoutParam.gravity = Gravity.CENTER_VERTICAL;

			View v = new View(getContext());
			v.setBackgroundColor(0xaadddddd);
			v.setLayoutParams(mLayoutParam);
			addView(v);
		}
	}

	/**
	 * 添加一个分段
	 * 
	 * @param position
	 * @param title
	 */
	protected Button addSegment(int position, String title) {
		LinearLayout.LayoutParams mLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParam.gravity = Gravity.CENTER_VERTICAL;
		// Weight 1 lets the buttons share any spare width of the row equally.
		mLayoutParam.weight = 1;
		// The -1 margin pulls each later button one pixel left, into the preceding separator's
		// right margin.
		mLayoutParam.leftMargin = (position != 0) ? -1 : 0;
		// 创建选项按钮
		Button segmentBtn = new Button(getContext());
		// 设置显示的内容
		segmentBtn.setText(title);
		segmentBtn.setGravity(Gravity.CENTER);
		segmentBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, SEGMENT_TXT_SIZE);
		// 设置事件监听器
		segmentBtn.setOnTouchListener(this);
		// The background is cleared here and set by the next setSelectedSegment call.
		segmentBtn.setBackgroundDrawable(null);
		// 为按钮设置一个标识
		segmentBtn.setTag(position);
		segmentBtn.setLayoutParams(mLayoutParam);
		addSeparator(position);
		// 加入布局
		addView(segmentBtn);
		return segmentBtn;
	}

	/**
	 * 设置选中项
	 * 
	 * @param position
	 */
	public void setSelectedSegment(int position) {
		// There is no range check: a negative or too-large position leaves every button in the
		// normal style while getSelectedSegment still returns it.
		iSelectedSegment = position;
		for (int i = 0; i < mSegmentList.size(); i++) {
			Button segmentBtn = mSegmentList.get(i);
			if (iSelectedSegment == i) {
				setSelectedStyle(segmentBtn);
				segmentBtn.setBackgroundResource(BG_SEGMENT_SELECTED);
			} else {
				setNormalStyle(segmentBtn);
				segmentBtn.setBackgroundResource(BG_SEGMENT_NORMAL);
			}
		}
	}

	public int getSelectedSegment() {
		return iSelectedSegment;
	}

	protected void setNormalStyle(Button segmentBtn) {
		segmentBtn.setTextColor(COLOR_TXT_SEGMENT_NORMAL);
		segmentBtn.setBackgroundResource(BG_SEGMENT_NORMAL);
	}

	protected void setSelectedStyle(Button segmentBtn) {
		segmentBtn.setTextColor(COLOR_TXT_SEGMENT_SELECTED);
		segmentBtn.setBackgroundResource(BG_SEGMENT_SELECTED);
	}

	/**
	 * 周期性按钮点击处理事件
	 */
	public void onClick(View v) {
		// 获取按钮标识
		int id = (Integer) v.getTag();
		// 分段事件
		if (mListener != null) {
			// 选择当前项
			if (iSelectedSegment != id) {
				// The listener runs before setSelectedSegment below, so during the callback
				// getSelectedSegment still returns the previous index.
				mListener.onSegmentSelected(id);
			}
		}
		setSelectedSegment(id);
	}

	/**
	 * 周期性按钮触摸处理事件
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// 获取事件类型
		int action = event.getAction();
		// 获取按钮标识
		int id = (Integer) v.getTag();
		// 普通点击松开事件处理
		switch (action) {
		// Pressing only repaints the touched button as selected; the selection index and the
		// listener wait for ACTION_UP.
		case MotionEvent.ACTION_DOWN:
			// 事件为按下
			setSelectedStyle((Button) v);
			break;
		case MotionEvent.ACTION_UP:
			// 分段事件
			if (mListener != null) {
				// 选择当前项
				if (iSelectedSegment != id) {
					// As in onClick, the listener is called while iSelectedSegment still holds the
					// old index.
					mListener.onSegmentSelected(id);
				}
			}
			setSelectedSegment(id);
			break;
		}
		// Returning true claims the whole gesture, so the ACTION_UP arrives here.
		return true;
	}

	public interface OnSegmentSelectedListener {
		public void onSegmentSelected(int selected);
	}

}
