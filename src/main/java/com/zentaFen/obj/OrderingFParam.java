/*
 * Collects the name/value pairs sent with an order request, keyed by the string constants declared
 * here. Adding a pair removes any earlier pairs with the same name and appends the new one at the
 * end, so the last write wins and the list order follows the most recent writes. copy merges
 * another instance's pairs under the same replace rule. toString renders the pairs as a query
 * string.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderingFParam implements Serializable {

	private static final long serialVersionUID = 3568663053869907121L;

	// ////////////////////////////////////////////////////////////////////////////////
	// 联系人信息及与航班信息相关的约束条件
	// ////////////////////////////////////////////////////////////////////////////////
	public static final String CN_FIRST_NAME = "cn_first_name";
	public static final String CN_LAST_NAME = "cn_last_name";
	/* 联系人信息的 Key */
	public static final String NAME = "name";
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	public static final String TITLE = "user_title";
	public static final String ZIP = "zip";
	public static final String EMAIL = "email";
	public static final String PHONE = "phone";
	public static final String MOBILE = "mobile";
	public static final String REMARK = "demand";
	public static final String REFENCE_NO = "reference_no";
	public static final String ADDRESS = "address";
	public static final String CITY = "user_city";
	public static final String COUNTRY = "user_country";
	public static final String SITE = "site";

	public static final String DRIVER_PAPER_TYPE = "driver_license";
	public static final String DRIVER_AGE = "driver_age";
	public static final String DRIVER_IS_MIDDLE_AGED = "driver_is_middle_aged";

	public static final String SECOND_TITLE = "second_title";
	public static final String SECOND_FIRST_NAME = "second_first_name";
	public static final String SECOND_LAST_NAME = "second_last_name";

	public static final String THIRD_TITLE = "third_title";
	public static final String THIRD_FIRST_NAME = "third_first_name";
	public static final String THIRD_LAST_NAME = "third_last_name";

	/* 与航班信息相关的约束条件的 Key */
	public static final String ARRIVAL_DT_0 = "arrival_dt_0";
	public static final String ARRIVAL_DT_1_0 = "arrival_dt_1_0";
	public static final String ARRIVAL_DT_1_1 = "arrival_dt_1_1";
	public static final String FLIGHT_NO = "flight_no";

	// ////////////////////////////////////////////////////////////////////////////////
	// 用车信息 的 Key
	// ////////////////////////////////////////////////////////////////////////////////
	public static final String CAR_ID = "car_id";
	public static final String CAR_DATETIME = "car_datetime";
	public static final String CAR_URL = "car_url";
	public static final String CLID = "clid";
	public static final String EXTRAS = "extras";

	// ////////////////////////////////////////////////////////////////////////////////
	// 信用卡 的 Key
	// ////////////////////////////////////////////////////////////////////////////////
	public static final String TERMS_OF_SERVICE_ACCEPT = "terms_of_service_accept";
	public static final String CARD_NO = "card_no";
	public static final String CREDIT_CARD_INSSUER = "bank_name";
	public static final String CREDIT_CARD_TYPE = "creditcard_type";
	public static final String EXPIRY_MONTH = "expiry_0";
	public static final String EXPIRY_YEAR = "expiry_1";
	public static final String CVC = "cvc";

	// ////////////////////////////////////////////////////////////////////////////////
	// 特殊约束 的 Key
	// ////////////////////////////////////////////////////////////////////////////////
	public static final String GO_OTHER_REGION = "go_other_region";
	public static final String PICKUP_AFTER_FLIGHT = "pickup_after_flight";
	public static final String OPT_52 = "opt_52";
	public static final String OPT_53 = "opt_53";

	/* 参数 */
	private List<NameValuePair> paramList = new ArrayList<NameValuePair>();

	public List<NameValuePair> getParamList() {
		return paramList;
	}

	/**
	 * The list is stored as given. The read methods tolerate null, but a later addParam needs a
	 * non-null list, because it calls isEmpty on it.
	 */
	public void setParamList(List<NameValuePair> paramList) {
		this.paramList = paramList;
	}

	/**
	 * name must be non-null, because toString is called on it, and names with empty text are
	 * dropped silently. The value goes through String.valueOf, so a null value is stored as the
	 * text "null".
	 */
	public void addParam(Object name, Object value) {
		if (!StringUtils.isEmpty(name.toString())) {
			BasicNameValuePair param = new BasicNameValuePair(String.valueOf(name), String.valueOf(value));
			addParam(param);
		}
	}

	private void addParam(BasicNameValuePair param) {
		// An empty list cannot hold a duplicate name, so the pair is appended without scanning.
		if (paramList.isEmpty()) {
			paramList.add(param);
		} else {
			// Matches are gathered first and removed afterwards, because removing from paramList
			// inside the for-each loop would throw ConcurrentModificationException.
			List<NameValuePair> delParamList = new ArrayList<NameValuePair>();
			for (NameValuePair tmpParam : paramList) {
				if (param.getName().equals(tmpParam.getName()))
					delParamList.add(tmpParam);
			}
			paramList.removeAll(delParamList);
			// The replacement goes at the end. With [a=1, b=2], adding a=3 gives [b=2, a=3].
			paramList.add(param);
		}
	}

	public int size() {
		return paramList == null ? 0 : paramList.size();
	}

	public NameValuePair get(int index) {
		// A missing list or an out-of-range index gives null rather than an exception.
		if (paramList == null || index < 0 || index >= size())
			return null;
		return paramList.get(index);
	}

	public boolean isEmpty() {
		return (paramList == null) || paramList.isEmpty();
	}

	public void clear() {
		if (paramList != null)
			paramList.clear();
	}

	/**
	 * Merges rather than replaces. Names found only in this instance are kept, and names found in
	 * both take the other instance's value. Pairs whose name is empty are skipped by addParam.
	 */
	public void copy(OrderingFParam orderingFParam) {
		if (orderingFParam != null && !orderingFParam.isEmpty()) {
			for (int i = 0; i < orderingFParam.size(); i++) {
				NameValuePair param = orderingFParam.get(i);
				if (param != null) {
					addParam(param.getName(), param.getValue());
				}
			}
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (!isEmpty()) {
			for (int i = 0; i < size(); i++) {
				NameValuePair param = get(i);
				if (param != null) {
					sb.append("&" + param.getName() + "=" + param.getValue());
				}
			}
		}
		// Each pair was written with a leading "&", and swapping the first one for "?" gives, for
		// example, "?a=1&b=2". An empty list gives "". Names and values are written without URL
		// encoding.
		return sb.toString().replaceFirst("&", "?");
	}

}
