/*
 * Collects a mobile number and asks the server, through ForgetPwdThread, to start a password reset
 * for it. A reset click checks that the number is non-empty and posts MSG_FETCH_PWD_BEGIN to
 * mHandler. The handler shows a progress dialog and starts the request with this activity as the
 * listener. onSuccess and onFailure store the returned code or error text in fields and post a
 * result message, so the dialogs are built from the handler rather than inside the callback. On
 * success the user confirms a dialog and is sent to ResetPwdActivity with the code and number, and
 * this screen finishes.
 */
package com.zentaFen.activity.myzuzuche;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.thread.myzuzuche.ForgetPwdThread;
import com.zentaFen.utils.StringUtils;
import com.zentaFen.utils.UmengUtil;
import com.zentaFen.view.ClearableEditText;
import com.zentaFen.view.CustomDialog;
import com.zentaFen.view.CustomToast;

public class ForgetActivity extends BaseActivity implements View.OnClickListener,
		OnFeedbackListener {
	
	private ImageView homeBtn;
	private Button resetBtn;
	private ClearableEditText mobileNoCET;
	
	/**
	 * Returned by the fetch request; written in onSuccess before MSG_FETCH_PWD_SUCCESS is posted,
	 * then passed on as the code extra.
	 */
	private String code;
	/**
	 * Error text from onFailure, shown by fetchPwdFailure.
	 */
	private String message;
	private Handler mHandler;
	
	/**
	 * Tags the ForgetPwdThread request so onSuccess and onFailure ignore any other request code.
	 */
	private final int REQUEST_CODE_FETCH_PWD = 1;
	
	private static final int MSG_FETCH_PWD_BEGIN = 100;
	private static final int MSG_FETCH_PWD_SUCCESS = 101;
	private static final int MSG_FETCH_PWD_FAILURE = 102;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initComponents();
		initHandler();
	}

	protected void initComponents() {
		setContentView(R.layout.zzc_fogret);
		
		mobileNoCET = (ClearableEditText)findViewById(R.id.mobileNoCET);
		homeBtn = (ImageView)findViewById(R.id.return_iv);
		resetBtn = (Button)findViewById(R.id.resetBtn);
		
		mobileNoCET.setHint(R.string.hint_bound_mobile);
		mobileNoCET.setInputType(InputType.TYPE_CLASS_PHONE);
		
		homeBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		
	}
	
	protected void initHandler() {
		// Created with no Looper argument, so it handles messages on the thread running onCreate;
		// every UI step below goes through it.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				int what = msg.what;
				switch(what) {
				case MSG_FETCH_PWD_BEGIN:
					fetchPwd();
					break;
				case MSG_FETCH_PWD_SUCCESS:
					fetchPwdSuccess();
					break;
				case MSG_FETCH_PWD_FAILURE:
					fetchPwdFailure();
					break;
				}
			}
		};
	}
	
	protected void fetchPwd() {
		String mobileNo = mobileNoCET.getValue();
		showProgressDialog(R.string.tip_fetching_pwd);
		new ForgetPwdThread(getApplicationContext(), REQUEST_CODE_FETCH_PWD, this)
		.doFetchPwd(mobileNo);
	}
	
	protected void fetchPwdSuccess() {
		hideProgressDialog();
		new CustomDialog.Builder(this)
		.setTitle(R.string.title_prompt)
		.setMessage(R.string.msg_vcode_sent)
		.setPositiveButton(R.string.btn_known, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(getApplicationContext(), ResetPwdActivity.class);
				intent.putExtra("code", code);
				intent.putExtra("mobileNo", mobileNoCET.getValue());
				startActivity(intent);
				finish();
			}
		})
		.create().show();
	}
	
	protected void fetchPwdFailure() {
		hideProgressDialog();
		new CustomDialog.Builder(this)
		.setTitle(R.string.title_prompt)
		.setMessage(message)
		.setPositiveButton(R.string.btn_known, null)
		.create().show();
	}
	
	protected void reset() {
		String mobileNo = mobileNoCET.getValue();
		// An empty number only shows a toast; no request is sent.
		if(StringUtils.isEmpty(mobileNo)) {
			CustomToast.showConfirm(getApplicationContext(), R.string.hint_mobile);
			return ;
		} else {
			mHandler.sendEmptyMessage(MSG_FETCH_PWD_BEGIN);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.return_iv:
			goHome();
			break;
		case R.id.resetBtn:
			UmengUtil.onEvent(ForgetActivity.this, "ForgetPwd_ResetPwd");
			reset();
			break;
		}
	}

	@Override
	public void onSuccess(int requestCode, Object resultObj) {
		if(requestCode == REQUEST_CODE_FETCH_PWD){
			// resultObj must be a String here, otherwise the cast throws ClassCastException.
			code = (String)resultObj;
			mHandler.sendEmptyMessage(MSG_FETCH_PWD_SUCCESS);
		}
		
	}

	@Override
	public void onFailure(int requestCode, int resultCode, Object resultObj) {
		if(requestCode == REQUEST_CODE_FETCH_PWD){
			message = (String)resultObj;
			mHandler.sendEmptyMessage(MSG_FETCH_PWD_FAILURE);
		}
	}
}
