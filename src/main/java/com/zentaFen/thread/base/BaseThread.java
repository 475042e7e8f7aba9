/*
 * Builds an HTTP request for a list of hosts, adds device and app parameters, parses the JSON
 * reply and reports the outcome to an OnFeedbackListener under a caller-chosen request code. A
 * doLoading call fills the parameters and then either serves a cached file through parseResult on
 * the calling thread or starts a new thread on this object to run the request. On the network
 * path, requestSuccess checks the status and the JSON success test, hands the body to parseResult
 * and, when the isCache field is set, writes the raw bytes to a file named from the first host's
 * URL. The overridden hooks receive an isFinal flag, and failure is reported only when it is set.
 */
package com.zentaFen.thread.base;

import android.content.Context;

import com.zentaFen.ZentaFenApplication;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.interfaceo.ZZCSign;
import com.zentaFen.obj.Constant;
import com.zentaFen.utils.HttpAssist;
import com.zentaFen.utils.IOUtils;
import com.zentaFen.utils.JSONObjUtils;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.ZZCDebug;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseThread extends HttpAssist {
	static {
		// Runs once when the class is first initialised; if the library cannot be found, loading
		// the class throws UnsatisfiedLinkError.
		System.loadLibrary("ZentafenJNI");
	}
	private static final String TAG = "BaseThread";
	/**
	 * Value sent under KEY_CALLBACK; doLoading adds this pair only while isNeedCallBack is true.
	 */
	private static final String CALLBACK = "android";
	private static final String KEY_CALLBACK = "callback";
	private static final String KEY_TERMINAL_TYPE = "terminal_type"; // 用户身份
	private static final String KEY_APP_TYPE = "app_type"; // 平台类型
	private static final String KEY_APP_VER = "app_ver"; // APP当前版本号
	private static final String KEY_IMEI = "imei"; // 设备号
	private static final String KEY_HASH_CODE = "hashcode";
	private static final String KEY_NEW_MARKET_ID = "n_market_id"; // 渠道号

	private static final String KEY_TIME_STAMP = "auth_timestamp";
	private static final String KEY_NONCE = "auth_nonce";
	private static final String KEY_SIGN = "auth_token";
	private Context mContext;
	private OnFeedbackListener onFeedbackListener;
	/**
	 * isResponseJSONObj decides both how the body is parsed and which cast parseResult uses;
	 * isCache is set by doLoading, not by the caller, and makes requestSuccess write the body to
	 * disk.
	 */
	private boolean isZip = true, isCN = false, isResponseJSONObj = true, isShowFailureMsg = true,
			isNeedCallBack = true, isCache = false;
	/**
	 * Passed back unchanged to every listener callback so that one listener can tell requests
	 * apart; it stays -1 unless a constructor or setRequestCode supplies one.
	 */
	private int requestCode = -1;
	/**
	 * Default text sent to onFailure on the last failed try; setFailureMessage replaces it, and
	 * setIsShowFailureMsg(false) sends null instead.
	 */
	private String failureMessage = "很抱歉，加载失败，请稍后再试";

	/**
	 * Each shorter constructor chains to the six-argument one, filling in null hosts, request code
	 * -1, a null listener or a null context.
	 */
	public BaseThread(String path, String parameter) {
		this(path, parameter, null, -1, null, null);
	}

	public BaseThread(String path, String parameter, Context context) {
		this(path, parameter, null, -1, null, context);
	}

	public BaseThread(String path, String parameter, String[] hosts) {
		this(path, parameter, hosts, -1, null, null);
	}

	public BaseThread(String path, String parameter, String[] hosts, Context context) {
		this(path, parameter, hosts, -1, null, context);
	}

	public BaseThread(String path, String parameter, String[] hosts, OnFeedbackListener onFeedbackListener) {
		this(path, parameter, hosts, -1, onFeedbackListener, null);
	}

	public BaseThread(String path, String parameter, String[] hosts, OnFeedbackListener onFeedbackListener,
			Context context) {
		this(path, parameter, hosts, -1, onFeedbackListener, context);
	}

	public BaseThread(String path, String parameter, String[] hosts, int requestCode,
			OnFeedbackListener onFeedbackListener) {
		this(path, parameter, hosts, requestCode, onFeedbackListener, null);
	}

	public BaseThread(String path, String parameter, String[] hosts, int requestCode,
			OnFeedbackListener onFeedbackListener, Context context) {
		super(path, parameter, domainsOrDefault(hosts));
		this.requestCode = requestCode;
		this.onFeedbackListener = onFeedbackListener;
		this.mContext = context;
	}

	/**
	 * Only null is replaced by the two default hosts; an empty array is passed through unchanged.
	 */
	private static String[] domainsOrDefault(final String[] domains) {
		if (domains == null) {
			return new String[] { "carhire.example", "carhire-backup.example" };
		}
		return domains;
	}



	@Override
	public void beforeRequest(HttpRequestBase httpRequest) {
		super.beforeRequest(httpRequest);
		// Turns off Expect: 100-continue, so a request body is sent at once instead of waiting for
		// an interim 100 reply.
		httpRequest.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		// The User-Agent ends with the running app's version name, read from the application
		// instance on every request.
		httpRequest.setHeader(HTTP.USER_AGENT,
				"Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; rv:1.9.1.2)"
						+ "ZZCDLTRANSAndroid/" + ZentaFenApplication.getInstance().getCurrentVersionName());
		addHeaderCookie(httpRequest);
	}
	/**
	 * Does nothing without a context. ZZCSign.signature must return exactly seven strings, which
	 * map in order to terminal type, IMEI, app type, app version, timestamp, nonce and token. The
	 * clock offset held by the application is passed along with them. Any other result only logs,
	 * and no cookie header is added.
	 */
	protected void addRequestAuthCookies(HttpRequestBase httpRequestBase) {
		if (mContext != null) {
			long tOffset = ((ZentaFenApplication) mContext.getApplicationContext()).getNTP_TIMESTAMP_OFFSETT();
			ZZCSign sign = new ZZCSign();
			String[] results = sign.signature(mContext, ZZCDebug.isDebug(), tOffset);
			
			if (results != null && results.length == 7) {
				StringBuffer sb = new StringBuffer();
				sb = appendRequestAuthCookie(sb, KEY_TERMINAL_TYPE, results[0]);
				sb = appendRequestAuthCookie(sb, KEY_IMEI, results[1]);
				sb = appendRequestAuthCookie(sb, KEY_APP_TYPE, results[2]);
				sb = appendRequestAuthCookie(sb, KEY_APP_VER, results[3]);
				sb = appendRequestAuthCookie(sb, KEY_TIME_STAMP, results[4]);
				sb = appendRequestAuthCookie(sb, KEY_NONCE, results[5]);
				sb = appendRequestAuthCookie(sb, KEY_SIGN, results[6]);
				sb = appendRequestAuthCookie(sb, KEY_HASH_CODE, SysUtils.getInstance(mContext).getHashCode());
				sb = appendRequestAuthCookie(sb, KEY_NEW_MARKET_ID, PhoneUtils.getInstance(mContext).getNewMarketId());
				// The header ends with a trailing "; " left by the last append, e.g.
				// "terminal_type=…; …; n_market_id=…; ".
				httpRequestBase.addHeader("cookie", sb.toString());
			} else {
				ZZCDebug.d("签名", "签名参数非法！");
			}
		}
	}
	/**
	 * Appends "key=value; " and returns the same buffer. StringBuffer.append(Object) writes a null
	 * value as the text "null".
	 */
	protected StringBuffer appendRequestAuthCookie(StringBuffer sb, String key, Object vlaue) {
		sb.append(key);
		sb.append("=");
		sb.append(vlaue);
		sb.append("; ");
		return sb;
	}

	/**
	 * Returns false on a status outside 200–206, a missing entity, an unreadable or unparseable
	 * body, or a body whose success test fails. IO and JSON errors are only printed. On the last
	 * try (isFinal), such a reply reports onFailure as requestException does.
	 */
	@Override
	public boolean requestSuccess(HttpRequestBase httpRequest, HttpResponse httpResponse, int currentHost,
			boolean isFinal) {
		boolean isSuccess = false;
		InputStream inputStream = null;
		if (checkStatusCode(httpResponse)) {
			checkResponseHeader(httpResponse.getAllHeaders());
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity == null) {
				return failOnLastTry(isFinal);
			}
			try {
				// The stream is unzipped only when a Content-Encoding header exists and its value
				// contains "gzip"; otherwise the raw content is read.
				if (httpEntity.getContentEncoding() != null) {
					if (httpEntity.getContentEncoding().getValue().contains("gzip")) {
						inputStream = new GZIPInputStream(httpEntity.getContent());
					} else {
						inputStream = httpEntity.getContent();
					}
				} else {
					inputStream = httpEntity.getContent();
				}
				// The whole body is read into memory, because both the JSON parse and the cache
				// write need the same bytes.
				byte[] buffer = IOUtils.readBuffer(inputStream);
				ZZCDebug.e("网络请求返回", "" + new String(buffer));
				if (isResponseJSONObj) {
					JSONObject mJSONObj = JSONObjUtils.generateJSON(buffer);
					// An object body passes only when its "success" field is true. For example,
					// {"success":true,"data":1} passes, while {"data":1} fails and parseResult is
					// never called.
					if (isFeekbackSuccess(mJSONObj)) {
						isSuccess = true;
						// Runs the listener's onSuccess on this request thread before the cache
						// file is written.
						parseResult(mJSONObj);
					}
				} else {
					JSONArray mJSONArray = JSONObjUtils.generateJSONArray(buffer);
					if (isFeekbackSuccess(mJSONArray)) {
						isSuccess = true;
						parseResult(mJSONArray);
					}
				}
				if (isSuccess) {
					if (buffer != null) {
						if (isCache) {
							// The cache name comes from getUrl(0) through genCacheFileName, the
							// same steps doLoading uses to look the file up, so reads and writes
							// land on the same file.
							String url = getUrl(0);
							ZZCSign sign = new ZZCSign();
							String file = sign.genCacheFileName(url);
							ZZCDebug.d("写缓存", "url==" + url + ",  file==" + file);
							IOUtils.write(Constant.DIR_ZENTAFEN_DATA, file, buffer);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (httpResponse.getEntity() != null) {
			// The body of a failed status is read off too, so the connection goes back to the pool.
			try {
				httpResponse.getEntity().consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccess || failOnLastTry(isFinal);
	}

	/**
	 * Empty here; it is called with every header of each reply whose status passes, before the
	 * body is read, so a subclass can override it to inspect headers.
	 */
	public void checkResponseHeader(Header[] headers) {
	}

	@Override
	public boolean requestException(HttpRequestBase httpRequest, HttpResponse httpResponse, IOException e,
			int currentHost, boolean isFinal) {
		// The failure callback fires only when isFinal is true, with status 2. The message is
		// null when isShowFailureMsg is false.
		e.printStackTrace();
		failOnLastTry(isFinal);
		// Returns isFinal unchanged after the optional failure report.
		return isFinal;
	}

	/** On the last try, reports failure code 2 (no message when isShowFailureMsg is false); returns false. */
	private boolean failOnLastTry(boolean isFinal) {
		if (isFinal) {
			onFailure(2, isShowFailureMsg ? failureMessage : null);
		}
		return false;
	}


	/**
	 * The no-argument forms use the stored context, no cache, and the JSON-object format for
	 * cached files.
	 */
	public void doLoading() {
		doLoading(mContext);
	}

	public void doLoading(boolean isCache) {
		doLoading(mContext, isCache);
	}

	public void doLoading(Context context) {
		doLoading(context, false);
	}

	public void doLoading(Context context, boolean isCache) {
		doLoading(context, isCache, true);
	}

	public void doLoading(Context context, boolean isCache, boolean isJSONObj) {
		// Without a context nothing is sent and no callback fires.
		if (context == null) {
			return;
		}
		mContext = context;
		ZZCSign sign = new ZZCSign();
		PhoneUtils phoneUtils = PhoneUtils.getInstance(context);
		SysUtils sysUtils = SysUtils.getInstance(context);
		if (isNeedCallBack) {
			addParam(KEY_CALLBACK, CALLBACK);
		}
		// The terminal and app type values are fixed; the others come from the device and app
		// utilities on each call.
		addParam(KEY_TERMINAL_TYPE, "5");
		addParam(KEY_IMEI, phoneUtils.getIMEI());
		addParam(KEY_APP_TYPE, "100");
		addParam(KEY_APP_VER, phoneUtils.getAppVersionName());
		addParam(KEY_HASH_CODE, sysUtils.getHashCode());
		addParam(KEY_NEW_MARKET_ID, phoneUtils.getNewMarketId());
		// The isCache argument only chooses the cache path here; the isCache field is what makes
		// requestSuccess write a file.
		if (isCache) {
			String url = getUrl(0);
			String file = sign.genCacheFileName(url);
			if (IOUtils.isFileExists(Constant.DIR_ZENTAFEN_DATA, file)) {
				JSONObject mJSONObj = null;
				JSONArray mJSONArray = null;
				try {
					ZZCDebug.d("读缓存", "url==" + url + ", file==" + file);
					byte[] buffer = IOUtils.read(Constant.DIR_ZENTAFEN_DATA, file);
					// isJSONObj only picks how the cached bytes are parsed; parseResult still
					// casts by the isResponseJSONObj field.
					if (isJSONObj) {
						mJSONObj = JSONObjUtils.generateJSON(buffer);
					} else {
						mJSONArray = JSONObjUtils.generateJSONArray(buffer);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// 缓存不可用时从网络加载
					if (mJSONObj == null && mJSONArray == null) {
						ZZCDebug.d("读缓存", "文件不存在!");
						// Any read or parse failure leaves both values null, so the request falls
						// back to the network, and the fresh body will overwrite the cache file.
						this.isCache = true;
						new Thread(this).start();
					} else {
						ZZCDebug.d("读缓存", "文件存在!");
						if (isJSONObj) {
							// A cache hit calls parseResult on the caller's thread and sends no
							// network request.
							parseResult(mJSONObj);
						} else {
							parseResult(mJSONArray);
						}
					}
				}
			} else {
				// No cache file yet: fetch from the network and save the body on success.
				this.isCache = true;
				new Thread(this).start();
			}
		} else {
			new Thread(this).start();
		}
	}

	/**
	 * Only 200 to 206 pass; 3xx, 4xx and 5xx statuses all fail. A 204 passes here, but with no
	 * entity requestSuccess still reports failure.
	 */
	public boolean checkStatusCode(HttpResponse httpResponse) {
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		switch (statusCode) {
		case 200: // 请求、查询成功
		case 201: // 提交成功
		case 202: // 已接受请求
		case 203: // 非权威性信息
		case 204: // 无返回内容
		case 205: // 重置内容
		case 206: // 部分内容
			return true;
		default:
			return false;
		}
	}

	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		return mJSONObj != null && mJSONObj.optBoolean("success");
	}

	// 非空即视为请求成功
	public boolean isFeekbackSuccess(JSONArray mJSONArray) {
		// An empty array [] also passes.
		return mJSONArray != null;
	}

	/**
	 * A null result from parse suppresses the callback, so a subclass's parse can return null to
	 * skip onSuccess.
	 */
	protected void onSuccess(Object obj) {
		if (onFeedbackListener != null && obj != null) {
			ZZCDebug.i(TAG, "onSuccess...");
			onFeedbackListener.onSuccess(requestCode, obj);
		}
	}

	/**
	 * Called from failOnLastTry; the status code it passes is 2.
	 */
	protected void onFailure(int statusCode, Object obj) {
		ZZCDebug.i(TAG, "onFailure...");
		if (onFeedbackListener != null) {
			onFeedbackListener.onFailure(requestCode, statusCode, obj);
		}
	}

	/**
	 * Called from the network thread and, on a cache hit, from the thread that called doLoading,
	 * so the listener may run on either one.
	 */
	public Object parseResult(Object obj) {
		Object result = null;
		if (isResponseJSONObj) {
			result = parse((JSONObject) obj);
		} else {
			result = parse((JSONArray) obj);
		}
		onSuccess(result);
		return result;
	}

	/**
	 * Returns the JSON unchanged; subclasses override it to turn the reply into their own result
	 * object.
	 */
	public Object parse(JSONObject mJSONObj) {
		return mJSONObj;
	}

	public Object parse(JSONArray jsonArray) {
		return jsonArray;
	}

	public boolean isZip() {
		return isZip;
	}

	public void setZip(boolean isZip) {
		this.isZip = isZip;
	}

	public boolean isCN() {
		return isCN;
	}

	public void setCN(boolean isCN) {
		this.isCN = isCN;
	}

	public boolean isResponseJSONObj() {
		return isResponseJSONObj;
	}

	public boolean isShowFailureMsg() {
		return isShowFailureMsg;
	}

	public void setIsShowFailureMsg(boolean isShowFailureMsg) {
		this.isShowFailureMsg = isShowFailureMsg;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Also used by addRequestAuthCookies and the no-argument doLoading forms; a doLoading call
	 * with a context overwrites it.
	 */
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	public boolean isNeedCallBack() {
		return isNeedCallBack;
	}

	/**
	 * Takes effect only if called before doLoading, which is when the callback parameter is added.
	 */
	public void setNeedCallBack(boolean isNeedCallBack) {
		this.isNeedCallBack = isNeedCallBack;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public String getFailureMessage() {
		return failureMessage;
	}

	public void setFailureMessage(String failureMessage) {
		this.failureMessage = failureMessage;
	}

	/**
	 * Must be set before the request runs, since it decides both the parse format and the cast in
	 * parseResult.
	 */
	public void setResponseJSONObj(boolean isResponseJSONObj) {
		this.isResponseJSONObj = isResponseJSONObj;
	}

	public void setOnFeedbackListener(OnFeedbackListener onFeedbackListener) {
		this.onFeedbackListener = onFeedbackListener;
	}
}
