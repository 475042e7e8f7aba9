/*
 * Turns an order-detail JSON response into one order object, running at most one of three parsers
 * chosen by the site code given to the constructor. Each parser copies fields from the response's
 * "data" object into the price, place, date, driver and car fields. It then builds display
 * sections into infosMap, keyed 0, 1, 2 and so on in the order they are added. Callers read the
 * fields through getters and walk infosMap by key to show the sections in order. Other getters
 * reshape stored values for display, such as splitting dates on "-" or wrapping addresses in HTML.
 */
package com.zentaFen.obj;

import android.annotation.SuppressLint;
import android.text.Html;

import com.zentaFen.R;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面描述：
 * 		订单详细，由服务器返回的订单详细 JSON 数据解析而来
 */
@SuppressLint("UseSparseArrays")
public class OrderF implements Serializable
{
	/**
	 * Fixed serialization id, so instances written with this class stay readable after edits as
	 * long as the serialized fields stay compatible.
	 */
	private static final long serialVersionUID = -4526710496849370153L;
	
	/**
	 * isPartPaid compares the stored payment type with the partpaid constant; only the "ct" parser
	 * fills that field.
	 */
	public static final String PAYMENT_TYPE_PREPAID = "prepaid";// 全额预付
	public static final String PAYMENT_TYPE_PARTPAID = "partpaid";// 部分预付，在线仅支付定金，途中再付尾款
	
	public static final int TIME = 0;
	public static final int MONTH = 2;
	public static final int DAY = 5;
	public static final int WEEK = 7;
	
	/** 页面描述：订单编号 */
	private String referenceNo;
	
	/** 页面描述：订单状态编码 */
	private String statusCode;
	
	/** 页面描述：订单状态值 */
	private String statusName;
	
	/** 页面描述：订单状态理由说明 */
	private String statusReason;
	
	/** 页面描述：基础费用 */
	private double basePrice;
	
	/**
	 * Set only by the "tj" parser, from "base_currency"; on the other paths it stays null unless
	 * setCurrencyCode is called.
	 */
	private String currencyCode;
	
	private String currency;
	
	/** 页面描述：订单支付总额 */
	private double totalPrice;
	
	/**
	 * Filled from "base_price_rmb" on every parse path; org.json's optDouble yields NaN when the
	 * key is absent.
	 */
	private double totalPriceRMB;
	
	/** 页面描述：定金金额 */
	private double deposit;
	
	/**
	 * Like arrivalPayRMB, this is read only by the "ct" parser; on the other paths both stay 0.0.
	 */
	private double depositRMB;
	
	/** 页面描述：尾款 */
	private double arrivalPay;
	
	private double arrivalPayRMB;
	
	/** 页面描述：预付类型 */
	private String paymentType;
	
	/** 页面描述：取车地所在城市 */
	private String pickupRegion;

	/** 页面描述：目的地所在城市 */
	private String dropoffRegion;
	
	/** 页面描述：取车地 */
	private String pickupCity;

	/** 页面描述：还车地 */
	private String dropoffCity;
	
	/** 页面描述：取车地 */
	private String pickup;

	 /** 页面描述：还车地 */
	private String dropoff;
	
	/** 页面描述：取车地址 */
	private String pickupAddress;

	/** 页面描述：还车地址 */
	private String dropoffAddress;
	
	/** 页面描述：取车日期（以“-”分隔），时间，星期 */
	private String pickupDate;
	/**
	 * Filled from "from_date_1", and pickupWeek from "from_cn_week"; only the date part,
	 * pickupDate, is split by getPickupMonth and getPickupDay.
	 */
	private String pickupTime;
	private String pickupWeek;
	
	/** 页面描述：还车日期（以“-”分隔），时间，星期 */
	private String dropoffDate;
	/**
	 * Filled from "to_date_1", and dropoffWeek from "to_cn_week", alongside the dropoffDate that
	 * getDropoffMonth and getDropoffDay split.
	 */
	private String dropoffTime;
	private String dropoffWeek;
	
	/** 页面描述：特惠得到礼 */
	public String[] specialOfferAry;
	
	/**
	 * No parser sets this or serviceTypeName; they change only through their setters.
	 */
	private String serviceTypeId;
	
	private String serviceTypeName;
	
	/** 页面描述：订单时间 */
	private String time;
	
	/**
	 * Like voucherURL, this is set only through its setter.
	 */
	private String lastUpdate;
	
	private String voucherURL;
	
	/** 页面描述：预定人联系人员 */
	private String contactName;
	
	/** 页面描述：是否接机 */
	private boolean atAirport;
	
	/** 页面描述：订单备注 */
	private String remark;
	
	/**
	 * Raw "pickup_after_flight" value; the parsers add flight rows to the customer section only
	 * when it equals "on" exactly (case-sensitive).
	 */
	private String arrival_dt;
	
	/**
	 * Flight number shown in the customer section when arrival_dt is "on".
	 */
	private String arrival_dt_no;
	
	/**
	 * Built as "<arrival_dt_0> <arrival_dt_1_0>:<arrival_dt_1_1>" by the "ha" and "ct" parsers;
	 * the "tj" parser never fills it, so it stays null there.
	 */
	private String arrival_dt_time;
	
	/**
	 * Set only through setEditable; no parser touches it.
	 */
	private boolean editable;
	
	/** 页面描述：首要驾驶员 */
	private OrderFCustomer firstDriver;
	
	/** 页面描述：第二驾驶员 */
	private OrderFCustomer secondDriver;

	/** 页面描述：第三驾驶员 */
	private OrderFCustomer thirdDriver;
	
	/** 页面描述：租车信息 */
	private OrderFCarInfo carInfo;
	
	/** 页面描述：分类信息 */
	private String site;
	
