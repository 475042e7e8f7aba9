/*
 * Gathers the app's fixed values in one place: request query suffixes, endpoint paths grouped by
 * service, full mobile-site page addresses, storage directory names, broadcast action names and
 * one shared BitmapFactory.Options. Most endpoint paths are relative and begin with "/", so
 * callers join them to a host chosen elsewhere, perhaps together with one of the *_URL_PREFIX
 * values. The page addresses are built at class load by concatenating SUFFIXPARAMS, which ends at
 * "_version=", so they still need a version value appended. The static block runs once, when the
 * class is first used, before bOptions can be read.
 */
package com.zentaFen.obj;

import android.graphics.BitmapFactory;

import java.io.File;

public class Constant {
	/**
	 * The literal "5" is spliced into SUFFIXPARAMS through this constant, but NET_SUFFIX,
	 * NET_SUFFIXS and TERMINAL_TYPE repeat the literal instead of referencing it, so changing this
	 * value alone leaves those three unchanged.
	 */
	public static final String NEWTERMINAL_TYPE = "5";
	public static final String ZENTAFEN_CODE = "0";
	public static final String ZENTAFEN_APP_CODE = "100";
	
	/**
	 * Route and info flags take the distinct values 1 to 5, so one int can say which kind of
	 * result is wanted and a switch can tell every case apart.
	 */
	public static final int FLAG_ROUTE_TYPE_BUS = 0x01;
	public static final int FLAG_ROUTE_TYPE_CAR = 0x02;
	public static final int FLAG_ROUTE_TYPE_WALK = 0x03;
	public static final int FLAG_POI_INFO = 0x04;
	public static final int FLAG_ADDR_INFO = 0x05;
	
	/**
	 * City is 100, while district and airport are 200 and 201, so any region type of 200 or more
	 * falls in the district/airport group.
	 */
	public static final int REGION_TYPE_CITY = 100; // 城市
	public static final int REGION_TYPE_DISTRICT = 200; // 地区
	public static final int REGION_TYPE_AIREPORT = 201; // 机场
	/**
	 * Request code 0x11 (17) is used for the login screen; any other request code used in the same
	 * activity must differ from it so the returned result can be matched.
	 */
	public static final int LOGIN_REQUEST_CODE = 0x11;
	// 支付方式：全额付款PAYMENT_METHOD_FULLRENT、定金PAYMENT_METHOD_DEPOSIT和预约取车 PAYMENT_METHOD_RESERVATION
	public static final int PAYMENT_METHOD_FULLRENT = 0x00;
	/**
	 * The three payment methods are 0, 1 and 2, with full payment at 0.
	 */
	public static final int PAYMENT_METHOD_DEPOSIT = 0x01;
	public static final int PAYMENT_METHOD_RESERVATION = 0x02;

	/**
	 * 请求参数
	 */
	public static final String SUFFIXPARAMS = "sourse=android&terminal_type="
			+ NEWTERMINAL_TYPE + "&_version=";
	/**
	 * Both variants end at "_version=", so the caller appends the version value. NET_SUFFIX starts
	 * with "&" for a URL that already has a query, e.g. path + "?a=1" + NET_SUFFIX. NET_SUFFIXS
	 * starts with "?" for a bare path. SUFFIXPARAMS has no leading separator, so the addresses
	 * below write "?" or "&" before it.
	 */
	public static final String NET_SUFFIX = "&terminal_type=5&_version=";
	public static final String NET_SUFFIXS = "?terminal_type=5&_version=";
	/**
	 * 终端类型
	 */
	public static final String TERMINAL_TYPE = "5";

	/**
	 * 临时截图文件的文件名
	 */
	public static final String TEMP_SCREENSHOT_BITMAP = "tmpScreenshot.png";

