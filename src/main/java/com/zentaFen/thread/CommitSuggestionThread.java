/*
 * Posts a user suggestion to the feedback endpoint together with contact details, app and system
 * versions, an order id and a comment type. With a network it keeps the account so beforeRequest
 * can attach its cookie, sets a failure message from resources, builds and logs the POST fields,
 * then starts loading. Without a network it reports failure code 1 and sends nothing. parse
 * returns the server's "message" on success, or reports it as failure code 2.
 */
package com.zentaFen.thread;

import android.content.Context;
import android.content.res.Resources;

import com.zentaFen.R;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Account;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.NetworkUtils;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.ZZCDebug;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

public class CommitSuggestionThread extends BaseThread
{
	private static final String KEY_CONTENT = "view";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_MOBILE_NUM = "tel";
	private static final String KEY_APP_VERSION = "zzc_version";
	private static final String KEY_SYS_VERSION = "sys_version";
	private static final String KEY_ZENTAFEN_CODE = "in";
	private static final String KEY_ORDER_ID = "order_id";
	private static final String KEY_COMMENT_TYPE = "comment_type";
	private static final String KEY_SUCCESS = "success";
	private static final String KEY_MESSAGE = "message";
	private Account mAccount;

	public CommitSuggestionThread(Context cxt, int reqCode, OnFeedbackListener l)
	{
		super("capi", "/Interface/Android/Feedback.php", null, reqCode, l, cxt);
	}
	
	public void doCommitSuggestion(Account account, String content, String email,
			String tel)
	{
		// The short form passes empty strings for order id and comment type, so both fields are
		// still posted.
		doCommitSuggestion(account, content, email, tel, "", "");
	}

	/**
	 * 提交客户建议
	 */
	public void doCommitSuggestion(Account account, String content, String email, 
			String tel, String orderid, String comment_type)
	{	
		Context cxt = this.getContext();
		Resources res = cxt.getResources();
		if (NetworkUtils.isNetworkAvailable(cxt))
		{
			mAccount = account;
			setFailureMessage(res.getString(R.string.msg_suggestion_submit_faild));
			
			setMethod(HttpAssist.HTTPPOST);
			setNeedCallBack(false);
			addPostParam(KEY_CONTENT, content);
			addPostParam(KEY_MOBILE_NUM, tel);
			addPostParam(KEY_EMAIL, email);
			addPostParam(KEY_APP_VERSION, PhoneUtils.getInstance(cxt).getAppVersionName());
			addPostParam(KEY_SYS_VERSION, PhoneUtils.getInstance(cxt).getSDkName());
			addPostParam(KEY_ZENTAFEN_CODE, "0");
			addPostParam(KEY_ORDER_ID, orderid);
			addPostParam(KEY_COMMENT_TYPE, comment_type);
			
			// The log loop runs after every addPostParam call, so it shows the full set of fields
			// about to be sent.
			List<NameValuePair> list = getHttpPostParams();
			for (NameValuePair pair : list)
			{
				ZZCDebug.v("参数", pair.getName() + "=" + pair.getValue());
			}
			
			doLoading(cxt);
		}
		else
		{
			onFailure(1, res.getString(R.string.tip_not_network));
		}
	}

	@Override
	public void beforeRequest(HttpRequestBase httpRequestBase)
	{
		super.beforeRequest(httpRequestBase);
		// Without an account the request goes out with no cookie header.
		if (mAccount != null)
		{
			httpRequestBase.addHeader("cookie", mAccount.getCookie());
			ZZCDebug.i("set cookie", "cookie header added");
		}
	}
	
	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj)
	{
		return (mJSONObj != null && mJSONObj.has(KEY_SUCCESS));
	}

	@Override
	public Object parse(JSONObject mJSONObj)
	{
		String message = null;
		// A null reply returns null without calling onFailure.
		if (mJSONObj == null) {
			return null;
		}
		
		// Both outcomes read the same "message" key: on failure it becomes the failure text, on
		// success it is the returned result, and it is empty when missing.
		boolean success = mJSONObj.optBoolean(KEY_SUCCESS);
		message = mJSONObj.optString(KEY_MESSAGE);
		if(!success)
		{
			onFailure(2, message);
			return null;
		}
		
		return message;
	}

}