	/**
	 * Holds the display sections in order. Each section is stored under the map's size at
	 * insertion time, so keys run 0, 1, 2 with no gaps and callers can read them by index.
	 */
	private HashMap<Integer, OrderInfo> infosMap;
	
	/**
	 * Leaves infosMap and site null; only the JSON constructor creates the map.
	 */
	public OrderF()
	{
		
	}
	
	/**
	 * oJSONObj must be non-null. A missing "data" object gives null, and each parser checks for
	 * that before reading fields.
	 */
	public OrderF(JSONObject oJSONObj, String site)
	{
		JSONObject dataJSONObj = oJSONObj.optJSONObject("data");
		this.infosMap = new HashMap<Integer, OrderInfo>();
		// site must be assigned before the dispatch below, because the three site tests and each
		// parser's carInfo.setSite read this field.
		this.site = site;
		
		// If site matches none of "ha", "tj" or "ct" (case ignored), no parser runs and the object
		// keeps default field values with an empty infosMap.
		if (isHolidayAuto()) {
			parseHAOrderDetailF(dataJSONObj);
		}
		else if (isRentalCars()) {
			parseRCOrderDetailF(dataJSONObj);
		}
		else if (isCarTrawler()) {
			parseCTOrderDetailF(dataJSONObj);
		}
	}
	
