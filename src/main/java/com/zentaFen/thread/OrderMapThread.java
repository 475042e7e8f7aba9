/*
 * Loads the list of order-map areas from the server and parses each element of the reply's data
 * array into an OrderMapInfo. doloading quietly skips the request when there is no network, with
 * no callback at all. isFeekbackSuccess accepts only a true success flag, and parse builds the
 * list from the same reply.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.OrderMapInfo;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 获取订单地图信息
 * @ClassName: OrderMapThread 
 */
public class OrderMapThread extends BaseThread {

	


	private final String KEY_SUCCESS = "success";
	private final String KEY_DATA = "data";
	private final String KEY_AREA_CODE = "area_code";
	private final String KEY_AREA_NAME = "area_name";
	private final String KEY_DESCRIPTION = "description";
	private final String KEY_LEVEL = "level";
	
	public OrderMapThread(Context cxt, int reqCode,
			OnFeedbackListener listener) {
		super("w", "/api/order/index_order_map.php", null, reqCode, listener, cxt);
	}

	public void doloading() {
		Context cxt = getContext();
		// 无网络时不加载，也不回调
		if (!NetworkUtils.isNetworkAvailable(cxt)) {
			return;
		}
		
		doLoading();
	}
	
	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		// A missing or false success flag fails the reply.
		return mJSONObj != null && mJSONObj.optBoolean(KEY_SUCCESS);
	}
	
	@Override
	public Object parse(JSONObject mJSONObj) {
		if (mJSONObj == null) {
			return null;
		}
		// Null when success is false; an empty data array gives an empty list.
		List<OrderMapInfo> orderMapInfos = null;
		try {
			if (mJSONObj.getBoolean(KEY_SUCCESS)) {
				orderMapInfos = new ArrayList<OrderMapInfo>();
				JSONArray data = mJSONObj.getJSONArray(KEY_DATA);
				// Each entry needs area_code, area_name, description and an int level, or a
				// JSONException is thrown.
				for (int i = 0; i < data.length(); i++) {
					OrderMapInfo orderMapInfo = new OrderMapInfo();
					JSONObject jsonObject = data.getJSONObject(i);
					orderMapInfo.setArea_code(jsonObject.getString(KEY_AREA_CODE));
					orderMapInfo.setArea_name(jsonObject.getString(KEY_AREA_NAME));
					orderMapInfo.setDescription(jsonObject.getString(KEY_DESCRIPTION));
					orderMapInfo.setLevel(jsonObject.getInt(KEY_LEVEL));
					orderMapInfos.add(orderMapInfo);
				}
			}
		} catch (JSONException e) {
			// A failing entry stops the loop but the list is still returned with the entries
			// before it, e.g. a bad entry at index 2 leaves a list of two.
			e.printStackTrace();
		}
		return orderMapInfos;
	}
}
