package com.zentaFen.obj;

import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 应用中的日期对象
 */
public class HCalendar implements Serializable{
	
	public static final long serialVersionUID = -471544591L;
	/**
	 * Either calendar or time is the source: setCalendar clears time, and setTime clears calendar.
	 * Once getCalendar fills calendar from time, both are set.
	 */
	private Calendar calendar;
	private String holiday;
	private String time;
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_DATETIME = "yyyy-MM-dd HH:mm";
	public static final String FORMAT_DATE2 = "yyyy年MM月dd日";
	public static final String FORMAT_DATETIME2 = "MM-dd HH:mm";
	public static final String FORMAT_TIME = "HH:mm";
	
	
	public HCalendar() {
		super();
	}

	public HCalendar(Calendar calendar) {
		super();
		this.calendar = calendar;
	}

	public HCalendar(String holiday, String time) {
		super();
		this.holiday = holiday;
		this.time = time;
	}

	public HCalendar(String holiday, Calendar calendar) {
		super();
		this.holiday = holiday;
		this.calendar = calendar;
	}
	
	/**
	 * 默认日期格式
	 * @return
	 */
	public Calendar getCalendar() {
		return getCalendar(FORMAT_DATE);
	}

	/**
	 * The first call parses time in its stored form (parseTime), whatever formatStr it is given,
	 * and caches the result. An empty time, or one that no format reads, leaves the current
	 * moment.
	 */
	public Calendar getCalendar(String formatStr) {
		if(calendar==null){
			calendar = Calendar.getInstance();
			if (!StringUtils.isEmpty(time)) {
				Date date = parseTime(formatStr);
				if (date != null) {
					calendar.setTime(date);
				}
			}
		}
		return calendar;
	}

