package com.zentaFen.obj;

import java.io.Serializable;

/**
 * 增值服务的一个选项（文字 + 值），单选
 */
public class Option implements Serializable {

	private static final long serialVersionUID = 2243386718815246097L;

	private String text;
	private String value;
	private boolean isChecked;

	public Option(String text, String value) {
		this.text = text;
		this.value = value;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
