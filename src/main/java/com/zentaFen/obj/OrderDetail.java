/*
 * Turns an order-detail JSON object into a rental order model and into display sections for that
 * order. The constructor calls parseOrderDetail, which reads the top-level fields and then runs,
 * in order, the parsers for the customer, the rental legs with their stores and times, the car and
 * the quote (costs, daily prices and value-added services). The car and quote parsers write into a
 * SelfDriveQuoteInfo that parseOrderDetail creates first, and the quote parser stamps the company
 * name onto the stores made earlier by parseStoreInfo. genInfosMap runs last and builds the
 * numbered OrderInfo sections from all of that state. The remaining getters expose the fields and
 * format prices, opening hours and HTML store text.
 */
package com.zentaFen.obj;

import android.text.Html;

import com.zentaFen.R;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Being Serializable, every non-transient field's object (Shop, HCalendar, Customer, the lists and
 * the map) must also be serializable, or Java serialization of an OrderDetail throws
 * NotSerializableException.
 */
public class OrderDetail implements Serializable {
	/**
	 * Fixed so that instances already serialized can still be read after the class changes in
	 * compatible ways.
	 */
	private static final long serialVersionUID = -3577070108663366849L;
	private int sourceSiteId;
	private boolean canCancel = false;
	private boolean	canPay = false; 
	private String  officialSN;
	private String  sn;// 订单号
	private int duration;// 租赁期（天）
	private int paymentMethod;// 付款方式，0-全款， 1-定金，其他-线下支付
	private int businessType;// 业务类型
	private String rentalType;
	private String orderStatus;// 订单状态
	private String orderTime;
	private String paymentType;// 支付类型
	private String payTime;
	private String tip;// 订单温馨提示
	private float totalPrice;// 总价
	/**
	 * Amount paid online, read from key "op"; remainingCost below comes from "sp".
	 */
	private float payOnlineCost; //在线支付的费用
	private float remainingCost;
	// 始发地
	private String pickupCity;
	private Shop mPickupStore;//取车门店
	
	private HCalendar pickupHCalendar;
	
	// 目的地
	private String dropoffCity;
	private Shop  mDropoffStore;//还车门店
	private HCalendar dropoffHCalendar;
	
	private Customer mCustomer;
	// 车辆价格详情
	private SelfDriveQuoteInfo mQuoteInfo;
	// 增值服务
	private List<ValueAddedService> valueAddedServicesList;
	// 每日价格
	private List<PriceDetails> mPriceDetailsList;
	/**
	 * Display sections keyed 0, 1, 2… in the order genInfosMap adds them. It stays empty for
	 * objects made with the no-argument constructor until genInfosMap or setInfosMap is called.
	 */
	private HashMap<Integer,OrderInfo> infosMap = new HashMap<>();
	/**
	 * Leaves every field at its default and mQuoteInfo null, so genInfosMap cannot be called on
	 * such an object until a quote info is set.
	 */
	public OrderDetail() {
	}

