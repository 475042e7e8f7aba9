/*
 * Holds one car-rental order: the JSON constructor flattens a server response's "data" object into
 * price, pickup and dropoff place and time, car, tip and optional-extra fields, while the empty
 * constructor leaves everything for the setters to fill. init has to run before parsing, because
 * parsing writes into the car info, the three pay-now option objects and the two lists that init
 * creates. The display getters build their text from these fields: place names in the device
 * language, HTML-styled addresses and titles, amounts with an RMB symbol, and a supplier label.
 * addExtrasPrice and deductExtrasPrice change both base prices in place as extras are added or
 * removed.
 */
package com.zentaFen.obj;

import android.text.Html;

import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Java serialization of an instance writes all non-transient fields, so every object type stored
 * in a field must be serializable as well.
 */
public class OrderingF implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize, since the
     * stored UID no longer matches.
     */
    private static final long serialVersionUID = -4526710496849370153L;
    public static final int MONTH = 1;
    public static final int DAY = 2;

	private String referenceNo; //订单号
	private String site; //"tj":Rental Cars "ha":Holiday Auto "ct":Car Trawler
	private String status; //状态
	private int age; //年龄
	private String requirements ="";//特殊要求
	private String supplier;//供应商(加盟商)
	private String supplierImg;//供应商图片
	private String paymentType;//prepaid 即时支付，partpaid 部分支付，postpaid 到店支付
	private double basePrice;//基本价格(美元)
	private double basePriceRMB;//基本价格(人民币)
	private double deposit;//定金(美元)
	private double arrivalPay;//到店支付(美元)
	private double arrivalPayRMB;//到店支付(人民币)
	private double depositRMB;//定金(人民币)
	private double unitPriceRMB;//单位价格(人民币)
	private String currency;//货币单位，如：CNY, USD等
	private String exchangeRate;//汇率
	private boolean isAtAirport;//是否在机场接送
	private boolean isOneWay;//是否为单程
	private double oneWayPrice;//单程价格
	/**
	 * Filled from the "on_request" boolean; a missing key leaves it false.
	 */
	private boolean onRequest;
	private OrderFCarInfo carInfo;//车
	/**
	 * Two accessor pairs read and write this same field: getmRegion/setmRegion and
	 * getRegion/setRegion.
	 */
	private Region mRegion;
	//取车地点
    private HCalendar pickupHCalendar;
	private String pickupRegionId;
	private String pickupRegionCN;//取车地区(中文)
	private String pickupRegionEN;//取车地区(英文)
	private String pickupCityId;
	private String pickupCityCN;
	private String pickupCityEN;
	private String pickupId;
	private String pickupCN;//取车地点(中文)
	private String pickupEN;//取车地点(英文)
	private String pickupAddr;//取车地址
    //还车地点
    private HCalendar dropoffHCalendar;
	private String dropoffRegionId;
	private String dropoffRegionCN;//还车地区(中文)
	private String dropoffRegionEN;//还车地区(英文)
	private String dropoffCityId;
	private String dropoffCityCN;
	private String dropoffCityEN;
	private String dropoffId;
	private String dropoffCN;//还车地点(中文)
	private String dropoffEN;//还车地点(英文)
	private String dropoffAddr;//还车地址
	//fuel policy tips
	private String fuelPolicyTitle;
	private String fuelPolicyTips;
	//cdw excess tips
	private String cdwTitle;
	private String cdwTips;
	//specialOffers
	private String[] specialOfferAry;
	//condition tips
	private LinkedList<RichMessageObj> tipsList;

    //取车日期
    private String[] pickupDateItems;
    //还车时间
    private String[] dropoffDateItems;
    //主驾车手
    private OrderFCustomer firstDriver;
    //副驾车手
    private OrderFCustomer secondDriver;
    //副驾车手
    private OrderFCustomer thirdDriver;
    //信用卡
    private OrderFCreditCard creditCard;
    //日历
    private Calendar mCalendar;
    /**
     * Filled from "pay_tips_cn"; getPriceDescription shows it when it is non-empty and otherwise
     * falls back to a string resource.
     */
    private String payTip;

    //不免责险的选择
    private OrderingFPayNowOption nonDeductibleInsuranceOFPNO;
    //取消免责保护的选择
    private OrderingFPayNowOption cancelOutTermOFPNO;
    //自费SDEW免赔险的选择
    private OrderingFPayNowOption payOutTermSelfOFPNO;
	//付费选项
    private LinkedList<OrderingFPayLocOption> payLocOptions;
	
	/**
	 * Runs only init, so the drivers, car info, card, pay-now options and lists exist, but every
	 * other String field is null and every double is 0.
	 */
	public OrderingF() {
		init();
	}
	
	/**
	 * The order fields sit under a nested "data" object, not at the top level of the response.
	 */
	public OrderingF(JSONObject oJSONObj) {
		init();
		// If "data" is absent or not an object this is null, and parseOrderingF then does nothing,
		// so the instance keeps only the defaults from init.
		JSONObject dataJObj = oJSONObj.optJSONObject("data");
		parseOrderingF(dataJObj);
	}
	
	/**
	 * Creates the objects that parsing writes into. Running it after parsing would replace the
	 * parsed car info, options and lists with empty ones.
	 */
	protected void init() {
		firstDriver = new OrderFCustomer(1);
		secondDriver = new OrderFCustomer(2);
		thirdDriver = new OrderFCustomer(3);
		carInfo = new OrderFCarInfo();
		creditCard = new OrderFCreditCard();
		// The pay-now options are built with the codes 0, 1 and 2, and each is later filled by its
		// own parser: "quxiao", "zifu" and "mianpeixian" respectively.
		cancelOutTermOFPNO = new OrderingFPayNowOption(0);
		payOutTermSelfOFPNO = new OrderingFPayNowOption(1);
		nonDeductibleInsuranceOFPNO = new OrderingFPayNowOption(2);
		payLocOptions = new LinkedList<OrderingFPayLocOption>();
		tipsList = new LinkedList<RichMessageObj>();
	}
	
	/**
	 * Reads every field from one flat object, using org.json opt* getters, so a missing key gives
	 * a default rather than an exception: "" for strings, 0 for ints, false for booleans and NaN
	 * for doubles.
	 */
	private void parseOrderingF(JSONObject oJSONObj) {
		if (oJSONObj != null) {
			referenceNo = oJSONObj.optString("reference_no");
			site = oJSONObj.optString("site");
			paymentType = oJSONObj.optString("payment_type");
			//价格信息
			basePrice = oJSONObj.optDouble("base_price");
			basePriceRMB = oJSONObj.optDouble("base_price_rmb");
			deposit = oJSONObj.optDouble("deposit");
			depositRMB = oJSONObj.optDouble("deposit_rmb");
			arrivalPay = oJSONObj.optDouble("arrival_pay");
			arrivalPayRMB = oJSONObj.optDouble("arrival_pay_rmb");
			unitPriceRMB = oJSONObj.optDouble("unit_price_rmb");
			currency = oJSONObj.optString("currency");
			//取车地址
			pickupRegionId = oJSONObj.optString("region");
			pickupRegionCN = oJSONObj.optString("region_cn");
			pickupRegionEN = oJSONObj.optString("region_en");
			pickupCityId = oJSONObj.optString("city");
			pickupCityCN = oJSONObj.optString("city_cn");
			pickupCityEN = oJSONObj.optString("city_en");
			pickupId = oJSONObj.optString("pickup");
			pickupCN = oJSONObj.optString("pickup_cn");
			pickupEN = oJSONObj.optString("pickup_en");
			pickupAddr = oJSONObj.optString("pickup_address_0");
			//取车时间
			String pickupDate = oJSONObj.optString("from_date_0"); //接取车的具体时间
			String pickupTime = oJSONObj.optString("from_date_1"); //接取车的具体时间
			//还车地址
			dropoffRegionId = oJSONObj.optString("dropoff_region");
			dropoffRegionCN = oJSONObj.optString("dropoff_region_cn");
			dropoffRegionEN = oJSONObj.optString("dropoff_region_en");
			dropoffCityId = oJSONObj.optString("dropoff_city");
			dropoffCityCN = oJSONObj.optString("dropoff_city_cn");
			dropoffCityEN = oJSONObj.optString("dropoff_city_en");
			dropoffId = oJSONObj.optString("dropoff");
			dropoffCN = oJSONObj.optString("dropoff_cn");
			dropoffEN = oJSONObj.optString("dropoff_en");
			dropoffAddr = oJSONObj.optString("dropoff_address_0");
			//还车时间
			String dropoffDate = oJSONObj.optString("to_date_0"); //还车的具体时间
			String dropoffTime = oJSONObj.optString("to_date_1"); //还车的具体时间
			//取还车气泡时间
			genPickupHCalendar(pickupDate, pickupTime);
			genDropoffHCalendar(dropoffDate, dropoffTime);
			//其他要求
			requirements = oJSONObj.optString("requirements");
			// Only the integer 1 marks an airport location; a missing key reads as 0 and gives
			// false.
			isAtAirport = (1 == oJSONObj.optInt("at_airport"));
			isOneWay = oJSONObj.optBoolean("one_way");
			// The one-way charge is taken from the RMB key, so getOneWayPriceDescription shows it
			// with the RMB symbol.
			oneWayPrice = oJSONObj.optDouble("one_way_charge_rmb");
			onRequest = oJSONObj.optBoolean("on_request"); //预订请求
			exchangeRate = oJSONObj.optString("exchange_rate"); //汇率
			supplier = oJSONObj.optString("supplier"); //供应商
			status = oJSONObj.optString("status");
			payTip = oJSONObj.optString("pay_tips_cn");

			// The car details come from the same flat object as the order fields, with "" as the
			// explicit default for most strings.
			carInfo.setSite(oJSONObj.optString("site"));
			carInfo.setId(oJSONObj.optInt("id"));
			carInfo.setTitle(oJSONObj.optString("car_title", ""));
			carInfo.setName(oJSONObj.optString("car_name", ""));
			carInfo.setModel(oJSONObj.optString("car_model", ""));
			carInfo.setDoor(oJSONObj.optString("car_door", ""));
			carInfo.setSeat(oJSONObj.optString("seat"));
			carInfo.setAc(oJSONObj.optBoolean("air_conditioner"));
			carInfo.setAutomatic(oJSONObj.optString("transmission", ""));
			carInfo.setCarLocImg(oJSONObj.optString("car_image_local", "")); // 车的图片
			carInfo.setSupplier(supplier);
			carInfo.setDurationDays(oJSONObj.optInt("days")); // 取还车时间间隔
			carInfo.setTrunkBig(oJSONObj.optString("trunk_big", ""));
			carInfo.setTrunkSmall(oJSONObj.optString("trunk_small", ""));
			carInfo.setCarType(oJSONObj.optString("cartype"));
			carInfo.setCarTypeCN(oJSONObj.optString("cartype_cn"));

			//special offer
            JSONArray specialOfferJAry = oJSONObj.optJSONArray("special_offer_arr");
            // The optional sections below are each parsed only when their key holds the expected
            // JSON type; otherwise that part stays as init or the field declarations left it.
            parseSpecialOffer(specialOfferJAry);
            //附加选项
            JSONArray extrasJSONAry = oJSONObj.optJSONArray("extras_arr");
            parsePayLocOptions(extrasJSONAry);
            //客户条件
            JSONArray tipsJSONAry = oJSONObj.optJSONArray("tips");
            parseTips(tipsJSONAry);
            //cdw excess tips
            JSONObject cdwTipsJObj = oJSONObj.optJSONObject("cdw_excess_tips");
            // With no "cdw_excess_tips" object, cdwTitle stays null and hasCDWTips returns false.
            pareCDWTips(cdwTipsJObj);
            //fuel policy tips
            JSONObject fuelTipsJObj = oJSONObj.optJSONObject("fuel_policy_tips");
            pareFuelPolicyTips(fuelTipsJObj);
			//取消免责保护
			JSONObject quxiaoJSONObj = oJSONObj.optJSONObject("quxiao");
			parseCancelDisclaimer(quxiaoJSONObj);
			//自费救援SDEW
			JSONObject zifuJSONObj = oJSONObj.optJSONObject("zifu");
			parseSDEW(zifuJSONObj);
			//不免责险
			JSONObject mianpeixianJSONObj = oJSONObj.optJSONObject("mianpeixian");
			// Comes after the carInfo block because the option name embeds carInfo's day count.
			parseDeductibleInsurance(mianpeixianJSONObj);
		}
	}

    /**
     * Appends one message per object entry and skips entries that are not objects. The list is not
     * cleared first, so a second call would add to what is already there.
     */
    private void parseTips(JSONArray tipsJAry) {
        if (tipsJAry != null && tipsJAry.length() > 0) {
            for (int i = 0; i < tipsJAry.length(); ++i) {
                JSONObject tipJObj = tipsJAry.optJSONObject(i);
                if (tipJObj != null) {
                    RichMessageObj msgObj = new RichMessageObj();
                    msgObj.setType(tipJObj.optInt("flag"));
                    msgObj.setMessage(tipJObj.optString("msg"));
                    tipsList.add(msgObj);
                }
            }
        }
    }
    /**
     * Title and content are read together; hasCDWTips looks only at the title.
     */
    private void pareCDWTips(JSONObject tipsJObj) {
        if (tipsJObj != null) {
            cdwTitle = tipsJObj.optString("title");
            cdwTips = tipsJObj.optString("content");
        }
    }
    /**
     * Same shape as pareCDWTips. hasFuelPolicyTips also looks only at the title.
     */
    private void pareFuelPolicyTips(JSONObject tipsJObj) {
        if (tipsJObj != null) {
            fuelPolicyTitle = tipsJObj.optString("title");
            fuelPolicyTips = tipsJObj.optString("content");
        }
    }
    /**
     * The array is sized to the full JSON length, so an entry that is not an object leaves a null
     * slot at that index. When the key is missing, specialOfferAry stays null and hasSpecialOffer
     * returns false.
     */
    private void parseSpecialOffer(JSONArray specialOfferJSONAry) {
        if (specialOfferJSONAry != null) {
            specialOfferAry = new String[specialOfferJSONAry.length()];
            for (int index = 0; index < specialOfferJSONAry.length(); index++) {
                JSONObject specialOfferJSONObj = specialOfferJSONAry.optJSONObject(index);
                if (specialOfferJSONObj != null) {
                    specialOfferAry[index] = specialOfferJSONObj.optString("special_offer");
                }
            }
        }
    }
    /**
     * Adds one option per entry in JSON order, so each list index matches the array position that
     * setPayLocOption later replaces by index.
     */
    private void parsePayLocOptions(JSONArray extrasJArray) {
        if (extrasJArray != null && extrasJArray.length() > 0) {
            for (int i = 0; i < extrasJArray.length(); ++i) {
                JSONObject extraJSONObj = extrasJArray.optJSONObject(i);
                OrderingFPayLocOption orderingFPayLocOption = new OrderingFPayLocOption();
                orderingFPayLocOption.setType(extraJSONObj.optString("type"));
                orderingFPayLocOption.setId(extraJSONObj.optString("id"));
                orderingFPayLocOption.setName(extraJSONObj.optString("name"));
                orderingFPayLocOption.setTitle(extraJSONObj.optString("title"));
                orderingFPayLocOption.setCurrency(extraJSONObj.optString("currency"));
                orderingFPayLocOption.setPrice(extraJSONObj.optDouble("price"));
                // Availability is kept as an int, and a missing key gives 0.
                orderingFPayLocOption.setAvailable(extraJSONObj.optInt("available"));
                payLocOptions.add(orderingFPayLocOption);
            }
        }
    }
	/**
	 * Builds the shown name from the server name plus the rental length: a name "X" with a day
	 * count of 5 gives "X (5天)". Prices come from the total_* keys, and setLoaded(true) is called
	 * only when the object is present.
	 */
	private void parseDeductibleInsurance(JSONObject mianpeixianJSONObj) {
		if (mianpeixianJSONObj != null) {
			String mianpeixian = mianpeixianJSONObj.optString("name") + " (" + carInfo.getDurationDays() + "天)";
			nonDeductibleInsuranceOFPNO.setId(mianpeixianJSONObj.optString("id"));
			nonDeductibleInsuranceOFPNO.setName(mianpeixian);
			nonDeductibleInsuranceOFPNO.setTitle("碰撞险补充保障（SDEW）的解释");
			// The RMB price becomes the main price and the USD value is stored separately through
			// setPriceUSD.
			nonDeductibleInsuranceOFPNO.setPrice(mianpeixianJSONObj.optDouble("total_price_rmb"));
			nonDeductibleInsuranceOFPNO.setPriceUSD(mianpeixianJSONObj.optDouble("total_price"));
			nonDeductibleInsuranceOFPNO.setLoaded(true);
		}
	}
	/**
	 * Unlike the deductible option, the name comes from "title" and the prices from "price" and
	 * "price_usd". The title text is fixed in code rather than read from the response.
	 */
	private void parseCancelDisclaimer(JSONObject quxiaoJSONObj) {
		if (quxiaoJSONObj != null) {
			cancelOutTermOFPNO.setId(quxiaoJSONObj.optString("id"));
			cancelOutTermOFPNO.setName(quxiaoJSONObj.optString("title"));
			cancelOutTermOFPNO.setTitle("什么是取消免责保护?");
			cancelOutTermOFPNO.setPrice(quxiaoJSONObj.optDouble("price"));
			cancelOutTermOFPNO.setPriceUSD(quxiaoJSONObj.optDouble("price_usd"));
			cancelOutTermOFPNO.setLoaded(true);
		}
	}
	/**
	 * Reads the same keys as parseCancelDisclaimer but fills the SDEW option object.
	 */
	private void parseSDEW(JSONObject zifuJSONObj) {
		if (zifuJSONObj != null) {
			payOutTermSelfOFPNO.setId(zifuJSONObj.optString("id"));
			payOutTermSelfOFPNO.setName(zifuJSONObj.optString("title"));
			payOutTermSelfOFPNO.setTitle("碰撞险补充保障（SDEW）的解释");
			payOutTermSelfOFPNO.setPrice(zifuJSONObj.optDouble("price"));
			payOutTermSelfOFPNO.setPriceUSD(zifuJSONObj.optDouble("price_usd"));
			payOutTermSelfOFPNO.setLoaded(true);
		}
	}
	
	/**
	 * Joins date and time with one space and hands the text to HCalendar with "" as the first
	 * argument. If either part is null, the existing pickup calendar is left as it was.
	 */
	public void genPickupHCalendar(String dateStr, String timeStr) {
        if (dateStr != null && timeStr != null) {
            String datetimeStr = dateStr + " " + timeStr;
            pickupHCalendar = new HCalendar("", datetimeStr);
        }
	}
	
	/**
	 * Mirror of genPickupHCalendar for the dropoff calendar.
	 */
	public void genDropoffHCalendar(String dateStr, String timeStr) {
        if (dateStr != null && timeStr != null) {
            String datetimeStr = dateStr + " " + timeStr;
            dropoffHCalendar = new HCalendar("", datetimeStr);
        }
	}

    public boolean isAtAirport() {
        return isAtAirport;
    }

    public void setAtAirport(boolean isAtAirport) {
        this.isAtAirport = isAtAirport;
    }

    public boolean isOneWay() {
        return isOneWay;
    }

    public void setOneWay(boolean isOneWay) {
        this.isOneWay = isOneWay;
    }

    public boolean isOnRequest() {
        return onRequest;
    }

    public void setOnRequest(boolean onRequest) {
        this.onRequest = onRequest;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public double getOneWayPrice() {
        return oneWayPrice;
    }

    /**
     * The formatting and symbol come from StringUtils.appendRMBSymbol, applied to the stored
     * double.
     */
    public String getOneWayPriceDescription() {
        return StringUtils.appendRMBSymbol(oneWayPrice);
    }

    public void setOneWayPrice(double oneWayPrice) {
        this.oneWayPrice = oneWayPrice;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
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

    public String getPickupRegionId() {
        return pickupRegionId;
    }

    public void setPickupRegionId(String pickupRegionId) {
        this.pickupRegionId = pickupRegionId;
    }

    /**
     * Uses the English name when PhoneUtils reports an English device language and the Chinese
     * name otherwise. The check runs on each call, so a language change shows up without
     * re-parsing.
     */
    public String getPickupRegion() {
        return PhoneUtils.isEnglishLanaguge() ? pickupRegionEN : pickupRegionCN;
    }

    public String getPickupRegionCN() {
        return pickupRegionCN;
    }

    public void setPickupRegionCN(String pickupRegionCN) {
        this.pickupRegionCN = pickupRegionCN;
    }

    public String getPickupRegionEN() {
        return pickupRegionEN;
    }

    public void setPickupRegionEN(String pickupRegionEN) {
        this.pickupRegionEN = pickupRegionEN;
    }

    public String getPickupCityId() {
        return pickupCityId;
    }

    public void setPickupCityId(String pickupCityId) {
        this.pickupCityId = pickupCityId;
    }

    public String getPickupCity() {
        return PhoneUtils.isEnglishLanaguge() ? pickupCityEN : pickupCityCN;
    }

    public String getPickupCityCN() {
        return pickupCityCN;
    }

    public void setPickupCityCN(String pickupCityCN) {
        this.pickupCityCN = pickupCityCN;
    }

    public String getPickupCityEN() {
        return pickupCityEN;
    }

    public void setPickupCityEN(String pickupCityEN) {
        this.pickupCityEN = pickupCityEN;
    }

    public String getPickupId() {
        return pickupId;
    }

    public void setPickupId(String pickupId) {
        this.pickupId = pickupId;
    }

    public String getPickup() {
        return PhoneUtils.isEnglishLanaguge() ? pickupEN : pickupCN;
    }

    public String getPickupCN() {
        return pickupCN;
    }

    public void setPickupCN(String pickupCN) {
        this.pickupCN = pickupCN;
    }

    public String getPickupEN() {
        return pickupEN;
    }

    public void setPickupEN(String pickupEN) {
        this.pickupEN = pickupEN;
    }

    public String getPickupAddr() {
        return pickupAddr;
    }

    /**
     * Builds HTML: the localized pickup name in grey italics, then a line break and the street
     * address. Either part is left out when it is empty, so with no name but an address the result
     * starts with the line break.
     */
    public CharSequence getPickupAddrDescription() {
        String pStr = getPickup();
        StringBuffer sb = new StringBuffer();
        if (!StringUtils.isEmpty(pStr)) {
            sb.append("<i><font color=\"#999999\">");
            sb.append(pStr);
            sb.append("</font></i>");
        }
        if (!StringUtils.isEmpty(pickupAddr)) {
            sb.append("<br />");
            sb.append(pickupAddr);
        }
        // Html.fromHtml turns the markup into styled text that a text view can show directly.
        return Html.fromHtml(sb.toString());
    }

    public void setPickupAddr(String pickupAddr) {
        this.pickupAddr = pickupAddr;
    }

    public String getDropoffRegionId() {
        return dropoffRegionId;
    }

    public void setDropoffRegionId(String dropoffRegionId) {
        this.dropoffRegionId = dropoffRegionId;
    }

    public String getDropoffRegion() {
        return PhoneUtils.isEnglishLanaguge() ? dropoffRegionEN : dropoffRegionCN;
    }

    public String getDropoffRegionCN() {
        return dropoffRegionCN;
    }

    public void setDropoffRegionCN(String dropoffRegionCN) {
        this.dropoffRegionCN = dropoffRegionCN;
    }

    public String getDropoffRegionEN() {
        return dropoffRegionEN;
    }

    public void setDropoffRegionEN(String dropoffRegionEN) {
        this.dropoffRegionEN = dropoffRegionEN;
    }

    public String getDropoffCityId() {
        return dropoffCityId;
    }

    public void setDropoffCityId(String dropoffCityId) {
        this.dropoffCityId = dropoffCityId;
    }

    public String getDropoffCity() {
        return PhoneUtils.isEnglishLanaguge() ? dropoffCityEN : dropoffCityCN;
    }

    public String getDropoffCityCN() {
        return dropoffCityCN;
    }

    public void setDropoffCityCN(String dropoffCityCN) {
        this.dropoffCityCN = dropoffCityCN;
    }

    public String getDropoffCityEN() {
        return dropoffCityEN;
    }

    public void setDropoffCityEN(String dropoffCityEN) {
        this.dropoffCityEN = dropoffCityEN;
    }

    public String getDropoffId() {
        return dropoffId;
    }

    public void setDropoffId(String dropoffId) {
        this.dropoffId = dropoffId;
    }

    public String getDropoff() {
        return PhoneUtils.isEnglishLanaguge() ? dropoffEN : dropoffCN;
    }

    public String getDropoffCN() {
        return dropoffCN;
    }

    public void setDropoffCN(String dropoffCN) {
        this.dropoffCN = dropoffCN;
    }

    public String getDropoffEN() {
        return dropoffEN;
    }

    public void setDropoffEN(String dropoffEN) {
        this.dropoffEN = dropoffEN;
    }

    public String getDropoffAddr() {
        return dropoffAddr;
    }

    /**
     * Mirror of getPickupAddrDescription, using the localized dropoff name and the dropoff
     * address.
     */
    public CharSequence getDropoffAddrDescription() {
        String dStr = getDropoff();
        StringBuffer sb = new StringBuffer();
        if (!StringUtils.isEmpty(dStr)) {
            sb.append("<i><font color=\"#999999\">");
            sb.append(dStr);
            sb.append("</font></i>");
        }
        if (!StringUtils.isEmpty(dropoffAddr)) {
            sb.append("<br />");
            sb.append(dropoffAddr);
        }
        return Html.fromHtml(sb.toString());
    }

    public void setDropoffAddr(String dropoffAddr) {
        this.dropoffAddr = dropoffAddr;
    }

    /**
     * Returns the same field as getRegion.
     */
    public Region getmRegion() {
        return mRegion;
    }

    public void setmRegion(Region mRegion) {
        this.mRegion = mRegion;
    }

    public double getBasePrice() {
		return basePrice;
	}

    /**
     * The pattern ".##" keeps at most two fraction digits and no required integer digit: 12.5
     * gives "12.5", 7.0 gives "7" and 0.5 gives ".5".
     */
    public String getBasePrice2Decimal() {
        return new DecimalFormat(".##").format(basePrice);
    }

	public void setBasePrice(double basePrice) {
		this.basePrice = basePrice;
	}

	public double getBasePriceRMB() {
		return basePriceRMB;
	}

    /**
     * Formats the RMB base price, which addExtrasPrice and deductExtrasPrice may have changed
     * since parsing.
     */
    public String getBasePriceRMBDescription() {
        return StringUtils.appendRMBSymbol(basePriceRMB);
    }

	public void setBasePriceRMB(double basePriceRMB) {
		this.basePriceRMB = basePriceRMB;
	}

	public double getDeposit() {
		return deposit;
	}

	public void setDeposit(double deposit) {
		this.deposit = deposit;
	}

	public double getDepositRMB() {
		return depositRMB;
	}

    public String getDepositRMBDescription() {
        return StringUtils.appendRMBSymbol(depositRMB);
    }

	public void setDepositRMB(double depositRMB) {
		this.depositRMB = depositRMB;
	}

	public double getArrivalPay() {
		return arrivalPay;
	}

	public void setArrivalPay(double arrivalPay) {
		this.arrivalPay = arrivalPay;
	}

	public double getArrivalPayRMB() {
		return arrivalPayRMB;
	}

    public String getArrivalPayRMBDescription() {
        return StringUtils.appendRMBSymbol(arrivalPayRMB);
    }

	public void setArrivalPayRMB(double arrivalPayRMB) {
		this.arrivalPayRMB = arrivalPayRMB;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

    public double getUnitPriceRMB() {
        return unitPriceRMB;
    }

    public String getUnitPriceRMBDescription() {
        return StringUtils.appendRMBSymbol(unitPriceRMB);
    }

    public void setUnitPriceRMB(double unitPriceRMB) {
        this.unitPriceRMB = unitPriceRMB;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCdwTitle() {
        return cdwTitle;
    }

    public CharSequence getCdwTitleDescription() {
        // Wraps the title in underline markup. String concatenation turns a null title into the
        // text "null"; hasCDWTips tells whether a title exists.
        return Html.fromHtml("<u>" + cdwTitle + "</u>");
    }

    public void setCdwTitle(String cdwTitle) {
        this.cdwTitle = cdwTitle;
    }

    public String getCdwTips() {
        return cdwTips;
    }

    public void setCdwTips(String cdwTips) {
        this.cdwTips = cdwTips;
    }

    public String getFuelPolicyTitle() {
        return fuelPolicyTitle;
    }

    public CharSequence getFuelPolicyTitleDescription() {
        // Same underline wrapping as getCdwTitleDescription, and the same null behaviour.
        return Html.fromHtml("<u>" + fuelPolicyTitle + "</u>");
    }

    public void setFuelPolicyTitle(String fuelPolicyTitle) {
        this.fuelPolicyTitle = fuelPolicyTitle;
    }

    public String getFuelPolicyTips() {
        return fuelPolicyTips;
    }

    public void setFuelPolicyTips(String fuelPolicyTips) {
        this.fuelPolicyTips = fuelPolicyTips;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getRequirements() {
        return requirements;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public OrderFCarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(OrderFCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public OrderingFPayNowOption getCancelOutTermOFPNO() {
        return cancelOutTermOFPNO;
    }

    public void setCancelOutTermOFPNO(OrderingFPayNowOption cancelOutTermOFPNO) {
        this.cancelOutTermOFPNO = cancelOutTermOFPNO;
    }

    public OrderingFPayNowOption getPayOutTermSelfOFPNO() {
        return payOutTermSelfOFPNO;
    }

    public void setPayOutTermSelfOFPNO(OrderingFPayNowOption payOutTermSelfOFPNO) {
        this.payOutTermSelfOFPNO = payOutTermSelfOFPNO;
    }

    public OrderingFPayNowOption getNonDeductibleInsuranceOFPNO() {
        return nonDeductibleInsuranceOFPNO;
    }

    public void setNonDeductibleInsuranceOFPNO(OrderingFPayNowOption nonDeductibleInsuranceOFPNO) {
        this.nonDeductibleInsuranceOFPNO = nonDeductibleInsuranceOFPNO;
    }

    /**
     * Returns the live list, so changes made by the caller change this order's options.
     */
    public LinkedList<OrderingFPayLocOption> getPayLocOptions() {
        return payLocOptions;
    }

    public void setPayLocOptions(LinkedList<OrderingFPayLocOption> payLocOptions) {
        this.payLocOptions = payLocOptions;
    }

    public LinkedList<RichMessageObj> getTipsList() {
        return tipsList;
    }

    public void setTipsList(LinkedList<RichMessageObj> tipsList) {
        this.tipsList = tipsList;
    }

    /**
     * Returns 0 when the list is null, which setPayLocOptions allows.
     */
    public int getPayLocOptionsCount() {
        return (payLocOptions == null) ? 0 : payLocOptions.size();
    }

    /**
     * Replaces an existing entry only. An index outside 0 to count-1, or a null option, is ignored
     * silently, and nothing is ever appended.
     */
    public void setPayLocOption(int location, OrderingFPayLocOption payLocOpt) {
        if (location >= 0 && location < getPayLocOptionsCount() && payLocOpt != null) {
            payLocOptions.set(location, payLocOpt);
        }
    }

    /**
     * Prefers the server's payment tip and falls back to the resource "tip.currencyExchange" when
     * the tip is null or empty.
     */
    public String getPriceDescription() {
        return (!StringUtils.isEmpty(payTip)) ? payTip : PhoneUtils.getString("tip.currencyExchange");
    }

	/**
	 * Adds an extra's price to both base prices: a base of 100 RMB with an extra of 30 RMB becomes
	 * 130. A NaN base stays NaN.
	 */
	public void addExtrasPrice(double extrasPriceRMB, double extrasPrice) {
		basePriceRMB += extrasPriceRMB;
		basePrice += extrasPrice;
	}

	/**
	 * The exact inverse of addExtrasPrice. Passing the same amounts back returns both prices to
	 * their earlier values, up to floating-point rounding.
	 */
	public void deductExtrasPrice(double extrasPriceRMB, double extrasPrice) {
	    basePriceRMB -= extrasPriceRMB;
	    basePrice -= extrasPrice;
	}

    /**
     * Formats the pickup calendar as "yyyy-MM-dd HH:mm", or returns "" when no calendar has been
     * built or set.
     */
    public String getPickupDateTime() {
        return (pickupHCalendar != null) ? pickupHCalendar.getTime("yyyy-MM-dd HH:mm") : "";
    }

    public String getDropoffDateTime() {
        return (dropoffHCalendar != null) ? dropoffHCalendar.getTime("yyyy-MM-dd HH:mm") : "";
    }

    public String[] getPickupDateItems() {
        return pickupDateItems;
    }

    public void setPickupDateItems(String[] pickupDateItems) {
        this.pickupDateItems = pickupDateItems;
    }

    public String[] getDropoffDateItems() {
        return dropoffDateItems;
    }

    public void setDropoffDateItems(String[] dropoffDateItems) {
        this.dropoffDateItems = dropoffDateItems;
    }

    public OrderFCustomer getFirstDriver() {
        return firstDriver;
    }

    public void setFirstDriver(OrderFCustomer firstDriver) {
        this.firstDriver = firstDriver;
    }

    public OrderFCustomer getSecondDriver() {
        return secondDriver;
    }

    public void setSecondDriver(OrderFCustomer secondDriver) {
        this.secondDriver = secondDriver;
    }

    public OrderFCustomer getThirdDriver() {
        return thirdDriver;
    }

    public void setThirdDriver(OrderFCustomer thirdDriver) {
        this.thirdDriver = thirdDriver;
    }

    public OrderFCreditCard getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(OrderFCreditCard creditCard) {
        this.creditCard = creditCard;
    }

    /**
     * Unlike most getters here, this one maps null to "".
     */
    public String getSupplier() {
        return (supplier == null) ? "" : supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getSupplierImg() {
        return supplierImg;
    }

    public void setSupplierImg(String supplierImg) {
        this.supplierImg = supplierImg;
    }

    public String[] getSpecialOfferAry() {
        return specialOfferAry;
    }

    public void setSpecialOfferAry(String[] specialOfferAry) {
        this.specialOfferAry = specialOfferAry;
    }

    /**
     * Not filled by parsing; set only through setCalendar.
     */
    public Calendar getCalendar() {
        return mCalendar;
    }

    public void setCalendar(Calendar calendar) {
        mCalendar = calendar;
    }

    public Region getRegion() {
        return mRegion;
    }

    public void setRegion(Region mRegion) {
        this.mRegion = mRegion;
    }

    /**
     * True for a non-empty pickup address; hasDropoffAddress applies the same test to the dropoff
     * address.
     */
    public boolean hasPickupAddress() {
        return (!StringUtils.isEmpty(pickupAddr));
    }

    public boolean hasDropoffAddress() {
        return (!StringUtils.isEmpty(dropoffAddr));
    }

    /**
     * False both when the offer key was missing, leaving the array null, and when the array was
     * empty.
     */
    public boolean hasSpecialOffer() {
        return (specialOfferAry != null && specialOfferAry.length > 0);
    }

    public boolean hasTips() {
        return (tipsList != null && tipsList.size() > 0);
    }

    /**
     * Depends on the title only; the tips content may still be empty.
     */
    public boolean hasCDWTips() {
        return (!StringUtils.isEmpty(cdwTitle));
    }

    public boolean hasFuelPolicyTips() {
        return (!StringUtils.isEmpty(fuelPolicyTitle));
    }

    /**
     * Joins the offers with "、": the array ["A","B"] first builds "A、B、", and the last character
     * is then cut to give "A、B". With no offers the result is "".
     */
    public String getSpecialOfferDescription() {
        String s;
        if (hasSpecialOffer()) {
            StringBuffer sb = new StringBuffer();
            for (int index = 0; index < specialOfferAry.length; index++) {
                sb.append(specialOfferAry[index] + "、");
            }
            // hasSpecialOffer guarantees at least one element, so the buffer holds at least one
            // separator to remove.
            s = sb.substring(0, sb.length() - 1);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * The site codes are compared ignoring case, and a null site gives false because the literal
     * is the receiver.
     */
    public boolean isHolidayAuto() {
        return ("ha".equalsIgnoreCase(site));
    }

    public boolean isRentalCars() {
        return ("tj".equalsIgnoreCase(site));
    }

    public boolean isCarTrawler() {
        return ("ct".equalsIgnoreCase(site));
    }

    public boolean isAlamo() {
        return ("alamo".equalsIgnoreCase(site));
    }

    /**
     * Payment types are matched case-sensitively, so "PrePaid" would not count as prepaid.
     */
    public boolean isPrePaid() {
        return "prepaid".equals(paymentType);
    }

    public boolean isPartPaid() {
        return "partpaid".equals(paymentType);
    }

    public boolean isPostPaid() {
        return "postpaid".equals(paymentType);
    }

    /**
     * Builds a label from a site prefix, the supplier and the status, each followed by a space.
     * Only the first matching site code adds a prefix. Site "ha", supplier "S" and status "X" give
     * "HA S X " with a trailing space.
     */
    public String getSupplierDescription() {
        StringBuffer sb = new StringBuffer();
        if (isHolidayAuto()) {
            sb.append("HA ");
        }
        else if (isRentalCars()) {
            sb.append("RC ");
        }
        else if (isCarTrawler()) {
            sb.append("CT ");
        }
        else if (isAlamo()) {
            sb.append("ALAMO ");
        }
        if (!StringUtils.isEmpty(supplier)) {
            sb.append(supplier).append(" ");
        }
        if (!StringUtils.isEmpty(status)) {
            sb.append(status).append(" ");
        }
        return sb.toString();
    }
}
