package com.zentaFen.libs.alipay;

/**
 * 支付宝 PayTask.pay() 返回的结果串，形如
 * resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;
	private String memo;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		result = getValue(rawResult, "result");
	}

	/**
	 * 取 key={...} 花括号里的值；值后面跟着 ";" 或结尾
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = content.indexOf("};", start);
		if (end < 0) {
			end = content.lastIndexOf("}");
		}
		return end < start ? null : content.substring(start, end);
	}

	/**
	 * 9000 成功，8000 处理中，6001 用户取消，其他为失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
