/*
 * Draws a vertical column of letters and, on touch, scrolls an attached list to the section of the
 * letter under the finger. onDraw sets the height of each letter from the view's height, and
 * onTouchEvent reuses that height to turn a touch y into a letter index, so touches map correctly
 * only after a draw. For a plain ListView the letter goes through the adapter's SectionIndexer;
 * for an ExpandableListView the index selects a group directly. An optional prompt view shows the
 * current letter while the bar is touched.
 */
package com.zentaFen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 字母侧边栏
 */
public class LetterSideBar extends View{
	private final float DEFAULT_ITEM_HEIGHT =30;
	
	/**是否分组列表*/
	private boolean isExpandable = false;
	/**字的高度*/
	private float itemHeight = 20;
	
	/**调用indexer的方法得到所在列每一个字母首次出现的位置**/
	private SectionIndexer sectionIndexter = null;
	/**用于关联的ListView*/
	private ListView listView;
	/**侧边栏点击时，中间弹出选中信息**/
	private TextView promptTV;
	
	/**将字母分组填入数组**/
	private char[] alphabetAry;
	
	public LetterSideBar(Context context) {
		super(context);
		
		init();
	}
	
	public LetterSideBar(Context context, AttributeSet attrs){
		super(context, attrs);
		
        init();
	}
	
	public LetterSideBar(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		init();
	}
	
	private void init(){
		setBackgroundColor(0xaaaaaa);
	}
	
	/**
	 * The adapter must implement SectionIndexer or the cast fails. If no adapter is set yet, the
	 * indexer stays null and is fetched again on touch.
	 */
	public void setListView(ListView _listView){
		this.listView = _listView;
		if(_listView instanceof ExpandableListView){
			isExpandable = true;
			sectionIndexter = (SectionIndexer)((ExpandableListView) _listView).getExpandableListAdapter();
		}else{
			isExpandable = false;
			sectionIndexter = (SectionIndexer)_listView.getAdapter();
		}
	}
	
	public void setPromptTV(TextView _promptTV){ 
		this.promptTV = _promptTV;
	}
	
	/**
	 * Must be set before the bar is drawn or touched, since both read its length.
	 */
	public void setAlphabetAry(char[] _alphabetAry){
		this.alphabetAry = _alphabetAry;
		
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
	
		super.onTouchEvent(event);
		final int y = (int) event.getY();
		// For example, an itemHeight of 19 and a y of 100 give index 5. Values past either end are
		// clamped to the first or last letter.
		int idx = (int) (y / itemHeight);
		final int action = event.getAction();
		
		if (idx >= alphabetAry.length) {
			  idx = alphabetAry.length - 1;
		} else if (idx < 0) {
			  idx = 0;
		}
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(0x33333333);
			if(sectionIndexter == null && listView != null){
				if(isExpandable){
					sectionIndexter = (SectionIndexer)((ExpandableListView) listView).getExpandableListAdapter();
				}else{
					sectionIndexter = (SectionIndexer)listView.getAdapter();
				}
			}
			
			if(sectionIndexter != null){
				if(isExpandable){
					((ExpandableListView) listView).setSelectedGroup(idx);
				}else{
					// The char's code is passed as the section number, for example 'C' as 67, so
					// the adapter must number its sections that way.
					int position = sectionIndexter.getPositionForSection((int) alphabetAry[idx]);
					// -1 means there is no matching position. The event is consumed without moving
					// the list or updating the prompt.
					if(position == -1){
						return true;
					}
					listView.setSelection(position);
				}
				
				if(promptTV != null){
					promptTV.setText((String.valueOf(alphabetAry[idx]) ));
					promptTV.setVisibility(View.VISIBLE);	
				}
			}

			break;

		case MotionEvent.ACTION_UP:
			setBackgroundColor(0xaaaaaa);
			if(promptTV != null)
				promptTV.setVisibility(View.GONE);

			break;
		}
		// Always returns true, so the view keeps receiving the move and up events of the gesture.
		return true;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas){
		int shadowColor = Color.parseColor("#FFFFFF"); 
		// 创建画笔
        Paint paint = new Paint();
        paint.setColor(0xFF999999);
        //基本字体大小
        paint.setTextSize(20f);
        paint.setShadowLayer(1.4f, 1.4f, 1.4f, shadowColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT);
        //抗锯齿
        paint.setAntiAlias(true);
        float widthCenter = getMeasuredWidth() / 2;
        
        // 高度不足时按可用高度平分每项高度
		if (this.getHeight() -5 < (alphabetAry.length * DEFAULT_ITEM_HEIGHT)) {
			// This is integer division: a height of 505 with 26 letters gives 500 / 26 = 19
			// instead of the default 30.
			itemHeight = (this.getHeight() - 5) / alphabetAry.length;
		} else {
			itemHeight = DEFAULT_ITEM_HEIGHT;
		}
		
		//绘制字母
		for (int i = 0; i < alphabetAry.length; i++) {
			// The baseline of letter i sits at (i + 1) * itemHeight, so each letter is drawn at
			// the bottom of its slot.
			canvas.drawText(String.valueOf(alphabetAry[i]), widthCenter, itemHeight + (i * itemHeight), paint);
		}
        
        super.onDraw(canvas); 
    } 
}
