/*
 * Creates a loading dialog from the dialog_progress layout with the CustomDialog style; setMessage
 * then fills or hides the text line.
 */
package com.zentaFen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zentaFen.R;

/**
 * 加载中对话框：转圈加一行提示文字。
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_progress);
		return dialog;
	}

	public CustomProgressDialog setMessage(String message) {
		// Works only after createDialog has set the content view; before that the view is not
		// found and nothing changes.
		TextView messageTV = (TextView) findViewById(R.id.progress_message);
		if (messageTV != null) {
			messageTV.setText(message);
			// A null or empty message hides the line so the spinner stands alone.
			messageTV.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		}
		return this;
	}
}
