/*
 * Shows a list of RichMessageObj in a draggable popup, using one of two layouts chosen once at
 * construction. Mini mode joins all messages into one line next to their count. Full mode shows
 * one message at a time in a TextSwitcher, with previous and next buttons, radio-button position
 * markers, and a 5-second timer that cycles through the messages. curIndex is the state that
 * showPre, showNext and the timer move and that refreshUI renders. The timer runs on its own
 * thread and posts to mHandler, so views are touched only on the handler's thread. Clicks on the
 * close or known button go to the outside listener when one is set, and otherwise dismiss the
 * window.
 */
package com.zentaFen.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zentaFen.R;
import com.zentaFen.obj.RichMessageObj;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示富消息的弹出窗口
 * 
 * 注意事项：修改此处调用位置或相关内容，必须同步修改相应的调用处。
 */
public class RichMessagePopWindow extends DragablePopupWindow implements 
	View.OnClickListener, ViewSwitcher.ViewFactory
{
	private static final int MSG_AUTO_SWITCH_MESSAGE = 100;
	/**
	 * Drawable ids a caller can pass to setWinOptBtnDrawable.
	 */
	public static final int WINDOW_BUTTON_ICON_CLOSE
			= R.drawable.ic_clear;
	public static final int WINDOW_BUTTON_ICON_MIN 
			= R.drawable.ic_win_min;
	
	private TextView msgTV;
	private TextView countTV;
	private ImageView iconImgV;
	private TextSwitcher msgTSwitcher;
	private RadioGroup indexRGroup;
	private Button preBtn;
	private Button nextBtn;
	private Button knownBtn;
	/**
	 * When set, this replaces the default dismiss on close-button clicks.
	 */
	private View.OnClickListener listener;
	/**
	 * May be null; getMsgCount reports that as zero.
	 */
	private List<RichMessageObj> mList;
	/**
	 * At most one timer exists, because scheduling cancels the previous one first.
	 */
	private Timer timer;
	/** 是否是最小化窗口 */
	private boolean isMini = false;
	private int curIndex = 0;
	/** 自动切换消息：到最后一条时回到第一条 */
	private Handler mHandler = new Handler()
	{
		// Created without a Looper argument, so it handles messages on the thread that built the
		// window.
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == MSG_AUTO_SWITCH_MESSAGE)
			{
				// Wraps around. With 3 messages and curIndex 2 it goes back to 0; otherwise
				// showNext advances by one with its slide animations.
				if (curIndex == mList.size() - 1)
				{
					curIndex = 0;
					refreshUI();
				}
				else
				{
					showNext();
				}
			}
		}
	};

	public RichMessagePopWindow(Context context, List<RichMessageObj> list,
			boolean isMini)
	{
		super(context);
		this.mList = list;
		// isMini must be set before init, because init picks the layout from it.
		this.isMini = isMini;
		init();
	}

	public RichMessagePopWindow(Context context)
	{
		this(context, null, false);
	}

	public RichMessagePopWindow(Context context, boolean isMini)
	{
		this(context, null, isMini);
	}

	public RichMessagePopWindow(Context context, List<RichMessageObj> list)
	{
		this(context, list, false);
	}
	
	protected void init()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
    	View v = null;
    	// In mini mode the full-mode view fields stay null, so setWinOptBtnDrawable is a no-op
    	// because knownBtn is null.
    	if( isMini )
    	{
    		v = inflater.inflate(R.layout.pop_window_rich_min, null);
    		msgTV = (TextView) v.findViewById(R.id.messageTV);
    		countTV = (TextView) v.findViewById(R.id.countTV);
    		msgTV.setOnClickListener(this);
    		countTV.setOnClickListener(this);
    	}
    	else
    	{
    		v = inflater.inflate(R.layout.pop_window_rich, null);
    		iconImgV = (ImageView) v.findViewById(R.id.iconImgV);
    		msgTSwitcher = (TextSwitcher) v.findViewById(R.id.messageTSwitcher);
    		indexRGroup = (RadioGroup) v.findViewById(R.id.indexRGroup);
    		preBtn = (Button) v.findViewById(R.id.preBtn);
    		nextBtn = (Button) v.findViewById(R.id.nextBtn);
    		knownBtn = (Button) v.findViewById(R.id.knownBtn);
    		// The switcher calls makeView to build its child TextViews.
    		msgTSwitcher.setFactory(this);
    		preBtn.setOnClickListener(this);
    		nextBtn.setOnClickListener(this);
    		knownBtn.setOnClickListener(this);
    	}
    	setContentView(v);
	}

	/**
	 * 在指定位置显示消息
	 * 
	 * @param parentView
	 */
	public void showMsgAtLocation(View parentView)
	{
		// Uses the list given at construction.
		showMsgAtLocation(mList, parentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * 指定位置显示弹出框
	 * 
	 * @param list
	 * @param parentView
	 *            父容器，为null时不显示
	 * @param gravity
	 * @param x
	 * @param y
	 */
	public void showMsgAtLocation(List<RichMessageObj> list, 
			View parentView, int gravity, int x, int y)
	{
		// A null parent shows nothing and leaves mList unchanged.
		if (parentView != null)
		{
			mList = list;
			if( isMini )
			{
				// The mini window first shows this background, then switches to a transparent one
				// 1200 ms later on mHandler.
				getContentView().setBackgroundResource(R.drawable.bg_mini_pop_win);
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// 设置透明背景
						getContentView().setBackgroundResource(R.drawable.bg_transparent_pop_win);
					}
				}, 1200);
			}
			
			// Content is filled in before the window is shown.
			displayRichMessages();
			showAtLocation(parentView, gravity, x, y);
		}
	}
	
	public void setOnClickListener(View.OnClickListener l)
	{
		listener = l;
	}
	
	public int getWinOptBtnId()
	{
		// The id of the view whose click closes the window, so an outside listener can compare it
		// with v.getId().
		return isMini ? R.id.messageTV : R.id.knownBtn;
	}
	
	public int getMsgCount()
	{
		return mList == null ? 0 : mList.size();
	}
	
	public void setWinOptBtnDrawable(int drawableId)
	{
		if( knownBtn != null )
		{
			knownBtn.setBackgroundResource(drawableId);
		}
	}
	

	/**
	 * 展示富消息列表
	 */
	protected void displayRichMessages()
	{
		// A null or empty list leaves the views untouched.
		int count = getMsgCount();
		if (count > 0)
		{
			if( isMini )
			{
				msgTV.setText(Html.fromHtml(genSingleMessage()));
				// The count includes null entries, which add no text.
				countTV.setText(String.valueOf(mList.size()));
			}
			else
			{
				// Each display starts again from the first message.
				curIndex = 0;
				if (count > 1)
				{
					// Position markers and auto-switching are set up only when there is more than
					// one message.
					genMessageIndex(count);
					// 消息个数大于一个时，启动自动切换
					scheduleAutoSwitchMessage();
				}
				refreshUI();
			}
		}
	}

	/**
	 * 生成消息切换索引
	 * 
	 * @param count
	 */
	protected void genMessageIndex(int count)
	{
		if (count > 0)
		{
			// 重置容器
			indexRGroup.removeAllViews();
			for (int i = 0; i < count; i++)
			{
				RadioButton indexRBtn = new RadioButton(getContext());
				// Each marker is 28 by 28 pixels.
				indexRBtn.setLayoutParams(new ViewGroup.LayoutParams(28, 28));
				indexRBtn.setButtonDrawable(getContext().getResources().getDrawable(
						R.drawable.icon_index2_src));
				// Disabled so the markers only show the current position and cannot be picked.
				indexRBtn.setEnabled(false);
				indexRGroup.addView(indexRBtn);
			}

			((RadioButton) indexRGroup.getChildAt(0)).setChecked(true);
		}
	}
	
	protected String genSingleMessage()
	{
		StringBuffer sb = new StringBuffer();
		// Messages are joined with no separator, and a null entry adds nothing.
		for( int i=0; i<mList.size(); i++ )
		{
			RichMessageObj msgObj = mList.get(i);
			sb.append(msgObj == null ? "" : msgObj.toString());
		}
		return sb.toString();
	}

	/**
	 * 刷新界面
	 */
	protected void refreshUI()
	{
		int count = getMsgCount();
		// With zero or one message the navigation is hidden; a single message is shown directly.
		if (count <= 1)
		{
			preBtn.setVisibility(View.GONE);
			nextBtn.setVisibility(View.GONE);
			indexRGroup.setVisibility(View.GONE);
			if (count == 1)
			{
				switchMessage();
			}
		}
		else
		{
			// 控制上一个
			if (curIndex == 0)
			{
				// TODO 此处最好改为图片切换的动画
				preBtn.setBackgroundResource(R.drawable.btn_pre_disable);
				// With 3 messages, curIndex 0 disables previous and enables next, while curIndex 2
				// disables next.
				preBtn.setEnabled(false);
			}
			else
			{
				preBtn.setBackgroundResource(R.drawable.btn_pre_src);
				preBtn.setEnabled(true);
			}
			// 控制下一个
			if (curIndex == (mList.size() - 1))
			{
				// TODO 此处最好改为图片切换的动画
				nextBtn.setBackgroundResource(R.drawable.btn_next_disable);
				nextBtn.setEnabled(false);
			}
			else
			{
				nextBtn.setBackgroundResource(R.drawable.btn_next_src);
				nextBtn.setEnabled(true);
			}
			// 切换消息
			switchMessage();
			// 切换索引的显示
			((RadioButton) indexRGroup.getChildAt(curIndex)).setChecked(true);
		}
	}

	/**
	 * 计划消息自动切换的定时器
	 */
	protected void scheduleAutoSwitchMessage()
	{
		// A timer is only scheduled for two or more messages.
		if (mList != null && mList.size() > 1)
		{
			cancelAutoSwitchMessage();
			timer = new Timer();
			// 每5秒切换一次，拖动时不切换
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					// A tick is skipped while the window is being touched, and the next try comes
					// 5 seconds later.
					if (!isTouching())
					{
						// TimerTask runs on the Timer's own thread, so it posts a message here
						// instead of changing views.
						mHandler.sendEmptyMessage(MSG_AUTO_SWITCH_MESSAGE);
					}
				}
			}, 5000, 5000);
		}
	}

	/**
	 * 取消消息自动切换的定时器
	 */
	protected void cancelAutoSwitchMessage()
	{
		if (timer != null)
		{
			// After cancel the timer runs no more tasks; setting it to null makes a later call a
			// no-op.
			timer.cancel();
			timer = null;
		}
	}

	protected void showPre()
	{
		// At the first message a previous click does nothing.
		if (curIndex > 0)
		{
			curIndex--;
			msgTSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.slide_in_left));
			msgTSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.slide_out_right));
			switchMessage();
			refreshUI();
		}
	}

	protected void showNext()
	{
		if (mList != null && curIndex < mList.size() - 1)
		{
			curIndex++;
			// The animations are set before refreshUI so the switcher's setText uses them.
			msgTSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.slide_in_right));
			msgTSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.slide_out_left));
			refreshUI();
		}
	}
	
	protected void switchMessage()
	{
		// An out-of-range index or a null entry leaves the current text and icon as they are.
		if (mList != null && curIndex >= 0 && curIndex < mList.size())
		{
			RichMessageObj msgObj = mList.get(curIndex);
			if( msgObj != null )
			{
				String msg = msgObj.getMessage();
				// 设置消息的提示颜色
				msg = "<font color=\"" + msgObj.getTipsColorStr() + "\">" + msg + "</font>";
				msgTSwitcher.setText(Html.fromHtml(msg));
				iconImgV.setImageResource(msgObj.getTipsIcon());
			}
		}
	}

	public void onClick(View v)
	{
		// In mini mode a click on either view takes the close path.
		if (isMini)
		{
			// 目前只要单击，无论是计数还是图标，都表示要关闭窗口
			if (listener != null)
			{
				listener.onClick(v);
			}
			else
			{
				dismiss();
			}
			resetLocation();
		} 
		else
		{
			switch (v.getId())
			{
			case R.id.knownBtn:
				if (listener != null)
				{
					listener.onClick(v);
				}
				else
				{
					dismiss();
				}
				resetLocation();
				// 取消定时器
				cancelAutoSwitchMessage();
				break;
			case R.id.preBtn:
				showPre();
				break;
			case R.id.nextBtn:
				showNext();
				break;
			}
		}
	}
	
	/**
	 * 该方法只为设置文本摇轮时创建文本试图调用
	 */
	@Override
	public View makeView()
	{
		// Called once for each child view the TextSwitcher creates.
		TextView t = new TextView(getContext());
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		return t;
	}
}
