/*
 * Shows customer-service phone numbers in a vertical RecyclerView and dials one when its row asks
 * to. onCreate first parses a cached JSON array from a private file. With no cache it fetches from
 * the server; with a cache it shows it and refetches once the current yyyy-MM-dd date sorts after
 * the stored last-update date. A fetch result is posted through CSTelHandler to getInfoSuccess,
 * which rebuilds the adapter, rewrites the cache file and stores today's date.
 */
package com.zentaFen.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.adapter.CSTelephoneAdapter;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.CSTelephone;
import com.zentaFen.thread.GetCSTelephoneListThread;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.PreferencesUtils;
import com.zentaFen.utils.ZZCDebug;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServicePhoneNumberActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.return_iv)
    ImageView returnIv;
    @Bind(R.id.navBarRLayout)
    RelativeLayout navBarRLayout;
    @Bind(R.id.phone_number_info_list)
    RecyclerView phoneNumberInfoList;
    public static final int REQ_GET_TEL = 10000;
    /**
     * Message code that the fetch callback sends to CSTelHandler; handleMessage ignores every
     * other code.
     */
    public static final int MSG_GET_SUCCESS = 1000;
    private CSTelHandler handler;
    /**
     * Replaced by getLocalTel in onCreate, where it can become null, and by getInfoSuccess. The
     * call listener reads this field at tap time, so it indexes whichever list is current.
     */
    private List<CSTelephone> csTelephoneList = new ArrayList<>();
    private CSTelephoneAdapter csTelephoneAdapter;
    private LinearLayoutManager layoutManager;
    public static final String LOCAL_FILE_NAME = "csTel.json";
    private static final String KEY_LAST_UPDATE_DATE = "last_update_date";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_tel);
        ButterKnife.bind(this);
        // Created on the main thread, so the messages sent to it are handled there, where views
        // may be touched.
        handler = new CSTelHandler(this);
        returnIv.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        phoneNumberInfoList.setLayoutManager(layoutManager);

        csTelephoneList = getLocalTel();//获取存在本地的客服电话
        if(csTelephoneList == null){//如果没有， 就从服务器获取
            getTelFromServer();
        }else{//如果有， 就显示
            // The adapter must exist before refreshList, which attaches the call listener to it.
            csTelephoneAdapter = new CSTelephoneAdapter(getApplicationContext(),csTelephoneList);
            refreshList();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = formatter.format(new Date());
            // yyyy-MM-dd strings are fixed width with the largest unit first, so string order
            // equals date order. If no date was ever stored, the default "" sorts before any date
            // and a fetch runs; a cache saved the same day is left as it is.
            if(currentDate.compareTo(getLastUpdateDate()) > 0) {//且当前日期在上次更新日期之后， 就从服务器刷新电话列表
                getTelFromServer();
            }
        }
    }

    /**
     * getBytes uses the platform default charset, and MODE_PRIVATE replaces any earlier file. An
     * IOException is only printed, so callers go on as if the write succeeded.
     */
    private void saveTel(String info) {
        FileOutputStream out = null;
        try {
            out = openFileOutput(LOCAL_FILE_NAME, Context.MODE_PRIVATE);
            byte[] infobytes = info.getBytes();
            out.write(infobytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The buffer is sized by available() and filled with one read. If opening or reading throws,
     * for example before the first save, the text stays empty and null is returned, which onCreate
     * takes as no cache.
     */
    private List<CSTelephone> getLocalTel(){
        String jsonfromlocal = "";
        try {
            FileInputStream inputStream = openFileInput(LOCAL_FILE_NAME);
            int len = inputStream.available();
            byte[] buffer = new byte[len];
            inputStream.read(buffer);
            inputStream.close();
            jsonfromlocal = new String(buffer);
        } catch (IOException e) {
        }

        List<CSTelephone> list = null;
        if(!TextUtils.isEmpty(jsonfromlocal)){
            Gson gson = new Gson();
            list = gson.fromJson(jsonfromlocal, new TypeToken<List<CSTelephone>>() {
            }.getType());
        }
        return list;
    }


    /**
     * onSuccess treats the result as a JSONObject and sends its text rather than the object.
     * onFailure does nothing, so the shown list and the stored date stay as they were, and a later
     * launch tries again.
     */
    private void getTelFromServer(){
        new GetCSTelephoneListThread(this, REQ_GET_TEL, new OnFeedbackListener() {
            @Override
            public void onSuccess(int requestCode, Object resultObj) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_GET_SUCCESS;
                msg.obj = ((JSONObject) resultObj).toString();
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int requestCode, int resultCode, Object resultObj) {

            }
        }).doGetting();
    }

	/**
	 * A null or empty number does nothing. ACTION_DIAL opens the dialer with the number filled in
	 * and leaves placing the call to the user.
	 */
	public void customServicePhone(String PhoneNum) {
		if (PhoneNum == null || PhoneNum.equals("")) {

		} else {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ PhoneNum));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
            DisplayAnimUtils.activityExit(this);
		}
	}

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here; rows dial through the adapter's call listener
        // instead.
        switch(v.getId()) {
            case R.id.return_iv:
                finish();
                DisplayAnimUtils.activityExit(this);
                break;
        }
    }

    /**
     * Expects a response shaped like {"data":[...]}. Only the array text is parsed and cached,
     * which is the same shape getLocalTel reads back. A reply without it changes nothing.
     */
    private void getInfoSuccess(String obj){
        String infoArray = null;
        try {
            infoArray = new JSONObject(obj).getJSONArray("data").toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


        Gson gson = new Gson();
        csTelephoneList = gson.fromJson(infoArray,new TypeToken<List<CSTelephone>>(){}.getType());

        csTelephoneAdapter = new CSTelephoneAdapter(getApplicationContext(),csTelephoneList);

        refreshList();
        saveTel(infoArray);

        setLastUpdateDate();
        ZZCDebug.e("UPDATE INFO  ", "update cs telephone success.");
    }

    /**
     * The adapter reports the row position as a string. It is parsed to an int and used to pick
     * the entry whose call number is dialled.
     */
    private void refreshList(){
        csTelephoneAdapter.setOnCallListener(new CSTelephoneAdapter.OnCallListener() {
            @Override
            public void onCall(String position) {
                customServicePhone(csTelephoneList.get(Integer.parseInt(position)).getCall_num());
            }
        });
        phoneNumberInfoList.setAdapter(csTelephoneAdapter);
    }

    private void setLastUpdateDate(){
        SimpleDateFormat formatter    =   new    SimpleDateFormat    ("yyyy-MM-dd");
        String    date    =    formatter.format(new Date());
        PreferencesUtils.putString(getApplicationContext(), KEY_LAST_UPDATE_DATE, date);
    }

    private String getLastUpdateDate(){
        return PreferencesUtils.getString(getApplicationContext(), KEY_LAST_UPDATE_DATE, "");
    }

    /**
     * Forwards MSG_GET_SUCCESS messages to getInfoSuccess on the activity resolved in the
     * constructor.
     */
    public static class CSTelHandler extends Handler{
        private WeakReference<CustomerServicePhoneNumberActivity> weakReference;
        private CustomerServicePhoneNumberActivity activity;
        public CSTelHandler(CustomerServicePhoneNumberActivity act){
            weakReference = new WeakReference<CustomerServicePhoneNumberActivity>(act);
            activity = weakReference.get();
        }
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_GET_SUCCESS:
                    activity.getInfoSuccess((String)msg.obj);
                    break;
            }
        }
    }
}
