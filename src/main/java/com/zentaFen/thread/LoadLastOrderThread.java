/*
 * Fetches the user's last order from the server and turns the reply into a LastOrderInfo holding
 * the order, a pickup and a dropoff. Callers run doloading, which checks the network before
 * handing off to the base request. addHeaderCookie, isFeekbackSuccess and parse override base
 * hooks that shape that request and read its JSON reply. Each pickup and dropoff carries a list of
 * entries plus its own name and date.
 */
package com.zentaFen.thread;

import android.content.Context;

import com.zentaFen.ZentaFenApplication;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Dropoff;
import com.zentaFen.obj.DropoffList;
import com.zentaFen.obj.LastOrder;
import com.zentaFen.obj.LastOrderInfo;
import com.zentaFen.obj.Pickup;
import com.zentaFen.obj.PickupList;
import com.zentaFen.thread.base.BaseThread;
import com.zentaFen.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 加载上一次订车信息.
 * @ClassName: LoadLastOrderThread 
 * @Description: 加载上一次订车信息.
 */
public class LoadLastOrderThread extends BaseThread {


	/**
	 * Keys of the reply JSON; the same id, name, type and url keys are reused for the order, for
	 * every list entry and for pickup and dropoff.
	 */
	private final String KEY_SUCCESS = "success";

	private final String KEY_ORDER= "order";

	private final String KEY_ISSAME= "is_same";

	private final String KEY_PICKUP= "pickup";
	
	private final String KEY_DROPOFF= "dropoff";

	private final String KEY_LIST= "list";

	private final String KEY_NAME = "name";
	private final String KEY_ID= "id";

	private final String KEY_TYPE= "type";

	private final String KEY_URL= "url";

	/**
	 * Reads the "date" field of pickup and dropoff, which is stored through setData.
	 */
	private final String KEY_DATA= "date";
	
	private ZentaFenApplication zentaFenApplication;
	/**
	 * The application object is kept so the cookie is read from its current account each time a
	 * header is built, not captured once here.
	 */
	public LoadLastOrderThread(ZentaFenApplication zentaFenApplication,Context cxt, int reqCode,
			OnFeedbackListener listener) {
		super("w", "/api/order/last_order.php", null, reqCode, listener, cxt);
		this.zentaFenApplication = zentaFenApplication;
	}
	@Override
	public void addHeaderCookie(HttpRequestBase httpRequestBase) {
		//增加cookie请求头
		if(zentaFenApplication.getAccount().getCookie()!=null && !zentaFenApplication.getAccount().getCookie().trim().equals("")){
			httpRequestBase.addHeader("cookie",zentaFenApplication.getAccount().getCookie());
		}
	}

	public void doloading() {
		Context cxt = getContext();
		// Without a network the request is not started and onFailure is called with code 1 at
		// once.
		if (!NetworkUtils.isNetworkAvailable(cxt)) {
			onFailure(1, "没有网络链接！");
			return;
		}
		doLoading();
	}
	
	@Override
	public boolean isFeekbackSuccess(JSONObject mJSONObj) {
		// Only a reply whose success flag is true counts; a missing or false flag fails here.
		return mJSONObj != null && mJSONObj.optBoolean(KEY_SUCCESS);
	}
	
	@Override
	public Object parse(JSONObject mJSONObj) {
		if (mJSONObj == null) {
			return null;
		}
		// Stays null unless success is true, so a false flag yields null.
		LastOrderInfo lastOrderInfo = null;
		try {
			if (mJSONObj.getBoolean(KEY_SUCCESS)) {
				// Created before any nested object is read, so a missing required key is caught
				// below and this object is still returned instead of null; its parts are set only
				// after all nested parsing.
				lastOrderInfo = new LastOrderInfo();
				
				JSONObject orderJson = mJSONObj.getJSONObject(KEY_ORDER);
				LastOrder lastOrder = new LastOrder();
				lastOrder.setName(orderJson.getString(KEY_NAME));
				lastOrder.setUrl(orderJson.getString(KEY_URL));
				lastOrder.setId(orderJson.getString(KEY_ID));
				
				JSONObject pickupJson = mJSONObj.getJSONObject(KEY_PICKUP);
				Pickup pickup = new Pickup();
				// Each list entry needs id, an int type, url and name; getString and getInt throw
				// on a missing key, which ends the whole parse.
				JSONArray listArray = pickupJson.getJSONArray(KEY_LIST);
				List<PickupList> pickupLists = new ArrayList<PickupList>();
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject listJson = listArray.getJSONObject(i);
					PickupList pickupList = new PickupList();
					pickupList.setId(listJson.getString(KEY_ID));
					pickupList.setType(listJson.getInt(KEY_TYPE));
					pickupList.setUrl(listJson.getString(KEY_URL));
					pickupList.setName(listJson.getString(KEY_NAME));
					pickupLists.add(pickupList);
				}
				pickup.setLists(pickupLists);
				pickup.setName(pickupJson.getString(KEY_NAME));
				pickup.setData(pickupJson.getString(KEY_DATA));
				
				
				// The dropoff block repeats the pickup parsing for its own list, name and date.
				JSONObject dropoffJson = mJSONObj.getJSONObject(KEY_DROPOFF);
				Dropoff dropoff = new Dropoff();
				JSONArray dropofflistArray = dropoffJson.getJSONArray(KEY_LIST);
				List<DropoffList> dropoffLists = new ArrayList<DropoffList>();
				for (int i = 0; i < dropofflistArray.length(); i++) {
					JSONObject dropofflistJson = dropofflistArray.getJSONObject(i);
					DropoffList dropoffList = new DropoffList();
					dropoffList.setId(dropofflistJson.getString(KEY_ID));
					dropoffList.setType(dropofflistJson.getInt(KEY_TYPE));
					dropoffList.setUrl(dropofflistJson.getString(KEY_URL));
					dropoffList.setName(dropofflistJson.getString(KEY_NAME));
					dropoffLists.add(dropoffList);
				}
				dropoff.setLists(dropoffLists);
				dropoff.setName(dropoffJson.getString(KEY_NAME));
				dropoff.setData(dropoffJson.getString(KEY_DATA));
				
				
				lastOrderInfo.setOrder(lastOrder);
				// is_same is read after the order is set, so if it is missing the returned object
				// has its order but no pickup or dropoff.
				lastOrderInfo.setIs_same(mJSONObj.getInt(KEY_ISSAME));
				lastOrderInfo.setPickup(pickup);
				lastOrderInfo.setDropoff(dropoff);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lastOrderInfo;
	}
}
