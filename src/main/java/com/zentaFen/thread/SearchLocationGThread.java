/*
 * Resolves the device's city from a location on a background thread and reports it to a listener.
 * doSearchLocation stores the given location and starts run, which falls back to the last known
 * network fix and then the last known GPS fix when none was given. run first reverse-geocodes with
 * the platform Geocoder and, only if that yields no address or throws, queries the Google
 * geocoding JSON service. Both paths hand the locality name to saveMyLocationCity, which matches
 * it against a city list and records the match in shared preferences, and save an address string
 * through saveMyLocationAddr. The outcome goes to onSuccess or onFailure, called on the worker
 * thread.
 */
package com.zentaFen.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Region;
import com.zentaFen.utils.IOUtils;
import com.zentaFen.utils.JSONObjUtils;
import com.zentaFen.utils.StringUtils;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.ZZCDebug;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询定位所在的城市
 * 
 */
public class SearchLocationGThread implements Runnable {

	private static final String TAG = "GetMyLocationCity";

	/**
	 * Template whose PARM_LAT and PARM_LNG placeholders are replaced with the URL-encoded
	 * coordinates in run.
	 */
	private static final String GOOGLE_GEOCODING_URL = "http://maps.google.com/maps/api/geocode/json?latlng={$lat},{$ln}&sensor=false";

	private static final String PARM_LAT = "{$lat}";

	private static final String PARM_LNG = "{$ln}";

	private Context context;

	private OnFeedbackListener onFeedbackListener;

	/**
	 * Passed back to the listener with every result; it stays -1 when the two-argument constructor
	 * is used.
	 */
	private int requestCode = -1;

	private LocationManager locationManager;

	/**
	 * Shared between doSearchLocation and run: either the caller's location, or the last known fix
	 * that run writes in when that is null.
	 */
	private Location location;

