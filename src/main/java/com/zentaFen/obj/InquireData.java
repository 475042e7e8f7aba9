/*
 * Holds a rental search: pickup and dropoff Region objects for country, city and address, plus
 * pickup and dropoff HCalendar values. It turns them into request parameters under two key
 * schemes. getParamStr and getParamList send four values under the short keys. getFrParamStr and
 * getFrParamList send ten values under the FR keys. The derived getters absorb null fields: ids,
 * names and dates become "", and times become "10:00", so every parameter is always emitted.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.PhoneUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 查询条件
 */
public class InquireData implements Serializable {

	/**
	 * Changing this value stops earlier serialized instances from deserializing.
	 */
	public static final long serialVersionUID = -1239531L;
	
	/**
	 * FR keys, used only by the FR builders. Each end of the rental sends its date and its time as
	 * separate keys, with suffix _0 for the date and _1 for the time.
	 */
	public static final String PARAM_FR_PICKUP_COUNTRY = "region";
	public static final String PARAM_FR_PICKUP_CITY = "city";
	public static final String PARAM_FR_PICKUP_ADDR = "pickup";
	public static final String PARAM_FR_DROPOFF_COUNTRY = "dropoff_region";
	public static final String PARAM_FR_DROPOFF_CITY = "dropoff_city";
	public static final String PARAM_FR_DROPOFF_ADDR = "dropoff";
	public static final String PARAM_FR_PICKUP_DATE = "from_date_0";
	public static final String PARAM_FR_PICKUP_TIME = "from_date_1";
	public static final String PARAM_FR_DROPOFF_DATE = "to_date_0";
	public static final String PARAM_FR_DROPOFF_TIME = "to_date_1";
	
	
	/**
	 * Short keys, used by getParamStr and getParamList. Their datetime values join date and time
	 * in one "yyyy-MM-dd HH:mm" string.
	 */
	public static final String PARAM_PICKUP_CITY = "rci"; // pickup city
	public static final String PARAM_DROPOFF_CITY = "reci"; // dropoff city
	public static final String PARAM_PICKUP_DATETIME = "rt"; // pickup datetime
	public static final String PARAM_DROPOFF_DATETIME = "ret"; // dropoff datetime
	
	/** 
	 * pickup country object
	 */
	private Region pickupCountry;
	/** 
	 * dropoff country object
	 */
	private Region dropoffCountry;
	/** 
	 * pickup city object
	 */
	private Region pickupCity;
	/** 
	 * dropoff city object
	 */
	private Region dropoffCity;
	/** 
	 * pickup address object
	 */
	private Region pickupAddr;
	/** 
	 * dropoff address object
	 */
	private Region dropoffAddr;

	/** 
	 * 取车日期
	 */
	private HCalendar pickupHCalendar;
	/** 
	 * 还车日期
	 */
	private HCalendar dropoffHCalendar;

	
	/**
	 * @return the pickupCountry
	 */
	public Region getPickupCountry() {
		return pickupCountry;
	}
	/**
	 * @param pCountry the pickupCountry to set
	 */
	public void setPickupCountry(Region pCountry) {
		pickupCountry = pCountry;
	}
	/**
	 * Returns "" with no country set, so the parameter is still sent with an empty value.
	 */
	public String getPickupCountryId() {
		return pickupCountry != null 
				? pickupCountry.getId()
				: "";
	}
	/**
	 * Language is checked on every call, so the returned name follows the current
	 * PhoneUtils.isEnglishLanaguge result. Both branches yield "" when no country is set.
	 */
	public String getPickupCountryName(){
		return pickupCountry != null 
				? (PhoneUtils.isEnglishLanaguge()?pickupCountry.getNameEn():pickupCountry.getName())
				: "";
	}
	
	
	/**
	 * @return the dropoffCountry
	 */
	public Region getDropoffCountry() {
		return dropoffCountry;
	}
	/**
	 * @param pCountry the dropoffCountry to set
	 */
	public void setDropoffCountry(Region pCountry) {
		dropoffCountry = pCountry;
	}
	public String getDropoffCountryId() {
		return dropoffCountry != null 
				? dropoffCountry.getId()
				: "";
	}
	public String getDropoffCountryName(){
		return dropoffCountry != null 
				? (PhoneUtils.isEnglishLanaguge()?dropoffCountry.getNameEn():dropoffCountry.getName())
				: "";
	}
	
	
	/**
	 * @return the pickupCity
	 */
	public Region getPickupCity() {
		return pickupCity;
	}
	/**
	 * @param pickupCity the pickupCity to set
	 */
	public void setPickupCity(Region pickupCity) {
		this.pickupCity = pickupCity;
	}
	/**
	 * @return pickupCity id
	 */
	public String getPickupCityId() {
		return pickupCity != null 
				? pickupCity.getId()
				: "";
	}
	public String getPickupCityName(){
		return pickupCity != null 
				? (PhoneUtils.isEnglishLanaguge()?pickupCity.getNameEn():pickupCity.getName())
				: "";
	}
	
