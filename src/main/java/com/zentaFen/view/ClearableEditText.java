/*
 * Wraps an EditText together with a clear button, both inflated from edittext_clearable. An
 * internal TextWatcher shows the button only while the text is non-empty, then forwards every
 * callback to one optional caller watcher, so callers register through setTextWatcher and not on
 * the inner field. Pressing Enter moves focus to the next view below. Most setters pass straight
 * through to the inner EditText.
 */
package com.zentaFen.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaFen.R;

/**
 * 可一键清除的EditText<br>
 * <li>xml设置id<br>
 * 即可通过getValue()
 */
public class ClearableEditText extends LinearLayout implements View.OnClickListener{
	private EditText editText;
	private Button clearBtn;
	
	/**
	 * Only one caller watcher is kept. Setting a new one replaces the old one, and null stops
	 * forwarding.
	 */
	private TextWatcher mWatcher;
	
	public ClearableEditText(Context context){
		this(context, null);
	}
	
	public ClearableEditText(Context context, AttributeSet att){
		super(context, att);
		initComponent();
	}
	
	protected void initComponent(){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.edittext_clearable, this, true);
		
		editText = (EditText)findViewById(R.id.editText);
		clearBtn = (Button)findViewById(R.id.clearBtn);
		
		editText.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				// This runs before the caller's afterTextChanged, so the caller sees the button
				// already updated.
				clearBtn.setVisibility(s.length() > 0 ? VISIBLE : GONE);
				
				if(mWatcher != null) mWatcher.afterTextChanged(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if(mWatcher != null) mWatcher.beforeTextChanged(s, start, count, after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(mWatcher != null) mWatcher.onTextChanged(s, start, before, count);
			}
		});
		
		editText.setOnKeyListener(new OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event){
				// Enter is consumed on both key down and key up, so the EditText never handles it
				// itself. Focus moves only on the up event, so one press moves it once. Every
				// other key returns false and reaches the EditText as usual.
				boolean isConsumed = true;
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					View view = v.focusSearch(FOCUS_DOWN);// 查找下一个焦点
					if(event.getAction() == KeyEvent.ACTION_UP && view != null){
						view.requestFocus();// 获取焦点
					}
				}else{
					isConsumed = false;
				}
				
				return isConsumed;
			}
		});
		
		clearBtn.setOnClickListener(this);
	}
	
	/** 【获取已输入内容】 */
	public String getValue(){
		return editText.getText().toString();
	}
	
	/** 【设置输入内容】 */
	public void setValue(CharSequence txt){
		// Null becomes empty text, which also hides the clear button through the internal watcher.
		editText.setText(txt == null ? "" : txt);
	}
	
	/** 【指定“Enter”键时，获取下一个焦点的View id】 */
	@Override
	public void setNextFocusDownId(int nextFocusDownId){
		// Sets the id on the inner field, where focusSearch(FOCUS_DOWN) in the Enter handler looks
		// for it, and not on the wrapping layout.
		editText.setNextFocusDownId(nextFocusDownId);
	}
	
	/** 【设置显示的提示文本】 */
	public void setHint(String hint){
		editText.setHint(hint);
	}
	
	/** 【设置显示的提示文本】 */
	public void setHint(int resId){
		editText.setHint(getResources().getString(resId));
	}
	
	/** 【设置文字排布】 */
	public void setTextGravity(int gravity){
		editText.setGravity(gravity);
	}
	
	/** 【设置文本输入类型】 */
	public void setInputType(int inputType){
		// The editable is fetched before the type change and the cursor is then put at its end, so
		// switching type, for example to a password type, leaves the cursor after the existing
		// text.
		Editable editable = editText.getEditableText();
		editText.setInputType(inputType);
		Selection.setSelection(editable, editable.length());
	}
	
	public void setImeOptions(int imeOptions) {
		editText.setImeOptions(imeOptions);
	}
	
	/** 【设置动作按钮的监听器】 */
	public void setOnEditorActionListener(TextView.OnEditorActionListener l){
		editText.setOnEditorActionListener(l);
	}
	
	public void setTextWatcher(TextWatcher textWatcher){
		mWatcher = textWatcher;
	}

	/** 【点击“清除”按钮】 */
	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.clearBtn:// 一键清除
				// Clearing goes through setText, so the internal watcher hides the button and the
				// caller's watcher is notified too.
				editText.setText("");
				break;
		}
	}
}
