/*
 * Holds one suggestion message with its sender type and read mark, and converts it to and from a
 * single stored line. format2LocStr writes type, message and read mark joined by the #/#
 * separator, and the String constructor reads that line back only when isLocFormatStr finds
 * exactly three parts.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.StringUtils;

public class Suggestion {
	
	public static final int USER_TYPE_CLIENT = 0;
	public static final int USER_TYPE_ZENTAFEN = 1;
	
	public static final String SEPARATOR_SUGGESTION = "#/#";
	public static final String READ_STATUS_YES = "#Y#";
	public static final String READ_STATUS_NOT = "#N#";

	private int userType = USER_TYPE_CLIENT;
	private String message;
	private String readStatus = READ_STATUS_NOT;

	public Suggestion() {
	}
	
	/**
	 * Messages of the ZENTAFEN type start unread, while client messages start already read.
	 */
	public Suggestion(int userType, String message) {
		this.userType = userType;
		this.message = message;
		if(isZentaFen()){
			readStatus = READ_STATUS_NOT;
		}else{
			readStatus = READ_STATUS_YES;
		}
	}

	public Suggestion(int userType, String message, String readStatus) {
		this.userType = userType;
		this.message = message;
		this.readStatus = readStatus;
	}

	public Suggestion(String locStr) {
		// Text that is not in stored form leaves the defaults: client type, null message and the
		// unread mark.
		if(isLocFormatStr(locStr)){
			locFormatStr2Suggestion(locStr);
		}
	}

	public boolean isZentaFen(){
		return USER_TYPE_ZENTAFEN == this.userType;
	}
	
	public boolean isMessageEmpty(){
		return StringUtils.isEmpty(this.message);
	}
	
	public void read(){
		this.readStatus = READ_STATUS_YES;
	}
	
	public boolean isRead(){
		return READ_STATUS_YES.equals(this.readStatus);
	}
	
	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	public String format2LocStr() {
		// A message containing #/# would split into more than three parts and be rejected when
		// read back.
		return userType + SEPARATOR_SUGGESTION + message + SEPARATOR_SUGGESTION
				+ readStatus;
	}

	private void locFormatStr2Suggestion(String locStr) {
		String[] suggestionItemArg = locStr.split(SEPARATOR_SUGGESTION);
		// A non-numeric first part throws NumberFormatException out of the String constructor.
		this.userType = Integer.valueOf(suggestionItemArg[0]);
		this.message = suggestionItemArg[1];
		this.readStatus = suggestionItemArg[2];
	}

	public boolean isLocFormatStr(String locStr) {
		boolean flag = false;
		if (!StringUtils.isEmpty(locStr)) {
			// Example: "1#/#hi#/##N#" splits into "1", "hi" and "#N#"; an empty message still
			// yields three parts, the middle one empty.
			String[] suggestionItemArg = locStr.split(SEPARATOR_SUGGESTION);
			if (suggestionItemArg != null && suggestionItemArg.length == 3) {
				flag = true;
			}
		}
		return flag;
	}

}