	/**
	 * A null argument gives the same empty object as the no-argument constructor.
	 */
	public OrderDetail(JSONObject orderDetail) {
		if (orderDetail != null) {
			parseOrderDetail(orderDetail);
		}
	}
	/**
	 * Missing string keys read as "" through optString, missing int keys as 0, and missing double
	 * keys as NaN through optDouble, which the float casts below keep as Float.NaN.
	 */
	protected void parseOrderDetail(JSONObject dataJObj) {
		this.sourceSiteId = dataJObj.optInt("si");
		this.officialSN   = dataJObj.optString("bi", "");
		this.sn = dataJObj.optString("sn");
		this.orderStatus = dataJObj.optString("st");
		this.orderTime = dataJObj.optString("at");
		this.paymentMethod = dataJObj.optInt("do");
		this.paymentType = dataJObj.optString("pt");
		this.businessType = dataJObj.optInt("otp");
		this.canCancel  	= dataJObj.optBoolean("cc", false);
		this.canPay	  		= dataJObj.optBoolean("cp", false);
		this.payOnlineCost = (float) dataJObj.optDouble("op");
		this.remainingCost = (float) dataJObj.optDouble("sp");
		this.tip = dataJObj.optString("tip");
	
		// Sub-objects that are absent come back null from optJSONObject; each sub-parser checks
		// for null and then leaves its fields untouched.
		JSONObject uiJObj = dataJObj.optJSONObject("ui");
		parseCustomerInfo(uiJObj);
		
		// Must run before parseQuoteInfo, which copies the company name onto the pickup and
		// drop-off stores that parseStoreInfo creates here.
		JSONObject liJObj = dataJObj.optJSONObject("li");
		parseRentalInfo(liJObj);
		
		// Created unconditionally before the car and quote parsers because both dereference
		// mQuoteInfo, even when their JSON objects are absent.
		this.mQuoteInfo = new SelfDriveQuoteInfo();
		JSONObject ciJObj = dataJObj.optJSONObject("ci");
		parseCarInfo(ciJObj);
		
		JSONObject cJObj = dataJObj.optJSONObject("c");
		parseQuoteInfo(cJObj);
		
		// Runs last because the sections read the customer, duration, status, quote, daily prices
		// and services parsed above.
		genInfosMap();
	}

	protected void parseCustomerInfo(JSONObject uiJObj) {
		if (uiJObj != null) {
			this.mCustomer = new Customer();
			this.mCustomer.setName(uiJObj.optString("urn"));
			this.mCustomer.setTitle(uiJObj.optString("urg"));
			this.mCustomer.setCustPaperType(uiJObj.optString("pt"));
			this.mCustomer.setCustPaperNo(uiJObj.optString("pn"));
			this.mCustomer.setDriverPaperNo(uiJObj.optString("dn"));
			this.mCustomer.setMobile(uiJObj.optString("urm"));
			this.mCustomer.setEmail(uiJObj.optString("e"));
			this.mCustomer.setRemark(uiJObj.optString("rem"));// 客户备注
		}
	}

	/**
	 * Pickup and drop-off times are built by joining the date and time strings with one space. If
	 * both keys are missing, the text passed to HCalendar is a lone space.
	 */
	protected void parseRentalInfo(JSONObject liJObj) {
		if (liJObj != null) {
			this.pickupCity = liJObj.optString("pcn");
			this.dropoffCity = liJObj.optString("dcn");
			// The same parseStoreInfo call serves both legs; the boolean chooses which store field
			// gets the new Shop.
			JSONObject storeJObj = liJObj.optJSONObject("pi");
			parseStoreInfo(storeJObj, true);
			storeJObj = liJObj.optJSONObject("di");
			parseStoreInfo(storeJObj, false);
			
			String dateStr = liJObj.optString("pd");
			String timeStr = liJObj.optString("pt");
			this.pickupHCalendar = new HCalendar("", dateStr + " " + timeStr);
			dateStr = liJObj.optString("dd");
			timeStr = liJObj.optString("dt");
			this.dropoffHCalendar = new HCalendar("", dateStr + " " + timeStr);
			
			// Rental length in days, shown in the car section and in the total-rent label of the
			// price section.
			this.duration = liJObj.optInt("pds");
		}
		
	}

	/**
	 * Writes only the car attributes into mQuoteInfo. Cost, company and mileage limit are set
	 * later by parseQuoteInfo.
	 */
	protected void parseCarInfo(JSONObject ciJObj) {
		if (ciJObj != null) {
			this.mQuoteInfo.setCarName(ciJObj.optString("cn"));// 车辆名称
			this.mQuoteInfo.setBrandName(ciJObj.optString("bn"));// 车辆品牌
			this.mQuoteInfo.setModelYear(ciJObj.optInt("my"));
			this.mQuoteInfo.setSeatCount(ciJObj.optInt("cs"));
			this.mQuoteInfo.setCompartment(ciJObj.optString("cr"));
			this.mQuoteInfo.setDispacement(ciJObj.optString("dc"));
			this.mQuoteInfo.setGrear(ciJObj.optString("cg"));
		}
	}

