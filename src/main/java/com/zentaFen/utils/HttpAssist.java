/*
 * Runs one HTTP GET or POST against a list of domains, trying each in turn until a subclass hook
 * says to stop. Callers set prefix, suffix, method, params and timeout, then call run, which
 * builds the request once, calls beforeRequest, and lets iteratedRequest change only the URI on
 * each attempt. Each URL is prefix + domain + suffix + GET query, and getUrl normalises prefix and
 * suffix in place. Subclasses decide the outcome through requestSuccess and requestException, and
 * with isPreferential the index is moved to where the loop ended, so the next run starts there.
 */
package com.zentaFen.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 完成一个Http请求，并且可以对请求设置各种参数，在该参数包括请求头，请求参数，请求方法，超时时间，请求重试等都在该类中定义。
 */
public class HttpAssist implements Runnable {

	/**
	 * Timeouts are in milliseconds, e.g. 30 * 1000 = 30000 ms, and each one is used for both the
	 * connect and the socket-read timeout.
	 */
	public static final int TIMEOUT_30s = 30 * 1000; // 30秒超时
	public static final int TIMEOUT_45s = 45 * 1000; // 45秒超时
	public static final int TIMEOUT_60s = 60 * 1000; // 60秒超时
	public static final int TIMEOUT_90s = 90 * 1000; // 90秒超时
	public static final int TIMEOUT_120s = 120 * 1000; // 120秒超时

	public static final int HTTPGET = 0X1; // Http GET方法
	public static final int HTTPPOST = 0X2; // Http POST方法

	private String prefix, suffix; // 前缀和后缀URL
	private String[] domains; // 域名
	private String paramString; // 请求参数
	private List<NameValuePair> paramList; // 请求参数
	private boolean isHttps = false; // 是否添加Https请求前缀
	private boolean isPreferential; // 是否优先使用index索引域名
	private int index; // 优先使用的索引域名
	private boolean isCanceled = false; // 是否取消了请求
	private int method = HTTPGET; // http请求的方法
	/**
	 * Counts full rounds over all domains, after which one more request is made on the starting
	 * domain; see iteratedRequest.
	 */
	private int retryCount = 1; // http请求的重试次数 0次也会默认请求一次
	private int timeout = TIMEOUT_45s; // http请求超时时间
	private int nextIndex; // 指向下次循环的索引域名

	public HttpAssist(String prefix, String suffix, String[] domains) {
		this.paramString = "";
		if (prefix == null || suffix == null || domains == null) {
			throw new NullPointerException();
		}
		this.prefix = prefix;
		this.suffix = suffix;
		this.domains = domains;
	}

