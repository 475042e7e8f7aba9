/*
 * Holds the string keys under which other classes put and look up values, plus a few short code
 * values (FLAG_*, PAYMENT_TYPE_*) that are compared rather than used as keys. Matching is by the
 * text, not the constant name, so constants with equal text address the same slot:
 * KEY_INQUIRE_DATA and KEY_INQUIRE_DATA_DETAIL, KEY_MOBILE_NO and KEY_ORDER_MOBILE_NO, and
 * KEY_ORDER_FLAG and KEY_SHOP_FLAG each share a string. Writing one of a pair into the same
 * container replaces the value stored under the other.
 */
package com.zentaFen.obj;

public class Constant_Keys {

	public static final String KEY_SITE = "site";
	public static final String KEY_DONE_SUGGESTION = "doneSuggestion";
	public static final String KEY_SUGGESTION_LIST = "suggestionList";
	public static final String KEY_DRIVER_LIST = "driverList";
	public static final String KEY_MANAGE_DRIVER = "manageDriver";
	public static final String KEY_PROFILE = "profile";
	public static final String KEY_MANAGE_DRIVER_ACT = "manageDriverAct";
	public static final String KEY_SELECTED_DRIVER = "selectedDriver";
	
	/**
	 * Same text as KEY_ORDER_MOBILE_NO, so both constants read and write one entry.
	 */
	public static final String KEY_MOBILE_NO = "mobileNo";
	public static final String KEY_CODE = "code";
	public static final String KEY_HASH_CODE = "hashcode";
	
	/**
	 * Latitude, longitude, address and id are stored under separate keys, while KEY_MY_LOCATION
	 * holds a location under a single key.
	 */
	public static final String KEY_MY_LOCATION_LATITUDE = "myLocationLat";
	public static final String KEY_MY_LOCATION_LONGITUDE = "myLocationLng";
	public static final String KEY_MY_LOCATION_ADDR = "myLocationAddr";
	public static final String KEY_MY_LOCATION_ID = "myLocationId";
	public static final String KEY_MY_LOCATION = "myLocation";
	
	public static final String KEY_IS_FIRST_USE = "isFirstUse";
	public static final String KEY_LAUNCH_TIMES = "LaunchTimes";
	public static final String KEY_BACKE_TO_HOME = "back2Home";
	/**
	 * The text is matched exactly as spelled, so readers must use this constant rather than
	 * retyping the string.
	 */
	public static final String KEY_IS_LOGIN_SUCCESS = "isLoginSucccess";
	
	// 实时查询显示的服务商数量
	public static final String KEY_CAR_SHOP_COUNT = "ShopCount";
	// 服务商筛选信息
	public static final String KEY_FILTER_COMPANY_COUNT = "FilterCompanyCount";
	/**
	 * KEY_CLID is upper case like the filter keys above it, and keys are case-sensitive, so "CLID"
	 * and "clid" would be different entries.
	 */
	public static final String KEY_FILTER_REQUEST_PARAM = "FilterRequestParam";
	public static final String KEY_CLID = "CLID";

	public static final String KEY_CURRENT_SHOP = "shop";
	public static final String KEY_ALL_SHOP = "shops";

	public static final String KEY_BOOKABLE_COMPANY = "bookableCompany";
	public static final String KEY_SELECTED_SHOP = "selectedShop";

	// 查询数据
	public static final String KEY_INQUIRE_DATA = "inquireData";
	/**
	 * Holds "inquireData", the same text as KEY_INQUIRE_DATA, so storing detail data in the same
	 * container replaces the plain query data.
	 */
	public static final String KEY_INQUIRE_DATA_DETAIL = "inquireData";
	public static final String KEY_REGION_DATA = "regionData";
	public static final String KEY_IS_DIRECT_BOOKING = "isDirectBooking";
	
	//存储车型结构
	public static final String KEY_CAR_INFO = "CarInfo";
	public static final String KEY_CAR_NAME = "CarName";
	public static final String KEY_CAR_PRICE = "Price";
	//二级显示key
	public static final String KEY_CAR_BRAND = "CarBrand";
	public static final String KEY_CAR_ID = "CarID";
	/**
	 * These three keys are short lower-case words, unlike the capitalised car keys above, and must
	 * be matched with that exact case.
	 */
	public static final String KEY_LEVEL_DETAIL = "level";		//车型详情
	public static final String KEY_QUOTE_DETAIL = "quote";		//报价详情
	public static final String KEY_CARDS_DETAIL = "cards";		//驾驶卡信息

