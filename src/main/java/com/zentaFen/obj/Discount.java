/*
 * Holds one promotion's id, dates, title, texts and link, filled from a JSON object whose short
 * keys are held in the constant fields, plus an optional price table for routes. Each price is
 * keyed by the pickup and dropoff names joined with an underscore. addPrice creates that table on
 * first use. getPrice answers -1 when there is no table or no entry for the route. toString prints
 * every field and then any prices.
 */
package com.zentaFen.obj;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 【优惠对象】
 */
public class Discount implements Serializable{
	
	private static final long serialVersionUID = 1218900281420463348L;
	
	/**活动ID*/
	private int id;
	/**
	 * JSON key for the id; getID returns this key name, not the id value.
	 */
	private final String ID = "id";
	/**开始日期*/
	private String startTime;
	private final String START_TIME = "st";
	/**结束日期*/
	private String endTime;
	private final String END_TIME = "et";
	
	/**标题*/
	private String title;
	private final String TITLE = "t";
	
	/**概述*/
	private String overview;
	private final String OVERVIEW = "o";
	
	/**详细说明*/
	private String description;
	private final String DESCRIPTION = "d";
	
	/**活动页地址*/
	private String url;
	private final String URL = "u";
	
	/** 政策[名称 : 价钱]，如：<key="林芝火车站_贡嘎机场", value=890> */ 
	private HashMap<String, Double> priceMap;
	
	public Discount() {
	}
	
	public Discount(JSONObject jObj) {
		// A null object leaves every field at its default: id 0 and strings null. For a present
		// object, optInt gives 0 and optString gives "" when a key is missing. Prices are never
		// read here and only arrive through addPrice.
		if(jObj != null){
			id = jObj.optInt(ID);
			startTime = jObj.optString(START_TIME);
			endTime = jObj.optString(END_TIME);
			title = jObj.optString(TITLE);
			overview = jObj.optString(OVERVIEW);
			description = jObj.optString(DESCRIPTION);
			url = jObj.optString(URL);
		}
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getOverview() {
		return overview;
	}
	
	public void setOverview(String overview) {
		this.overview = overview;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * 获取字段名称
	 */
	public String getID() {
		return ID;
	}
	
	/**
	 * 设置优惠政策
	 * @param pickup
	 * @param dropoff
	 * @param price
	 */
	public void addPrice(String pickup, String dropoff, double price){
		// Example: pickup "A" and dropoff "B" give key "A_B"; adding the same pair again replaces
		// the earlier price.
		String key = pickup + "_" + dropoff;
		
		// The map stays null until the first price is added, which is why getPrice and toString
		// both check it.
		if(priceMap == null){
			priceMap = new HashMap<String, Double>();
		}
		
		priceMap.put(key, price);
	}
	/**
	 * 获取政策的价格，无则返回 -1
	 * @return
	 */
	public double getPrice(String pickup, String dropoff){
		String key = pickup + "_" + dropoff;;
		return getPrice(key);
	}
	
	/**
	 * 获取政策的价格，无则返回 -1
	 * @param key 格式：pickup_dropOff
	 * @return
	 */
	public double getPrice(String key){
		// The containsKey check matters: get on a missing key returns null, and unboxing that null
		// to double would throw NullPointerException.
		return priceMap != null && priceMap.containsKey(key) ? priceMap.get(key) : -1;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("* 优惠(" + id + ")：")
		.append("\n\t优惠时间: " + startTime + " ~ " + endTime)
		.append("\n\t标题: " + title)
		.append("\n\t概述: " + overview)
		.append("\n\t描述: " + description)
		.append("\n\t链接: " + url)
		;		
		
		// The price section appears only after addPrice has run, and keys come in HashMap order,
		// not insertion order.
		if(priceMap != null){
			Iterator<String> iterator = priceMap.keySet().iterator();
			sb.append("\n\t价格(取车门店_还车门店): ");
			while(iterator.hasNext()){
				String key = iterator.next();
				sb.append("\n\t\t" + key + "：" + getPrice(key));
			}
		}
		return sb.toString();
	}
}
