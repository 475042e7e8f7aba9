/*
 * Builds the signature parameters sent with each request and derives cache file names. Both use a
 * shared digest helper that returns lowercase hex.
 */
package com.zentaFen.interfaceo;

import android.content.Context;

import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.ZZCDebug;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 请求签名与缓存文件名。
 */
public class ZZCSign {

	/**
	 * 返回7个签名参数，顺序为：terminal_type, imei, app_type, app_ver, auth_timestamp, auth_nonce,
	 * auth_token。时间戳为本机时间加上NTP偏移（秒），auth_token为前6个值拼接后的SHA-1。
	 */
	public String[] signature(Context context, boolean isDebug, long tOffset) {
		PhoneUtils phoneUtils = PhoneUtils.getInstance(context);
		String terminalType = "5";
		String imei = phoneUtils.getIMEI();
		String appType = "100";
		String appVer = phoneUtils.getAppVersionName();
		// The offset is added in milliseconds before converting to seconds: 1,000,000,500 ms plus
		// an offset of 1,500 gives 1,000,002 s.
		String timestamp = String.valueOf((System.currentTimeMillis() + tOffset) / 1000);
		// A random UUID with the hyphens removed: 32 hex characters, different on every call.
		String nonce = UUID.randomUUID().toString().replace("-", "");
		// The six values are joined with no separators, in the same order as in the returned
		// array; the token is 40 hex characters.
		String token = digest("SHA-1", terminalType + imei + appType + appVer + timestamp + nonce);
		if (isDebug) {
			ZZCDebug.d("签名", "timestamp=" + timestamp + ", nonce=" + nonce + ", token=" + token);
		}
		return new String[] { terminalType, imei, appType, appVer, timestamp, nonce, token };
	}

	/**
	 * 同一URL总是得到同一个文件名（URL的MD5）。
	 */
	public String genCacheFileName(String url) {
		// Always 32 hex characters, whatever the length of the URL.
		return digest("MD5", url);
	}

	private static String digest(String algorithm, String text) {
		try {
			// String.valueOf turns a null text into "null", so a null URL still hashes.
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff makes the byte unsigned, and %02x pads it to two digits: byte
				// -1 becomes "ff" and 10 becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5, SHA-1 and UTF-8 are required on every Java platform, so these branches are not
			// expected to run.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