	public SearchLocationGThread(Context cxt, OnFeedbackListener l) {
		context = cxt;
		onFeedbackListener = l;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public SearchLocationGThread(Context cxt, int reqCode, OnFeedbackListener l) {
		this(cxt, l);
		requestCode = reqCode;
	}

	/**
	 * A null defaultLocation makes run fall back to the providers' last known fixes.
	 */
	public void doSearchLocation(Location defaultLocation) {
		location = defaultLocation;
		new Thread(this).start();
	}

	@Override
	public void run() {
		boolean isSuccess = false;
		String name = null;
		String url = GOOGLE_GEOCODING_URL;
		StringBuffer addrSB = new StringBuffer();
		Region myCityObj = null;

		if (location == null) {

			ZZCDebug.i(TAG, "[LOCATION_TYPE] google network . . .");
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		// Reached only when the network provider also had no last known fix, since
		// getLastKnownLocation may return null.
		if (location == null) {
			ZZCDebug.i(TAG, "[LOCATION_TYPE] google gps . . .");
			location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}

		if (location != null) {
			ZZCDebug.i(TAG, "[GET_CITY_NAME] sdk api . . .");
			try {

				// 反向地理编码定位用户所在的城市
				Geocoder geocoder = new Geocoder(context);
				// Up to five candidates are requested, but only the first address is used.
				List<Address> addressList = geocoder.getFromLocation(
						location.getLatitude(), location.getLongitude(), 5);
				if (addressList != null && !addressList.isEmpty()) {
					Address address = addressList.get(0);
					name = address.getLocality();
					// This returns null when no configured city matches; that is reported as a
					// failure.
					myCityObj = saveMyLocationCity(name);
					saveMyLocationAddr(name);
					// Set even when no configured city matches, so a found Geocoder address with
					// no match skips the geocoding-service fallback.
					isSuccess = true;
					if (myCityObj != null) {
						onSuccess(myCityObj);
					} else {
						onFailure(2, "定位所在城市失败！");
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached when the Geocoder returned no address or threw before isSuccess was set.
			if (!isSuccess) {

				// Geocoding 接口定位城市
				
				ZZCDebug.i(TAG, "[GET_CITY_NAME] google geocoding api . . .");
				try {
					url = url.replace(PARM_LAT, URLEncoder.encode(String
							.valueOf(location.getLatitude())));
					url = url.replace(PARM_LNG, URLEncoder.encode(String
							.valueOf(location.getLongitude())));

					ZZCDebug.i(TAG, url);

					JSONObject geocodingJSON = JSONObjUtils.getJSON(url);
					if (geocodingJSON != null
							&& "OK".equals(geocodingJSON.optString("status"))) {

						JSONArray resultsJArray = geocodingJSON
								.optJSONArray("results");
						if (resultsJArray != null) {
							JSONObject resultJSON = resultsJArray
									.optJSONObject(0);
							if (resultJSON != null) {
								JSONArray addressJArray = resultJSON
										.optJSONArray("address_components");
								if (addressJArray != null
										&& addressJArray.length() > 0) {
									// Walks the components from last to first, so names are
									// appended in reverse order with no separator; e.g. components
									// [street, locality "Shanghai", country "China"] give
									// "ChinaShanghaistreet". Only the first type of each component
									// is checked, and a postal_code component is left out.
									for (int index = addressJArray.length() - 1; index >= 0; index--) {
										JSONArray typeJArray = null;
										JSONObject addressJSON = addressJArray
												.optJSONObject(index);
										if (addressJSON != null
												&& (typeJArray = addressJSON
														.optJSONArray("types")) != null
												&& typeJArray.length() > 0) {
											String type = typeJArray
													.optString(0);
											if (!"postal_code".equals(type)) {
												name = addressJSON
														.optString("long_name");
												addrSB.append(name);
												if ("locality".equals(type)) {
													// Each locality component triggers a lookup and
													// overwrites myCityObj, so with several of them the
													// one nearest the start of the array decides the
													// result.
													myCityObj = saveMyLocationCity(name);
												}
											}
										}
									}
									// Saved even when no locality matched.
									saveMyLocationAddr(addrSB.toString());
									// When no locality matched, name is cleared so the finally
									// block reports the failure.
									if (myCityObj != null) {
										onSuccess(myCityObj);
									} else {
										name = null;
									}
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

					// This also runs after an exception. Failure is judged only by name, which
					// holds the last long_name read, or null when no locality matched.
					if (StringUtils.isEmpty(name)) {
						saveMyLocationCity("");
						onFailure(2, "定位所在城市失败！");
					}
				}
			}
		} else {
			// With no location from any source, the stored city is reset and failure is reported.
			saveMyLocationCity("");
			onFailure(2, "定位所在城市失败！");
		}
	}
	
	/**
	 * 保存当前位置所在的城市ID和Name到配置文件中
	 * 
	 * @param city
	 */
	protected Region saveMyLocationCity(String city) {
		Region myCityObj = null; 
		// A null city returns null without touching preferences.
		if(city != null) {
			JSONObject jsonObj = null;
			SysUtils sysUtils = SysUtils.getInstance(context);
			SharedPreferences.Editor editor = sysUtils.getEditor();
			try {
				// The saved "city" file is preferred; the copy bundled in assets is read only when
				// it is absent. A read failure leaves jsonObj null, so the method returns null
				// with preferences unchanged.
				if(IOUtils.isFileExists(context, "", "city")) {
					jsonObj = JSONObjUtils.getJSON(context, "",
							"city");
				} else {
					jsonObj = JSONObjUtils.getAssetsJSON(context,
							"", "city");	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (jsonObj != null && !jsonObj.isNull("data")) {
				JSONObject dataJSONObj = jsonObj.optJSONObject("data");
				JSONArray groupJSONArray = dataJSONObj.names();

				myCityObj = new Region();
				// Groups and their cities are scanned in order, and the first match wins.
				for (int i = 0; i < groupJSONArray.length(); i++) {
					JSONArray cityJSONArray = dataJSONObj
							.optJSONArray((String) groupJSONArray.opt(i));
					if (cityJSONArray != null && cityJSONArray.length() > 0) {
						for (int j = 0; j < cityJSONArray.length(); j++) {
							JSONObject cityJSONObj = cityJSONArray
									.optJSONObject(j);
							if (cityJSONObj != null) {
								String myCityId = cityJSONObj.optString("i");
								String myCityName = cityJSONObj.optString("n");
								// Matches when the located name starts with the configured name,
								// e.g. a located "Hangzhou City" matches an entry named
								// "Hangzhou"; only the configured name and its id are saved.
								if (city.indexOf(myCityName) == 0) {
									myCityObj.setId(myCityId);
									myCityObj.setName(myCityName);

									ZZCDebug.i(TAG, "[MY_LOCATION_CITY] "
											+ myCityName + "[" + myCityId + "]  ");
									
									editor.putString("myLocation", myCityName);
									editor.putString("myLocationId", myCityId);
									editor.commit();
									return myCityObj;
								}
							}
						}
					}
				}
				// Falling out of both loops means nothing matched, so the placeholder Region is
				// discarded.
				myCityObj = null;
				// 没有匹配的城市（包括""）时，清除之前保存的城市
				editor.remove("myLocation").remove("myLocationId").commit();
			}
		}
		return myCityObj;
	}

	/**
	 * Overwrites the stored address on each call; run passes either the Geocoder locality or the
	 * concatenated component names.
	 */
	protected void saveMyLocationAddr(String addr) {
		ZZCDebug.d(TAG, "[SAVE ADDRESS] my location address..." + addr);
		SharedPreferences.Editor editor = SysUtils.getInstance(context)
				.getEditor();
		editor.putString("myLocationAddr", addr);
		editor.commit();
	}

	/**
	 * 查询成功时回调
	 * 
	 * @param resultObj
	 */
	protected void onSuccess(Object resultObj) {
		// Skipped silently when no listener was given; the listener runs on the worker thread.
		if (onFeedbackListener != null) {
			onFeedbackListener.onSuccess(requestCode, resultObj);
		}
	}

	/**
	 * 查询失败时回调
	 * 
	 * @param resultObj
	 */
	protected void onFailure(int resultCode, Object resultObj) {
		// run uses result code 2 for every failure.
		if (onFeedbackListener != null) {
			onFeedbackListener.onFailure(requestCode, resultCode, resultObj);
		}
	}
}