	/**
	 * Matches the "v120906" segment inside the URL_DJ_* and URL_ZZ_GET_PAYMENT_URL paths, but
	 * those paths spell the segment out, so changing this value does not move them.
	 */
	public static final String INTERFACE_VERSION_CODE = "v120906";
	/**
	 * Source site ids are 2, 3 and 4, and business types are 3, 4, 6, 7 and 8; the gaps mean
	 * neither set can serve as array indices.
	 */
	public static final int SOURCE_SITE_TC = 2;
	public static final int SOURCE_SITE_ZZ = 3;
	public static final int SOURCE_SITE_ZCT = 4;
	public static final int BUSINESS_TYPE_ZJ_DAILY = 3;
	public static final int BUSINESS_TYPE_DJ_DAILY = 4;
	public static final int BUSINESS_TYPE_DJ_AIRPICK = 6;
	public static final int BUSINESS_TYPE_DJ_AIRDROP = 7;
	public static final int BUSINESS_TYPE_DJ_WEDDING = 8;
	/*
	 * 是否需要第一次使用教育UI
	 */
	public static final boolean DO_EDUCATION_FIRST_USING = true;
	/**
	 * Short names such as "account", "pay" or "w", kept separate from the paths below, which carry
	 * none of them.
	 */
	public static final String ACCOUNT_URL_PREFIX = "account";
	public static final String CAPI_URL_PREFIX = "capi";
	public static final String PAY_URL_PREFIX = "pay";
	public static final String WWW_URL_PREFIX = "www";
	public static final String W_URL_PREFIX = "w";
	public static final String APPS_URL_PREFIX = "apps";
	public static final String DJ_URL_PREFIX = "daijia";
	// 手机m站
	public static final String URL_W_DROPOFF_COUNTRY_LIST = "/mobile/dropoff_region.php";
	public static final String URL_W_DROPOFF_CITY_LIST = "/mobile/dropoff_city.php";
	public static final String URL_W_DROPOFF_ADDR_LIST = "/mobile/dropoff.php";
	public static final String URL_W_PICKUP_COUNTRY_LIST = "/mobile/region.php";
	public static final String URL_W_PICKUP_CITY_LIST = "/mobile/city.php";
	public static final String URL_W_PICKUP_ADDR_LIST = "/mobile/pickup.php";
	public static final String URL_W_GO_OTHER_REGION = "/mobile/go_other_region.php";
	/**
	 * This booking page and URL_W_ORDER_COMMIT sit under the "v131209" folder, while the other
	 * mobile pages above do not.
	 */
	public static final String URL_W_ORDERING = "/mobile/v131209/book.php";
	/**
	 * Ends with "order_id=", so the id is appended directly, e.g. URL_W_ORDER_DETAIL + "123" gives
	 * "/m/order.php?order_id=123"; any further parameter must then start with "&".
	 */
	public static final String URL_W_ORDER_DETAIL = "/m/order.php?order_id=";
	public static final String URL_W_ORDER_COMMIT = "/mobile/v131209/book_act.php";
	public static final String URL_W_GET_ORDER_LIST = "/mobile/order_list.php";
	// 自驾车相关
	public static final String URL_SELF_DRIVE_DETAIL = "/Interface/SelfDriveDetail.php";
	public static final String URL_SELF_DRIVE_GO = "/Interface/SelfDriveGo.php";
	public static final String URL_SELF_DRIVE_GO_PAGING = "/Interface/SelfDriveListPage.php";
	public static final String URL_SELF_DRIVE_LIST = "/Interface/SelfDriveList.php";
	public static final String URL_HOLIDAYS = "/Interface/Holidays.php";
	public static final String URL_DISCOUNT = "/Interface/GetDiscount.php";
	// 汽车超市
	public static final String URL_SAVE_ORDER = "/Interface/Top1cn/SaveOrder.php";
	// 汽车超市
	public static final String URL_GET_DISCOUNT_LIST = "/Interface/Top1cn/GetDiscountList.php";
	// 汽车超市
	public static final String URL_GET_VAS_LIST = "/Interface/Top1cn/GetVASList.php";
	/**
	 * The constant is named for a discount check, but the path it holds is CheckFirstRent.php; the
	 * path string is what reaches the server.
	 */
	public static final String URL_CHECK_DISCOUNT = "/Interface/Top1cn/CheckFirstRent.php";
	public static final String URL_CHECK_PRICE = "/Interface/Top1cn/CheckPrice.php";
	// Avis
	public static final String URL_AVIS_CHECK_PRICE = "/Interface/Avis/CheckPrice.php";
	public static final String URL_AVIS_LOAD_VAS_LIST = "/Interface/Avis/GetVasList.php";
	public static final String URL_AVIS_SAVE_ORDER = "/Interface/Avis/SaveOrder.php";

