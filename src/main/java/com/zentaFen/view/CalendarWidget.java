/*
 * Shows one date as separate day, month, weekday and holiday views inflated from calendar_widget.
 * Callers load the date into an HCalendar through setCalendar, setHoliday or setHCalendar, then
 * call notifyDataChanged to copy its fields into the views; the setters alone change nothing on
 * screen. Month and weekday names come from string arrays, with a numeric fallback when an index
 * falls outside them. The holiday text and the holiday view's visibility are set by separate
 * calls, and the view starts hidden.
 */
package com.zentaFen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.obj.HCalendar;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;

import java.util.Calendar;

/**
 * 日历操作控件<br>
 * 日期、月份、星期、节假日
 */
public class CalendarWidget extends RelativeLayout{
	private TextView monthTV, weekTV, dayTV, holidayTV, daySuffixTV;
	private String daySuf, monthSuf;
	private String[] weekAry, monthAry;
	private HCalendar mHCalendar;
	
	public CalendarWidget(Context context){
		this(context, null);
	}
	
	public CalendarWidget(Context context, AttributeSet att){
		this(context, att, 0);
	}

	public CalendarWidget(Context context, AttributeSet att, int defStyle){
		super(context, att, defStyle);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.calendar_widget, this, true);
		setClickable(true);
		setFocusable(true);
		
		monthTV = (TextView)findViewById(R.id.monthTV);
		weekTV = (TextView)findViewById(R.id.weekTV);
		dayTV = (TextView)findViewById(R.id.dayTV);
		holidayTV = (TextView)findViewById(R.id.holidayTV);
		daySuffixTV = (TextView)findViewById(R.id.daySuffixTV);
		
		// Both suffixes are chosen once, at construction; the day suffix fills its view at once,
		// while the month suffix is used only by the numeric month fallback.
		daySuf = PhoneUtils.isEnglishLanaguge() ? "D" : "日";
		monthSuf = PhoneUtils.isEnglishLanaguge() ? "M" : "月";
		weekAry = context.getResources().getStringArray(R.array.week);
		monthAry = context.getResources().getStringArray(R.array.month);
		
		daySuffixTV.setText(daySuf);
		displayHoliday(false);
	}
	
	/** 【改变控件数据/重新渲染UI】 */
	public void notifyDataChanged(){
		// An HCalendar must be set first, because mHCalendar is read here with no null check.
		displayDay(mHCalendar.get(Calendar.DAY_OF_MONTH));
		displayMonth(mHCalendar.get(Calendar.MONTH));
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a 0-based index into
		// weekAry: Saturday, 7, becomes 6.
		displayWeek(mHCalendar.get(Calendar.DAY_OF_WEEK) - 1);
		displayHoliday(mHCalendar.getHoliday());
	}
	
	public HCalendar getHCalendar(){
		return mHCalendar;
	}
	
	public void setHCalendar(HCalendar hCalendar){
		mHCalendar = hCalendar;
	}
	
	public void setCalendar(Calendar calendar){
		// The HCalendar is created on first use, so setCalendar and setHoliday can be called in
		// either order. One passed to setHCalendar is reused and changed in place.
		if(mHCalendar == null)
			mHCalendar = new HCalendar();
		mHCalendar.setCalendar(calendar);
	}
	
	public void setHoliday(String holiday){
		if(mHCalendar == null)
			mHCalendar = new HCalendar();
		mHCalendar.setHoliday(holiday);
	}
	
	public void displayHoliday(boolean isShow){
		if(isShow)
			holidayTV.setVisibility(View.VISIBLE);
		else 
			holidayTV.setVisibility(View.GONE);
	}
	
	protected void displayDay(int iDay){
		dayTV.setText(StringUtils.formatTo2Bit(iDay));
	}
	
	protected void displayMonth(int iMonth){
		// Calendar.MONTH is 0-based. If monthAry is too short for the index, the fallback prints
		// month + 1, so 11 shows as 12 followed by the month suffix.
		if(iMonth >= 0 && iMonth < monthAry.length)
			monthTV.setText(this.monthAry[iMonth]);
		else 
			monthTV.setText(StringUtils.formatTo2Bit(iMonth + 1) + monthSuf);
	}
	
    protected void displayWeek(int iWeek){
    	// An out-of-range index shows the raw number instead of a weekday name.
    	if(iWeek >= 0 && iWeek < weekAry.length)
    		weekTV.setText(weekAry[iWeek]);
    	else 
    		weekTV.setText(String.valueOf(iWeek));
    }
    
    protected void displayHoliday(String holiday){
    	// Null or empty holiday text clears the view; longer text is cut to its first two
    	// characters.
    	if(!StringUtils.isEmpty(holiday))
    		holidayTV.setText(truncated2TowLen(holiday));
    	else 
    		holidayTV.setText("");
    }
    
    /** 【省略至两个字符(取前两个)】  */
	private String truncated2TowLen(String s) {
		// Keeps the first two characters, so a three-character holiday name loses its last one;
		// text of two characters or fewer is kept whole.
		return s.length() > 2 ? s.substring(0, 2) : s;
	}
}