	/**
	 * "ha" parser. It fills the fields, then adds these sections in order: car info, online extras
	 * if any, local extras if any, customer info, and the remark if it is not empty. For example,
	 * with both "quxiao" and "zifu" present and no "extras_arr", the keys are 0 for car, 1 for
	 * online extras and 2 for customer.
	 */
	private void parseHAOrderDetailF(JSONObject oJSONObj)
	{
		// All field reads and the first four sections depend on this check; a null data object
		// leaves every field at its default.
		if (oJSONObj != null)
		{
			// 1：订单基础信息
			this.referenceNo 		= oJSONObj.optString("reference_no_succeed");
			this.statusCode 		= oJSONObj.optString("status_no");
			this.statusName 		= oJSONObj.optString("status_msg");
			this.statusReason 		= oJSONObj.optString("status_reason");
			this.basePrice 			= oJSONObj.optDouble("base_price");
			this.currency 			= oJSONObj.optString("currency");
			// totalPrice reads the same "base_price" key as basePrice, so after any parse both
			// hold the same value, or NaN if the key is missing.
			this.totalPrice 		= oJSONObj.optDouble("base_price");
			this.totalPriceRMB 		= oJSONObj.optDouble("base_price_rmb");
			
			this.pickupRegion 		= oJSONObj.optString("region_cn");
			this.dropoffRegion 		= oJSONObj.optString("dropoff_region_cn");
			this.pickupCity 		= oJSONObj.optString("city_cn");
			this.dropoffCity 		= oJSONObj.optString("dropoff_city_cn");
			this.pickup 			= oJSONObj.optString("pickup_en");
			this.dropoff 			= oJSONObj.optString("dropoff_en");
			this.pickupAddress 		= oJSONObj.optString("pickup_address_0");
			this.dropoffAddress 	= oJSONObj.optString("dropoff_address_0");
			this.pickupDate 		= oJSONObj.optString("from_date_0");
			this.pickupTime 		= oJSONObj.optString("from_date_1");
			this.pickupWeek 		= oJSONObj.optString("from_cn_week");
			this.dropoffDate 		= oJSONObj.optString("to_date_0");
			this.dropoffTime 		= oJSONObj.optString("to_date_1");
			this.dropoffWeek 		= oJSONObj.optString("to_cn_week");
			// Only the integer 1 sets atAirport; a missing key yields 0 and therefore false.
			this.atAirport 			= 1 == oJSONObj.optInt("at_airport");
			this.arrival_dt 		= oJSONObj.optString("pickup_after_flight");
			this.arrival_dt_no 		= oJSONObj.optString("flight_no");
			// Missing keys give empty strings, which makes the result " :"; for the values "D",
			// "9" and "30" the result is "D 9:30".
			this.arrival_dt_time 	= oJSONObj.optString("arrival_dt_0") + " " + oJSONObj.optString("arrival_dt_1_0") + ":" + oJSONObj.optString("arrival_dt_1_1");
			// This optString has no null default, unlike the other two parsers, so a missing
			// "username" gives an empty string here rather than null.
			this.contactName 		= oJSONObj.optString("username");
			// The null default keeps remark null, not empty, when the key is absent.
			this.remark 			= oJSONObj.optString("remark", null);
			
			// 2：订单驾驶员信息
			this.firstDriver = new OrderFCustomer(1);
			this.firstDriver.setFirstName(oJSONObj.optString("first_name"));
			this.firstDriver.setLastName(oJSONObj.optString("last_name"));
			this.firstDriver.setTitle(oJSONObj.optString("user_title"));
			this.firstDriver.setName(oJSONObj.optString("driver"));
			this.firstDriver.setAge(oJSONObj.optString("driver_age"));
			this.firstDriver.setCountry(oJSONObj.optString("user_country"));
			// The country name is filled from the same "user_country" value as the country.
			this.firstDriver.setCountryName(oJSONObj.optString("user_country"));
			this.firstDriver.setCity(oJSONObj.optString("user_city"));
			this.firstDriver.setPhone(oJSONObj.optString("phone"));
			this.firstDriver.setEmail(oJSONObj.optString("email"));
			this.firstDriver.setLicense(oJSONObj.optString("driver_license"));
			
			// The second and third drivers get only name and title fields, and no section is built
			// from them.
			this.secondDriver = new OrderFCustomer(2);
			this.secondDriver.setFirstName(oJSONObj.optString("second_first_name"));
			this.secondDriver.setLastName(oJSONObj.optString("second_last_name"));
			this.secondDriver.setTitle(oJSONObj.optString("second_title"));
			
			this.thirdDriver = new OrderFCustomer(3);
			this.thirdDriver.setFirstName(oJSONObj.optString("third_first_name"));
			this.thirdDriver.setLastName(oJSONObj.optString("third_last_name"));
			this.thirdDriver.setTitle(oJSONObj.optString("third_title"));
			
			// 3：车辆信息
			this.carInfo = new OrderFCarInfo();
			// This uses the site field that the constructor already set.
			this.carInfo.setSite(site);
			this.carInfo.setDurationDays(oJSONObj.optInt("days"));
			this.carInfo.setAc(oJSONObj.optBoolean("air_conditioner"));
			this.carInfo.setTitle(oJSONObj.optString("car_title"));
			this.carInfo.setName(oJSONObj.optString("car_name"));
			this.carInfo.setModel(oJSONObj.optString("car_model"));
			this.carInfo.setDoor(oJSONObj.optString("car_door"));
			this.carInfo.setCarType(oJSONObj.optString("cartype"));
			this.carInfo.setSeat(oJSONObj.optString("seat"));
			this.carInfo.setTrunkBig(oJSONObj.optString("trunk_big"));
			this.carInfo.setTrunkSmall(oJSONObj.optString("trunk_small"));
			this.carInfo.setAutomatic(oJSONObj.optString("transmission"));
			this.carInfo.setSupplier(oJSONObj.optString("supplier"));
			
			// Section titles are resource strings looked up by key through PhoneUtils.getString.
			OrderInfo orderInfo = new OrderInfo(PhoneUtils.getString("lbl.carInfo"));
			orderInfo.initByCarInfo(carInfo);
			// This is the first section stored, so its key is 0 whenever the data object is
			// present.
			infosMap.put(infosMap.size(), orderInfo);
			
			// 3：附加增值
			orderInfo = new OrderInfo(PhoneUtils.getString("lbl.extrasOnline"));
			
			// "quxiao" and "zifu" are optional objects. Each one present becomes a row with its
			// title and its "price" string, prefixed with the RMB symbol by
			// StringUtils.appendRMBSymbol.
			JSONObject quxiaoJSONObj = oJSONObj.optJSONObject("quxiao");
			if (quxiaoJSONObj != null) {
				orderInfo.addItem(R.layout.order_infoslist_item_vas, 
						quxiaoJSONObj.optString("title"), 
						StringUtils.appendRMBSymbol(quxiaoJSONObj.optString("price")));
			}
			
			JSONObject zifuJSONObj = oJSONObj.optJSONObject("zifu");
			if (zifuJSONObj != null) {
				orderInfo.addItem(R.layout.order_infoslist_item_vas, 
						zifuJSONObj.optString("title"), 
						StringUtils.appendRMBSymbol(zifuJSONObj.optString("price")));
			}
			
			// The online-extras section is stored only when at least one of the two objects added
			// a row.
			if (orderInfo.getListSize() > 0) {
				infosMap.put(infosMap.size(), orderInfo);
			}
			
			JSONArray localOptJArray = oJSONObj.optJSONArray("extras_arr");
			if (localOptJArray != null && localOptJArray.length() > 0) {
				orderInfo = new OrderInfo(PhoneUtils.getString("lbl.extrasLoc"));
				for (int i = 0; i < localOptJArray.length(); i++) {
					JSONObject localOptJSONObj = localOptJArray.optJSONObject(i);
					// Entries with a missing or zero "quantity" are left out. The row's price text
					// comes from OrderFOption.getPriceText, after the price and quantity have been
					// set on it.
					if (localOptJSONObj.optInt("quantity") > 0) {
						OrderFOption orderFOpt = new OrderFOption(0);
						orderFOpt.setCurrency(localOptJSONObj.optString("currency"));
						orderFOpt.setCurrencyCode(localOptJSONObj.optString("currency"));
						orderFOpt.setOptionName(localOptJSONObj.optString("title"));
						orderFOpt.setPrice(localOptJSONObj.optDouble("price"));
						orderFOpt.setQuantity(localOptJSONObj.optInt("quantity"));
						orderInfo.addItem(R.layout.order_infoslist_item_vas, 
								orderFOpt.getOptionName(), 
								orderFOpt.getPriceText());
					}
				}
				// Checked again because every entry may have had zero quantity, which would leave
				// the section empty.
				if (orderInfo.getListSize() > 0) {
					infosMap.put(infosMap.size(), orderInfo);
				}
			}
			
			// 5：客户信息
			orderInfo = new OrderInfo(PhoneUtils.getString("lbl.customerInfo"));
			// The contact row goes in before the driver rows that initByCustomer adds.
			if (!isLogicEmpty(contactName))
				orderInfo.addItem(PhoneUtils.getString("lbl.contacter"), contactName);
			
			orderInfo.initByCustomer(firstDriver);
			
			if ("on".equals(arrival_dt)) {
				orderInfo.addItem(PhoneUtils.getString("lbl.flightNo"), arrival_dt_no);
				// The arrival-time row uses the arrival_dt_time string built above.
				orderInfo.addItem(getFlightArrivalTimeLbl(), arrival_dt_time);
			}
			
			// The customer section is stored even if it ends up with no rows.
			infosMap.put(infosMap.size(), orderInfo);
		}
		
		// 6：订单说明
		if (!isLogicEmpty(remark)) {
			// This remark block sits outside the null check, so it also runs when the data object
			// was absent; remark then still holds its default null.
			OrderInfo orderInfo = new OrderInfo(PhoneUtils.getString("lbl.orderRemark"));
			orderInfo.addItem(remark);
			infosMap.put(infosMap.size(), orderInfo);
		}
	}
	