	/**
	 * 检测自助车订单支付状态
	 */
	public static final String URL_CHECK_ALIPAY_RESULT = "/alipayMobile_respond.php";
	/**
	 * 获取支付宝支付地址
	 */
	public static final String URL_LOAD_ALIPAY_PAYMENT_URL = "/go.php";
	/**
	 * zz生成支付宝 payment url
	 * */
	public static final String URL_ZZ_GET_PAYMENT_URL = "/Interface/v120906/Special/Top1cnPayment.php";

	// 机场信息
	public static final String URL_DJ_AIRPORT = "/Interface/v120906/Airport.php";
	// 城市列表
	public static final String URL_DJ_CITIES = "/Interface/v120906/Cities.php";
	// 区域列表
	public static final String URL_DJ_DISTRICT = "/Interface/v120906/Districts.php";
	// 接机代驾去哪儿检查价格
	public static final String URL_DJ_AIRPICK_GO = "/Interface/v120906/AirpickChauffeurGo.php";
	// 送机代驾去哪儿检查价格
	public static final String URL_DJ_AIRDROP_GO = "/Interface/v120906/AirdropChauffeurGo.php";
	// 接机代驾列表检查价格
	public static final String URL_DJ_AIRPICK_LIST = "/Interface/v120906/AirpickChauffeurList.php";
	// 送机代驾列表检查价格
	public static final String URL_DJ_AIRDROP_LIST = "/Interface/v120906/AirdropChauffeurList.php";
	// 接机代驾下单
	public static final String URL_DJ_AIRPICK_SUBMIT = "/Interface/v120906/AirpickOrderSubmit.php";
	// 送机代驾下单
	public static final String URL_DJ_AIRDROP_SUBMIT = "/Interface/v120906/AirdropOrderSubmit.php";
	// 代驾常用参数设置
	public static final String URL_DJ_GET_SETTINGS = "/Interface/v120906/DaijiaConfig.php";
	// 得到假期信息 Holidays
	public static final String URL_DJ_HOLIDAYS = "/Interface/v120906/Holidays.php";
	// 获得折扣信息 getSourceDiscounts
	public static final String URL_DJ_GET_DISCOUNTS = "/Interface/v120906/GetSourceDiscounts.php";
	// 婚礼代驾车主颜色列表
	public static final String URL_DJ_WEDDING_MAIN_CAR_COLOR = "/Interface/v120906/WeddingMainCarColor.php";
	// 其它婚礼代驾功能
	public static final String URL_DJ_WEDDING_LIST = "/Interface/v120906/WeddingChauffeurList.php";
	// 日租代驾去哪儿检查价格
	public static final String URL_DJ_DAILY_GO = "/Interface/v120906/DailyChauffeurGo.php";

	/**
	 * 验证租车的时间是否合理
	 */
	public static final String URL_DJ_DAILY_ZZ_VALIDATE = "/Interface/v120906/DailyOrderValidate.php";

	/**
	 * 日租代驾列表检查价格
	 */
	public static final String URL_DJ_DAILY_LIST = "/Interface/v120906/DailyChauffeurList.php";
	/**
	 * 日租代驾下单
	 */
	public static final String URL_DJ_DAILY_SUBMIT = "/Interface/v120906/DailyOrderSubmit.php";

	// 获得Google Map
	public static final String URL_SHOW_GOOGLE_MAP = "/Interface/ShowGooglePoint.php";
	/**
	 * 获取广告图片
	 */
	public static final String URL_AD_PIC = "/Interface/AdPictureForMobile.php";
	/**
	 * 获取常用汽车公司logo
	 */
	public static final String URL_GET_COMPANY_LOGOS = "/android/company.php";
	/**
	 * android：获取城市、城市区担列表
	 */
	public static final String URL_CITIES = "/Interface/Cities.php";
	/**
	 * Top1 android：获取自助车帅选条件
	 */
	public static final String URL_FILTER = "/Interface/Filters.php";
	/**
	 * Sits under "/database/api/", apart from the "/Interface/" tree used by most endpoints here.
	 */
	public static final String URL_CAR_PIC = "/database/api/series_pic.php";
	/**
	 * 检测更新的url
	 */
	public static final String URL_VERSION = "/Interface/Android/GetVersion.php";
	/**
	 * android：安装事件
	 */
	public static final String URL_INSTALLATION = "/Interface/Android/Installation.php";
	/**
	 * The only two paths in this group outside "/Interface/Android/", under "/api/" and
	 * "/stat/v120920/".
	 */
	public static final String URL_ACTIVE = "/api/active.php";
	public static final String URL_UPDATE_REGISTRATION = "/stat/v120920/Update.php";
	/**
	 * 软件推荐URL
	 */
	public static final String URL_SOFTWARE_RECOM = "/parners_android.htm";
	/**
	 * 版块使用记录URL
	 */
	public static final String URL_USAGE = "/Interface/Android/Usage.php";
	/**
	 * 崩溃跟踪URL
	 */
	public static final String URL_CRASHLOG = "/Interface/Android/CrashLog.php";
	/**
	 * 手机获取URL
	 */
	public static final String URL_PHONE = "/Interface/Android/Phone.php";
	/**
	 * 用户反馈URL
	 */
	public static final String URL_FEEDBACE = "/Interface/Android/Feedback.php";
	/**
	 * 用户反馈列表
	 */
	public static final String URL_FEEDBACK_LIST = "/Interface/Android/FeedbackList.php";
	/**
	 * Global URL
	 */
	public static final String URL_GLOBAL = "http://m.carhire.example/?" + SUFFIXPARAMS;
	
