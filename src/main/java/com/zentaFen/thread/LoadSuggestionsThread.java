/*
 * Requests the feedback list for an account and wraps the returned data array in a SuggestionList.
 * doLoadSuggestions must run first: it stores the account that beforeRequest reads for the cookie
 * header, adds the query parameters and starts the base request. A reply that only has a success
 * key passes isFeekbackSuccess even when its value is false; parse then reports failure instead of
 * building a list.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Account;
import com.zentaFen.obj.SuggestionList;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.utils.ZZCDebug;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * ClassName: LoadSuggestionsThread 
 * @Description: 加载意见反馈数据列表.
 */
public class LoadSuggestionsThread extends BaseThread {
	
	/**
	 * Sent as the "all" parameter in string form, "1".
	 */
	private final int LOAD_METHOD_ALL = 1;
	private final String KEY_GET_ALL = "all";
	private final String KEY_IN = "in";
	
	private final String KEY_SUCCESS = "success";
	private final String KEY_DATA = "data";
	
	private Account mAccount;
	
	public LoadSuggestionsThread(Context cxt, int reqCode,
			OnFeedbackListener listener) {
		super("capi", "/Interface/Android/FeedbackList.php", null, reqCode, listener, cxt);
	}

	/**
	 * 请求加载意见反馈列表
	 * @param account 用户帐户
	 */
	public void doLoadSuggestions(Account account) {
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			onFailure(1, "没有网络链接！");
			return;
		}
		
		//准备参数
		mAccount = account;
		
		
		//加载全部
		addParam(KEY_GET_ALL, String.valueOf(LOAD_METHOD_ALL));
		
		addParam(KEY_IN, "0");
		
		
		//不处理返回结果
		setNeedCallBack(false);
		doLoading();
	}
	
	@Override
	public void beforeRequest(HttpRequestBase httpRequestBase) {
		// The base setup runs before the cookie header is added.
		super.beforeRequest(httpRequestBase);
		
		//add cookie
		if (mAccount != null) {
			// No header is added until doLoadSuggestions has stored an account, since mAccount
			// starts null.
			httpRequestBase.addHeader("cookie", mAccount.getCookie());
			
			ZZCDebug.i("set cookie", "cookie header added");
		}
	}
	
	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		return mJSONObj != null && mJSONObj.has(KEY_SUCCESS);
	}

	@Override
	public Object parse(JSONObject mJSONObj) {
		
		SuggestionList list = null;
		if(mJSONObj != null) {
			// optBoolean treats a missing or non-boolean success as false and takes the failure
			// branch.
			if(mJSONObj.optBoolean(KEY_SUCCESS)) {
				JSONArray dataJAry = mJSONObj.optJSONArray(KEY_DATA);
				
				list = new SuggestionList(dataJAry);
			} else {
				// On a false success the data field holds the message text, passed on with failure
				// code 2 while parse returns null.
				String message = mJSONObj.optString(KEY_DATA);
				onFailure(2, message);
			}
		}
		return list;
	}

	

}
