/*
 * Extends PopupWindow so that the user can drag it. A touch interceptor records the last raw touch
 * point and, on each move, adds the finger's change to a tracked screen position and moves the
 * window there. setDragable turns dragging on or off by installing or removing that interceptor,
 * and resetLocation sets the tracked position back to its start.
 */
package com.zentaFen.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zentaFen.R;

/**
 * 可拖动的PopupWindow
 */
public class DragablePopupWindow extends PopupWindow{
	private final int INIT_SCREEN_X = 10;
	private final int INIT_SCREEN_Y = 10;
	
	private Context mContext;
	private boolean dragable = true;
	private View.OnTouchListener listener;
	
	private int x, y;
	private boolean isTouching = false;
	
	/**
	 * The tracked position starts at (10, 10) and drag offsets add up from it, wherever the window
	 * was first shown.
	 */
	private int screenX = INIT_SCREEN_X;
	private int screenY = INIT_SCREEN_Y;
	
	public DragablePopupWindow(Context cxt){
		super(cxt);
		
		mContext = cxt;
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(false);
		setOutsideTouchable(false);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent));
		setAnimationStyle(R.style.PopupAnimation);
		addDragListener();
	}
	
	/** 【拖动监听器】 */
	private void addDragListener(){
		if(listener == null){
			listener = new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event){
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						x = (int)event.getRawX();
						y = (int)event.getRawY();
						isTouching = true;
					}else if(event.getAction() == MotionEvent.ACTION_MOVE){
						// Example: down at raw (100, 200), then a move to (130, 190), takes
						// screenX from 10 to 40 and screenY from 10 to 0. The new point then
						// becomes the base for the next move.
						int moveX = (int)(event.getRawX() - x);
	                    int moveY = (int)(event.getRawY() - y);
	                    
	                    screenX += moveX;
	                    screenY += moveY;
	                    
	                    // Passing -1 for width and height keeps the current size, so only the
	                    // position changes.
	                    update(screenX, screenY, -1, -1);
	                    x = (int)event.getRawX();
	                    y = (int)event.getRawY();
	                    isTouching = true;
					}else {
						// Any other action, including up and cancel, ends the touching state.
						isTouching = false;
					}
					// Returning false lets the popup go on handling the event as usual.
					return false;
				}
			};
		}
		setTouchInterceptor(listener);
	}
	
	/** 【移除拖动监听器】 */
	private void removeDragListener(){
		setTouchInterceptor(null);
	}
	
	/** 【重置位置】 */
	public void resetLocation(){
		// Only the fields are reset; an open window moves to this point on its next drag update.
		screenX = INIT_SCREEN_X;
		screenY = INIT_SCREEN_Y;
	}
	
	public Context getContext(){
		return mContext;
	}
	
	public boolean isDragable(){
		return dragable;
	}
	
	public boolean isTouching(){
		return isTouching;
	}
	
	public void setDragable(boolean dragable){
		this.dragable = dragable;
		if(!dragable){// 移除监听器
			removeDragListener();
		}else {
			// Reuses the listener built earlier, so the stored touch point and position carry
			// over.
			addDragListener();
		}
	}
}