	/**
	 * Preferential URL
	 */
	public static final String URL_PREFERENTIAL = "http://m.carhire.example/w/limited_time.php?" + SUFFIXPARAMS;
	/**
	 * Unlike the page addresses, the *_PIC image addresses carry no SUFFIXPARAMS, so nothing needs
	 * to be appended to them.
	 */
	public static final String URL_PREFERENTIAL_PIC = "http://m.carhire.example/img/app/index.png";
	
	/**
	 * Userappraise URL
	 */
	public static final String URL_UESERAPPRAISE = "http://m.carhire.example/w/app/reviews.php?" + SUFFIXPARAMS;
	public static final String URL_USERAPPRAISE_PIC = "http://m.carhire.example/img/app/reviews.png";
		
	/**
	 * Guide URL
	 */	
	public static final String URL_GUIDE = "http://m.carhire.example/w/simple.php?" + SUFFIXPARAMS;
	
	/**
	 * Lives under "/account/" rather than "/w/", like URL_COMMON_GUEST below.
	 */
	public static final String URL_MY_CENTER =  "http://m.carhire.example/account/mycenter.php?" + SUFFIXPARAMS;
	

	/**
	 * Required Doc URL
	 */
	public static final String URL_REQUIRED_DOCUMENTATION = "http://m.carhire.example/w/faq_html.php?"
			+ SUFFIXPARAMS;
	
	/**
	 * Policy URL
	 */
	public static final String URL_POLICY = "http://m.carhire.example/w/insurance/app_policy.php?" + SUFFIXPARAMS;
	
	/**
	 * Insurance URL
	 */
	public static final String URL_INSURANCE = "http://m.carhire.example/w/insurance/?" + SUFFIXPARAMS;
	/**
	 * The FAQ-based addresses that follow put "faq_id=…&" ahead of SUFFIXPARAMS, so the suffix
	 * always joins as a second parameter.
	 */
	public static final String URL_INSURANCE_PIC = "http://m.carhire.example/img/insurance.png";
	
	/**
	 * Insurance Explain URL
	 */
	public static final String URL_INSURANCE_EXPLAIN = "http://m.carhire.example/w/faq_html.php?faq_id=10003&" + SUFFIXPARAMS;
	
	/**
	 * Air Insurance URL
	 */
	public static final String URL_AIR_INSURANCE = "http://m.carhire.example/w/aviation/?" + SUFFIXPARAMS;
	
	/**
	 * Chinese GPS URL
	 */
	public static final String URL_CHINESE_GPS = "http://m.carhire.example/w/free.php?" + SUFFIXPARAMS;
	
	/**
	 * OverseasWifi URL
	 */
	public static final String URL_OVERSEASWIFI = "http://m.carhire.example/w/wifi/?" + SUFFIXPARAMS;
	public static final String URL_OVERSEASWIFI_PIC = "http://m.carhire.example/img/wifi.png";
	
	/**
	 * Carlicenstranslate URL
	 */
	public static final String URL_CARLICENS_TRANSLATE = "http://m.carhire.example/w/jiazhao/?" + SUFFIXPARAMS;
	
	/**
	 * Chinesegps URL
	 */
	public static final String URL_CHINESEGPS = "http://m.carhire.example/w/app/gps.php?" + SUFFIXPARAMS;
	public static final String URL_CHINESEGPS_PIC = "http://m.carhire.example/img/app/gps.png";
	