	public static final String KEY_PICKUP_CITY = "pickupCity";
	public static final String KEY_DROPOFF_CITY = "dropoffCity";
	public static final String KEY_START_CITY = "startCity";
	public static final String KEY_END_CITY = "endCity";
	public static final String KEY_LOCAL_CITY = "localCity";
	// 寻找最短路径
	public static final String KEY_ROUTE_START_POINT_0 = "startPoint0";
	public static final String KEY_ROUTE_END_POINT_0 = "endPoint0";
	public static final String KEY_ROUTE_START_POINT = "startPoint";
	public static final String KEY_ROUTE_END_POINT = "endPoint";
	public static final String KEY_ROUTE_RESULT = "routeResult";
	public static final String KEY_ROUTE_TYPE = "routeType";

	// 是否是司机选择
	public static final String KEY_IS_DRIVER_PICKER = "isDriverPicker";
	public static final String KEY_LOGGED_ACCOUNT = "account";
	// order detail
	// 订单的信息
	public static final String KEY_ORDER_I = "orderDetail";
	public static final String KEY_ORDER_I_DJ = "orderDetailDJ";
	/**
	 * The stored key is "suppier" as written; any value under this constant is found only with
	 * that exact text.
	 */
	public static final String KEY_ORDER_SUPPLIER = "suppier";
	public static final String KEY_ORDER_SOURCE_SITE_ID = "sourceSiteId";
	public static final String KEY_ORDER_BUSINESS_TYPE = "businessType";
	public static final String KEY_ORDER_MOBILE_NO = "mobileNo";
	public static final String KEY_ORDER_O = "orderF";
	public static final String KEY_ORDER_SN = "sn";
	/**
	 * Same text "flag" as KEY_SHOP_FLAG, so an order flag and a shop flag in one container occupy
	 * one entry.
	 */
	public static final String KEY_ORDER_FLAG = "flag";
	/** 记录订单当前的跟踪状态，该字段根据订单的状态控制订单状态的更新顺序，从而控制UI当前应该更新的状态进度 */
	public static final String KEY_ORDER_STATUS_TRACK_FLAG = "trackFlag";
	public static final String KEY_SHOP_FLAG = "flag";
	// 加载车行列表线程 key
	public static final String KEY_LOAD_CAR_LIST_THREAD = "loadCarListThread";
	// --------------------keys for in time query
	public static final String KEY_INTIME_SEARCHING = "inTimeSearching";
	public static final String KEY_INTIME_SEARCHING_DONE = "inTimeSearchingDone";
	public static final String KEY_INTIME_SEARCH_SUCCESS = "inTimeSearchSuccess";
	public static final String KEY_INTIME_SEARCH_FAILED = "inTimeSearchFailed";
	public static final String KEY_UPDATED_PROGESS = "updatedProgress";
	public static final String KEY_UPDATED_INDEX = "updatedIndex";
	public static final String KEY_LOAD_IN_TIME_INFO = "loadInTimeInfos";

	// --------------------自驾游keys ----------------------------------
	public static final String KEY_SELF_DRIVE_INFO = "selfDriveInfo";
	public static final String KEY_SELF_DRIVE_INFO_LIST = "selfDriveInfoList";
	/**
	 * Short code strings, not keys; a value is identified by comparing it with one of these, e.g.
	 * "ct" for FLAG_CAR_TRAWLER.
	 */
	public static final String FLAG_RENTAL_CARS = "tj";
	public static final String FLAG_HOLIDAY_AUTO = "ha";
	public static final String FLAG_ALAMO = "alamo";
	public static final String FLAG_CAR_TRAWLER = "ct";

	/**
	 * 支付类型 现付、部分支付及预付
	 */
	public static final String PAYMENT_TYPE_POSTPAID = "postpaid";
	/**
	 * Together with PAYMENT_TYPE_POSTPAID these are three distinct lower-case strings; comparison
	 * with them is case-sensitive.
	 */
	public static final String PAYMENT_TYPE_PARTPAID = "partpaid";
	public static final String PAYMENT_TYPE_PREPAID = "prepaid";
}
