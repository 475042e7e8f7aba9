/*
 * Shows a toast with a custom layout whose message background color and duration come from one of
 * three styles. Every public method ends in show(Context, CharSequence, int, boolean): resource
 * ids are turned into text first, the style then picks the color and duration, the message width
 * is set from the device resolution, and the toast is placed either at the top below the nav-bar
 * height or at the bottom. The shorthand alert, confirm and info methods all place it at the top.
 */
package com.zentaFen.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaFen.R;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;

/**
 * 自定义toast
 */
public class CustomToast {
	public static final int STYLE_ALTER = 1;
	public static final int STYLE_CONFIRM = 2;
	public static final int STYLE_INFO = 3;
	
	private static final int COLOR_ALTER = 0xCCCC0000;
	private static final int COLOR_CONFIRM = 0xCCFF8800;
	private static final int COLOR_INFO = 0xCC669900;

	/** 【显示-警告，长时间/屏幕顶部】 */
	public static void showAlert(Context context, int textId){
		show(context, textId, STYLE_ALTER, false);
	}
	
	/** 【显示-警告，长时间/屏幕顶部】 */
	public static void showAlert(Context context, CharSequence text){
		show(context, text, STYLE_ALTER, false);
	}
	
	/** 【显示-确认，短时间/屏幕顶部】 */
	public static void showConfirm(Context context, int textId){
		show(context, textId, STYLE_CONFIRM, false);
	}
	
	/** 【显示-确认，短时间/屏幕顶部】 */
	public static void showConfirm(Context context, CharSequence text){
		show(context, text, STYLE_CONFIRM, false);
	}
	
	/** 【显示-信息，短时间/屏幕顶部】 */
	public static void showInfo(Context context, int textId){
		show(context, textId, STYLE_INFO, false);
	}
	
	/** 【显示-信息，短时间/屏幕顶部】 */
	public static void showInfo(Context context, CharSequence text){
		show(context, text, STYLE_INFO, false);
	}
	
	/** 【显示】 */
	public static void show(Context context, int textId, int style, boolean isBottom){
		CharSequence text = context.getResources().getString(textId);
		show(context, text, style, isBottom);
	}
	
	/** 【显示】 */
	public static void show(Context context, CharSequence text, int style, boolean isBottom){
		// Null or empty text shows nothing.
		if(StringUtils.isEmpty(text)) return;
		
		int iBgColor, iDuration;
		switch(style){
			case STYLE_ALTER:// 警告
				iBgColor = COLOR_ALTER;
				iDuration = Toast.LENGTH_LONG;
				break;
				
			case STYLE_CONFIRM:// 确认
				iBgColor = COLOR_CONFIRM;
				iDuration = Toast.LENGTH_SHORT;
				break;
				
			case STYLE_INFO:// 信息
				iBgColor = COLOR_INFO;
				iDuration = Toast.LENGTH_SHORT;
				break;
				
			// An unknown style value falls back to the info color and the short duration.
			default:
				iBgColor = COLOR_INFO;
				iDuration = Toast.LENGTH_SHORT;
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view and a new Toast are built on each call, so an earlier toast is neither reused
		// nor cancelled.
		View layout = inflater.inflate(R.layout.toast, null);
		TextView msgTV = (TextView) layout.findViewById(R.id.msgTV);
		msgTV.setText(text);
		msgTV.setBackgroundColor(iBgColor);
		
		int[] resolutions = PhoneUtils.getInstance(context).getDiviceResolution();
		ViewGroup.LayoutParams params = msgTV.getLayoutParams();
		// The first entry of the resolution array becomes the message width, so the colored bar
		// takes that width instead of wrapping the text.
		params.width = resolutions[0];
		msgTV.setLayoutParams(params);
		
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(iDuration);
		if(isBottom){
			toast.setGravity(Gravity.BOTTOM, 0, 0);
		}else {// 顶部
			// The top toast is pushed down by the nav_bar_height dimension so that it appears
			// below that bar.
			int iNavHeight = (int)context.getResources().getDimension(R.dimen.nav_bar_height);
			
			toast.setGravity(Gravity.TOP, 0, iNavHeight);
		}
		toast.show();
	}
	
}