	/**
	 * Custom Service URL
	 */
	public static final String URL_CUSTOM_SERVICE = "http://m.carhire.example/w/contact.php?" + SUFFIXPARAMS;
	
	/**
	 * My Ordrer URL
	 */
	public static final String URL_CHECK_ORDER = "http://m.carhire.example/w/order_lookup.php?" + SUFFIXPARAMS;
		
	/**
	 * Renting Process URL
	 */
	public static final String URL_RENTING_PROCESS = "http://m.carhire.example/w/faq_html.php?faq_id=10002&" + SUFFIXPARAMS;
	/**
	 * Vehicle Introduction URL
	 */
	public static final String URL_VEHICLE_INTRODUCTION = "http://m.carhire.example/w/faq_html.php?faq_id=10004&" + SUFFIXPARAMS;
	/**
	 * Qusetions URL
	 */
	public static final String URL_QUESTIONS = "http://m.carhire.example/w/faq.php?" + SUFFIXPARAMS;
	
	/**
	 * Common_guest URL
	 */
	public static final String URL_COMMON_GUEST = "http://m.carhire.example/account/guest.php?" + SUFFIXPARAMS;
	
	/**
	 * Promotional Activities URL
	 */
	public static final String URL_PROMOTIONAL_ACTIVITIES = "/activity/v130423/Activity.php";

	/**
	 * 商城
	 */
	public static final String URL_CAR_FR_LIST = "/mobile/list.php";

	/**
	 * A mobile-site path, relative like the "/mobile/" paths above.
	 */
	public static final String URL_GET_CS_TEL_LIST = "/mobile/telephone_number_list.php";

	// 租车通
	public static final String URL_ZCT_LOAD_VAS_LIST = "/Interface/ZuCheTong/GetVAS.php";
	/**
	 * The ZCT paths share the "/Interface/ZuCheTong/" folder; URL_DJ_ZCT_SUBMIT goes there too
	 * even though it carries the DJ prefix.
	 */
	public static final String URL_ZCT_GET_SETTING_ZJ = "/Interface/ZuCheTong/GetPaySetting.php";
	public static final String URL_ZCT_CHECK_PRICE = "/Interface/ZuCheTong/CheckPrice.php";
	public static final String URL_ZCT_SAVE_ORDER = "/Interface/ZuCheTong/SaveOrder.php";
	public static final String URL_DJ_ZCT_SUBMIT = "/Interface/ZuCheTong/SaveDaijiaOrder.php";

	/**
	 * 订单2.0接口
	 *
	 */
	public static final String URL_GET_ORDER_LIST = "/orders/v121128/OrderList.php";
	/**
	 * Has no leading "/" unlike its neighbours, so whatever joins it to a host must supply the
	 * separator.
	 */
	public static final String URL_GET_ORDER_COUNT = "mobile/get_userid_ordercount.php";
	public static final String URL_GET_ORDER_DETAIL = "/orders/v121128/OrderDetails.php";
	public static final String URL_ORDER_CANCEL = "/orders/v121128/OrderCancel.php";
	
	/**
	 * 用户账户相关URL
	 */
	public static final String URL_LOGIN = "/api/login.php";
	public static final String URL_LOGOUT = "/api/logout.php";
	public static final String URL_SDK_LOGIN = "/api/sdk_login.php";
	public static final String URL_REGISTER = "/api/register.php";
	public static final String URL_RESEND_VCODE = "/api/retry.php";
	public static final String URL_FORGET_PWD = "/api/forget_password.php";
	public static final String URL_EDIT_PROFILE = "/api/user_edit_profile.php";
	public static final String URL_MANAGE_DRIVER = "/api/user_driver_save.php";
	public static final String URL_GET_PROFILE = "/api/user_get_profile.php";
	public static final String URL_MODIFY_PWD = "/api/edit_password.php";
	public static final String URL_LOAD_DRIVER_LIST = "/api/user_driver_list.php";
	public static final String URL_RESET_PWD = "/api/reset_password.php";
	/**
	 * 获取推送消息
	 */
	public static final String URL_GET_PUSH_MSG = "api/app_push_msg/get_push_msg.php";
	/**
	 * Like URL_GET_PUSH_MSG, these push paths and URL_GET_TRANSLATION_RESOURCE have no leading
	 * "/".
	 */
	public static final String URL_SET_PUSH_MSG = "api/app_push_msg/set_push_msg.php";
	public static final String URL_ADD_PUSH_USER = "api/app_push_msg/add_push_user.php";
	public static final String URL_GET_RECEIPT_LIST = "/api/translation/get_ticket_list.php";
	/**
	 * 我的订单地图
	 */
	public static final String URL_GET_ORDER_MAP = "/api/order/index_order_map.php";
	/**
	 * gps设备获取最后一个有效订单
	 */
	public static final String URL_LAST_ORDER = "/api/order/last_order.php";
	/**
	 * 界面多语言配置
	 */
	public static final String URL_GET_TRANSLATION_RESOURCE = "api/translation/get_translation_resource.php";

