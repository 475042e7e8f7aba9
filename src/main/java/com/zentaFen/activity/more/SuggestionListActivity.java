/*
 * Shows the feedback conversation and reloads it from the server every time the page resumes, so a
 * newly submitted suggestion appears on return from SuggestionActivity. LoadSuggestionsThread
 * reports through OnFeedbackListener. The callbacks only post messages to WeakHandler, which runs
 * loadSuccess or loadFailure on the main thread. Until the first load finishes, the list shows an
 * adapter built with a null list.
 */
package com.zentaFen.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.activity.SuggestionActivity;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.adapter.SuggestionAdapter;
import com.zentaFen.interfaceo.OnFeedbackListener;
import com.zentaFen.obj.SuggestionList;
import com.zentaFen.thread.LoadSuggestionsThread;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.view.CustomToast;

import java.lang.ref.WeakReference;

/**
 * [意见反馈记录] 与客服的对话：首行为问候语，之后是用户的反馈和客服的回复；右上角进入 SuggestionActivity 再写一条。
 * 每次回到本页都重新加载，新提交的反馈随即显示。
 */
public class SuggestionListActivity extends BaseActivity implements
		View.OnClickListener, OnFeedbackListener {

	/**
	 * Passed to the loader; the callbacks here ignore it, since only one kind of request is made.
	 */
	private static final int REQUEST_CODE_LOAD_SUGGESTIONS = 1;

	private static final int MSG_LOAD_SUCCESS = 101;
	private static final int MSG_LOAD_FAILURE = 102;

	private ImageView return_iv;
	private TextView suggestion_write;
	private ListView suggestion_lv;

	/**
	 * Built on the main thread, so its messages are handled there, whatever thread the loader
	 * calls back on.
	 */
	private WeakHandler mHandler = new WeakHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion_list);

		return_iv = (ImageView) findViewById(R.id.return_iv);
		suggestion_write = (TextView) findViewById(R.id.suggestion_write);
		suggestion_lv = (ListView) findViewById(R.id.suggestion_lv);

		return_iv.setOnClickListener(this);
		suggestion_write.setOnClickListener(this);
		// 加载完成前只显示问候语
		suggestion_lv.setAdapter(new SuggestionAdapter(this, null));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, and uses the account
		// currently held by the app.
		new LoadSuggestionsThread(getApplicationContext(), REQUEST_CODE_LOAD_SUGGESTIONS, this)
				.doLoadSuggestions(getZentaFenApp().getAccount());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_iv:
			finish();
			DisplayAnimUtils.activityExit(this);
			break;
		case R.id.suggestion_write:
			startActivity(new Intent(getApplicationContext(), SuggestionActivity.class));
			DisplayAnimUtils.slideInRight(this);
			break;
		}
	}

	@Override
	public void onSuccess(int requestCode, Object resultObj) {
		// The loader's result object is handed over unchanged; the handler casts it to
		// SuggestionList.
		mHandler.obtainMessage(MSG_LOAD_SUCCESS, resultObj).sendToTarget();
	}

	@Override
	public void onFailure(int requestCode, int resultCode, Object resultObj) {
		// resultCode is dropped; the handler expects resultObj to be the message text (a String).
		mHandler.obtainMessage(MSG_LOAD_FAILURE, resultObj).sendToTarget();
	}

	private void loadSuccess(SuggestionList list) {
		SuggestionAdapter adapter = new SuggestionAdapter(this, list);
		suggestion_lv.setAdapter(adapter);
		// Scrolls to the last row, so the newest entry is visible; for a 5-row adapter the
		// selection is position 4.
		suggestion_lv.setSelection(adapter.getCount() - 1);
	}

	private void loadFailure(String message) {
		CustomToast.showAlert(getApplicationContext(), message);
	}

	static class WeakHandler extends Handler {
		/**
		 * Weak, so a message still queued after the activity is gone does not keep it alive.
		 */
		WeakReference<SuggestionListActivity> mActivity;

		WeakHandler(SuggestionListActivity activity) {
			mActivity = new WeakReference<SuggestionListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SuggestionListActivity activity = mActivity.get();
			// The activity was collected: the message is dropped.
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case MSG_LOAD_SUCCESS:
				activity.loadSuccess((SuggestionList) msg.obj);
				break;
			case MSG_LOAD_FAILURE:
				activity.loadFailure((String) msg.obj);
				break;
			}
		}
	}
}
