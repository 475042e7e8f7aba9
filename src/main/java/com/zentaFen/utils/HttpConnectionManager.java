package com.zentaFen.utils;

import java.net.ProxySelector;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

/**
 * 全应用共用的一个线程安全的 HttpClient（连接池），按系统代理设置（http.proxyHost/http.proxyPort）走代理。
 */
public class HttpConnectionManager {
	private static DefaultHttpClient httpClient;

	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			PoolingClientConnectionManager connManager = new PoolingClientConnectionManager(registry);
			// 连接池上限放宽，并发的请求不必等待空闲连接
			connManager.setMaxTotal(1000);
			connManager.setDefaultMaxPerRoute(100);
			httpClient = new DefaultHttpClient(connManager);
			// cookie 由各请求线程自己保存与发送（addHeaderCookie），客户端不另存、不自动附带
			HttpClientParams.setCookiePolicy(httpClient.getParams(), CookiePolicy.IGNORE_COOKIES);
			httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(registry, ProxySelector.getDefault()));
		}
		return httpClient;
	}
}
