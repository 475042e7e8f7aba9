/*
 * Collects a feedback text, an optional phone or email, a feedback type and an order id from the
 * launching intent, and submits them in the background. A click on submit checks the text, then
 * posts a begin message to WeakHandler, which shows a progress dialog and starts
 * CommitSuggestionThread with this activity as its OnFeedbackListener. The listener callbacks do
 * not touch views; they post success or failure messages, so the result handling runs through the
 * handler. On success the screen closes; on failure the text stored by onFailure is shown and the
 * form stays open.
 */
package com.zentaFen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.CommitSuggestionThread;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.StringUtils;
import com.zentaFen.utils.UmengUtil;
import com.zentaFen.view.CustomToast;
import com.zentaFen.view.DialogFeedbackType;

import java.lang.ref.WeakReference;

/**
 * [意见建议]
 */
public class SuggestionActivity extends BaseActivity implements
        View.OnClickListener, OnFeedbackListener {

    /**
     * Used only as the denominator of the character counter, e.g. 15 typed characters display as
     * "15/200".
     */
    private static final int CONTENT_NUM = 200;
    /**
     * Passed to CommitSuggestionThread as the request code; the callbacks here receive a code but
     * do not check it.
     */
    private static final int MSG_SUBMIT_CODE = 10;

    /**
     * Message codes handled by WeakHandler: begin starts the upload, and the other two report its
     * result.
     */
    private final static int MSG_SUBMIT_BEGIN = 100;
    private final static int MSG_SUBMIT_SUCCESS = 101;
    private final static int MSG_SUBMIT_FAILUES = 102;

    private ImageView return_iv;
    private TextView submit_btn, suggestion_cotent_num, feedback_type,
            suggestion_service;
    private EditText suggestion_cotent, suggestion_phone_email;

    private String orderid;
    /**
     * Failure text handed from onFailure to submitFailues; onFailure sets it before posting the
     * failure message, so the handler reads the new value.
     */
    private String message;

    // 反馈类型编号
    private int comment_type = 1001;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and its messages run there.
     */
    private WeakHandler mhandler = new WeakHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        initGetIntent();
        init();
        initOtherEvent();
    }

    /**
     * Falls back to an empty string so submitFeedBack never passes a null order id.
     */
    private void initGetIntent() {
        if (getIntent().getStringExtra("orderid") != null) {
            orderid = getIntent().getStringExtra("orderid");
        } else {
            orderid = "";
        }
    }

    private void init() {
        return_iv = (ImageView) findViewById(R.id.return_iv);
        submit_btn = (TextView) findViewById(R.id.submit_btn);

        suggestion_cotent = (EditText) findViewById(R.id.suggestion_cotent);
        suggestion_cotent_num = (TextView) findViewById(R.id.suggestion_cotent_num);
        suggestion_phone_email = (EditText) findViewById(R.id.suggestion_phone_email);

        feedback_type = (TextView) findViewById(R.id.feedback_type);
        suggestion_service = (TextView) findViewById(R.id.suggestion_service);
        suggestion_service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        suggestion_service.getPaint().setAntiAlias(true);// 抗锯齿
    }

    private void initOtherEvent() {
        return_iv.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        feedback_type.setOnClickListener(this);
        suggestion_service.setOnClickListener(this);
        suggestion_cotent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                suggestion_cotent_num.setText("" + editable.length() + "/" + CONTENT_NUM);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.return_iv:
            finish();
            DisplayAnimUtils.activityExit(SuggestionActivity.this);
            break;

        case R.id.submit_btn:
            String feedBackContent = suggestion_cotent.getText().toString();
            // Empty content is rejected with a toast and nothing is posted; the contact field is
            // not required.
            if (StringUtils.isEmpty(feedBackContent)) {

                CustomToast.showConfirm(getApplicationContext(),
                        "亲，给点意见吧");
            } else {
                UmengUtil.onEvent(this, "Suggestion_Submit");
                // Posted rather than called directly, so the upload starts from handleMessage
                // after this click returns.
                mhandler.sendEmptyMessage(MSG_SUBMIT_BEGIN);
            }
            break;

        case R.id.feedback_type:
            UmengUtil.onEvent(this, "Suggestion_FeedbackType");
            DialogFeedbackType dialogFeedbackType = new DialogFeedbackType(
                    this, R.style.CustomDialog);
            // Preselects the current type, 1001 on first open, so the dialog reflects an earlier
            // choice.
            dialogFeedbackType.setCheckedId(comment_type);
            dialogFeedbackType
                    .setCheckStringListener(new DialogFeedbackType.CheckStringListener() {

                        @Override
                        public void checkString(Dialog d, int typeVlue,
                                String typeName) {
                            // Kept as a number and sent as its decimal string by submitFeedBack;
                            // the label set below is only the dialog's name for it.
                            comment_type = typeVlue;

                            feedback_type.setText(typeName);
                            d.dismiss();
                        }
                    });
            dialogFeedbackType.show();
            break;

        case R.id.suggestion_service:
            // 打开客服联系页面
            Bundle data = new Bundle();
            data.putString("url",
                    "http://m.carhire.example/w/contact.php?sourse=android&terminal_type=5&_version=");
            Intent intent = new Intent(getApplicationContext(),
                    MBrowserActivity.class);
            intent.putExtras(data);
            startActivity(intent);
            DisplayAnimUtils.slideInRight(SuggestionActivity.this);
            break;
        default:
            break;
        }
    }

    @Override
    public void onSuccess(int code, Object object) {

        mhandler.sendEmptyMessage(MSG_SUBMIT_SUCCESS);
    }

    @Override
    public void onFailure(int code, int returnCode, Object object) {
        // Expects the failure payload to be the text to show, since it is cast to String.
        message = (String) object;
        mhandler.sendEmptyMessage(MSG_SUBMIT_FAILUES);
    }

    /**
     * Hides the dialog opened in submitFeedBack before the toast and the closing of the screen.
     */
    private void submitSuccess() {

        hideProgressDialog();

        CustomToast.showInfo(getApplicationContext(),
                R.string.tip_submiting_suggestion_success);

        finish();
        DisplayAnimUtils.activityExit(SuggestionActivity.this);
    }

    private void submitFailues() {
        hideProgressDialog();
        CustomToast.showAlert(getApplicationContext(), message);
    }

    private void submitFeedBack() {
        String msg = suggestion_cotent.getText().toString();
        // 获取联系方式,电话或邮箱
        String str = suggestion_phone_email.getText().toString();
        String email = "";
        String tel = "";
        if (str.contains("@")) {
            email = str;
        } else {
            tel = str;
        }

        showProgressDialog(R.string.tip_submiting_suggestion);

        // Sends the account from the application object, the text, the split contact, the order id
        // and the type string; the result comes back through onSuccess or onFailure on this
        // activity.
        new CommitSuggestionThread(getApplicationContext(), MSG_SUBMIT_CODE,
                this).doCommitSuggestion(getZentaFenApp().getAccount(), msg,
                email, tel, orderid, String.valueOf(comment_type));
    }

    static class WeakHandler extends Handler {
        /**
         * Weak so a pending message does not keep a closed activity in memory.
         */
        WeakReference<SuggestionActivity> suggestionActivity;

        public WeakHandler(SuggestionActivity suggestionActivity) {
            this.suggestionActivity = new WeakReference<SuggestionActivity>(
                    suggestionActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SuggestionActivity activity = this.suggestionActivity
                    .get();
            // If the activity has been collected, the message is dropped, so a late result shows
            // nothing.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
            case MSG_SUBMIT_BEGIN:
                activity.submitFeedBack();
                break;

            case MSG_SUBMIT_SUCCESS:
                activity.submitSuccess();
                break;

            case MSG_SUBMIT_FAILUES:
                activity.submitFailues();
                break;
            }
        }

    }

}