	/**
	 * Each value starts with "#", so appending one to an address adds a URL fragment, not a path
	 * segment or query parameter.
	 */
	public static final String URL_GET_DIFF_ORDER_COUNT_ORDER = "#order";
	public static final String URL_GET_DIFF_ORDER_COUNT_WIFI = "#wifi";
	public static final String URL_GET_DIFF_ORDER_COUNT_INSURANCE = "#insurance";
	public static final String URL_GET_DIFF_ORDER_COUNT_GPS = "#gps";

	/**
	 * SD卡存储的根目录
	 */
	public static final String DIR_ZENTAFEN = File.separator + "zentaFen";
	/**
	 * 存储应用更新文件的目录
	 */
	public static final String DIR_ZENTAFEN_UPDATE = DIR_ZENTAFEN + File.separator
			+ "update";
	/**
	 * DIR_ZENTAFEN begins with File.separator, so where the separator is "/" these come out as
	 * "/zentaFen/image" and "/zentaFen/data". Prefixing a root that already ends in "/" gives a
	 * doubled separator.
	 */
	public static final String DIR_ZENTAFEN_IMAGE = DIR_ZENTAFEN + File.separator
			+ "image";
	public static final String DIR_ZENTAFEN_DATA = DIR_ZENTAFEN + File.separator
			+ "data";
	/**
	 * Relative and ending in the separator, unlike DIR_ZENTAFEN, so a file name can be appended
	 * directly, e.g. "crashLog/" + name where the separator is "/".
	 */
	public static final String DIR_CRASH_LOG = "crashLog" + File.separator;
	/**
	 * A single mutable instance, not final, shared by every caller; a field changed by one user
	 * stays changed for all later decodes.
	 */
	public static BitmapFactory.Options bOptions = new BitmapFactory.Options();
	static {
		// With inJustDecodeBounds set, BitmapFactory decodes with these options return no bitmap
		// and only fill outWidth, outHeight and outMimeType, so a caller wanting pixels must clear
		// the flag or use its own options.
		bOptions.inJustDecodeBounds = true;
		bOptions.inPurgeable = true; // 允许系统回收内存,避免OOM
		bOptions.inDither = false; // 不进行图片抖动
		bOptions.inInputShareable = true; // 必须设置 inPurgeable 才有效
		// A 32 * 1024 = 32768-byte scratch buffer BitmapFactory uses while decoding, allocated
		// once with the class.
		bOptions.inTempStorage = new byte[32 * 1024];
	}

	/**
	 * User-Agent
	 */
	public static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; rv:1.9.1.2)ZZCDLTRANSAndroid/";

	/**
	 * Broadcast action names under the "com.zentaFen.action." namespace; a sender and its
	 * receivers match only when both use the same string.
	 */
	public static final String ACTION_CHECK_VERSION_SUCCESS = "com.zentaFen.action.ACTION_CHECK_VERSION_SUCCESS";
	public static final String ACTION_WX_SUCCESS_CALLBACK = "com.zentaFen.action.ACTION_WX_SUCCESS_CALLBACK";
	public static final String ACTION_INTIME_SEARCH_STATUS_CHANGE = "com.zentaFen.action.ACTION_INTIME_SEARCH_STATUS_CHANGE";
	public static final String ACTION_MY_LOCATION_FEEDBACK = "com.zentaFen.action.ACTION_MY_LOCATION_FEEDBACK";
	public static final String ACTION_ORDER_STATUS_CHANGED = "com.zentaFen.action.ACTION_ORDER_STATUS_CHANGED";

	/**
	 * The percent-encoded form of ",", for joining several values inside one query parameter.
	 */
	public static final String COMMA = "%2C";
}
