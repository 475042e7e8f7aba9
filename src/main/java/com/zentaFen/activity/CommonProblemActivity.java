/*
 * A help screen listing fixed topics. initWidget makes this activity the click listener of the
 * back icon and of each topic label, and onClick maps the tapped view's id to a fixed web address.
 * goToWebView hands that address to MBrowserActivity inside an Intent. The back icon leaves
 * through goHome instead of opening a page. No state is kept besides the view references, so taps
 * can come in any order.
 */
package com.zentaFen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.utils.DisplayAnimUtils;

/**
 * Acts as the single click listener for every view it registers, telling them apart by id in
 * onClick.
 */
public class CommonProblemActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mReturn;
    private TextView mRentingProcess;
    private TextView mRequiredDocumentation;
    private TextView mVehicleIntroduction;
    private TextView mInsuranceExplain;
    private TextView mGuide;
    private TextView mChineseGPS;
    private TextView mSuperInsurance;
    private TextView mSaleWiFi;
    private TextView mAirInsurance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        initWidget();
    }

    /**
     * Must run after setContentView, because findViewById looks up these ids in the layout
     * inflated there.
     */
    private void initWidget() {
        mReturn = (ImageView) this.findViewById(R.id.return_iv);
        mReturn.setOnClickListener(this);
        mRentingProcess = (TextView) this.findViewById(R.id.renting_process);
        mRequiredDocumentation = (TextView) this.findViewById(R.id.required_documentation);
        mVehicleIntroduction = (TextView) this.findViewById(R.id.vehicle_introduction);
        mInsuranceExplain = (TextView) this.findViewById(R.id.insurance_explain);
        mGuide = (TextView) this.findViewById(R.id.guide);
        mChineseGPS = (TextView) this.findViewById(R.id.chinese_gps);
        mSuperInsurance = (TextView) this.findViewById(R.id.super_insurance);
        mSaleWiFi = (TextView)this.findViewById(R.id.sale_wifi);
        mAirInsurance = (TextView)this.findViewById(R.id.air_insurance);

        // Registering the listener is what makes a label reach onClick; a label that is found but
        // not registered here would never open its page.
        mRentingProcess.setOnClickListener(this);
        mRequiredDocumentation.setOnClickListener(this);
        mVehicleIntroduction.setOnClickListener(this);
        mInsuranceExplain.setOnClickListener(this);
        mGuide.setOnClickListener(this);
        mChineseGPS.setOnClickListener(this);
        mSuperInsurance.setOnClickListener(this);
        mSaleWiFi.setOnClickListener(this);
        mAirInsurance.setOnClickListener(this);
    }

    /**
     * Wraps the address in a Bundle under the key "url", attaches it to an Intent for
     * MBrowserActivity built from the application context, and starts it. It then asks
     * DisplayAnimUtils for the slide-in transition; this screen is not finished, so it stays under
     * the browser.
     */
    private void goToWebView(String url){
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Intent intent = new Intent(getApplicationContext(), MBrowserActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        DisplayAnimUtils.slideInRight(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through the switch and do nothing. Each address is a literal
        // with its query parameters already in place, so nothing is appended here, unlike the card
        // fragments of LastOrderActivity.
        switch (v.getId()) {
            // The back icon returns through goHome, whose behaviour comes from BaseActivity,
            // rather than through finish.
            case R.id.return_iv:
                this.goHome();
                break;
            case R.id.renting_process:
                goToWebView("http://m.carhire.example/w/faq_html.php?faq_id=10002&sourse=android&terminal_type=5&_version=");//租车流程
                break;
            case R.id.required_documentation:
                goToWebView("http://m.carhire.example/w/faq_html.php?sourse=android&terminal_type=5&_version=");//所需证件
                break;
            case R.id.vehicle_introduction:
                goToWebView("http://m.carhire.example/w/faq_html.php?faq_id=10004&sourse=android&terminal_type=5&_version=");//车辆介绍
                break;
            case R.id.guide:
                goToWebView("http://m.carhire.example/w/simple.php?sourse=android&terminal_type=5&_version=");
                break;
            case R.id.insurance_explain:
                goToWebView("http://m.carhire.example/w/faq_html.php?faq_id=10003&sourse=android&terminal_type=5&_version=");//包险说明
                break;
            case R.id.chinese_gps:
                goToWebView("http://m.carhire.example/w/free.php?sourse=android&terminal_type=5&_version=");//中文GPS
                break;
            case R.id.super_insurance:
                goToWebView("http://m.carhire.example/w/insurance/?sourse=android&terminal_type=5&_version=");//全免赔车险
                break;
            case R.id.sale_wifi:
                goToWebView("http://m.carhire.example/w/wifi/?sourse=android&terminal_type=5&_version=");//WiFi出售
                break;
            case R.id.air_insurance:
                goToWebView("http://m.carhire.example/w/aviation/?sourse=android&terminal_type=5&_version=");//航空保险
                break;
        }
    }
}