	/**
	 * @return the dropoffCity
	 */
	public Region getDropoffCity() {
		return dropoffCity;
	}
	/**
	 * @param dropoffCity the dropoffCity to set
	 */
	public void setDropoffCity(Region dropoffCity) {
		this.dropoffCity = dropoffCity;
	}
	/**
	 * @return dropoffCity id
	 */
	public String getDropoffCityId() {
		return dropoffCity != null 
				? dropoffCity.getId()
				: "";
	}
	public String getDropoffCityName(){
		return dropoffCity != null 
				? (PhoneUtils.isEnglishLanaguge()?dropoffCity.getNameEn():dropoffCity.getName())
				: "";
	}
	
	
	
	/**
	 * @return the pickupAddr
	 */
	public Region getPickupAddr() {
		return pickupAddr;
	}
	/**
	 * @param pickupAddr the pickupAddr to set
	 */
	public void setPickupAddr(Region pickupAddr) {
		this.pickupAddr = pickupAddr;
	}
	/**
	 * @return pickupAddr id
	 */
	public String getPickupAddrId() {
		return pickupAddr != null 
				? pickupAddr.getId()
				: "";
	}
	/**
	 * Always the English name, whatever the language setting.
	 */
	public String getPickupAddrNameEn(){
		return pickupAddr != null 
				? pickupAddr.getNameEn()
				: "";
	}
	
	
	/**
	 * @return the dropoffAddr
	 */
	public Region getDropoffAddr() {
		return dropoffAddr;
	}
	/**
	 * @param dropoffAddr the dropoffAddr to set
	 */
	public void setDropoffAddr(Region dropoffAddr) {
		this.dropoffAddr = dropoffAddr;
	}
	/**
	 * Like getPickupAddrNameEn, this always returns the English name, or "" when no address is
	 * set.
	 */
	public String getDropoffAddrNameEn() {
		return dropoffAddr != null 
				? dropoffAddr.getNameEn()
				: "";
	}
	
	
	public HCalendar getPickupHCalendar() {
		return pickupHCalendar;
	}
	public void setPickupHCalendar(HCalendar pickupHCalendar) {
		this.pickupHCalendar = pickupHCalendar;
	}
	/**
	 * Date part only, matching the separate FR date key.
	 */
	public String getPickupDate() {
		return pickupHCalendar != null 
			? pickupHCalendar.getTime("yyyy-MM-dd")
			: "";
	}
	/**
	 * With no calendar this returns "10:00" while getPickupDate returns "". A search without a
	 * pickup calendar therefore still sends a time.
	 */
	public String getPickupTime() {
		return pickupHCalendar != null 
			? pickupHCalendar.getTime("HH:mm")
			: "10:00";
	}
	/**
	 * Combined value for the short-key parameter. It is "" when unset, with no "10:00" fallback.
	 */
	public String getPickupDateTime() {
		return pickupHCalendar != null 
			? pickupHCalendar.getTime("yyyy-MM-dd HH:mm")
			: "";
	}
	
	
	public HCalendar getDropoffHCalendar() {
		return dropoffHCalendar;
	}
	public void setDropoffHCalendar(HCalendar dropoffHCalendar) {
		this.dropoffHCalendar = dropoffHCalendar;
	}
	public String getDropoffDate() {
		return dropoffHCalendar != null 
			? dropoffHCalendar.getTime("yyyy-MM-dd")
			: "";
	}
	/**
	 * Like getPickupTime, this falls back to "10:00" when no dropoff calendar is set.
	 */
	public String getDropoffTime() {
		return dropoffHCalendar != null 
			? dropoffHCalendar.getTime("HH:mm")
			: "10:00";
	}
	public String getDropoffDateTime() {
		return dropoffHCalendar != null 
			? dropoffHCalendar.getTime("yyyy-MM-dd HH:mm")
			: "";
	}
	
	/**
	 * 装配 请求参数 到字符串集合中
	 */
	public String getParamStr() {
		// The result starts with "?", so it is meant to be appended to a URL that has no query
		// yet. Each value is form-encoded: "10:00" becomes "10%3A00", and the space in "yyyy-MM-dd
		// HH:mm" becomes "+".
		StringBuffer sb = new StringBuffer();
		sb.append("?");
		sb.append(PARAM_PICKUP_CITY);
		sb.append("=");
		sb.append(URLEncoder.encode(getPickupCityId()));
		sb.append("&");
		sb.append(PARAM_DROPOFF_CITY);
		sb.append("=");
		sb.append(URLEncoder.encode(getDropoffCityId()));
		sb.append("&");
		sb.append(PARAM_PICKUP_DATETIME);
		sb.append("=");
		sb.append(URLEncoder.encode(getPickupDateTime()));
		sb.append("&");
		sb.append(PARAM_DROPOFF_DATETIME);
		sb.append("=");
		sb.append(URLEncoder.encode(getDropoffDateTime()));
		return sb.toString();
	}
	
