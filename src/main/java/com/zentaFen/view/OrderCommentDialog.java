/*
 * Shows a centered dialog from dialog_ordercomment, 80% of the display width, and forwards clicks
 * on its score, suggestion and cancel views to one listener. Click handlers are attached only in
 * onCreate and only when the listener is already set, so setOrderCommentListener must be called
 * before the dialog is first shown.
 */
package com.zentaFen.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zentaFen.R;

public class OrderCommentDialog extends Dialog {

	public interface OrderCommentListener {
		public void scoreOnClick();

		public void suggestionOnClick();

		public void cancelOnClick();
	}

	/**
	 * Kept as an Activity to reach its WindowManager for the display width.
	 */
	private Activity context;
	private OrderCommentListener orderCommentListener;

	public OrderCommentDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ordercomment);

		// 获取dialog对应的Window
		Window dialogWindow = this.getWindow();
		// 从Window对象中取得对应的LayoutParams
		WindowManager.LayoutParams windowLP = dialogWindow.getAttributes();
		// 设置Dialog相对于屏幕的位置
		dialogWindow.setGravity(Gravity.CENTER);
		// 获取 WindowManager对象
		WindowManager m = context.getWindowManager();
		// 获取屏幕尺寸属性
		Display d = m.getDefaultDisplay();
		// 设置Dialog宽度
		windowLP.width = (int) (d.getWidth() * 0.8);
		// The width change takes effect only once the params are set back; for example a 1080-wide
		// display gives 864.
		dialogWindow.setAttributes(windowLP);

		// 事件
		if (orderCommentListener != null) {
			findViewById(R.id.dialog_score).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					orderCommentListener.scoreOnClick();
				}
			});
		}

		if (orderCommentListener != null) {
			findViewById(R.id.dialog_suggestion).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					orderCommentListener.suggestionOnClick();
				}
			});
		}

		if (orderCommentListener != null) {
			findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					orderCommentListener.cancelOnClick();
				}
			});
		}
	}

	/**
	 * Each handler reads this field at click time, so a later non-null listener replaces the
	 * target.
	 */
	public void setOrderCommentListener(OrderCommentListener orderCommentListener) {
		this.orderCommentListener = orderCommentListener;
	}
}