	public String getPrefix() {
		return this.prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String[] getDomains() {
		return domains;
	}

	public void setDomains(String[] domains) {
		this.domains = domains;
	}

	public String getHttpGetParams() {
		return paramString;
	}

	public void setHttpGetParams(String paramString) {
		this.paramString = paramString;
	}

	public List<NameValuePair> getHttpPostParams() {
		return paramList;
	}

	public void setHttpPostParams(List<NameValuePair> paramList) {
		this.paramList = paramList;
	}

	public int getMethod() {
		return method;
	}

	/**
	 * HttpAssist.HTTPGET HttpAssist.HTTPPOST
	 * 
	 * @param method
	 */
	public void setMethod(int method) {
		this.method = method;
	}

	public boolean isHttpGet() {
		return this.method == HTTPGET;
	}

	public boolean isHttpPost() {
		return this.method == HTTPPOST;
	}

	public boolean isHttps() {
		return isHttps;
	}

	public void setHttps(boolean isHttps) {
		this.isHttps = isHttps;
	}

	public boolean isPreferential() {
		return isPreferential;
	}

	public void setPreferential(boolean isPreferential) {
		this.isPreferential = isPreferential;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		// Bounds are checked against the current domains array, so set the domains before the
		// index.
		if (index < 0 || index >= domains.length) {
			throw new ArrayIndexOutOfBoundsException("索引超出了域名数组的范围");
		}
		this.index = index;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * 判断请求是否已经被取消了
	 */
	public synchronized boolean isCancel() {
		return isCanceled;
	}

	/**
	 * 取消请求
	 */
	public synchronized void cancel() {
		this.isCanceled = true;
	}

	public int getTimeout() {
		return timeout;
	}

	/**
	 * HttpAssist.TIMEOUT_30s HttpAssist.TIMEOUT_45s HttpAssist.TIMEOUT_60s
	 * HttpAssist.TIMEOUT_90s HttpAssist.TIMEOUT_120s
	 * 
	 * @param timeout
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Routes by the current method, so setMethod must be called before adding params; null or
	 * empty names and null values are dropped silently.
	 */
	public void addParam(String name, String value) {
		if (name == null || "".equals(name) || value == null) {
			return;
		}
		if (isHttpGet()) {
			addGetParam(name, value);
		} else if (isHttpPost()) {
			addPostParam(name, value);
		}
	}

	protected void addGetParam(String name, String value) {
		String tempValue = "";
		try {
			tempValue = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String nameEqu = name + "=";
		String nameEquValue = nameEqu + tempValue;
		if (this.paramString.length() == 0) {
			this.paramString += "?" + nameEquValue;
		} else {
			// 值须完整相同（其后为&或结尾），前缀相同的值不算已存在
			if ((paramString + "&").contains("?" + nameEquValue + "&")
					|| (paramString + "&").contains("&" + nameEquValue + "&")) {
				// no op
			} else if (paramString.contains("?" + nameEqu)
					|| paramString.contains("&" + nameEqu)) {
				// 只定位以?或&开头的同名参数，避免匹配到其他参数名的结尾
				int startIndex = paramString.indexOf("?" + nameEqu);
				if (startIndex == -1) {
					startIndex = paramString.indexOf("&" + nameEqu);
				}
				// startIndex pointed at the ? or &, and stepping past it keeps that separator.
				// Example: "?a=1&b=2" with a=3 finds ? at 0, gives start 1 and end at the & at 4,
				// and yields "?a=3&b=2".
				startIndex++;
				int endIndex = paramString.indexOf("&", startIndex);
				if (endIndex == -1) {
					endIndex = paramString.length();
				}
				this.paramString = paramString.substring(0, startIndex)
						+ nameEquValue + paramString.substring(endIndex);
			} else {
				this.paramString += "&" + nameEquValue;
			}
		}
	}

	protected void addPostParam(String name, String value) {
		// 原值放入，由UrlEncodedFormEntity统一编码一次
		if (paramList == null) {
			paramList = new ArrayList<NameValuePair>();
			this.paramList.add(new BasicNameValuePair(name, value));
		} else {
			// Every pair with the same name is removed before the new one is appended, so a name
			// appears at most once and a replaced param moves to the end.
			List<NameValuePair> delParamList = new ArrayList<NameValuePair>();
			for (NameValuePair nameValPair : this.paramList) {
				if (nameValPair.getName().equals(name)) {
					delParamList.add(nameValPair);
				}
			}
			this.paramList.removeAll(delParamList);
			this.paramList.add(new BasicNameValuePair(name, value));
		}
	}

	public void clearParams() {
		this.paramString = "";
		if (paramList != null) {
			paramList.clear();
		}
	}

	@Override
	public void run() {
		// The result is null only when the POST entity cannot be built, and then no request is
		// made at all.
		HttpRequestBase httpRequestBase = generateHttpRequestBase();
		if (httpRequestBase != null) {
			beforeRequest(httpRequestBase);
			iteratedRequest(httpRequestBase);
			if (isPreferential) {
				ZZCDebug.d("Debug", "下次优先选中:" + getUrl(index));
			}
		}
	}

	/**
	 * 生成HttpRequestBase
	 */
	public HttpRequestBase generateHttpRequestBase() {
		HttpRequestBase httpRequestBase = null;
		switch (method) {
		case HTTPGET:
			httpRequestBase = new HttpGet();
			break;
		case HTTPPOST:
			try {
				HttpPost httpPost = new HttpPost();
				if (paramList != null) {
					httpPost.setEntity(new UrlEncodedFormEntity(this.paramList,
							"UTF-8"));
				}
				httpRequestBase = httpPost;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		default:
			throw new RuntimeException("不明确的Http请求方式");
		}
		return httpRequestBase;
	}

	/**
	 * 返回要请求的url
	 * 
	 * @return 返回url
	 */
	public String nextUrl() {
		if (this.nextIndex < 0) {
			throw new ArrayIndexOutOfBoundsException("nextUrl == > nextIndex:"
					+ this.nextIndex);
		}
		// Wraps back to the first domain after the last, so successive calls cycle 0, 1, ..., n-1,
		// 0.
		if (this.nextIndex == this.domains.length) {
			this.nextIndex = 0;
		}
		return getUrl(this.nextIndex++);
	}

	/**
	 * 根据索引返回URL
	 * 
	 * @param index
	 *            索引
	 * @return 返回url
	 */
	public String getUrl(int index) {
		if (index < 0 || index >= domains.length) {
			throw new ArrayIndexOutOfBoundsException("index had out of bounds");
		}
		String httpPrefix = "";
		if (isHttps()) {
			httpPrefix = "https://";
		} else {
			httpPrefix = "http://";
		}
		if (!prefix.startsWith(httpPrefix)) {
			prefix = httpPrefix + prefix;
		}
		if (!prefix.endsWith(".")) {
			prefix += ".";
		}
		if (!suffix.startsWith("/")) {
			suffix = "/" + suffix;
		}
		ZZCDebug.v("请求的URL", prefix + domains[index] + suffix + paramString);
		return prefix + domains[index] + suffix + paramString;
	}

	public void beforeRequest(HttpRequestBase httpRequestBase) {
	}

	public void addHeaderCookie(HttpRequestBase httpRequestBase) {
	}

	public boolean requestSuccess(HttpRequestBase httpRequestBase,
			HttpResponse httpResponse, int urlIndex, boolean IsFinal) {
		// The default answer is false, so unless a subclass overrides it, every response leads on
		// to the next domain.
		return false;
	}

	/**
	 * 当请求URL的过程出现异常的时候会返回该异常情况，当返回true 程序停止迭代下一个域名，当返回false
	 * 程序自动迭代，直到所有的事件等都完成为止。     
	 * @param httpRequestBase 
	 * @param httpResponse 
	 * @param e 
	 * @param IsFinal 
	 * 
	 * @return 是否停止迭代
	 */
	public boolean requestException(HttpRequestBase httpRequestBase,
			HttpResponse httpResponse, IOException e, int urlIndex, boolean IsFinal) {
		return false;
	}

	/**
	 * 循环请求
	 */
	private void iteratedRequest(HttpRequestBase httpRequestBase) {

		// With isPreferential the loop starts at index, otherwise always at domain 0; start marks
		// where each round ends.
		int current = isPreferential() ? index : 0;
		int start = current;

		boolean IsFinal = false;
		HttpResponse httpResponse = null;

		int recCount = 0;
		while (!IsFinal) {

			// 判断是不是最后一次请求，确定IsFinal
			if (recCount == retryCount && current == start) {
				IsFinal = true;
			} else {
				IsFinal = false;
			}

			ZZCDebug.e("url", getUrl(current));
			httpRequestBase.setURI(URI.create(getUrl(current)));

			boolean stop = false;
			int requested = current; // 本次请求的域名索引

			try {
				HttpClient httpClient = HttpConnectionManager.getHttpClient();
				// Both the connect and the read timeout of the client from HttpConnectionManager
				// are set before every attempt, in milliseconds.
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, timeout);
				httpResponse = httpClient.execute(httpRequestBase);

				// Cancellation is checked only after an attempt returns or fails, so an attempt
				// already in progress runs to its end or timeout.
				stop = isCancel()
						|| requestSuccess(httpRequestBase, httpResponse,
								current, IsFinal);

			} catch (IOException e) {
				// httpResponse is not reset per attempt, so here it is null or the response of an
				// earlier attempt.
				stop = isCancel() || requestException(httpRequestBase,
						httpResponse, e, current, IsFinal);
			} finally {

				// 指向下一个域名，一轮结束后计一次重试
				current++;
				if (current == domains.length) {
					current = 0;
				}
				// recCount grows only when the cursor wraps back to start, i.e. once per full
				// round.
				if (current == start) {
					recCount++;
				}
			}

			// 请求成功、已取消或异常处理要求停止时，不再迭代；停在本次请求的域名上
			if (stop) {
				// The finally block has already advanced current, so it is reset to the domain
				// just requested.
				current = requested;
				break;
			}
		}

		// Without isPreferential the index is written back unchanged. With it, index becomes the
		// stopping domain, or after a full run the domain that follows the last attempt.
		if (!isPreferential())
			current = index;

		setIndex(current);
	}

}