	/**
	 * Everything price-related hangs off this object. When it is absent, mQuoteInfo keeps no Cost,
	 * and genPriceDetailOrderInfo then returns null and the price section is dropped.
	 */
	protected void parseQuoteInfo(JSONObject cJObj) {
		if (cJObj != null) {
			JSONArray diJAry = cJObj.optJSONArray("di");
			parsePriceDetail(diJAry);
			
			// A new Company holding only the name from "pn" replaces any company the quote info
			// held.
			Company company = new Company();
			company.setCn(cJObj.optString("pn"));// "pn": company name
			this.mQuoteInfo.setCompanyObj(company);
			// 增值服务
			JSONArray vasJAry = cJObj.optJSONArray("vas");
			parseVAS(vasJAry);
			
			// A store stays null when its JSON object was missing, so the name is copied only onto
			// stores that exist.
			if(this.mPickupStore != null){
				this.mPickupStore.setCompanyName( company.getCn() );
			}
			if(this.mDropoffStore != null){
				this.mDropoffStore.setCompanyName( company.getCn() );
			}
			
			// totalPrice and the cost total both come from "tp", so getTotalPrice and the cost
			// total show the same amount after parsing.
			this.totalPrice = (float) cJObj.optDouble("tp");
			Cost cost = new Cost();
			cost.setTotalRent((float) cJObj.optDouble("tr"));
			cost.setTotalInsurance((float) cJObj.optDouble("ti"));
			cost.setTotal((float) cJObj.optDouble("tp"));
			cost.setTotalOTCost((float) cJObj.optDouble("to"));
			cost.setTotalServiceCost((float) cJObj.optDouble("ts"));
			cost.setAuthorizedAmount((float) cJObj.optDouble("f"));
			cost.setOtCost((float) cJObj.optDouble("o"));
			cost.setUltraKilometerCost((float) cJObj.optDouble("e"));
			// These two fees are set only when their keys are present; otherwise the Cost keeps
			// whatever its own constructor gave it, instead of a NaN from optDouble.
			if(cJObj.has("dcc")){ cost.setDifferentCityCost((float) cJObj.optDouble("dcc")); }// 跨业务区费用
			if(cJObj.has("dsc")){ cost.setDifferentShopCost((float) cJObj.optDouble("dsc")); }// 还车门店附加费 
			this.mQuoteInfo.setCostObj(cost);
			this.mQuoteInfo.setMileageLimit(cJObj.optInt("tm"));
		}
	}

	/**
	 * The list is replaced only when the array has at least one entry. With a null or empty array,
	 * the previous list stays, which is null for a freshly built object.
	 */
	protected void parseVAS(JSONArray vasJAry) {
		if (vasJAry != null && vasJAry.length() > 0) {
			valueAddedServicesList = new ArrayList<ValueAddedService>();
			for (int i = 0; i < vasJAry.length(); ++i) {
				JSONObject vasJObj = vasJAry.optJSONObject(i);
				ValueAddedService vas = new ValueAddedService();
				vas.setName(vasJObj.optString("n"));
				vas.setPrice((float) vasJObj.optDouble("p"));
				vas.setValue(vasJObj.optString("v"));
				vas.setUnitPrice(vasJObj.optBoolean("id"));
				vas.setType(vasJObj.optString("t"));
				// Every service in an existing order is marked as chosen, since the order already
				// includes it.
				vas.setChecked(true);
				this.valueAddedServicesList.add(vas);
			}
		}
	}

