/*
 * Holds one day of a schedule, filled by one of two constructor styles. One takes a day index with
 * pickup and drop-off times, a remark and a stay-out flag; the other takes a date string with an
 * hour limit. The description getters turn fields into display text, and toString encodes the
 * times, remark and flag as one bracketed, comma-separated record.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.StringUtils;

import java.io.Serializable;

public class Schedule implements Serializable {

	public static final int FLAG_PICKUP_TIME = 1;
	public static final int FLAG_DROPOFF_TIME = 2;
	public static final int FLAG_REMARK = 3;
	public static final int FLAG_STAY_OUT = 4;
	
	private static final long serialVersionUID = -3484147270424069082L;
	
	private boolean isStayOut = false;
	private int index;
	private String pickupTime; //提车时间
	private String dropoffTime; //还车时间
	private String remark; //备注

	private String dateStr; // 日期
	private int hourLimit; // 小时数

	private int sourceSiteId = Constant.SOURCE_SITE_ZZ;

	public Schedule(String dateStr, int hourLimit) {
		this.dateStr = dateStr;
		this.hourLimit = hourLimit;
	}
	
	public Schedule(int index, String pickupTime,
			String dropoffTime, String remark, boolean isStayOut) {
		this.index = index;
		this.pickupTime = pickupTime;
		this.dropoffTime = dropoffTime;
		this.remark = remark;
		this.isStayOut = isStayOut;
	}
	
	public Schedule(int index) {
		// Defaults to an 08:00 to 17:00 day with an empty remark and no stay-out.
		this(index, "08:00", "17:00");
	}
	
	public Schedule(int index, String pickupTime,
			String dropoffTime) {
		this(index, pickupTime, dropoffTime, "", false);
	}
	
	public Schedule(int index, String pickupTime,
			String dropoffTime, String remark) {
		this(index, pickupTime, dropoffTime, remark, false);
	}

	public int getSourceSiteId() {
		return sourceSiteId;
	}

	public void setSourceSiteId(int sourceSiteId) {
		this.sourceSiteId = sourceSiteId;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public int getHourLimit() {
		return hourLimit;
	}

	public String getHourLimitDescription() {
		return hourLimit+"小时";
	}

	public void setHourLimit(int hourLimit) {
		this.hourLimit = hourLimit;
	}

	public boolean isStayOut() {
		return isStayOut;
	}
	
	public void setStayOut(boolean isStayOut) {
		this.isStayOut = isStayOut;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public String getIndexDescription() {
		// The index is zero-based, so index 0 reads as 第1天.
		return "第" + (index + 1) + "天";
	}

	public String getPickupTime() {
		return pickupTime;
	}

	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}
	
	public String[] getPickupTimeComponents() {
		String[] components = null;
		if (!StringUtils.isEmpty(pickupTime)) {
			// Splits on colons, so "08:00" gives {"08", "00"}; an empty time returns null.
			components = pickupTime.split(":");
		}
		return components;
	}

	public String getDropoffTime() {
		return dropoffTime;
	}

	public void setDropoffTime(String dropoffTime) {
		this.dropoffTime = dropoffTime;
	}

	public String[] getDropoffTimeComponents() {
		String[] components = null;
		if (!StringUtils.isEmpty(dropoffTime)) {
			components = dropoffTime.split(":");
		}
		return components;
	}
	
	public String getTimeDescription() {
		// Null times print as "null". This is the case after the date-based constructor, which
		// sets neither time.
		return pickupTime + " - " + dropoffTime;
	}

	public String getRemark() {
		return remark;
	}

	public String getRemarkDescription() {
		// Shows 无 when the remark is empty.
		return !StringUtils.isEmpty(remark) ? remark : "无";
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append(pickupTime).append(",").append(dropoffTime);
		sb.append(",");
		// Commas in the remark become %2C so the four fields stay separable. Times 08:00 and
		// 17:00, remark "a,b" and stay-out give [08:00,17:00,a%2Cb,1].
		sb.append(remark != null ? remark.replace(",", "%2C") : "");
		sb.append(",");
		sb.append(isStayOut ? "1" : "0");
		sb.append("]");
		return sb.toString();
	}
}
