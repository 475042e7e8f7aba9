/*
 * Builds a styled dialog with a title, a message and two buttons. Builder setters record the texts
 * and click listeners. create() inflates dialog_custom, fills its views and hides any part left
 * unset. Setters can be chained in any order, only values set before create() are used, and each
 * create() call yields a new dialog.
 */
package com.zentaFen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaFen.R;

/**
 * 自定义对话框：标题、内容和两个按钮，由 {@link Builder} 创建。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Every setter returns this builder for chaining; unset texts stay null, and create() treats
	 * null as hidden.
	 */
	public static class Builder {
		private Context context;
		private CharSequence title;
		private CharSequence message;
		/**
		 * Passed to Dialog.setCancelable in create().
		 */
		private boolean cancelable = true;
		private CharSequence positiveButtonText;
		private CharSequence negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			// getText keeps any styling from the string resource.
			this.title = context.getText(title);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(Spanned message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = context.getText(message);
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			// getString returns plain text, so styling in the resource is dropped.
			return setPositiveButton(context.getString(text), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(text), listener);
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
			// Inflated without a parent; setContentView then attaches it to the dialog's window.
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);

			TextView titleTV = (TextView) layout.findViewById(R.id.dialog_title);
			// A null title hides its view instead of leaving an empty line; the message below is
			// handled the same way.
			if (title != null) {
				titleTV.setText(title);
			} else {
				titleTV.setVisibility(View.GONE);
			}
			TextView messageTV = (TextView) layout.findViewById(R.id.dialog_message);
			if (message != null) {
				messageTV.setText(message);
			} else {
				messageTV.setVisibility(View.GONE);
			}
			// Each button passes BUTTON_POSITIVE or BUTTON_NEGATIVE as which to its listener.
			setupButton(dialog, (Button) layout.findViewById(R.id.dialog_positive_btn), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setupButton(dialog, (Button) layout.findViewById(R.id.dialog_negative_btn), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/** 没有文字的按钮不显示；没有监听的按钮只关闭对话框 */
		private void setupButton(final CustomDialog dialog, Button button, CharSequence text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A listener replaces the default dismissal, so it must dismiss the dialog
					// itself if the dialog should close.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