	/**
	 * "tj" parser. Compared with "ha", it reads the duration from "append_days", the car title
	 * from "title" and the driver name from "customer_name", and skips trunk, supplier, addresses
	 * and extra drivers. Its sections are car info, gifts, online extra, local extras, status,
	 * customer and remark, and each section except car info and customer depends on its own
	 * condition.
	 */
	private void parseRCOrderDetailF(JSONObject oJSONObj)
	{
		if (oJSONObj != null)
		{
			// 1：订单基础信息
			this.referenceNo 		= oJSONObj.optString("reference_no_succeed");
			this.statusCode 		= oJSONObj.optString("status_no");
			this.statusName 		= oJSONObj.optString("status_msg");
			this.statusReason 		= oJSONObj.optString("status_reason");
			this.basePrice 			= oJSONObj.optDouble("base_price");
			this.currencyCode 		= oJSONObj.optString("base_currency");
			this.currency 			= oJSONObj.optString("currency");
			this.totalPrice 		= oJSONObj.optDouble("base_price");
			this.totalPriceRMB 		= oJSONObj.optDouble("base_price_rmb");
			
			this.pickupRegion 		= oJSONObj.optString("region_cn");
			this.dropoffRegion 		= oJSONObj.optString("dropoff_region_cn");
			this.pickupCity 		= oJSONObj.optString("city_cn");
			this.dropoffCity 		= oJSONObj.optString("dropoff_city_cn");
			this.pickup 			= oJSONObj.optString("pickup_en");
			this.dropoff 			= oJSONObj.optString("dropoff_en");
			this.pickupDate 		= oJSONObj.optString("from_date_0");
			this.pickupTime 		= oJSONObj.optString("from_date_1");
			this.pickupWeek 		= oJSONObj.optString("from_cn_week");
			this.dropoffDate 		= oJSONObj.optString("to_date_0");
			this.dropoffTime 		= oJSONObj.optString("to_date_1");
			this.dropoffWeek 		= oJSONObj.optString("to_cn_week");
			// time is set only on this path.
			this.time 				= oJSONObj.optString("time");
			this.atAirport 			= 1 == oJSONObj.optInt("at_airport");
			this.arrival_dt 		= oJSONObj.optString("pickup_after_flight");
			this.arrival_dt_no 		= oJSONObj.optString("flight_no");
			// With a null default, an absent "username" leaves contactName null.
			this.contactName 		= oJSONObj.optString("username", null);
			this.remark 			= oJSONObj.optString("remark", null);

			this.firstDriver 		= new OrderFCustomer(1);
			this.firstDriver.setFirstName(oJSONObj.optString("first_name"));
			this.firstDriver.setLastName(oJSONObj.optString("last_name"));
			this.firstDriver.setTitle(oJSONObj.optString("user_title"));
			this.firstDriver.setName(oJSONObj.optString("customer_name"));
			this.firstDriver.setAge(oJSONObj.optString("driver_age"));
			this.firstDriver.setCountry(oJSONObj.optString("user_country"));
			this.firstDriver.setCountryName(oJSONObj.optString("user_country"));
			this.firstDriver.setCity(oJSONObj.optString("user_city"));
			this.firstDriver.setPhone(oJSONObj.optString("phone"));
			this.firstDriver.setEmail(oJSONObj.optString("email"));
			this.firstDriver.setLicense(oJSONObj.optString("driver_license"));
			
			// 2：车辆信息
			this.carInfo = new OrderFCarInfo();
			this.carInfo.setSite(site);
			this.carInfo.setDurationDays(oJSONObj.optInt("append_days"));
			this.carInfo.setAc(oJSONObj.optBoolean("air_conditioner"));
			this.carInfo.setTitle(oJSONObj.optString("title"));
			this.carInfo.setName(oJSONObj.optString("car_name"));
			this.carInfo.setModel(oJSONObj.optString("car_model"));
			this.carInfo.setDoor(oJSONObj.optString("car_door"));
			this.carInfo.setCarType(oJSONObj.optString("cartype"));
			this.carInfo.setSeat(oJSONObj.optString("seat"));
			this.carInfo.setAutomatic(oJSONObj.optString("transmission"));
			
			OrderInfo orderInfo = new OrderInfo(PhoneUtils.getString("lbl.carInfo"));
			orderInfo.initByCarInfo(carInfo);
			
			infosMap.put(infosMap.size(), orderInfo);
			
			// The gift section is stored whenever the array is non-empty, with one bullet row for
			// each element that is a JSON object.
			JSONArray specialOfferJSONAry = oJSONObj.optJSONArray("special_offer_arr");
			if (specialOfferJSONAry != null && specialOfferJSONAry.length() > 0) {
				// 6: 特惠得到礼
				orderInfo = new OrderInfo(PhoneUtils.getString("lbl.extrasGift"));
				for (int i = 0; i < specialOfferJSONAry.length(); i++) {
					JSONObject specialOfferJSONObj = specialOfferJSONAry.optJSONObject(i);
					if (specialOfferJSONObj != null) {

						orderInfo.addItem("• " + specialOfferJSONObj.optString("special_offer"));
					}
				}
				
				infosMap.put(infosMap.size(), orderInfo);
			}
			
			// "mianpeixian" yields a one-row online-extras section. Its "total_price_rmb" is boxed
			// to a Double before the RMB symbol is added.
			JSONObject prepareOptJSONObj = oJSONObj.optJSONObject("mianpeixian");
			if (prepareOptJSONObj != null) {
				// 3：附加增值
				orderInfo = new OrderInfo(PhoneUtils.getString("lbl.extrasOnline"));
				orderInfo.addItem(R.layout.order_infoslist_item_vas, 
						prepareOptJSONObj.optString("name"), 
						StringUtils.appendRMBSymbol(Double.valueOf(prepareOptJSONObj.optDouble("total_price_rmb"))));
				
				infosMap.put(infosMap.size(), orderInfo);
			}
			
			JSONArray localOptJArray = oJSONObj.optJSONArray("extras_arr");
			if (localOptJArray != null && localOptJArray.length() > 0) {
				// 4：本地附加费
				orderInfo = new OrderInfo(PhoneUtils.getString("lbl.extrasLoc"));
				for (int i = 0; i < localOptJArray.length(); i++) {
					JSONObject localOptJSONObj = localOptJArray.optJSONObject(i);
					// Here the count key is "count", and the row shows "x" plus the count, so a
					// count of 2 gives "x2"; entries with a zero or missing count are skipped.
					if (localOptJSONObj.optInt("count") > 0) {
						orderInfo.addItem(R.layout.order_infoslist_item_vas,
								localOptJSONObj.optString("name"), 
								"x" + localOptJSONObj.optInt("count"));
					}
				}
				if (orderInfo.getListSize() > 0) {
					infosMap.put(infosMap.size(), orderInfo);
				}
			}
			
			// The status section appears only when a status reason exists. The status name is an
			// optional leading bullet, and the reason is appended right after the
			// "lbl.orderExplanation" text with no separator added here.
			if (!isLogicEmpty(statusReason)) {
				// 5: 订单状态
				orderInfo = new OrderInfo(PhoneUtils.getString("lbl.orderStatus"));
				
				if (!isLogicEmpty(statusName))
					orderInfo.addItem("• " + statusName);
				
				orderInfo.addItem(PhoneUtils.getString("lbl.orderExplanation") + statusReason);
				
				infosMap.put(infosMap.size(), orderInfo);
			}
			
			// 5：客户信息
			orderInfo = new OrderInfo(PhoneUtils.getString("lbl.customerInfo"));
			if (!isLogicEmpty(contactName))
				orderInfo.addItem(PhoneUtils.getString("lbl.contacter"), contactName);
			
			orderInfo.initByCustomer(firstDriver);
			
			// Only the flight-number row is added on this path, because arrival_dt_time is not
			// built for "tj".
			if ("on".equals(arrival_dt)) {
				orderInfo.addItem(PhoneUtils.getString("lbl.flightNo"), arrival_dt_no);
			}
			
			infosMap.put(infosMap.size(), orderInfo);
		}
		
		// 6：订单说明
		if (!isLogicEmpty(remark)) {
			OrderInfo orderInfo = new OrderInfo(PhoneUtils.getString("lbl.orderRemark"));
			orderInfo.addItem(remark);
			infosMap.put(infosMap.size(), orderInfo);
		}
	}
	
