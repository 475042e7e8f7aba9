/*
 * Presents a dialog where the user picks one of five feedback categories from radio buttons and
 * then confirms. The constructor sets the content, sizes the window and binds the views in that
 * order, then wires the close and confirm buttons. On confirm, the checked button's id is mapped
 * to a type code from 1001 to 1005 and passed, with that button's label, to the registered
 * CheckStringListener. The dialog stays open unless the listener dismisses it. setCheckedId does
 * the reverse mapping to preselect a category.
 */
package com.zentaFen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zentaFen.R;

/**
 * 反馈类型对话框
 */
public class DialogFeedbackType extends Dialog {
	/**
	 * Kept so initWindow can reach the window manager, which requires the context to be an
	 * Activity for the cast there to work.
	 */
	private Context context;

	/** 关闭 */
	private ImageView dialog_feedback_cancel;
	/** 反馈类型选项 */
	private RadioGroup dialog_feedback_radiogroup;
	/** 功能 */
	private RadioButton dialog_feedback_gn;
	/** 订单 */
	private RadioButton dialog_feedback_dd;
	/** 售前 */
	private RadioButton dialog_feedback_sq;
	/** 售后 */
	private RadioButton dialog_feedback_sh;
	/** 其他 */
	private RadioButton dialog_feedback_qt;
	/** 确定 */
	private Button dialog_feedback_true;

	private String checkString;
	private int comment_type;
	private static final int GN_TYPE = 1001;
	private static final int DD_TYPE = 1002;
	private static final int SQ_TYPE = 1003;
	private static final int SH_TYPE = 1004;
	private static final int QT_TYPE = 1005;

	public DialogFeedbackType(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// The content must be set before initView, because findViewById finds views only once the
		// layout is in place.
		setContentView(R.layout.dialog_feedback_type);
		setCanceledOnTouchOutside(false);// 四周不可点击取消
		initWindow();
		initView();
		initOterEvent();
	}

	/** 【初始化其他监听器事件】 */
	private void initOterEvent() {
		// 关闭
		dialog_feedback_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 确定
		dialog_feedback_true.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = dialog_feedback_radiogroup
						.getCheckedRadioButtonId();
				// The label sent is the displayed text of the checked button, not a fixed key.
				String checkString = ((RadioButton) findViewById(id))
						.getText().toString();
				getCommentTypeById(id, checkString);
			}
		});
	}

	/** 【初始化window窗口】 */
	private void initWindow() {
		Window dialogWindow = this.getWindow();// 获取对话框窗口
		WindowManager windowManager = ((Activity) context).getWindowManager();// 获取窗口管理器
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams windowLP = dialogWindow.getAttributes();// 获取窗口的布局
		dialogWindow.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);// 设置内容显示的位置
		// For example, a display 1080 px wide gives a dialog 648 px wide; the cast drops any
		// fraction.
		windowLP.width = (int) (display.getWidth() * 0.6);// 设置窗口的宽度为屏幕的0.6
		windowLP.alpha = 1.0f;// 设置窗口的透明度为1.0(不透明)
		dialogWindow.setAttributes(windowLP);// 设置生效
	}

	/** 【初始化view】 */
	private void initView() {
		dialog_feedback_cancel = (ImageView) findViewById(R.id.dialog_feedback_cancel);
		dialog_feedback_radiogroup = (RadioGroup) findViewById(R.id.dialog_feedback_radiogroup);
		dialog_feedback_gn = (RadioButton) findViewById(R.id.dialog_feedback_gn);
		dialog_feedback_dd = (RadioButton) findViewById(R.id.dialog_feedback_dd);
		dialog_feedback_sq = (RadioButton) findViewById(R.id.dialog_feedback_sq);
		dialog_feedback_sh = (RadioButton) findViewById(R.id.dialog_feedback_sh);
		dialog_feedback_qt = (RadioButton) findViewById(R.id.dialog_feedback_qt);
		dialog_feedback_true = (Button) findViewById(R.id.dialog_feedback_true);
	}

	private CheckStringListener checkStringListener;

	public interface CheckStringListener {
		/** 【获取选择的string】 */
		void checkString(Dialog dialog, int commentType, String checkString);
	}

	/** 【通过ID确定选项，并返回值】 */
	private void getCommentTypeById(int id, String checkString) {
		// 得到选中项
		switch (id) {
		case R.id.dialog_feedback_gn:// 功能
			comment_type = GN_TYPE;
			break;
		case R.id.dialog_feedback_dd:// 订单
			comment_type = DD_TYPE;
			break;
		case R.id.dialog_feedback_sq:// 售前
			comment_type = SQ_TYPE;
			break;
		case R.id.dialog_feedback_sh:// 售后
			comment_type = SH_TYPE;
			break;
		case R.id.dialog_feedback_qt:// 其他
			comment_type = QT_TYPE;
			break;
		}
		// A listener must be set before the first confirm. It receives this dialog so that it can
		// dismiss it.
		checkStringListener.checkString(this, comment_type, checkString);
	}

	/** 【设置选中项】 */
	public void setCheckedId(int comment_type) {
		switch (comment_type) {
		case GN_TYPE:
			dialog_feedback_gn.setChecked(true);
			break;
		case DD_TYPE:
			dialog_feedback_dd.setChecked(true);
			break;
		case SQ_TYPE:
			dialog_feedback_sq.setChecked(true);
			break;
		case SH_TYPE:
			dialog_feedback_sh.setChecked(true);
			break;
		case QT_TYPE:
			dialog_feedback_qt.setChecked(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Only one listener is kept; a later call replaces it.
	 */
	public void setCheckStringListener(CheckStringListener checkStringListener) {
		this.checkStringListener = checkStringListener;
	}
	
}