	/**
	 * 装配 请求参数 到列表中
	 */
	public List<NameValuePair> getParamList() {
		// Same four keys and values in the same order as getParamStr, but added raw rather than
		// URL-encoded.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair(PARAM_PICKUP_CITY, getPickupCityId()));
		list.add(new BasicNameValuePair(PARAM_DROPOFF_CITY, getDropoffCityId()));
		list.add(new BasicNameValuePair(PARAM_PICKUP_DATETIME, getPickupDateTime()));
		list.add(new BasicNameValuePair(PARAM_DROPOFF_DATETIME, getDropoffDateTime()));
		return list;
	}
	
	/**
	 * 装配 请求参数 到字符串集合中 --- FR 网站使用
	 */
	public String getFrParamStr() {
		// The pickup address is sent as getPickupAddrId, while the dropoff address is sent as
		// getDropoffAddrNameEn. Keep this pairing in step with getFrParamList when changing
		// either.
		StringBuffer sb = new StringBuffer();
		sb.append("?");
		sb.append(PARAM_FR_PICKUP_COUNTRY);
		sb.append("=");
		sb.append(URLEncoder.encode(getPickupCountryId()));
		sb.append("&");
		sb.append(PARAM_FR_PICKUP_CITY);
		sb.append("=");
		sb.append(URLEncoder.encode(getPickupCityId()));
		sb.append("&");
		sb.append(PARAM_FR_PICKUP_ADDR);
		sb.append("=");
		sb.append(URLEncoder.encode(getPickupAddrId()));
		sb.append("&");
		sb.append(PARAM_FR_DROPOFF_COUNTRY);
		sb.append("=");
		sb.append(URLEncoder.encode(getDropoffCountryId()));
		sb.append("&");
		sb.append(PARAM_FR_DROPOFF_CITY);
		sb.append("=");
		sb.append(URLEncoder.encode(getDropoffCityId()));
		sb.append("&");
		sb.append(PARAM_FR_DROPOFF_ADDR);
		sb.append("=");
		sb.append(URLEncoder.encode(getDropoffAddrNameEn()));
		sb.append("&");
		sb.append(PARAM_FR_PICKUP_DATE);
		sb.append("=");
		sb.append(URLEncoder.encode(getPickupDate()));
		sb.append("&");
		sb.append(PARAM_FR_PICKUP_TIME);
		sb.append("=");
		sb.append(URLEncoder.encode(getPickupTime()));
		sb.append("&");
		sb.append(PARAM_FR_DROPOFF_DATE);
		sb.append("=");
		sb.append(URLEncoder.encode(getDropoffDate()));
		sb.append("&");
		sb.append(PARAM_FR_DROPOFF_TIME);
		sb.append("=");
		sb.append(URLEncoder.encode(getDropoffTime()));
		return sb.toString();
	}
	
	/**
	 * 装配 请求参数 到集合中 --- FR 网站使用
	 */
	public List<NameValuePair> getFrParamList() {
		// Mirrors getFrParamStr value for value and in the same order, with the values left
		// unencoded.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair(PARAM_FR_PICKUP_COUNTRY, getPickupCountryId()));
		list.add(new BasicNameValuePair(PARAM_FR_PICKUP_CITY, getPickupCityId()));
		list.add(new BasicNameValuePair(PARAM_FR_PICKUP_ADDR, getPickupAddrId()));
		list.add(new BasicNameValuePair(PARAM_FR_DROPOFF_COUNTRY, getDropoffCountryId()));
		list.add(new BasicNameValuePair(PARAM_FR_DROPOFF_CITY, getDropoffCityId()));
		list.add(new BasicNameValuePair(PARAM_FR_DROPOFF_ADDR, getDropoffAddrNameEn()));
		list.add(new BasicNameValuePair(PARAM_FR_PICKUP_DATE, getPickupDate()));
		list.add(new BasicNameValuePair(PARAM_FR_PICKUP_TIME, getPickupTime()));
		list.add(new BasicNameValuePair(PARAM_FR_DROPOFF_DATE, getDropoffDate()));
		list.add(new BasicNameValuePair(PARAM_FR_DROPOFF_TIME, getDropoffTime()));
		return list;
	}
	
	/**
	 * Builds a multi-line summary with Chinese labels. Unset fields show as "" or "()", never
	 * "null", because the getters supply fallbacks.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("* 搜索条件：");
		sb.append("\n\t取车国家："+getPickupCountryName()+"("+getPickupCountryId()+")");
		sb.append("\n\t取车城市："+getPickupCityName()+"("+getPickupCityId()+")");
		sb.append("\n\t取车点：     "+getPickupAddrNameEn()+"("+getPickupAddrId()+")");
		sb.append("\n\t还车国家："+getDropoffCountryName()+"("+getDropoffCountryId()+")");
		sb.append("\n\t还车城市："+getDropoffCityName()+"("+getDropoffCityId()+")");
		sb.append("\n\t还车点：     "+getDropoffAddrNameEn());
		sb.append("\n\t取车时间："+getPickupDateTime());
		sb.append("\n\t还车时间："+getDropoffDateTime());
		return sb.toString();
	}

}
