/*
 * Lists receipt countries beside a grid of their companies and opens a company's receipt images in
 * PhotoViewPagerActivity. onCreate wires the views and starts GetReceiptListThread. Its success
 * callback pulls the JSON data array and passes it as a string through ReceiptTranslationHandler,
 * whose handleMessage calls getInfoSuccess on the main thread. getInfoSuccess parses the array
 * with Gson, selects the first country and fills both lists; a country tap swaps the company grid,
 * and a company tap collects that company's receipt URLs for the photo screen.
 */
package com.zentaFen.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.adapter.ReceiptCompanyAdapter;
import com.zentaFen.adapter.ReceiptCountryAdapter;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.ReceiptInfo;
import com.zentaFen.thread.GetReceiptListThread;
import com.zentaFen.utils.DisplayAnimUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptsTranslationActivity extends BaseActivity implements
        ReceiptCountryAdapter.OnRecyclerViewItemClickListener,
        View.OnClickListener{
    /**
     * Passed to GetReceiptListThread and handed back as reqCode; the callbacks here do not read
     * it.
     */
    private static final int REQ_GET_RECEIPT_LIST = 1000; // 获取回执列表请求码
    /**
     * The what value of the handler message that carries the data array text.
     */
    private static final int MSG_GET_SUCCESS = 1001;

    /**
     * Replaced wholesale by the Gson result; curCountry is null until then and afterwards always
     * one of its elements.
     */
    private List<ReceiptInfo> receiptInfoList = new ArrayList<ReceiptInfo>();
    private List<ReceiptInfo.Company> companies = new ArrayList<ReceiptInfo.Company>();
    private ReceiptInfo curCountry;

    private ReceiptCountryAdapter receiptCountryAdapter;
    private ReceiptCompanyAdapter receiptCompanyAdapter;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    private ProgressDialog mProgressDialog;

    private ReceiptTranslationHandler handler;

    @Bind(R.id.return_iv)
    ImageView returnIv;
    @Bind(R.id.nav_title_tv)
    TextView navTitleTv;
    @Bind(R.id.navi_home)
    ImageView naviHome;
    @Bind(R.id.navBarRLayout)
    RelativeLayout navBarRLayout;
    @Bind(R.id.country_list)
    RecyclerView countryList;
    @Bind(R.id.company_list)
    RecyclerView companyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_translation);
        ButterKnife.bind(this);

        // Created before getReceiptList so the success callback has a handler to post to.
        handler = new ReceiptTranslationHandler(this);

        returnIv.setOnClickListener(this);
        naviHome.setOnClickListener(this);

        // Layout managers go on before getInfoSuccess sets any adapter.
        initListLayout();
        initProgressDialog();

        getReceiptList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending MSG_GET_SUCCESS so it is not delivered after destroy, and lets a list
        // that arrives later find no activity to update.
        handler.removeCallbacksAndMessages(null);
        handler.weakReference.clear();
    }

    /**
     * 初始化列表布局
     */
    private void initListLayout(){
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        countryList.setLayoutManager(linearLayoutManager);
        // A fixed size lets RecyclerView skip remeasuring itself when its items change.
        countryList.setHasFixedSize(true);

        // Companies show in two columns.
        gridLayoutManager = new GridLayoutManager(this, 2);
        companyList.setLayoutManager(gridLayoutManager);
    }

    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在加载...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        // 不允许点击屏幕之外区域取消加载框
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Cancelling only closes the dialog; the request keeps running, and its result still fills
        // the lists.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    // 获取回执翻译列表
    private void getReceiptList(){
        mProgressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "x", null, null);
        try {
            stringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }

        GetReceiptListThread getReceiptListThread = new GetReceiptListThread(getApplicationContext(), REQ_GET_RECEIPT_LIST,
                new OnFeedbackListener() {
            @Override
            public void onSuccess(int reqCode, Object obj) {
                try {
                    // Expects a JSON object whose data field is an array; otherwise the
                    // JSONException is printed, no message is sent and the dialog stays up.
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    JSONArray data = jsonObject.getJSONArray("data");

                    // 发送成功消息
                    Message msg = new Message();
                    msg.what = MSG_GET_SUCCESS;
                    // The array travels as its JSON text and is parsed again by Gson in
                    // getInfoSuccess.
                    msg.obj = data.toString();
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int reqCode, int errno, Object obj) {
            }
        });
        getReceiptListThread.doGetting();
    }

    // 获取回执列表成功，刷新回执列表
    private void getInfoSuccess(String infoArray){
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        Gson gson = new Gson();
        // Gson maps the array text onto ReceiptInfo objects through the TypeToken's generic list
        // type.
        receiptInfoList = gson.fromJson(infoArray, new TypeToken<List<ReceiptInfo>>(){}.getType());

        // An empty data array leaves both lists empty.
        if (receiptInfoList.isEmpty()) {
            return;
        }
        curCountry = receiptInfoList.get(0); // 当前国家设置为第一个
        // The flag is set before the country adapter is built, so the adapter sees the first
        // country as selected.
        curCountry.setHasSelect(true); // 国家初始选中第一个

        // 刷新国家列表
        refreshCountryList();
        // 刷新公司列表
        refreshCompanyList(0);
    }

    // 刷新国家列表
    private void refreshCountryList(){
        // Each call builds a new adapter over the current receiptInfoList.
        receiptCountryAdapter = new ReceiptCountryAdapter(this, receiptInfoList);
        receiptCountryAdapter.setItemClickListener(this);
        countryList.setAdapter(receiptCountryAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // curCountry must change before refreshCompanyList, because the grid's click handler reads
        // this country's companies.
        curCountry = receiptInfoList.get(position);
        receiptCountryAdapter.setItemSelect(position); // 刷新国家列表
        refreshCompanyList(position); // 刷新公司列表
    }

    // 刷新公司列表
    private void refreshCompanyList(final int position){
        // Both callers pass the index of curCountry, so companies and curCountry.getCompanies()
        // are the same list.
        companies = receiptInfoList.get(position).getCompanies();
        receiptCompanyAdapter = new ReceiptCompanyAdapter(this, companies);
        receiptCompanyAdapter.setItemClickListener(new ReceiptCompanyAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This inner position is the tapped grid cell, and it indexes the companies the
                // grid was built from.
                ReceiptInfo.Company company = curCountry.getCompanies().get(position); // 当前的公司
                List<String> imgUrls = new ArrayList<String>(); // 初始化公司的回执图片列表

                // A company with three receipts yields three URLs in receipt order, one page each
                // on the photo screen.
                for (ReceiptInfo.Receipt receipt : company.getReceipts()) {
                    imgUrls.add(receipt.getReceipt_url());
                }

                // The country and company names become the saved file's name on that screen.
                PhotoViewPagerActivity.startActivity(ReceiptsTranslationActivity.this, imgUrls,
                        curCountry.getCountry(), company.getCompany());
            }
        });
        companyList.setAdapter(receiptCompanyAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_iv:
                onBackPressed();
                break;
            case R.id.navi_home:{
                // Opens home and closes this screen; the exit animation is applied after finish.
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                DisplayAnimUtils.activityExit(ReceiptsTranslationActivity.this);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Static handler that carries MSG_GET_SUCCESS to the main thread; it holds the activity only
     * weakly, and not at all once the activity is destroyed.
     */
    public static class ReceiptTranslationHandler extends Handler{
        private WeakReference<ReceiptsTranslationActivity> weakReference;

        public ReceiptTranslationHandler(ReceiptsTranslationActivity activity) {
            weakReference = new WeakReference<ReceiptsTranslationActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared or collected reference means the screen is gone, so the list is dropped.
            ReceiptsTranslationActivity activity = weakReference.get();
            if (activity == null) { // 页面已销毁
                return;
            }
            switch (msg.what){
                case MSG_GET_SUCCESS:{
                    activity.getInfoSuccess((String)msg.obj);
                }
                break;
                default:
                    break;
            }
        }
    }

}