	/**
	 * Builds a new Shop for the chosen leg, replacing any earlier one. Latitude comes from "y" and
	 * longitude from "x" in the nested "c" object, and both stay 0 when that object is missing or
	 * a key is absent.
	 */
	protected void parseStoreInfo(JSONObject storeJObj, boolean isPickupStore){
		double lat = 0d;
		double lng = 0d;
		
		if(storeJObj != null) {
			String storeName = storeJObj.optString("n");
			String storeAddr = storeJObj.optString("a");
			String openTime = storeJObj.optString("ot");
			String closeTime = storeJObj.optString("ct");
			JSONObject cJObj = storeJObj.optJSONObject("c");
			if(cJObj != null) {
				lat = cJObj.optDouble("y", 0d);
				lng = cJObj.optDouble("x", 0d);
			}
			
			if(isPickupStore){
				this.mPickupStore = new Shop();
				this.mPickupStore.setName(storeName);
				this.mPickupStore.setAddress(storeAddr);
				this.mPickupStore.setOpenTime(openTime);
				this.mPickupStore.setCloseTime(closeTime);
				this.mPickupStore.setLat(lat);
				this.mPickupStore.setLng(lng);
			} else {
				this.mDropoffStore = new Shop();
				this.mDropoffStore.setName(storeName);
				this.mDropoffStore.setAddress(storeAddr);
				this.mDropoffStore.setOpenTime(openTime);
				this.mDropoffStore.setCloseTime(closeTime);
				this.mDropoffStore.setLat(lat);
				this.mDropoffStore.setLng(lng);
			}
		}
	}
	/**
	 * Each day's position in the array becomes its index, so the first day has index 0. A null or
	 * empty array leaves mPriceDetailsList unchanged.
	 */
	protected void parsePriceDetail(JSONArray dayJAry){
		if(dayJAry != null && dayJAry.length() > 0){
			this.mPriceDetailsList = new ArrayList<PriceDetails>();
			for(int i = 0; i < dayJAry.length(); i++){
				JSONObject dayJObj = dayJAry.optJSONObject(i);
				PriceDetails dailyPriceDetail = new PriceDetails();
				dailyPriceDetail.setIndex(i);
				dailyPriceDetail.setDateStr(dayJObj.optString("d"));// 日期
				dailyPriceDetail.setTypeStr(dayJObj.optString("dt"));// 日期类型
				dailyPriceDetail.setInsurance((float) dayJObj.optDouble("i"));// 保险费
				dailyPriceDetail.setRent((float) dayJObj.optDouble("c"));// 租金
				dailyPriceDetail.setMileageLimits(dayJObj.optInt("lm"));// 里程限制
				this.mPriceDetailsList.add(dailyPriceDetail);
			}
		}
	}
	public int getSourceSiteId() {
		return sourceSiteId;
	}

	public void setSourceSiteId(int sourceSiteId) {
		this.sourceSiteId = sourceSiteId;
	}
	
	/**
	 * True only when the source-site id read from "si" equals Constant.SOURCE_SITE_ZCT. This flag
	 * picks the customer layout, the phone row and the extra price and service rows.
	 */
	public boolean isZCT(){
		return this.sourceSiteId == Constant.SOURCE_SITE_ZCT;
	}
	
	public boolean isZZ(){
		return this.sourceSiteId == Constant.SOURCE_SITE_ZZ;
	}

	public boolean isCanCancel() {
		return canCancel;
	}

