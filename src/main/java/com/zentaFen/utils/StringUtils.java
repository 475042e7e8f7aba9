/*
 * Small string checks and a formatting helper. isEmpty2 widens isEmpty to blank text and the word
 * null, and isEmpty3 builds on isEmpty2.
 */
package com.zentaFen.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

	/** null 或长度为0 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** 逻辑上为空：null、空白，或服务器返回的 "null" */
	public static boolean isEmpty2(String str) {
		// Example: "  NULL " trims to "NULL" and matches case-insensitively, so it counts as
		// empty.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/** 逻辑上为空，数值 "0" 也视为空 */
	public static boolean isEmpty3(String str) {
		// Only the exact text "0" after trimming counts; "0.0" and "00" do not.
		return isEmpty2(str) || "0".equals(str.trim());
	}

	/** 在金额前加人民币符号 */
	public static String appendRMBSymbol(Object value) {
		return "¥" + value;
	}

	/** 转化成两位数，如 2 转化成 02 */
	public static String formatTo2Bit(int i) {
		// Negative values are not padded: -3 stays "-3", and values of 10 or more are returned
		// unchanged.
		return i < 10 && i >= 0 ? "0" + i : String.valueOf(i);
	}
}