	/**
	 * Reads time in the form it is stored in: FORMAT_DATETIME keeps its clock, a date-only
	 * FORMAT_DATE string is read as that day's midnight, and any other string is parsed with
	 * formatStr. Null when none of them reads it.
	 */
	private Date parseTime(String formatStr) {
		Date date = new SimpleDateFormat(FORMAT_DATETIME, Locale.US).parse(time.trim(), new ParsePosition(0));
		if (date == null) {
			date = new SimpleDateFormat(FORMAT_DATE, Locale.US).parse(time.trim(), new ParsePosition(0));
		}
		return date != null ? date : format(time, formatStr);
	}
	
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
		time = null; //以当前的Calendar为标准 
	}

	public String getHoliday() {
		return holiday;
	}

	public void setHoliday(String holiday) {
		this.holiday = holiday ;
	}

	/**{@link #getTime(String)}
	 * 获取yyyy-MM-dd格式的日期
	 * @return
	 */
	public String getTime() {
		return  getTime(FORMAT_DATE);
	}
	
	/**
	 * 根据时间格式获取 date
	 * @param formatStr 作为格式化的参数
	 * @return
	 */
	public String getTime(String formatStr) {
		String tmpTime;
		if (StringUtils.isEmpty(time)) {
			if (FORMAT_TIME.equals(formatStr)) {
				tmpTime = (get2(Calendar.HOUR_OF_DAY)) + ":" + get2(Calendar.MINUTE);
			} else {
				// With time empty this returns the calendar already set, or caches the current
				// moment.
				calendar = getCalendar(formatStr);
				tmpTime = format(calendar.getTime(), formatStr);
			}
		} else {
			if (FORMAT_TIME.equals(formatStr)) {
				// The clock part of a FORMAT_DATETIME time, or "" for a date-only time.
				tmpTime = getTimeComponent();
			} else {
				// Time is parsed in its stored form (see parseTime), then formatted with the
				// requested format. If nothing reads it, format(null, ...) yields "".
				Date date = parseTime(formatStr);
				tmpTime = format(date, formatStr);
			}
		}
		
		return tmpTime;
	}
	
	public void setTime(String time) {
		this.time = time;
		calendar = null;//重置Calendar
	}
	
	public String get2(int field) {
		return formatTime(get(field));
	}
	
	public int get(int field) {
		switch (field) {
		case Calendar.HOUR:
		case Calendar.HOUR_OF_DAY:
		case Calendar.MINUTE:
		case Calendar.SECOND:
			// Clock fields ask for FORMAT_DATETIME; parseTime keeps hours and minutes whichever
			// format filled the cached calendar first.
			return getCalendar(FORMAT_DATETIME).get(field);
		}
		return getCalendar().get(field);
	}

	/**
	 * 获取时间部分如20:21
	 * @return
	 */
	public String getTimeComponent() {
		String timeComponent = "";
		if (!StringUtils.isEmpty(time)) {
			// Reads only the string. Returns "" when time is empty, even if a calendar is set, and
			// also when time does not parse as FORMAT_DATETIME.
			Date date = format(time, FORMAT_DATETIME);
			if (date != null) {
				timeComponent = formatTime(date.getHours()) + ":" + formatTime(date.getMinutes()); 
			}
		}
		return timeComponent;
	}
	
	/**
	 * 获取星期
	 * @return
	 */
	public String getWeekStr(){
		boolean isEN = PhoneUtils.isEnglishLanaguge();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		int iWeek = get(Calendar.DAY_OF_WEEK)  ;
		String weekStr = "";
		switch (iWeek) {
		case 1: 
			weekStr = isEN ? "Sun" : "周日"; 
			break;
		case 2: 
			weekStr = isEN ? "Mon" : "周一"; 
			break;
		case 3: 
			weekStr = isEN ? "Tue" : "周二"; 
			break;
		case 4: 
			weekStr = isEN ? "Wed" : "周三"; 
			break;
		case 5: 
			weekStr = isEN ? "Thu" : "周四"; 
			break;
		case 6: 
			weekStr = isEN ? "Fri" : "周五"; 
			break;
		case 7: 
			weekStr = isEN ? "Sat" : "周六"; 
			break;
		default:
			break;
		}
		return weekStr;
	}
	
	public String getMonthStr(){
		boolean isEN = PhoneUtils.isEnglishLanaguge();
		// MONTH is zero-based, with 0 for January.
		int iMonth = get(Calendar.MONTH) ;
		String monthStr = "";
		switch (iMonth) {
		case 0: 
			monthStr = isEN ? "Jan" : "01月"; 
			break; 
		case 1: 
			monthStr = isEN ? "Feb" : "02月"; 
			break; 
		case 2: 
			monthStr = isEN ? "Mar" : "03月"; 
			break; 
		case 3: 
			monthStr = isEN ? "Apr" : "04月"; 
			break; 
		case 4: 
			monthStr = isEN ? "May" : "05月"; 
			break;
		case 5: 
			monthStr = isEN ? "Jun" : "06月"; 
			break;
		case 6: 
			monthStr = isEN ? "Jul" : "07月"; 
			break;
		case 7: 
			monthStr = isEN ? "Aug" : "08月"; 
			break;
		case 8: 
			monthStr = isEN ? "Sept" : "09月"; 
			break;
		case 9: 
			monthStr = isEN ? "Oct" : "10月"; 
			break;
		case 10: 
			monthStr = isEN ? "Nov" : "11月"; 
			break;
		case 11: 
			monthStr = isEN ? "Dec" : "12月"; 
			break;
		default:
			break;
		}
		return monthStr;
	}
	/**
	 * 按 yyyy-MM-dd HH:mm 格式的字符串比较两个日期
	 * @param hCalendar2
	 * @return 负数，说明当前对象较早 0，两个时间相同，正数说明当前对象较晚
	 * 		   空对象时返回1
	 */
	public int compareTo(HCalendar hCalendar2) {
		if (hCalendar2 == null)  return 1;
		String hCalStr1 = getTime(FORMAT_DATETIME);
		String hCalStr2 = hCalendar2.getTime(FORMAT_DATETIME);
		// Text order equals time order because every field in FORMAT_DATETIME is zero-padded and
		// fixed width, with the largest unit first. A side whose time fails to parse gives "" and
		// sorts first.
		return hCalStr1.compareTo(hCalStr2);
	}
	
	public long getTimeIntervalFromNow() {
		long thisMills = getCalendar(FORMAT_DATETIME).getTimeInMillis();
		long nowMills = Calendar.getInstance().getTimeInMillis();
		// Positive for a time in the future.
		return thisMills - nowMills;
	}
	
	public int getHourIntervalFromNow() {
		long hourOfMillis = 1000 * 60 * 60;
		long intervalMills = getTimeIntervalFromNow();
		return (int) (intervalMills / hourOfMillis);
	}
	/**
	 * 获取时期之间的 间隔milliseconds
	 * @param fromHCalendar
	 * @param toHCalendar
	 * @return
	 */
	public static long getTimeInterval(HCalendar fromHCalendar,HCalendar toHCalendar ) {
		long intervalMils = 0;
		if (fromHCalendar != null && toHCalendar != null) {
			long fromMils = fromHCalendar.getCalendar(FORMAT_DATETIME).getTimeInMillis();
			long toMils = toHCalendar.getCalendar(FORMAT_DATETIME).getTimeInMillis();
			// This is from minus to, so it is positive when from is later.
			intervalMils = fromMils - toMils;
		}
		return intervalMils;
	}
	/**
	 * 获取时期之间的 间隔多少小时 
	 * @param fromHCalendar
	 * @param toHCalendar
	 * @return
	 */
	public static int getHourInterval(HCalendar fromHCalendar,HCalendar toHCalendar ) {
		long hourOfMillis = 1000 * 60 * 60;
		long intervalMills = HCalendar.getTimeInterval(fromHCalendar, toHCalendar);
		// Integer division truncates toward zero: 90 minutes gives 1, and minus 90 minutes gives
		// -1.
		return (int) (intervalMills / hourOfMillis);
	}
	
	/**
	 * 按 formatStr 转化成字符串，formatStr 为空时使用 yyyy-MM-dd
	 * @param date
	 * @return
	 */
	public static String format(Date date, String formatStr){
		if (date == null) return "";
		if (StringUtils.isEmpty(formatStr)) formatStr = FORMAT_DATE;
		// Formats with the default locale, while parsing uses Locale.US.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		return sdf.format(date);
	}

	/**
	 * 把 formatStr 格式的 dateStr 转化成 Date，formatStr 为空时使用 yyyy-MM-dd
	 * @param dateStr
	 * @param formatStr 可为空
	 * @return
	 */
	public static Date format(String dateStr, String formatStr){
		if( dateStr == null){
			// A null string yields the current time, while an unparseable one yields null.
			return new Date();
		}
		if (StringUtils.isEmpty(formatStr)) formatStr = FORMAT_DATE;
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr,Locale.US);
		Date date = null;
		try {
			date = sdf.parse(dateStr.trim());
		} catch (ParseException e) {
			e.printStackTrace();
			date = null;
		}
		return date;
	}
	
	//转化成两位数的时间，如 2,3 会转化成 02 和 03
	public static String formatTime(int t){
		return StringUtils.formatTo2Bit(t);
		
	}
	
	@Override
	public String toString() {
		// With no holiday the result still ends in a space.
		return getTime() + " " + (holiday == null ? "" : holiday);
	}
	
	
	
	
	
}
