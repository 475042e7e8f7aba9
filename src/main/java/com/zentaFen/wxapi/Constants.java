/*
 * Shares the WeChat app ID string as an interface constant.
 */
package com.zentaFen.wxapi;

public interface Constants {

	String APP_ID = "YOUR_WECHAT_APP_ID";// 微信APPID
}
