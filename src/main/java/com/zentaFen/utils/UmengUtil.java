/*
 * Holds the event ids the app reports to Umeng's MobclickAgent analytics and forwards session and
 * event calls to it without change. Each constant's value is its name without the trailing
 * "_Event", and that string is the id MobclickAgent.onEvent receives. A Java name can therefore be
 * renamed freely, but changing a value changes which event is reported. The constants are grouped
 * by the prefix before the first underscore, such as SlideMenu, Home, Register or ComExpression.
 * The methods keep no state, and the two onEvent overloads differ only in whether an attribute map
 * is sent with the event.
 */
package com.zentaFen.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengUtil {
	/**
	 * Eight ids share the SlideMenu prefix; a report groups them only by the string values, not by
	 * this ordering.
	 */
	public static final String SlideMenu_Setting_Event = "SlideMenu_Setting";
	public static final String SlideMenu_Register_Event = "SlideMenu_Register";
	public static final String SlideMenu_Login_Event = "SlideMenu_Login";
	public static final String SlideMenu_MyCenter_Event = "SlideMenu_MyCenter";
	public static final String SlideMenu_Wifi_Event = "SlideMenu_Wifi";
	public static final String SlideMenu_LimitedSale_Event = "SlideMenu_LimitedSale";
	public static final String SlideMenu_Notification_Event = "SlideMenu_Notification";
	public static final String SlideMenu_Question_Event = "SlideMenu_Question";

	public static final String Home_CarInsurance_Event = "Home_CarInsurance";
	public static final String Home_CarRental_Event = "Home_CarRental";
	public static final String Home_FreeGPS_Event = "Home_FreeGPS";
	public static final String Home_LocalInfo_Event = "Home_LocalInfo";
	public static final String Home_MyOrder_Event = "Home_MyOrder";
	public static final String Home_TranslationTool_Event = "Home_TranslationTool";
	public static final String Home_UpperLeftMenu_Event = "Home_UpperLeftMenu";
	public static final String Home_UpperRightCS_Event = "Home_UpperRightCS";
	public static final String Home_MiddleAD_Event = "Home_MiddleAD";
	public static final String Home_CS_Event = "Home_CS";
	
	/**
	 * Page_CarInsurance is a separate id from Home_CarInsurance, so the two values stay distinct
	 * events.
	 */
	public static final String Page_CarInsurance_Event = "Page_CarInsurance";

	public static final String LocalInfo_TrafficRules_Event = "LocalInfo_TrafficRules";
	public static final String LocalInfo_TrafficSign_Event = "LocalInfo_TrafficSign";
	public static final String LocalInfo_DriveStrategy_Event = "LocalInfo_DriveStrategy";
	public static final String LocalInfo_Notice_Event = "LocalInfo_Notice";
	public static final String LocalInfo_EmergencyRescue_Event = "LocalInfo_EmergencyRescue";
	public static final String LocalInfo_Map_Event = "LocalInfo_Map";

	public static final String Register_ConfirmPhone_Event = "Register_ConfirmPhone";
	public static final String Register_ConfirmSmsCode_Event = "Register_ConfirmSmsCode";
	public static final String Register_SetPassword_Event = "Register_SetPassword";
	public static final String Register_ResendSmsCode_Event = "Register_ResendSmsCode";

	/**
	 * Ids are passed as they are spelled here, and any change to a value starts a new event id.
	 */
	public static final String Login_FotgetPassword_Event = "Login_FotgetPassword";
	public static final String Login_ClickLogin_Event = "Login_ClickLogin";
	public static final String Login_ClickRegister_Event = "Login_ClickRegister";

	public static final String ForgetPwd_ConfirmSmsCode_Event = "ForgetPwd_ConfirmSmsCode";
	public static final String ForgetPwd_ResendSmsCode_Event = "ForgetPwd_ResendSmsCode";
	public static final String ForgetPwd_ResetPwd_Event = "ForgetPwd_ResetPwd";

	public static final String Notification_Details_Event = "Notification_Details";

	public static final String Setting_AboutUs_Event = "Setting_AboutUs";
	public static final String Setting_Suggestion_Event = "Setting_Suggestion";
	public static final String Setting_AppMarket_Event = "Setting_AppMarket";
	public static final String Setting_ClearCache_Event = "Setting_ClearCache";
	public static final String Setting_LogOut_Event = "Setting_LogOut";

	public static final String Suggestion_Submit_Event = "Suggestion_Submit";
	public static final String Suggestion_FeedbackType_Event = "Suggestion_FeedbackType";

	public static final String TransTool_CommontExpression_Event = "TransTool_CommontExpression";
	public static final String TransTool_DrivingLicense_Event = "TransTool_DrivingLicense";

	/**
	 * Six ids with the ComExpression prefix, the largest group after Home and SlideMenu.
	 */
	public static final String ComExpression_TransCategory_Event = "ComExpression_TransCategory";
	public static final String ComExpression_TransScene_Event = "ComExpression_TransScene";
	public static final String ComExpression_DownloadPackage_Event = "ComExpression_DownloadPackage";
	public static final String ComExpression_DeletePackage_Event = "ComExpression_DeletePackage";
	public static final String ComExpression_UsingTranslation_Event = "ComExpression_UsingTranslation";
	public static final String ComExpression_GenerateTransit_Event = "ComExpression_GenerateTransit";

	/**
	 * MobclickAgent pairs onResume with onPause from the same context to time each session, so
	 * every tracked Activity calls both from its matching lifecycle methods.
	 */
	public static void onResume(Context cxt) {
		MobclickAgent.onResume(cxt);
	}

	/**
	 * Closes the timing that the matching onResume call started for this context.
	 */
	public static void onPause(Context cxt) {
		MobclickAgent.onPause(cxt);
	}

	/**
	 * 自定义事件统计
	 * 
	 * @param cxt
	 * @param eventId
	 * @param map
	 */
	public static void onEvent(Context cxt, String eventId, HashMap<String, String> map) {
		// map carries attribute name/value pairs recorded with the event. eventId is expected to
		// be one of the constants above.
		MobclickAgent.onEvent(cxt, eventId, map);
	}

	/**
	 * 自定义事件统计
	 * 
	 * @param cxt
	 * @param eventId
	 */
	public static void onEvent(Context cxt, String eventId) {
		// Same as the map overload, but the event is reported with no attributes.
		MobclickAgent.onEvent(cxt, eventId);
	}
	
}
