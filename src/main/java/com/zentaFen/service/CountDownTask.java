package com.zentaFen.service;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Button;

import com.zentaFen.R;

/**
 * 重发验证码按钮倒计时：每秒在按钮上显示剩余秒数，结束或取消时恢复按钮原来的文字并重新启用。
 * 按钮上正在计时的任务记在它的 tag(R.id.count_down_task) 里，被新任务替换的旧任务不再改动按钮。
 */
public class CountDownTask extends AsyncTask<Void, Integer, Void> {

	private static final int COUNT_DOWN_SECONDS = 60;

	private Button button;
	private CharSequence text;

	public CountDownTask(Button button) {
		this.button = button;
		CountDownTask running = (CountDownTask) button.getTag(R.id.count_down_task);
		// 替换正在计时的任务时，沿用它记下的原文字，而不是按钮上的倒计时文字
		text = running != null ? running.text : button.getText();
		button.setTag(R.id.count_down_task, this);
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (int i = COUNT_DOWN_SECONDS; i > 0 && !isCancelled(); i--) {
			publishProgress(i);
			SystemClock.sleep(1000);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (isCurrent()) {
			button.setText(button.getContext().getString(R.string.tip_count_down, values[0]));
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		reset();
	}

	@Override
	protected void onCancelled() {
		reset();
	}

	private boolean isCurrent() {
		return button.getTag(R.id.count_down_task) == this;
	}

	private void reset() {
		if (isCurrent()) {
			button.setTag(R.id.count_down_task, null);
			button.setText(text);
			button.setEnabled(true);
		}
	}
}
