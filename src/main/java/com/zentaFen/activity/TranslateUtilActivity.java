/*
 * Hub screen for translation tools: each of three entries opens a different page, driving-license
 * translation as a web page in MBrowserActivity, phrase translation in TranslationActivity and
 * receipt translation in ReceiptsTranslationActivity, each with a slide-in transition. A home
 * button starts HomeActivity and closes this screen, while the return button only closes it.
 * Clicks from every view go through the single onClick switch registered in initView.
 */
package com.zentaFen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.UmengUtil;

public class TranslateUtilActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView naviHome, translate_util__return;
    private TextView talk_translate, carlicense_translate, receipt_translate;

    private LruCache<String, Bitmap> mMemoryCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate_util);
        initView();
    }

    @SuppressWarnings({ "deprecation", "unused" })
    private void setMaxMemoryCache() {
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    @SuppressWarnings("unused")
    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    @SuppressWarnings("unused")
    private Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Must run after setContentView in onCreate, because the lookups search the layout that call
     * inflated.
     */
    private void initView() {
        naviHome = (ImageView) findViewById(R.id.navi_home);
        translate_util__return = (ImageView) findViewById(R.id.translate_util__return);

        talk_translate = (TextView) findViewById(R.id.talk_translate);
        carlicense_translate = (TextView) findViewById(R.id.carlicense_translate);
        receipt_translate = (TextView) findViewById(R.id.receipt_translate);

        naviHome.setOnClickListener(this);
        translate_util__return.setOnClickListener(this);

        talk_translate.setOnClickListener(this);
        carlicense_translate.setOnClickListener(this);
        receipt_translate.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each registered view id has its own case; an id without a case does nothing.
        switch (v.getId()) {
        // Finishes after starting home so this screen is removed from the back stack rather than
        // left under HomeActivity.
        case R.id.navi_home:
            Intent intent = new Intent(TranslateUtilActivity.this,
                    HomeActivity.class);
            startActivity(intent);
            finish();

            DisplayAnimUtils.activityExit(this);
            
            break;

        case R.id.translate_util__return:
            // Closes without calling DisplayAnimUtils, unlike the home path.
            finish();
            break;

        case R.id.carlicense_translate:
            String url = "http://m.carhire.example/w/jiazhao/?sourse=android&terminal_type=5&_version=";// 驾照翻译
            goToWebView(url);
            // The event is logged through UmengUtil after the page is started; talk translation
            // logs before starting, and receipt translation logs nothing.
            UmengUtil.onEvent(TranslateUtilActivity.this, "TransTool_DrivingLicense");
            break;

        case R.id.talk_translate:
            UmengUtil.onEvent(TranslateUtilActivity.this, "TransTool_CommontExpression");
            Intent talk_intent = new Intent(TranslateUtilActivity.this,
                    TranslationActivity.class);
            startActivity(talk_intent);
            DisplayAnimUtils.slideInRight(TranslateUtilActivity.this);
            break;

        case R.id.receipt_translate:
            Intent  receiptIntent = new Intent(TranslateUtilActivity.this,
                    ReceiptsTranslationActivity.class);
            startActivity(receiptIntent);
            DisplayAnimUtils.slideInRight(TranslateUtilActivity.this);
            break;
        }
    }
    
    /**
     * Wraps the address in a bundle under the key "url", the same key SuggestionActivity uses when
     * opening MBrowserActivity, and slides the new page in from the right.
     */
    private void goToWebView(String url) {
        Bundle data = new Bundle();
        data.putString("url", url);
        Intent intent = new Intent(getApplicationContext(),
                MBrowserActivity.class);
        intent.putExtras(data);
        startActivity(intent);
        DisplayAnimUtils.slideInRight(TranslateUtilActivity.this);
    }
}
