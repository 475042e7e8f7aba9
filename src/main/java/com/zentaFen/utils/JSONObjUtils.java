/*
 * Turns bytes read from a URL (with or without request parameters), a storage directory, a context
 * directory or the assets folder into org.json objects or arrays. Each loader checks its
 * arguments, reads bytes through IOUtils and passes them to generateJSON or generateJSONArray. The
 * byte versions decode the bytes to a String and hand it to the String versions, which do the
 * parsing. A null argument, null bytes or an empty string give null instead of an exception, while
 * read and parse failures are thrown to the caller.
 */
package com.zentaFen.utils;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjUtils {

	// =========================from url============================
	public static JSONObject getJSON(String urlString)
			throws IOException,
			ClientProtocolException, IllegalStateException, JSONException {
		// Stays null when urlString is null, and then no read is made.
		JSONObject json = null;
		if (urlString != null) {
			byte[] data = IOUtils.read(urlString);
			json = generateJSON(data);
		}
		return json;
	}

	public static JSONArray getJSONArray(String urlString)
			throws IOException,
			ClientProtocolException, IllegalStateException, JSONException {
		JSONArray jsonArray = null;
		if (urlString != null) {
			byte[] data = IOUtils.read(urlString);
			jsonArray = generateJSONArray(data);
		}
		return jsonArray;
	}

	public static JSONObject getJSON(String urlString,
			List<NameValuePair> params) throws ClientProtocolException,
			UnsupportedEncodingException, IllegalStateException, IOException,
			JSONException {
		JSONObject json = null;
		// Both the URL and the parameter list must be non-null; an empty list still passes and
		// goes to IOUtils.read.
		if (urlString != null && params != null) {
			byte[] data = IOUtils.read(urlString, params);
			json = generateJSON(data);
		}
		return json;
	}

	public static JSONArray getJSONArray(String urlString,
			List<NameValuePair> params) throws ClientProtocolException,
			UnsupportedEncodingException, IllegalStateException, IOException,
			JSONException {
		JSONArray jsonArray = null;
		if (urlString != null && params != null) {
			byte[] data = IOUtils.read(urlString, params);
			jsonArray = generateJSONArray(data);
		}
		return jsonArray;
	}

	// =========================from sdcard==========================
	public static JSONObject getJSON(String dir, String fileName)
			throws IOException, FileNotFoundException, JSONException {
		JSONObject json = null;
		// Returns null without reading when IOUtils.hasCard() is false, as well as when either
		// name is null.
		if (fileName != null && dir != null && IOUtils.hasCard()) {
			byte[] data = IOUtils.read(dir, fileName);
			json = generateJSON(data);
		}
		return json;
	}

	public static JSONArray getJSONArray(String dir, String fileName)
			throws IOException, FileNotFoundException, JSONException {
		JSONArray jsonArray = null;
		if (fileName != null && dir != null && IOUtils.hasCard()) {
			byte[] data = IOUtils.read(dir, fileName);
			jsonArray = generateJSONArray(data);
		}
		return jsonArray;
	}

	// ============================from cache========================
	public static JSONObject getJSON(Context context, String dir,
			String fileName) throws FileNotFoundException, IOException,
			JSONException {
		JSONObject json = null;
		// Unlike the storage-directory versions there is no hasCard check; only the three
		// arguments are tested.
		if (fileName != null && context != null && dir != null) {
			byte[] data = IOUtils.read(context, dir, fileName);
			json = generateJSON(data);
		}
		return json;
	}

	public static JSONArray getJSONArray(Context context, String dir,
			String fileName) throws FileNotFoundException, IOException,
			JSONException {
		JSONArray jsonArray = null;
		if (fileName != null && context != null && dir != null) {
			byte[] data = IOUtils.read(context, dir, fileName);
			jsonArray = generateJSONArray(data);
		}
		return jsonArray;
	}

	// ===========================from assets================================

	public static JSONObject getAssetsJSON(Context context, String dir,
			String fileName) throws IOException, JSONException {
		JSONObject json = null;
		// Same null rules as the context versions, but bytes come from IOUtils.readAssets.
		if (context != null && fileName != null && dir != null) {
			byte[] data = IOUtils.readAssets(context, dir, fileName);
			json = generateJSON(data);
		}
		return json;
	}

	public static JSONArray getAssetsJSONArray(Context context, String dir,
			String fileName) throws IOException, JSONException {
		JSONArray jsonArray = null;
		if (context != null && fileName != null && dir != null) {
			byte[] data = IOUtils.readAssets(context, dir, fileName);
			jsonArray = generateJSONArray(data);
		}
		return jsonArray;
	}

	// ========================from byte[]==================
	public static JSONObject generateJSON(byte[] data) throws JSONException {
		// new String(byte[]) decodes with the platform default charset; null bytes give null
		// without any parsing.
		return data == null ? null : generateJSON(new String(data));
	}

	public static JSONArray generateJSONArray(byte[] data) throws JSONException {
		return data == null ? null : generateJSONArray(new String(data));
	}

	// ===================from String ==================
	public static JSONObject generateJSON(String str) throws JSONException {
		JSONObject json = null;
		try {
			// Null or empty input returns null; whitespace-only input is not caught here and goes
			// to the parser.
			if (str != null && !"".equals(str)) {
				try {
					json = new JSONObject(str);
				} catch (JSONException ex) {
					String temp = str;
					// Strips an android(...) wrapper: "android(" is 8 characters, so for
					// android({"a":1}) substring(8, length - 1) leaves {"a":1}. The prefix and the
					// closing parenthesis must both be present.
					if (temp.startsWith("android(") && temp.endsWith(")")) {
						temp = temp.substring(8, temp.length() - 1);
					}
					// Each CRLF pair becomes the two characters backslash and n, which inside a
					// string value parse as a newline; a lone \n or \r is left unchanged.
					json = new JSONObject(temp.replace("\r\n", "\\n"));
				}
			}
		} finally {
		}
		return json;
	}

	public static JSONArray generateJSONArray(String str) throws JSONException {
		JSONArray jsonArray = null;
		try {
			if (str != null && !"".equals(str)) {
				try {
					jsonArray = new JSONArray(str);
				} catch (JSONException ex) {
					String temp = str;
					if (temp.startsWith("android(") && temp.endsWith(")")) {
						temp = temp.substring(8, temp.length() - 1);
					}
					jsonArray = new JSONArray(temp.replace("\r\n", "\\n"));
				}
			}
		} finally {
		}
		return jsonArray;
	}
}
