/*
 * Resolves a device Location to a city on a background thread: doSearchLocation stores the
 * location and starts a new Thread on this Runnable. run reverse-geocodes the coordinates through
 * an HTTP JSON service, saves the returned address and coordinates to shared preferences, and
 * matches the city name against a local city list through saveMyLocationCity. Listener callbacks
 * come from that background thread, with the matched Region on success or failure code 2 when no
 * city is found.
 */
package com.zentaFen.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.zentaFen.R;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Region;
import com.zentaFen.utils.IOUtils;
import com.zentaFen.utils.JSONObjUtils;
import com.zentaFen.utils.StringUtils;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.ZZCDebug;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchLocationBThread implements Runnable {

	/** TAG */
	private static final String TAG = "GetMyLocationCity";

	/** 百度 URL. */
	private static final String BAIDU_GEOCODING_URL = "http://api.map.baidu.com/geocoder?location={$lat},{$ln}&output=json&key={$key}";
	/**
	 * Placeholders in the URL template, replaced in run with the encoded latitude, the encoded
	 * longitude and the key resource.
	 */
	private static final String PARM_LNG = "{$ln}";
	private static final String PARM_LAT = "{$lat}";
	private static final String PARM_KEY = "{$key}";

	/** 目标位置 */
	private Location location;

	/** .上下文. */
	private Context context;

	/** 结果回调 */
	private OnFeedbackListener onFeedbackListener;

	/** 请求代码 */
	private int requestCode = -1;

	/**
	 * 构造函数.
	 * @param context
	 * @param onFeedbackListener
	 */
	public SearchLocationBThread(Context context,
			OnFeedbackListener onFeedbackListener) {
		this.context = context;
		this.onFeedbackListener = onFeedbackListener;
	}

	/**
	 * requestCode stays -1 with the two-argument constructor; it is passed back in every callback.
	 */
	public SearchLocationBThread(Context context, int requestCode,
			OnFeedbackListener onFeedbackListener) {
		this(context, onFeedbackListener);
		this.requestCode = requestCode;
	}
	public void doSearchLocation(Location location) {
		// Each call starts a separate thread, which reads this field when its run begins.
		this.location = location;
		Thread t = new Thread(this);
		t.start();
	}

	@Override
	public void run() {
		String url = BAIDU_GEOCODING_URL;
		JSONObject geocodingJSON;
		String cityName = null;
		// With a null location, nothing is saved and failure code 2 is reported.
		if (location != null) {// 网络定位信息
			// The key comes from a string resource and is inserted unencoded, while latitude and
			// longitude are URL-encoded.
			String key = context.getResources().getString(R.string.map_b_key);
			try {
				url = url.replace(PARM_LAT, URLEncoder.encode(String.valueOf(location.getLatitude())))
						 .replace(PARM_LNG, URLEncoder.encode(String.valueOf(location.getLongitude())))
						 .replace(PARM_KEY, key);
				ZZCDebug.i(TAG, url);
				geocodingJSON = JSONObjUtils.getJSON(url);
				if (geocodingJSON != null
						&& "OK".equals(geocodingJSON.optString("status"))) {
					JSONObject resultJSON = geocodingJSON.optJSONObject("result");
					if (resultJSON != null) {
						// The address is saved as soon as a result exists, even when no city is
						// matched afterwards.
						String address = resultJSON.optString("formatted_address");
						saveMyLocationAddr(address);
						
						JSONObject locJSONObj = resultJSON.optJSONObject("location");
						if(locJSONObj != null) {
							// The coordinates saved are the strings the service returns, not the
							// values of the input Location.
							String lngStr = locJSONObj.optString("lng");
							String latStr = locJSONObj.optString("lat");
							saveMyLocation(lngStr, latStr);
						}
						
						// 地址components
						JSONObject addrComponentJObj = resultJSON.optJSONObject("addressComponent");
						if(addrComponentJObj != null) {
							cityName = addrComponentJObj.optString("city");
							
							// A trailing 市 is dropped before matching, e.g. 北京市 becomes 北京.
							if (cityName != null && cityName.endsWith("市")) {
								cityName = cityName.substring(0, cityName.length() - 1);
							}
							// If no listed city matches, cityName is cleared, so the finally block
							// reports the failure once instead of a success with null.
							Region myCityObj = saveMyLocationCity(cityName);
							if (myCityObj != null) {
								onSuccess(myCityObj);
							} else {
								cityName = null;
							}
						}
					}

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs after success too: a non-empty cityName means onSuccess already ran, while
				// a null one, from a missing addressComponent, an unmatched city or a caught
				// exception, saves an empty city and reports failure.
				if (StringUtils.isEmpty(cityName)) {
					saveMyLocationCity("");
					onFailure(2, "定位所在城市失败！");
				}
			}
		} else {
			onFailure(2, "定位所在城市失败！");
		}
	}

	/**
	 * 保存定位城市.
	 * 
	 * @param city
	 *            城市全称<br/>
	 *            例如：北京市
	 * @return 返回Object
	 */
	protected Region saveMyLocationCity(String city) {
		// A null city returns null without touching preferences.
		if (city == null) {
			return null;
		}
		JSONObject jsonObj = null;
		SysUtils mSysUtils = SysUtils.getInstance(context);
		SharedPreferences.Editor editor = mSysUtils.getEditor();
		try {
			// A stored city file, when it exists, is used before the bundled asset copy; a load
			// error leaves jsonObj null and the method returns null with preferences unchanged.
			if (IOUtils.isFileExists(context, "", "city")) {
				jsonObj = JSONObjUtils.getJSON(context, "", "city");
			} else {
				jsonObj = JSONObjUtils.getAssetsJSON(context, "", "city");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonObj != null && !jsonObj.isNull("data")) {
			JSONObject dataJSONObj = jsonObj.optJSONObject("data");
			// data maps group names to arrays of cities, each holding an id under "i" and a name
			// under "n".
			JSONArray groupJSONArray = dataJSONObj.names();
			String myCityId;
			String myCityName;
			Region myCityObj = new Region();
			// 外部数组
			for (int i = 0; i < groupJSONArray.length(); i++) {
				// 内部数组
				JSONArray cityJSONArray = dataJSONObj.optJSONArray((String) groupJSONArray.opt(i));
				// 城市数组
				if (cityJSONArray != null && cityJSONArray.length() > 0) {
					for (int j = 0; j < cityJSONArray.length(); j++) {
						JSONObject cityJSONObj = cityJSONArray.optJSONObject(j);
						if (cityJSONObj != null) {
							myCityId = cityJSONObj.optString("i");
							myCityName = cityJSONObj.optString("n");

							// A city matches when its listed name starts the argument, e.g. an
							// argument of 北京 or 北京市 matches entry 北京; the first match in the order
							// names() returns wins.
							if (city.indexOf(myCityName) == 0) {
								myCityObj.setId(myCityId);
								myCityObj.setName(myCityName);
								ZZCDebug.i(TAG, "[MY_LOCATION_CITY] " + myCityName + "[" + myCityId + "]  ");
								// Preferences are written on a match; without one they are cleared
								// below.
								editor.putString("myLocation", myCityName);
								editor.putString("myLocationId", myCityId);
								editor.commit();
								return myCityObj;
							}
						}
					}
				}
			}
			// With no match both saved city keys are removed, so an earlier located city does not
			// linger.
			editor.remove("myLocation").remove("myLocationId").commit();
		}
		return null;
	}

	/**
	 * 保存定位的地址
	 * 
	 * @param addr
	 *            地址全称
	 */
	protected void saveMyLocationAddr(String addr) {
		ZZCDebug.d(TAG, "[SAVE ADDRESS] my location address..." + addr);
		SysUtils mSysUtils = SysUtils.getInstance(context);
		SharedPreferences.Editor editor = mSysUtils.getEditor();
		editor.putString("myLocationAddr", addr);
		editor.commit();
	}
	
	/**
	 * 保存定位的经纬度
	 * 
	 * @param lngStr
	 *            经度<br/>
	 * @param latStr
	 *            纬度<br/>
	 */
	protected void saveMyLocation(String lngStr, String latStr) {
		ZZCDebug.d(TAG, "[SAVE ADDRESS] my location ..." + "(lng: " + lngStr + ", lat: " + latStr + ")");
		SysUtils mSysUtils = SysUtils.getInstance(context);
		SharedPreferences.Editor editor = mSysUtils.getEditor();
		// Both values are saved as strings and committed together.
		editor.putString("myLocationLng", lngStr);
		editor.putString("myLocationLat", latStr);
		editor.commit();
	}

	/**
	 * The listener is called on whichever thread calls this; from run that is the background
	 * thread, not the main thread.
	 */
	protected void onSuccess(Object resultObj) {
		if (onFeedbackListener != null) {
			onFeedbackListener.onSuccess(requestCode, resultObj);
		}
	}

	protected void onFailure(int resultCode, Object resultObj) {
		if (onFeedbackListener != null) {
			onFeedbackListener.onFailure(requestCode, resultCode, resultObj);
		}
	}

}