	/**
	 * "ct" parser, the only one that reads the payment type, the deposit and arrival-pay amounts,
	 * and the first driver's address. Its sections are car info, local extras, customer and
	 * remark. It has no online-extras section, and it keeps the remark block inside the null
	 * check.
	 */
	private void parseCTOrderDetailF(JSONObject oJSONObj)
	{
		if (oJSONObj != null)
		{
			// 1：订单基础信息
			this.referenceNo 		= oJSONObj.optString("reference_no_succeed");
			this.statusCode 		= oJSONObj.optString("status_no");
			this.statusName 		= oJSONObj.optString("status_msg");
			this.statusReason 		= oJSONObj.optString("status_reason");
			this.basePrice 			= oJSONObj.optDouble("base_price");
			this.currency 			= oJSONObj.optString("currency");
			// This value drives isPartPaid through a comparison with PAYMENT_TYPE_PARTPAID.
			this.paymentType 		= oJSONObj.optString("payment_type");
			this.totalPrice 		= oJSONObj.optDouble("base_price");
			this.totalPriceRMB 		= oJSONObj.optDouble("base_price_rmb");
			this.deposit 			= oJSONObj.optDouble("deposit");
			this.depositRMB 		= oJSONObj.optDouble("deposit_rmb");
			this.arrivalPay 		= oJSONObj.optDouble("arrival_pay");
			this.arrivalPayRMB 		= oJSONObj.optDouble("arrival_pay_rmb");
			
			this.pickupRegion 		= oJSONObj.optString("region_cn");
			this.dropoffRegion 		= oJSONObj.optString("dropoff_region_cn");
			this.pickupCity 		= oJSONObj.optString("city_cn");
			this.dropoffCity 		= oJSONObj.optString("dropoff_city_cn");
			this.pickup 			= oJSONObj.optString("pickup_en");
			this.dropoff 			= oJSONObj.optString("dropoff_en");
			this.pickupAddress 		= oJSONObj.optString("pickup_address_0");
			this.dropoffAddress 	= oJSONObj.optString("dropoff_address_0");
			this.pickupDate 		= oJSONObj.optString("from_date_0");
			this.pickupTime 		= oJSONObj.optString("from_date_1");
			this.pickupWeek 		= oJSONObj.optString("from_cn_week");
			this.dropoffDate 		= oJSONObj.optString("to_date_0");
			this.dropoffTime 		= oJSONObj.optString("to_date_1");
			this.dropoffWeek 		= oJSONObj.optString("to_cn_week");
			this.atAirport 			= 1 == oJSONObj.optInt("at_airport");
			this.arrival_dt 		= oJSONObj.optString("pickup_after_flight");
			this.arrival_dt_no 		= oJSONObj.optString("flight_no");
			this.arrival_dt_time 	= oJSONObj.optString("arrival_dt_0") + " " + oJSONObj.optString("arrival_dt_1_0") + ":" + oJSONObj.optString("arrival_dt_1_1");
			this.contactName 		= oJSONObj.optString("username", null);
			this.remark 			= oJSONObj.optString("remark", null);
			
			// 2：订单驾驶员信息
			this.firstDriver = new OrderFCustomer(1);
			this.firstDriver.setFirstName(oJSONObj.optString("first_name"));
			this.firstDriver.setLastName(oJSONObj.optString("last_name"));
			this.firstDriver.setTitle(oJSONObj.optString("user_title"));
			this.firstDriver.setAge(oJSONObj.optString("driver_age"));
			this.firstDriver.setCountry(oJSONObj.optString("user_country"));
			this.firstDriver.setCountryName(oJSONObj.optString("user_country"));
			this.firstDriver.setCity(oJSONObj.optString("user_city"));
			this.firstDriver.setAddress(oJSONObj.optString("address"));
			this.firstDriver.setPhone(oJSONObj.optString("phone"));
			this.firstDriver.setEmail(oJSONObj.optString("email"));
			this.firstDriver.setLicense(oJSONObj.optString("driver_license"));
			
			this.secondDriver = new OrderFCustomer(2);
			this.secondDriver.setFirstName(oJSONObj.optString("second_first_name"));
			this.secondDriver.setLastName(oJSONObj.optString("second_last_name"));
			this.secondDriver.setTitle(oJSONObj.optString("second_title"));
			
			this.thirdDriver = new OrderFCustomer(3);
			this.thirdDriver.setFirstName(oJSONObj.optString("third_first_name"));
			this.thirdDriver.setLastName(oJSONObj.optString("third_last_name"));
			this.thirdDriver.setTitle(oJSONObj.optString("third_title"));
			
			// 3：车辆信息
			this.carInfo = new OrderFCarInfo();
			this.carInfo.setSite(site);
			this.carInfo.setDurationDays(oJSONObj.optInt("days"));
			this.carInfo.setAc(oJSONObj.optBoolean("air_conditioner"));
			this.carInfo.setTitle(oJSONObj.optString("car_title"));
			this.carInfo.setName(oJSONObj.optString("car_name"));
			this.carInfo.setModel(oJSONObj.optString("car_model"));
			this.carInfo.setDoor(oJSONObj.optString("car_door"));
			this.carInfo.setCarType(oJSONObj.optString("cartype"));
			this.carInfo.setSeat(oJSONObj.optString("seat"));
			this.carInfo.setTrunkBig(oJSONObj.optString("trunk_big"));
			this.carInfo.setTrunkSmall(oJSONObj.optString("trunk_small"));
			this.carInfo.setAutomatic(oJSONObj.optString("transmission"));
			
			OrderInfo orderInfo = new OrderInfo(PhoneUtils.getString("lbl.carInfo"));
			orderInfo.initByCarInfo(carInfo);
			
			infosMap.put(infosMap.size(), orderInfo);
			
			// 3：附加增值
			JSONArray localOptJArray = oJSONObj.optJSONArray("extras_arr");
			if (localOptJArray != null && localOptJArray.length() > 0) {
				orderInfo = new OrderInfo(PhoneUtils.getString("lbl.extrasLoc"));
				for (int i = 0; i < localOptJArray.length(); i++) {
					JSONObject localOptJSONObj = localOptJArray.optJSONObject(i);
					if (localOptJSONObj.optInt("quantity") > 0) {
						OrderFOption orderFOpt = new OrderFOption(0);
						orderFOpt.setCurrency(localOptJSONObj.optString("currency"));
						orderFOpt.setCurrencyCode(localOptJSONObj.optString("currency"));
						// The option name comes from "name" here, where the "ha" parser reads
						// "title".
						orderFOpt.setOptionName(localOptJSONObj.optString("name"));
						orderFOpt.setPrice(localOptJSONObj.optDouble("price"));
						orderFOpt.setQuantity(localOptJSONObj.optInt("quantity"));
						orderInfo.addItem(R.layout.order_infoslist_item_vas, 
								orderFOpt.getOptionName(), 
								orderFOpt.getPriceText());
					}
				}
				
				if (orderInfo.getListSize() > 0) {
					infosMap.put(infosMap.size(), orderInfo);
				}
			}
			
			// 4：客户信息
			orderInfo = new OrderInfo(PhoneUtils.getString("lbl.customerInfo"));
			if (!isLogicEmpty(contactName))
				orderInfo.addItem(PhoneUtils.getString("lbl.contacter"), contactName);
			
			orderInfo.initByCustomer(firstDriver);
			
			if ("on".equals(arrival_dt)) {
				orderInfo.addItem(PhoneUtils.getString("lbl.flightNo"), arrival_dt_no);
				orderInfo.addItem(getFlightArrivalTimeLbl(), arrival_dt_time);
			}
			
			infosMap.put(infosMap.size(), orderInfo);
			
			// 5：订单说明
			if (!isLogicEmpty(remark)) {
				orderInfo = new OrderInfo(PhoneUtils.getString("lbl.orderRemark"));
				orderInfo.addItem(remark);
				infosMap.put(infosMap.size(), orderInfo);
			}
		}
	}
	
