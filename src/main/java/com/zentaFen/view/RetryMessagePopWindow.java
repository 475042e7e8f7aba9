/*
 * Wraps a RetryMessageView in a fixed-size popup that `show` places centered over a parent view,
 * passing the retry listener and optional message straight through to the view.
 */
package com.zentaFen.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 加载失败后,显示可重新加载的弹出框
 */
public class RetryMessagePopWindow extends PopupWindow
{
	private Context mContext;
	private RetryMessageView.OnRetryListener listener;
	private String message;
	
	public RetryMessagePopWindow(Context cxt, RetryMessageView.OnRetryListener l)
	{
		// A null message makes RetryMessageView fall back to its default loading-failure string.
		this(cxt, l, null);
	}
	
	public RetryMessagePopWindow(Context cxt, RetryMessageView.OnRetryListener l, String msg)
	{
		super(cxt);
		mContext = cxt;
		listener = l;
		message = msg;
		init();
	}

	protected void init()
	{
		RetryMessageView retryMessageView = new RetryMessageView(mContext, listener, message);
		// The view hides itself at the end of initView, so it must be made visible here or the
		// popup would show nothing.
		retryMessageView.show();
		setContentView(retryMessageView);
		
		setWidth(320);
		setHeight(300);
		setBackgroundDrawable(null);
	}
	
    public void show(View parentView)
    {
    	showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}
	
}
