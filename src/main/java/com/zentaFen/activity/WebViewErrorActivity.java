/*
 * Shows an error page for a web page that failed to load, keeping the failing URL passed in the
 * FAILING_URL extra. The reload button opens MBrowserActivity with that URL under the url key and
 * finishes this screen, so going back does not return here. The back button calls goHome.
 */
package com.zentaFen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;

public class WebViewErrorActivity extends BaseActivity implements View.OnClickListener {

    private Button reloadBtn;
    private Button backBtn;
    private String failingUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_404);
        reloadBtn = (Button) findViewById(R.id.webview_reload_btn);
        backBtn = (Button) findViewById(R.id.webview_back_btn);
        reloadBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        failingUrl = getIntent().getStringExtra("FAILING_URL");
    }

    /**
     * The URL is passed on as is, so it is null when the FAILING_URL extra was absent.
     */
    private void goToWebView(String failingUrl) {

        Bundle data = new Bundle();
        data.putString("url", failingUrl);
        Intent intent = new Intent(getApplicationContext(), MBrowserActivity.class);
        intent.putExtras(data);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.webview_reload_btn:
                goToWebView(failingUrl);
                finish();
                break;
            case R.id.webview_back_btn:
                goHome();
                break;
            default:
                break;
        }
    }
}