	public void setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
	}

	public boolean isCanPay() {
		return canPay;
	}

	public void setCanPay(boolean canPay) {
		this.canPay = canPay;
	}

	public String getOfficialSN() {
		return officialSN;
	}
	
	public void setOfficialSN(String officialSN) {
		this.officialSN = officialSN;
	}
	
	/**
	 * False for both null and empty, so the default "" that parseOrderDetail uses for a missing
	 * "bi" counts as having no official number.
	 */
	public boolean hasOfficialSN(){
		return !StringUtils.isEmpty(officialSN);
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(int paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}
	
	/**
	 * Checks PAYMENT_METHOD_FULLRENT first, then PAYMENT_METHOD_DEPOSIT. Any other value, for
	 * example one matching neither constant, falls through to the offline-payment label.
	 */
	public String getPaymentMethodDescription(){
		return getPaymentMethod() == Constant.PAYMENT_METHOD_FULLRENT ? PhoneUtils.getString("lbl.paymentType.full") : (getPaymentMethod() == Constant.PAYMENT_METHOD_DEPOSIT ? PhoneUtils.getString("lbl.paymentType.deposit") : PhoneUtils.getString("lbl.paymentType.offline"));
	}
	
	public String getRentalType() {
		return rentalType;
	}

	public void setRentalType(String rentalType) {
		this.rentalType = rentalType;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	
	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	
	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
	
	public boolean hasTip(){
		return !StringUtils.isEmpty(this.tip);
	}

	public float getTotalPrice() {
		return totalPrice;
	}
	
	/**
	 * Formats the total through StringUtils.appendRMBSymbol. The online-payment description below
	 * works the same way on payOnlineCost.
	 */
	public String getTotalPriceDescription(){
    	return StringUtils.appendRMBSymbol(totalPrice);
    }
	
	public float getPayOnlineCost() {
		return payOnlineCost;
	}

	public void setPayOnlineCost(float payOnlineCost) {
		this.payOnlineCost = payOnlineCost;
	}
	
	public String getPayOnlinePriceDescription(){
    	return StringUtils.appendRMBSymbol(payOnlineCost);
    }

	public float getRemainingCost() {
		return remainingCost;
	}

	public void setRemainingCost(float remainingCost) {
		this.remainingCost = remainingCost;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPickupCity() {
		return pickupCity;
	}

	public void setPickupCity(String pickupCity) {
		this.pickupCity = pickupCity;
	}

	public Shop getPickupStore() {
		return mPickupStore;
	}

	public void setPickupStore(Shop pickupStore) {
		this.mPickupStore = pickupStore;
	}
	
	
	public String getPickupStoreName() {
		return this.mPickupStore != null ? this.mPickupStore.getName() : "";
	}

	/**
	 * Creates an empty Shop when none exists, so setting a name or address before a store was
	 * parsed never fails. The drop-off setters below do the same.
	 */
	public void setPickupStoreName(String pickupStoreName) {
		if(this.mPickupStore == null){
			this.mPickupStore = new Shop();
		}
		this.mPickupStore.setName(pickupStoreName);
	}

	public String getPickupStoreAddr() {
		return this.mPickupStore != null ? this.mPickupStore.getAddress() : "";
	}

	public void setPickupStoreAddr(String pickupStoreAddr) {
		if(this.mPickupStore == null){
			this.mPickupStore = new Shop();
		}
		this.mPickupStore.setAddress(pickupStoreAddr);
	}
	
	 /**
	  * Returns null rather than "" when there is no pickup store; getPickupStoreInfo relies on
	  * that to skip the hours line. With a store it gives the localized label, the open time, " ~
	  * " and the close time.
	  */
	 public String getPickupOpeningHours(){
	    	String openningHours = null;
			if(mPickupStore != null){
				StringBuffer sb = new StringBuffer();
				sb.append(PhoneUtils.getString("lbl.openningHours"));
				sb.append(this.mPickupStore.getOpenTime());
				sb.append(" ~ ");
				sb.append(this.mPickupStore.getCloseTime());
				openningHours = sb.toString();
			}
			return openningHours;
	    }
	    
	 public String getPickupStorePhoneNo(){
		 return this.mPickupStore != null ? this.mPickupStore.getPhone() : "";
	 }
	    // 取车门店的信息
	   
	public CharSequence getPickupStoreInfo() {
		// Builds HTML with a grey hours line followed by a line break and then the address, and
		// converts it with Html.fromHtml. Without a pickup store, the hours are null and the
		// address is "", so the result is empty.
		StringBuffer sb = new StringBuffer();
		String openingHours = getPickupOpeningHours();
		String storeAddr = getPickupStoreAddr();
		if(openingHours != null){
			sb.append("<i><font color=\"#999999\">");
			sb.append(openingHours);
			sb.append("</font><br />");
		}
		if(storeAddr != null){
			sb.append(storeAddr);
		}
		return Html.fromHtml(sb.toString());
	}

	public String getDropoffCity() {
		return dropoffCity;
	}

	public void setDropoffCity(String dropoffCity) {
		this.dropoffCity = dropoffCity;
	}

	public Shop getDropoffStore() {
		return mDropoffStore;
	}

	public void setDropoffStore(Shop dropoffStore) {
		this.mDropoffStore = dropoffStore;
	}
	
	
	

	public String getDropoffStoreName() {
		return this.mDropoffStore != null ? this.mDropoffStore.getName() : "";
	}

	public void setDropoffStoreName(String dropoffStoreName) {
		if(this.mDropoffStore == null){
			this.mDropoffStore = new Shop();
		}
		this.mDropoffStore.setName(dropoffStoreName);
	}

	public String getDropoffStoreAddr() {
		return this.mDropoffStore != null ? this.mDropoffStore.getAddress() : "";
	}

	public void setDropoffStoreAddr(String dropoffStoreAddr) {
		if(this.mDropoffStore == null){
			this.mDropoffStore = new Shop();
		}
		this.mDropoffStore.setAddress(dropoffStoreAddr);
	}
	
	/**
	 * Mirrors getPickupOpeningHours for the drop-off store and likewise returns null when that
	 * store is missing.
	 */
	public String getDropoffOpeningHours(){
    	String openningHours = null;
		if(mDropoffStore != null){
			StringBuffer sb = new StringBuffer();
			sb.append(PhoneUtils.getString("lbl.openningHours"));
			sb.append(this.mDropoffStore.getOpenTime());
			sb.append(" ~ ");
			sb.append(this.mDropoffStore.getCloseTime());
			openningHours = sb.toString();
		}
		return openningHours;
    }
    
	public String getDropoffStorePhoneNo(){
		return this.mDropoffStore != null ? this.mDropoffStore.getPhone() : "";
	}
	    // 还车门店的信息
	   
	public CharSequence getDropoffStoreInfo() {
		// Same HTML layout as getPickupStoreInfo, built from the drop-off hours and address.
		StringBuffer sb = new StringBuffer();
		String openingHours = getDropoffOpeningHours();
		String storeAddr = getDropoffStoreAddr();
		if(openingHours != null){
			sb.append("<i><font color=\"#999999\">");
			sb.append(openingHours);
			sb.append("</font><br />");
		}
		if(storeAddr != null){
			sb.append(storeAddr);
		}
		return Html.fromHtml(sb.toString());
	}

	public HCalendar getPickupHCalendar() {
		return pickupHCalendar;
	}

	public void setPickupHCalendar(HCalendar pickupHCalendar) {
		this.pickupHCalendar = pickupHCalendar;
	}

	public HCalendar getDropoffHCalendar() {
		return dropoffHCalendar;
	}

	public void setDropoffHCalendar(HCalendar dropoffHCalendar) {
		this.dropoffHCalendar = dropoffHCalendar;
	}

	public Customer getCustomer() {
		return mCustomer;
	}

	public void setCustomer(Customer customer) {
		this.mCustomer = customer;
	}

	public SelfDriveQuoteInfo getQuoteInfo() {
		return mQuoteInfo;
	}

	public void setQuoteInfo(SelfDriveQuoteInfo quoteInfo) {
		this.mQuoteInfo = quoteInfo;
	}

	public List<ValueAddedService> getValueAddedServicesList() {
		return valueAddedServicesList;
	}

	public void setValueAddedServicesList(
			List<ValueAddedService> valueAddedServicesList) {
		this.valueAddedServicesList = valueAddedServicesList;
	}

	public List<PriceDetails> getPriceDetailsList() {
		return mPriceDetailsList;
	}

	public void setPriceDetailsList(List<PriceDetails> priceDetailsList) {
		this.mPriceDetailsList = priceDetailsList;
	}

	/**
	 * Replaces the map on each call and adds sections in a fixed order: car, customer, status,
	 * service phone, then price and value-added services when present. Keys come from the current
	 * map size, so they stay dense. With both optional sections present the keys are 0 to 5; if
	 * the price section is missing, the services section takes key 4.
	 */
	public void genInfosMap(){
		infosMap = new HashMap<Integer,OrderInfo>();
		OrderInfo orderInfo = new OrderInfo(PhoneUtils.getString("lbl.carInfo"));
		orderInfo.initBySelfDriveQuoteInfo(this.mQuoteInfo);
		// The duration row uses the localized "lbl.duration.val" template filled with the number
		// of days.
		orderInfo.addItem(PhoneUtils.getString("lbl.duration"), PhoneUtils.getString("lbl.duration.val", new String[]{String.valueOf(this.duration)}));
		infosMap.put(infosMap.size(), orderInfo);
		
		orderInfo = new OrderInfo(PhoneUtils.getString("lbl.customerInfo"));
		// The customer section's content depends on whether the order is from the ZCT site; a null
		// mCustomer is passed through as it is.
		orderInfo.initByCustomer(this.mCustomer, isZCT());
		infosMap.put(infosMap.size(), orderInfo);
		
		orderInfo = new OrderInfo(PhoneUtils.getString("lbl.orderStatus"));
		orderInfo.addItem(PhoneUtils.getString("lbl.status"), this.orderStatus);
		infosMap.put(infosMap.size(), orderInfo);
		
		// The phone label and number depend only on isZCT.
		orderInfo = new OrderInfo(PhoneUtils.getString("lbl.servicePhoneNo"),true);
		if(this.isZCT()){
			orderInfo.addItem(PhoneUtils.getString("lbl.phoneNo"), "020-00000000");
		} else {
			orderInfo.addItem(PhoneUtils.getString("lbl.phoneNo400"), "4000-000-000");
		}
		infosMap.put(infosMap.size(), orderInfo);
		
		orderInfo = genPriceDetailOrderInfo();
		if(orderInfo != null){
			infosMap.put(infosMap.size(), orderInfo);
		}
		orderInfo = genVASOrderInfo();
		if(orderInfo != null){
			infosMap.put(infosMap.size(), orderInfo);
		}
	}
	
	/**
	 * Rows are added in display order: total rent, one row per day in "date(type)" form, total
	 * insurance, one row per day by date, service fee, mileage limit, and then the other-cost
	 * rows. The per-day rows, together with their two total lines, appear only when daily prices
	 * were parsed.
	 */
	protected OrderInfo genPriceDetailOrderInfo(){
		OrderInfo orderInfo = null;
		// Needs a non-null mQuoteInfo; its Cost is non-null only when parseQuoteInfo saw the quote
		// object.
		Cost cost = this.mQuoteInfo.getCostObj();
		if(cost != null){
			orderInfo = new OrderInfo(PhoneUtils.getString("lbl.priceDetails"));
			orderInfo.setStyle(R.layout.order_infoslist_item_price);
			if(mPriceDetailsList != null){
				// The label is built from the "lbl.totalRentCost.val" template with the number of
				// days, and the value is the cost's total rent string.
				orderInfo.addItem(PhoneUtils.getString("lbl.totalRentCost.val", new String[]{String.valueOf(this.duration)}), cost.getTotalRentStr());
				for(PriceDetails pd : mPriceDetailsList) {
					orderInfo.addItem(R.layout.order_infoslist_item_sub_price, pd.getDateStr() + "(" + pd.getTypeStr() + ")", pd.getRentStr());
				}
				
				orderInfo.addItem(PhoneUtils.getString("lbl.insuranceCost"), cost.getTotalInsuranceStr());
				
				// The mPriceDetailsList is walked a second time so that all daily insurance rows
				// sit after the insurance total, below the rent rows.
				for(PriceDetails pd : mPriceDetailsList) {
					orderInfo.addItem(R.layout.order_infoslist_item_sub_price, pd.getDateStr(), pd.getInsuranceStr());
				}
				
			}
			 
			
			orderInfo.addItem(PhoneUtils.getString("lbl.serviceFee"), cost.getTotalServiceCostStr());
			orderInfo.addItem(PhoneUtils.getString("lbl.mileageLimit"), this.mQuoteInfo.getMileageLimitStr());
			// The exclusion note and the different-city and different-store fee rows are shown
			// only for ZCT orders.
			if(this.isZCT()){
				orderInfo.addItem(R.layout.order_infoslist_item, PhoneUtils.getString("tip.feesExclude"), "");
			}
			// A header row with an empty value opens the list of extra-charge rows that follow:
			// timeout fee, extra mileage and pre-authorization.
			orderInfo.addItem(R.layout.order_infoslist_item, PhoneUtils.getString("lbl.otherCostStandar"), "");
				orderInfo.addItem(PhoneUtils.getString("lbl.timeoutFee"), cost.getOtCostStr());
				orderInfo.addItem(PhoneUtils.getString("lbl.ultraMileage"), cost.getUltraKilometerCostStr());
				orderInfo.addItem(PhoneUtils.getString("lbl.preAuth"), cost.getAuthorizedAmountStr2());
			if(this.isZCT() && cost.hasDifferentCityResponse()){
				orderInfo.addItem(PhoneUtils.getString("lbl.differentCityFee"), cost.getDifferentCityCostStr());
			}
			if(this.isZCT() && cost.hasDifferentShopResponse()){
				orderInfo.addItem(PhoneUtils.getString("lbl.differentStoreFee"), cost.getDifferentShopCostStr());
			}
		}
		return orderInfo;
	}
	
	/**
	 * Returns null when there are no services, so genInfosMap adds no empty section. Otherwise
	 * each service becomes one row of name and price, plus a ZCT-only exclusion note at the end.
	 */
	protected OrderInfo genVASOrderInfo(){
		OrderInfo orderInfo = null;
		if(valueAddedServicesList != null && !valueAddedServicesList.isEmpty()){
			orderInfo = new OrderInfo(PhoneUtils.getString("lbl.vas"));
			orderInfo.setStyle(R.layout.order_infoslist_item_vas);
			for(ValueAddedService vas : valueAddedServicesList) {
				String vasPriceDescription = vas.getPriceStr2();
				String vasTitle =  vas.getName();
				orderInfo.addItem(vasTitle, vasPriceDescription);
			}
			if(this.isZCT()){
				orderInfo.addItem(R.layout.order_infoslist_item, PhoneUtils.getString("tip.vasExclude"), "");
			}
		}
		return orderInfo;
	}
	
	public HashMap<Integer, OrderInfo> getInfosMap() {
		return infosMap;
	}

	public void setInfosMap(HashMap<Integer, OrderInfo> infosMap) {
		this.infosMap = infosMap;
	}

	@Override
	public String toString() {
		// Dereferences the cost, both stores, both calendars, the quote info and the customer with
		// no null checks, so it needs a fully parsed order. Coordinates are printed as (lng, lat)
		// only when the store reports having them.
		StringBuffer sb  = new StringBuffer();
		sb.append("* 订单详情 [" + this.sn + "] ￥" + mQuoteInfo.getCostObj().getTotal() + "\n");
		sb.append("\n[取车] \n" + this.pickupCity);
		sb.append("\n" + this.getPickupStoreName());
		sb.append(this.mPickupStore.hasCoordinate() ? "(" + this.mPickupStore.getLng() + ", " + this.mPickupStore.getLat() + ")" : "");
		sb.append("\n" + this.getPickupStoreAddr());
		sb.append("\n" + this.pickupHCalendar.getTime("yyyy-MM-dd HH:mm"));
		sb.append("\n[还车] \n" + this.dropoffCity);
		sb.append("\n" + this.getDropoffStoreName());
		sb.append(this.mDropoffStore.hasCoordinate() ? "(" + this.mDropoffStore.getLng() + ", " + this.mDropoffStore.getLat() + ")" : "");
		sb.append("\n" + this.getDropoffStoreAddr());
		sb.append("\n" + this.dropoffHCalendar.getTime("yyyy-MM-dd HH:mm"));
		sb.append("\n[车型信息]\n" + this.mQuoteInfo.toString());
		sb.append("\n[客户信息]\n" + this.mCustomer.toString());
		sb.append("\n[订单状态] " + orderStatus + "\n");
		sb.append("\n[允许取消]" + (this.canCancel ? "[Yes]" : "[No]"));
		if(this.valueAddedServicesList != null){
			sb.append("\n[增值服务]\n");
			for(ValueAddedService vas : this.valueAddedServicesList){
				sb.append("\n\t" + vas.toString());
			}
		}
		return sb.toString();
	}
	
}
