/*
 * Keeps a lookup of HCalendar entries keyed by day string, filled from a JSON object that each
 * constructor loads or receives and hands to parse. parse reads a "success" flag and a "data"
 * array whose items carry a name under "n" and a day under "d". getHCalendar never returns null: a
 * day with no entry gets a fresh HCalendar with an empty name. The Calendar overload formats the
 * date as "yyyy-MM-dd", so lookups only hit when the stored "d" strings use that same pattern.
 */
package com.zentaFen.obj;

import android.content.Context;

import com.zentaFen.utils.JSONObjUtils;
import com.zentaFen.utils.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HCalendars {
	
	/**
	 * Keyed by the raw "d" string. A second entry for the same day replaces the first.
	 */
	private HashMap<String, HCalendar> hCalendarsMap = new HashMap<String, HCalendar>();
	/**
	 * Becomes true only when parse sees "success" as true. Otherwise it stays false until
	 * setSuccess changes it.
	 */
	private boolean isSuccess;
	
	public HCalendars(Context mContext) throws IOException, JSONException {
		// Reads the asset "holiday2" with an empty path. Load or JSON errors propagate, and the
		// map stays empty.
		JSONObject jsonObj = JSONObjUtils.getAssetsJSON(mContext, "", "holiday2");
		parse(jsonObj);
	}
	
	public HCalendars(Context mContext, String path, String fileName) throws IOException, FileNotFoundException, JSONException {
		JSONObject jsonObj = JSONObjUtils.getJSON(mContext, path, fileName);
		parse(jsonObj);
	}
	
	public HCalendars(String path, String fileName) throws IOException, FileNotFoundException, JSONException {
		JSONObject jsonObj = JSONObjUtils.getJSON(path, fileName);
		parse(jsonObj);
	}
	
	/**
	 * A null jsonObj leaves the map empty and isSuccess false.
	 */
	public HCalendars(JSONObject jsonObj) {
		parse(jsonObj);
	}
	
	/**
	 * Days that StringUtils.isEmpty rejects are dropped. The null check rebuilds the map, so this
	 * also works if the field was cleared.
	 */
	public void addHoliday(String day, HCalendar holiday) {
		if(!StringUtils.isEmpty(day)) {
			if(hCalendarsMap == null) {
				hCalendarsMap = new HashMap<String, HCalendar>();
			}
			hCalendarsMap.put(day, holiday);
		}
	}
	
	/**
	 * A missed or null day returns new HCalendar("", day), which is not stored, so each miss
	 * yields a distinct object.
	 */
	public HCalendar getHCalendar(String day) {
		HCalendar holiday = null;
		if(hCalendarsMap != null && day != null) {
			holiday = hCalendarsMap.get(day);
		}
		if(holiday == null) {
			holiday = new HCalendar("", day);
		}
		return holiday;
	}
	
	/**
	 * A null calendar gets the no-argument HCalendar rather than a keyed lookup.
	 */
	public HCalendar getHCalendar(Calendar calendar) {
		return calendar == null
				? new HCalendar()
				: getHCalendar(HCalendar.format(calendar.getTime(), "yyyy-MM-dd"));
	}
	
	private void parse(JSONObject jsonObj) {
		// optBoolean falls back to false when "success" is missing or not a boolean, so such input
		// counts as a failure.
		if(jsonObj != null && jsonObj.optBoolean("success", false)) {
			isSuccess = true;
			JSONArray holidaysJSONAry = jsonObj.optJSONArray("data");
			// A missing or empty "data" array still leaves isSuccess true, with no entries.
			if(holidaysJSONAry != null && holidaysJSONAry.length() > 0) {
				for(int i=0; i<holidaysJSONAry.length(); i++) {
					JSONObject holidayJSONObj = holidaysJSONAry.optJSONObject(i);
					// optString returns "" for a missing key, so an item without "d" reaches
					// addHoliday with an empty day and is skipped.
					String name = holidayJSONObj.optString("n");
					String day  = holidayJSONObj.optString("d");
					HCalendar holiday = new HCalendar(name, day);
					addHoliday(day, holiday);
				}
			}
		} else {
			isSuccess = false;
		}
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

}
