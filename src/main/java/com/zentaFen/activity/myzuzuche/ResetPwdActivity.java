/*
 * Lets the user finish a password reset for the number handed over in the mobileNo extra, then
 * optionally log in with the new password. Each step is a begin/success/failure message triple on
 * WeakHandler. A click posts the begin message, and the begin method shows progress and starts a
 * request thread with this activity as the listener. onSuccess or onFailure then posts the
 * matching result message by request code. A confirmed reset offers an immediate login, and a
 * successful login stores the account on the application and opens HomeActivity. A CountDownTask
 * drives the resend button, and onDestroy cancels it and writes or clears the saved login state.
 */
package com.zentaFen.activity.myzuzuche;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zentaFen.R;
import com.zentaFen.activity.HomeActivity;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.Account;
import com.zentaFen.service.CountDownTask;
import com.zentaFen.thread.myzuzuche.LoginThread;
import com.zentaFen.thread.myzuzuche.ResendVCodeThread;
import com.zentaFen.thread.myzuzuche.ResetPwdThread;
import com.zentaFen.utils.StringUtils;
import com.zentaFen.utils.SysUtils;
import com.zentaFen.utils.UmengUtil;
import com.zentaFen.view.ClearableEditText;
import com.zentaFen.view.CustomDialog;
import com.zentaFen.view.CustomToast;