	/**
	 * Label for the flight-arrival row, used by the "ha" and "ct" parsers.
	 */
	public String getFlightArrivalTimeLbl() {
		return PhoneUtils.getString("lbl.flightArrival");
	}
	
	public String getSite()
	{
		return site;
	}

	public void setSite(String site)
	{
		this.site = site;
	}

	public boolean isAtAirport()
	{
		return atAirport;
	}

	public void setAtAirport(boolean atAirport)
	{
		this.atAirport = atAirport;
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	public double getBasePrice()
	{
		return basePrice;
	}

	public void setBasePrice(double basePrice)
	{
		this.basePrice = basePrice;
	}

	public double getTotalPrice()
	{
		return totalPrice;
	}

	public String getTotalPriceDescription()
	{
		return "$\u2000" + totalPrice;
	}

	public String getTotalPriceText()
	{
		// Returns a fixed exchange tip from resources, not a price.
		return PhoneUtils.getString("tip.currencyExchange");
	}
	
	public void setTotalPrice(double totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	public double getTotalPriceRMB()
	{
		return totalPriceRMB;
	}

	public String getTotalPriceRMBText()
	{
		// Formats the stored RMB total with StringUtils.appendRMBSymbol; the deposit and
		// arrival-pay descriptions below use the same helper.
		return StringUtils.appendRMBSymbol(totalPriceRMB);
	}
	
	public void setTotalPriceRMB(double totalPriceRMB)
	{
		this.totalPriceRMB = totalPriceRMB;
	}

	public double getDeposit()
	{
		return deposit;
	}

	public void setDeposit(double deposit)
	{
		this.deposit = deposit;
	}

	public double getDepositRMB()
	{
		return depositRMB;
	}

	public String getDepositRMBDescription()
	{
		return StringUtils.appendRMBSymbol(depositRMB);
	}
	
	public void setDepositRMB(double depositRMB)
	{
		this.depositRMB = depositRMB;
	}

	public double getArrivalPay()
	{
		return arrivalPay;
	}

	public void setArrivalPay(double arrivalPay)
	{
		this.arrivalPay = arrivalPay;
	}

	public double getArrivalPayRMB()
	{
		return arrivalPayRMB;
	}

	public String getArrivalPayRMBDescription()
	{
		return StringUtils.appendRMBSymbol(arrivalPayRMB);
	}
	
	public void setArrivalPayRMB(double arrivalPayRMB)
	{
		this.arrivalPayRMB = arrivalPayRMB;
	}

	public String getPaymentType()
	{
		return paymentType;
	}

	public void setPaymentType(String paymentType)
	{
		this.paymentType = paymentType;
	}
	
	public boolean isPartPaid()
	{
		// Calling equals on the constant handles a null type; this returns false on the "ha" and
		// "tj" paths, where paymentType stays null.
		return OrderF.PAYMENT_TYPE_PARTPAID.equals(paymentType);
	}

	public String getReferenceNo()
	{
		return referenceNo;
	}

	public void setReferenceNo(String referenceNo)
	{
		this.referenceNo = referenceNo;
	}

	public String getContactName()
	{
		return contactName;
	}

	public void setContactName(String contactName)
	{
		this.contactName = contactName;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getPickupRegion()
	{
		return pickupRegion;
	}

	public void setPickupRegion(String pickupRegion)
	{
		this.pickupRegion = pickupRegion;
	}

	public String getDropoffRegion()
	{
		return dropoffRegion;
	}

	public void setDropoffRegion(String dropoffRegion)
	{
		this.dropoffRegion = dropoffRegion;
	}

	public String getDropoffCity()
	{
		return dropoffCity;
	}

	public void setDropoffCity(String dropoffCity)
	{
		this.dropoffCity = dropoffCity;
	}

	public String getDropoff()
	{
		return dropoff;
	}

	public void setDropoff(String dropoff)
	{
		this.dropoff = dropoff;
	}

	public String getPickup()
	{
		return pickup;
	}

	public void setPickup(String pickup)
	{
		this.pickup = pickup;
	}

	public String getPickupCity()
	{
		return pickupCity;
	}

	public void setPickupCity(String pickupCity)
	{
		this.pickupCity = pickupCity;
	}

	public String getDropoffAddress()
	{
		return dropoffAddress;
	}

	/*
	 * 页面描述：<i><font color="#999999">• [还车地]</font></i>
	 * <br /><br />
	 * [还车地址]
	 */
	public CharSequence getDropoffAddrDescription()
	{
		// Builds HTML: the dropoff name as a grey italic bullet, two line breaks, then the
		// address. Both values are inserted as they are, and a null value is joined as the text
		// "null"; the "tj" parser never sets dropoffAddress.
		return Html.fromHtml("<i><font color=\"#999999\">• " + dropoff + "</font></i><br /><br />" + dropoffAddress);
	}
	
	public void setDropoffAddress(String dropoffAddress)
	{
		this.dropoffAddress = dropoffAddress;
	}

	public String getPickupAddress()
	{
		return pickupAddress;
	}

	/*
	 * 页面描述：<i><font color="#999999">• [取车地]</font></i>
	 * <br /><br />
	 * [取车地址]
	 */
	public CharSequence getPickupAddrDescription()
	{
		// Same layout as the dropoff description, built from pickup and pickupAddress.
		return Html.fromHtml("<i><font color=\"#999999\">• " + pickup + "</font></i><br /><br />" + pickupAddress);
	}
	
	public void setPickupAddress(String pickupAddress)
	{
		this.pickupAddress = pickupAddress;
	}

	public String getStatusCode()
	{
		return statusCode;
	}

	public void setStatusCode(String statusCode)
	{
		this.statusCode = statusCode;
	}

	public String getStatusName()
	{
		return statusName;
	}

	public void setStatusName(String statusName)
	{
		this.statusName = statusName;
	}

	public String getStatusReason()
	{
		return statusReason;
	}

	public void setStatusReason(String statusReason)
	{
		this.statusReason = statusReason;
	}

	public String getCurrencyCode()
	{
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode)
	{
		this.currencyCode = currencyCode;
	}

	public String getCurrency()
	{
		return currency;
	}

	public void setCurrency(String currency)
	{
		this.currency = currency;
	}

	public String getServiceTypeId()
	{
		return serviceTypeId;
	}

	public void setServiceTypeId(String serviceTypeId)
	{
		this.serviceTypeId = serviceTypeId;
	}

	public String getServiceTypeName()
	{
		return serviceTypeName;
	}

	public void setServiceTypeName(String serviceTypeName)
	{
		this.serviceTypeName = serviceTypeName;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getLastUpdate()
	{
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate)
	{
		this.lastUpdate = lastUpdate;
	}

	public String getVoucherURL()
	{
		return voucherURL;
	}

	public void setVoucherURL(String voucherURL)
	{
		this.voucherURL = voucherURL;
	}

	public String getArrival_dt()
	{
		return arrival_dt;
	}

	public void setArrival_dt(String arrival_dt)
	{
		this.arrival_dt = arrival_dt;
	}

	public OrderFCustomer getFirstDriver()
	{
		return firstDriver;
	}

	public void setFirstDriver(OrderFCustomer firstDriver)
	{
		this.firstDriver = firstDriver;
	}

	public OrderFCustomer getSecondDriver()
	{
		return secondDriver;
	}

	public void setSecondDriver(OrderFCustomer secondDriver)
	{
		this.secondDriver = secondDriver;
	}

	public OrderFCustomer getThirdDriver()
	{
		return thirdDriver;
	}

	public void setThirdDriver(OrderFCustomer thirdDriver)
	{
		this.thirdDriver = thirdDriver;
	}
	
	public OrderFCarInfo getCarInfo()
	{
		return carInfo;
	}

	public void setCarInfo(OrderFCarInfo carInfo)
	{
		this.carInfo = carInfo;
	}

	public HashMap<Integer, OrderInfo> getInfosMap()
	{
		// Returns the map itself, so any change a caller makes is seen by this object too.
		return infosMap;
	}

	public void setInfosMap(HashMap<Integer, OrderInfo> infosMap)
	{
		this.infosMap = infosMap;
	}

	public String getPickupDate()
	{
		return pickupDate;
	}

	/*
	 * 取车日期中以“-”分隔的第二段，加上“月”
	 */
	public String getPickupMonth()
	{
		String month = "";
		
		if (!StringUtils.isEmpty(pickupDate)) {
			String[] str = pickupDate.split("-");
			
			// Needs at least one "-" in a non-empty date; for "Y-07-15" this gives "07月", and a
			// date with no "-" makes str[1] throw ArrayIndexOutOfBoundsException.
			month = str[1] + "月";
		}
		
		return month;
	}
	
	/*
	 * 取车日期中以“-”分隔的第三段
	 */
	public String getPickupDay()
	{
		String day = "";
		
		// Returns "" when StringUtils.isEmpty reports the date as empty. Otherwise the date needs
		// at least two "-" separators. For example, "Y-07-15" gives "15".
		if (!StringUtils.isEmpty(pickupDate)) {
			String[] str = pickupDate.split("-");
			
			day = str[2];
		}
		
		return day;
	}
	
	public void setPickupDate(String pickupDate)
	{
		this.pickupDate = pickupDate;
	}

	public String getPickupTime()
	{
		return pickupTime;
	}
	
	public void setPickupTime(String pickupTime)
	{
		this.pickupTime = pickupTime;
	}

	public String getPickupWeek()
	{
		return pickupWeek;
	}

	public void setPickupWeek(String pickupWeek)
	{
		this.pickupWeek = pickupWeek;
	}

	public String getDropoffDate()
	{
		return dropoffDate;
	}
	
	/*
	 * 还车日期中以“-”分隔的第二段，加上“月”
	 */
	public String getDropoffMonth()
	{
		String month = "";
		
		if (!StringUtils.isEmpty(dropoffDate)) {
			String[] str = dropoffDate.split("-");
			
			// Same rule as getPickupMonth: "Y-12-01" gives "12月", and a non-empty date with no "-"
			// makes str[1] throw.
			month = str[1] + "月";
		}
		
		return month;
	}
	
	/*
	 * 还车日期中以“-”分隔的第三段
	 */
	public String getDropoffDay()
	{
		String day = "";
		
		if (!StringUtils.isEmpty(dropoffDate)) {
			String[] str = dropoffDate.split("-");
			
			// As in getPickupDay, the date needs two "-" separators, otherwise str[2] throws
			// ArrayIndexOutOfBoundsException.
			day = str[2];
		}
		
		return day;
	}

	public void setDropoffDate(String dropoffDate)
	{
		this.dropoffDate = dropoffDate;
	}

	public String getDropoffTime()
	{
		return dropoffTime;
	}

	public void setDropoffTime(String dropoffTime)
	{
		this.dropoffTime = dropoffTime;
	}

	public String getDropoffWeek()
	{
		return dropoffWeek;
	}

	public void setDropoffWeek(String dropoffWeek)
	{
		this.dropoffWeek = dropoffWeek;
	}

	protected boolean isLogicEmpty(String s)
	{
		// Delegates to StringUtils.isEmpty2; the parsers use it to decide whether optional rows
		// and sections are added, with values that may be null or empty.
		return StringUtils.isEmpty2(s);
	}
	
	/****************************************************
	 * 页面描述：判断是否是“ha”站点的预订
	 ****************************************************/
	public boolean isHolidayAuto()
	{
		// equalsIgnoreCase returns false for null, so a null site matches none of the three tests,
		// while "HA" matches just as "ha" does.
		return "ha".equalsIgnoreCase(site);
	}
	
	public boolean isRentalCars()
	{
		// Site code "tj" selects parseRCOrderDetailF in the constructor.
		return "tj".equalsIgnoreCase(site);
	}

	public boolean isCarTrawler()
	{
		// Site code "ct" selects parseCTOrderDetailF, the only parser that sets paymentType.
		return "ct".equalsIgnoreCase(site);
	}

}
