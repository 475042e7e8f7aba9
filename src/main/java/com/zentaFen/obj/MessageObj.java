/*
 * Builds a message from a string. If the string parses as JSON, it takes "code", "title", "msg"
 * and an optional "data" object holding "sn", "mp", "dId" and "url". If it does not parse, the
 * whole string becomes the message text and code stays 0. The MESSAGE_CODE constants name the code
 * values a message can carry.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.StringUtils;
import com.zentaFen.utils.ZZCDebug;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageObj implements Serializable {

	private static final long serialVersionUID = -7881665958660143935L;
	
	/**
	 * Equal to the field's default, so plain-text messages and JSON without a numeric "code" read
	 * as MESSAGE_CODE_TXT.
	 */
	public static final int MESSAGE_CODE_TXT	= 0;
	public static final int MESSAGE_CODE_100	= 100;	// 租车指南
	public static final int MESSAGE_CODE_101	= 101;	// 订单完成(服务结束)
	public static final int MESSAGE_CODE_102	= 102;	// 服务变更
	public static final int MESSAGE_CODE_103	= 103;	// 车特价
	public static final int MESSAGE_CODE_199	= 199;	// 用户中止生成订单(点击取消事件)
	
	public static final int MESSAGE_CODE_200	= 200;	// 普通消息
	public static final int MESSAGE_CODE_300	= 300;	// 推广
	
	public static final int MESSAGE_CODE_301	= 301;
	public static final int MESSAGE_CODE_900	= 900;	// 提交订单
	public static final int MESSAGE_CODE_901	= 901;
	public static final int MESSAGE_CODE_902	= 902;	// 中转成功付款
	
	
	/**
	 * Starts at 0, which is MESSAGE_CODE_TXT.
	 */
	private int code = 0;
	private String title;
	private String message;
	private String orderId;
	private String mobile;
	private String discountId;
	private String url;
	
	/**
	 * An empty msg leaves code 0 and every string field null.
	 */
	public MessageObj(String msg) {
		super();
		if( !StringUtils.isEmpty(msg) ){
			try {
				JSONObject jsonObj = new JSONObject(msg);
				if( jsonObj != null ){
					// optInt returns 0 when "code" is missing or not numeric.
					this.code  = jsonObj.optInt("code");
					// The fallback title is used only when "title" is absent. A missing "msg"
					// becomes "" rather than null.
					this.title = jsonObj.optString("title", "“示例应用”提示您");
					this.message = jsonObj.optString("msg");
					JSONObject dataJObj = jsonObj.optJSONObject("data");
					if(dataJObj != null){
						// A null fallback keeps absent data keys null, unlike message, which
						// defaults to "". Without a "data" object all four fields stay null.
						this.orderId    = dataJObj.optString("sn", null);
						this.mobile     = dataJObj.optString("mp", null);
						this.discountId = dataJObj.optString("dId", null);
						this.url  		= dataJObj.optString("url", null);
					}
				}
			} catch (JSONException e) {
				// not JSON: treat as plain text message
				this.message = msg;
				// The JSONException comes from the constructor before any field is set, so code
				// stays 0 and title stays null.
				ZZCDebug.d("普通文本消息");
			}
		}
	}
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getDiscountId() {
		return discountId;
	}
	public void setDiscountId(String discountId) {
		this.discountId = discountId;
	}
	
	@Override
	public String toString() {
		// Null fields print as the text "null".
		StringBuffer sb = new StringBuffer();
		sb.append("【"+code+"】消息：");
		sb.append("\ntitle: "+title);
		sb.append("\nmessage: "+message);
		sb.append("\nurl："+url);
		sb.append("\norderId: "+orderId);
		sb.append("\nmobile: "+mobile);
		sb.append("\ndiscountId: "+discountId);
		return sb.toString();
	}
	
}