import java.lang.ref.WeakReference;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener,
		OnFeedbackListener {
	
	private ImageView homeBtn;
	private Button resetPwdBtn;
	private Button requestCodeBtn;
	private ClearableEditText vCodeCET;
	private ClearableEditText newPwdCET;
	private ClearableEditText newPwd2CET;
	
	/**
	 * Static handler holding the activity weakly, so queued messages do not keep a destroyed
	 * activity reachable.
	 */
	private Handler mHandler = new WeakHandler(this);
	private String message;
	private String mobileNo;
	/**
	 * Countdown bound to requestCodeBtn; replaced by refreshVerCodeBtn and cancelled in onDestroy.
	 */
	private CountDownTask task;
	/**
	 * Built in initData; gets the login name and password in login, the cookie in onSuccess and
	 * the logged flag from the login result, and is what onDestroy persists.
	 */
	private Account mAccount;
	
	private final int REQUEST_CODE_RESEND_VERIFICATION_CODE = 1;
	private final int REQUEST_CODE_RESET_PWD = 2;
	private final int REQUEST_CODE_LOGGING = 3;
	
	private static final int MSG_RESEND_VERIFICATION_CODE_BEGIN = 100;
	private static final int MSG_RESEND_VERIFICATION_CODE_SUCCESS = 101;
	private static final int MSG_RESEND_VERIFICATION_CODE_FAILURE = 102;
	private static final int MSG_RESET_PWD_BEGIN = 200;
	private static final int MSG_RESET_PWD_SUCCESS = 201;
	private static final int MSG_RESET_PWD_FAILURE = 202;
	
	private static final int MSG_LOGGING_BEGIN = 300;
	private static final int MSG_LOGGING_SUCCESS = 301;
	private static final int MSG_LOGGING_FAILURE = 302;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs first so mobileNo and mAccount exist before any click can post a message.
		initData();
		initComponents();
	}

	protected void initComponents() {
		setContentView(R.layout.zzc_reset_password);
		vCodeCET = (ClearableEditText)findViewById(R.id.verificationCodeCET);
		newPwdCET = (ClearableEditText)findViewById(R.id.newPwdCET);
		newPwd2CET = (ClearableEditText)findViewById(R.id.newPwd2CET);
		
		homeBtn = (ImageView)findViewById(R.id.return_iv);
		resetPwdBtn = (Button)findViewById(R.id.resetPwdBtn);
		requestCodeBtn = (Button)findViewById(R.id.requestCodeBtn);
		
		vCodeCET.setInputType(InputType.TYPE_CLASS_NUMBER);
		vCodeCET.setHint("请填写验证码");
		newPwdCET.setHint(R.string.hint_pwd);
		newPwdCET.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPwd2CET.setHint(R.string.hint_pwd2);
		newPwd2CET.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		homeBtn.setOnClickListener(this);
		requestCodeBtn.setEnabled(false);
		resetPwdBtn.setOnClickListener(this);
		requestCodeBtn.setOnClickListener(this);
		
		// A countdown starts as soon as the screen opens, with the resend button already disabled.
		refreshVerCodeBtn();
	}
	
	protected void initData() {
		Intent intent = getIntent();
		Bundle data= intent.getExtras();
		SharedPreferences shared = SysUtils.getInstance(getApplicationContext()).getPreferences();
		mAccount = new Account();
		// Auto-login defaults to true when the preference was never saved.
		mAccount.setAutoLogin(shared.getBoolean("zzc.account.isAutoLogin", true));
		// Without extras, mobileNo stays null and is still passed to every request.
		if (data != null) {
			mobileNo = data.getString("mobileNo");
		}
	}
	
	protected void resendVerCode() {
		showProgressDialog(R.string.tip_resending_vCode);
		new ResendVCodeThread(getApplicationContext(), REQUEST_CODE_RESEND_VERIFICATION_CODE, this)
		.doResendVCode(mobileNo, "forget");
	}
	
	protected void resendVerCodeSuccess() {
		hideProgressDialog();
		new CustomDialog.Builder(this)
		.setTitle(R.string.title_prompt)
		.setMessage(R.string.msg_vcode_sent)
		.setPositiveButton(R.string.btn_known, null)
		.create().show();
	}
	
	protected void resendVerCodeFailure() {
		hideProgressDialog();
		CustomToast.showAlert(getApplicationContext(), message);
	}
	
	protected void resetPwd(){
		String newPwd = newPwdCET.getValue();
		String newPwd2 = newPwd2CET.getValue();
		String vCode = vCodeCET.getValue();
		showProgressDialog(R.string.tip_reseting_pwd);
		new ResetPwdThread(getApplicationContext(), REQUEST_CODE_RESET_PWD, this)
		.doResetPwd(mobileNo, vCode, newPwd, newPwd2);
	}
	
	protected void resetPwdSuccess() {
		hideProgressDialog();
		new CustomDialog.Builder(ResetPwdActivity.this)
		.setTitle(R.string.title_prompt)
		.setMessage(R.string.msg_reset_pwd_success)
		.setPositiveButton(R.string.btn_login_now,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Login is started through the handler like every other step; the negative
						// button just closes the dialog and leaves the user on this screen.
						mHandler.sendEmptyMessage(MSG_LOGGING_BEGIN);
					}
				})
		.setNegativeButton(R.string.btn_login_later, null)
		.create().show();
	}
	
	protected void resetPwdFailure() {
		hideProgressDialog();
		CustomToast.showAlert(getApplicationContext(), message);
	}
	
	protected void login() {
		showProgressDialog(R.string.tip_logging);
		// Logs in with the password just set, read from the field again; validate already required
		// it to match the confirmation.
		String password = newPwdCET.getValue();
		mAccount.setLoginName(mobileNo);
		mAccount.setPassword(password);
		new LoginThread(getApplicationContext(), REQUEST_CODE_LOGGING,
				this).doLogging(mobileNo, password, true);
	}
	
	protected void loginSuccess() {
		hideProgressDialog();
		mAccount.setLogged(true);
		// The logged flag is set before the account goes to the application; onDestroy reads
		// isLogged to decide whether to save it.
		getZentaFenApp().setAccount(mAccount);
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		startActivity(intent);
	}

	protected void loginFailure() {
		hideProgressDialog();
		mAccount.setLogged(false);
		CustomToast.showConfirm(getApplicationContext(), message);
	}
	
	protected boolean validate() {
		String newPwd = newPwdCET.getValue();
		String newPwd2 = newPwd2CET.getValue();
		// 判断新密码
		if (StringUtils.isEmpty(newPwd) || newPwd.length() < 5) {
			CustomToast.showConfirm(getApplicationContext(), R.string.hint_pwd);
			return false;
		}
		// Exact, case-sensitive comparison; "abcde" against "abcdE" shows the mismatch toast.
		if (!newPwd.equals(newPwd2)) {
			CustomToast.showConfirm(getApplicationContext(), R.string.tip_new_pwd_error);
			return false;
		}
		return true;
	}
	
	protected void refreshVerCodeBtn() {
		// A running countdown is cancelled first so two tasks never drive the same button.
		if(task != null && task.getStatus() == CountDownTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new CountDownTask(requestCodeBtn);
		requestCodeBtn.setEnabled(false);
		task.execute();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels a pending or running countdown before the activity goes away.
		if(task != null && task.getStatus() != CountDownTask.Status.FINISHED) {
			task.cancel(true);
		}
		
		SharedPreferences.Editor editor = SysUtils.getInstance(getApplicationContext()).getEditor();
		
		// Only a completed login persists the name, cookie and flag; any other exit removes those
		// keys, so a failed or skipped login clears previously saved state.
		if(mAccount != null && mAccount.isLogged()) {
			editor.putBoolean("zzc.account.isLogged", mAccount.isLogged());
			editor.putString("zzc.account.name", mAccount.getLoginName());
			editor.putString("zzc.account.cookie", mAccount.getCookie());
		} else {
			editor.remove("zzc.account.isLogged");
			editor.remove("zzc.account.name");
			editor.remove("zzc.account.cookie");
		}
		// commit writes synchronously before super.onDestroy runs.
		editor.commit();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.return_iv:
			goHome();
			break;
		case R.id.resetPwdBtn:
			// Invalid input stops here, with no analytics event and no request.
			if(!validate()) return;
			UmengUtil.onEvent(ResetPwdActivity.this, "ForgetPwd_ConfirmSmsCode");
			mHandler.sendEmptyMessage(MSG_RESET_PWD_BEGIN);
			break;
		case R.id.requestCodeBtn:
			UmengUtil.onEvent(ResetPwdActivity.this, "ForgetPwd_ResendSmsCode");
			mHandler.sendEmptyMessage(MSG_RESEND_VERIFICATION_CODE_BEGIN);
			// Every resend click restarts the countdown, cancelling the running one.
			refreshVerCodeBtn();
			break;
		}
	}

	@Override
	public void onSuccess(int requestCode, Object resultObj) {
		switch(requestCode){
		case REQUEST_CODE_RESEND_VERIFICATION_CODE:
			mHandler.sendEmptyMessage(MSG_RESEND_VERIFICATION_CODE_SUCCESS);
			break;
		case REQUEST_CODE_RESET_PWD:
			mHandler.sendEmptyMessage(MSG_RESET_PWD_SUCCESS);
			break;
		case REQUEST_CODE_LOGGING:
			// resultObj must be an Account here; only its cookie is kept, since the name and
			// password come from login().
			mAccount.setCookie(((Account)resultObj).getCookie());
			mHandler.sendEmptyMessage(MSG_LOGGING_SUCCESS);
			break;
		}
		
	}

	@Override
	public void onFailure(int requestCode, int resultCode, Object resultObj) {
		// Stored before the switch, so message is overwritten even for an unknown request code.
		message = (String)resultObj;
		switch(requestCode){
		case REQUEST_CODE_RESEND_VERIFICATION_CODE:
			mHandler.sendEmptyMessage(MSG_RESEND_VERIFICATION_CODE_FAILURE);
			break;
		case REQUEST_CODE_RESET_PWD:
			mHandler.sendEmptyMessage(MSG_RESET_PWD_FAILURE);
			break;
		case REQUEST_CODE_LOGGING:
			mHandler.sendEmptyMessage(MSG_LOGGING_FAILURE);
			break;
		}
	}
	
	static class WeakHandler extends Handler {

		WeakReference<ResetPwdActivity> mActivity;
		WeakHandler(ResetPwdActivity activity) {
			mActivity = new WeakReference<ResetPwdActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			ResetPwdActivity activity = mActivity.get();
			// Messages arriving after the activity has been garbage-collected are dropped.
			if (activity == null) {
				return;
			}
			
			switch(what) {
			case MSG_RESEND_VERIFICATION_CODE_BEGIN:
				activity.resendVerCode();
				break;
			case MSG_RESEND_VERIFICATION_CODE_SUCCESS:
				activity.resendVerCodeSuccess();
				break;
			case MSG_RESEND_VERIFICATION_CODE_FAILURE:
				activity.resendVerCodeFailure();
				break;
			case MSG_RESET_PWD_BEGIN:
				activity.resetPwd();
				break;
			case MSG_RESET_PWD_SUCCESS:
				activity.resetPwdSuccess();
				break;
			case MSG_RESET_PWD_FAILURE:
				activity.resetPwdFailure();
				break;
			case MSG_LOGGING_BEGIN:
				activity.login();
				break;
			case MSG_LOGGING_SUCCESS:
				activity.loginSuccess();
				break;
			case MSG_LOGGING_FAILURE:
				activity.loginFailure();
				break;
			}
		}
	}
}
