/*
 * Builds the app's CustomDialog and CustomProgressDialog instances from string resources and wires
 * their buttons. buildAlert, exit, forceUpdate and info start from preBuildAlert, which sets
 * title, message, cancelable true and a dismiss-only btn_known negative button; callers then set
 * further buttons on it. noConnection and the two showMessageDialog methods start from a fresh
 * CustomDialog.Builder instead. The exit and forced-update buttons go through exitApp, which
 * returns to HomeActivity. Only showMessageDialog shows its dialog; the other builders return it
 * for the caller to show.
 */
package com.zentaFen.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spanned;
import android.text.SpannedString;

import com.zentaFen.R;
import com.zentaFen.activity.HomeActivity;
import com.zentaFen.activity.more.UpdateActivity;
import com.zentaFen.obj.Version;
import com.zentaFen.view.CustomDialog;
import com.zentaFen.view.CustomProgressDialog;

public class PreDialog {

	/**
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 * @param listener
	 *            当选择Positive键之后，执行的方法
	 * @param hasNegativeButton
	 *            是否有取消按键出现
	 */
	public static Dialog buildAlert(Context cxt, String title, String msg,
			DialogInterface.OnClickListener listener, boolean hasNegativeButton) {
		// The positive button runs only the caller's listener; no dismiss is added to it here.
		CustomDialog.Builder builder = preBuildAlert(cxt, title, msg);
		// With hasNegativeButton false, the btn_known dismiss button from preBuildAlert stays.
		// With true, setNegativeButton is called again, with a btn_cancel button that dismisses.
		return hasNegativeButton ? builder
				.setPositiveButton(R.string.btn_confirm, listener)
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create()
				: builder.setPositiveButton(R.string.btn_confirm, listener)
						.create();
	}

	private static CustomDialog.Builder preBuildAlert(final Context cxt,
			String title, String msg) {
		// Cancelable true lets the back key dismiss the dialog; forceUpdate switches this off on
		// the same builder.
		return new CustomDialog.Builder(cxt).setTitle(title).setMessage(msg)
				.setCancelable(true)
				.setNegativeButton(R.string.btn_known, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	public static CustomProgressDialog buildProgress(Context cxt,
			String content) {
		CustomProgressDialog pDialog = CustomProgressDialog.createDialog(cxt);
		// Not cancelable, so back cannot close it; the caller must dismiss it when the work ends.
		pDialog.setCancelable(false);
		pDialog.setMessage(content);
		return pDialog;
	}

	public static CustomDialog noConnection(final Context cxt) {
		final Resources res = cxt.getResources();
		String title = res.getString(R.string.title_not_network);
		String msg = res.getString(R.string.msg_not_network);
		String pBtn = res.getString(R.string.btn_set);
		String nBtn = res.getString(R.string.btn_cancel);
		// Built without preBuildAlert, so cancelable is left at the builder's default.
		return new CustomDialog.Builder(cxt)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(pBtn, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system wireless settings screen, then closes the dialog.
						cxt.startActivity(new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						dialog.dismiss();
					}
				})
				.setNegativeButton(nBtn, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	}

	public static CustomDialog exit(final Context cxt) {
		final Resources res = cxt.getResources();
		String title = res.getString(R.string.title_prompt);
		String msg = res.getString(R.string.msg_exit);
		String pBtn = res.getString(R.string.btn_confirm);
		String nBtn = res.getString(R.string.btn_cancel);
		// Confirm dismisses first and then calls exitApp to return to HomeActivity; cancel only
		// dismisses.
		return preBuildAlert(cxt, title, msg)
				.setPositiveButton(pBtn, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PreDialog.exitApp(cxt);
					}
				})
				.setNegativeButton(nBtn, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	}

	/**
	 * Here the positive button exits the app and the negative one opens UpdateActivity. Neither
	 * button lets the user go on without updating, and back cannot close the dialog.
	 */
	public static CustomDialog forceUpdate(final Context context, final Version version) {
		Resources res = context.getResources();
		
		String title = res.getString(R.string.title_prompt);
		String message = res.getString(R.string.msg_force_update);
		
		return preBuildAlert(context, title, message)
				.setCancelable(false)
				.setPositiveButton(R.string.btn_exit, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PreDialog.exitApp(context);
					}
				})
				.setNegativeButton(R.string.btn_update_now, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context,UpdateActivity.class);
						// The Version travels in the "version" extra for UpdateActivity, and the
						// dialog is dismissed before that activity starts.
						intent.putExtra("version", version);
						dialog.dismiss();
						context.startActivity(intent);
					}
				})
				.create();
	}

	/**
	 * Title, message and the single dismiss-only btn_known button; there is no positive button.
	 */
	public static CustomDialog info(Context cxt, String title, String content) {
		return preBuildAlert(cxt, title, content).create();
	}

	public static void exitApp(Context cxt) {
		Intent intent = new Intent(cxt, HomeActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing HomeActivity in the
		// task, so the user lands on it; the InqDefFlag extra of 1 is passed along to
		// HomeActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("InqDefFlag", 1);
		cxt.startActivity(intent);
	}

	public static void showMessageDialog(Context cxt, String title,
			CharSequence message) {
		// Any CharSequence is shown through the Spanned overload, which keeps its styles.
		new CustomDialog.Builder(cxt).setTitle(title).setMessage(message == null ? null : new SpannedString(message))
				.setCancelable(true)
				.setNegativeButton(R.string.btn_known, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Chosen at compile time when the argument is typed as Spanned. Both overloads create the
	 * dialog and show it at once.
	 */
	public static void showMessageDialog(Context cxt, String title,
			Spanned message) {
		new CustomDialog.Builder(cxt).setTitle(title).setMessage(message)
				.setCancelable(true)
				.setNegativeButton(R.string.btn_known, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
}
