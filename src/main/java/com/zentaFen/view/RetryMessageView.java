/*
 * Builds a centered TextView that shows a failure message followed by a clickable retry text, with
 * an icon on its left. Tapping the retry part calls OnRetryListener.onRetry. The view starts GONE,
 * and its owner calls show() or hide() to toggle it.
 */
package com.zentaFen.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaFen.R;

/**
 * 加载失败后，重新加载的视图
 */
public class RetryMessageView extends TextView
{
	
	public static interface OnRetryListener
	{
		/**
		 * 重新加载
		 */
		public void onRetry();
	}
	
	private OnRetryListener mListener;
	
	public RetryMessageView(Context context, OnRetryListener listener)
	{
		this(context, null, listener, null);
	}
	
	public RetryMessageView(Context context, OnRetryListener listener, String msg)
	{
		this(context, null, listener, msg);
	}
	
	public RetryMessageView(Context context, AttributeSet attrs, OnRetryListener listener, String msg)
	{
		super(context, attrs);
		// The listener is stored before initView so the span built there can reach it.
		this.mListener = listener;
		initView(msg);
	}
	
	protected void initView(String msg)
	{
		if( msg == null )
		{
			// A null message means the default loading-failure text from resources is used.
			msg = getResources().getString(R.string.msg_loading_data_failure);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		setTextSize(16);
		setText(genRetrySpanString(msg));
		setTextColor(0xFF9DB2CA);
		setLinkTextColor(0xFF249EF6);
		setBackgroundColor(0x00FFFFFF);
		setLayoutParams(params);
		setGravity(Gravity.CENTER);
		// LinkMovementMethod routes taps to the span's onClick; without it the retry text would
		// not respond to clicks.
		setMovementMethod(LinkMovementMethod.getInstance());
		setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_loading_failed, 0, 0, 0);
		setCompoundDrawablePadding(5);
		// Starts hidden, so an owner must call show() before the text appears.
		hide();
	}
	
	private SpannableString genRetrySpanString(CharSequence source)
	{
		String retryStr = getResources().getString(R.string.msg_retry);
		// The retry text is appended after the message, so a 10-character message and a
		// 2-character retry text give a span over positions 10 to 12.
		SpannableString ss = new SpannableString(source + retryStr);
		// 点击“重试”部分时回调监听器
		URLSpan urlSpan = new URLSpan("")
		{
			@Override
			public void onClick(View widget)
			{
				// With no listener the click does nothing.
				if( mListener != null )
				{
					mListener.onRetry();
				}
			}
		};
		ss.setSpan(urlSpan, source.length(), ss.length(),  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return ss;
	}

	public void show()
	{
		setVisibility(View.VISIBLE);
	}
	
	public void hide()
	{
		setVisibility(View.GONE);
	}
	
}
