/*
 * Turns a numeric order status code into a display label and a display colour. Two code tables
 * exist, chosen by a flag: FLAG_INLAND reads codes 1–5, and any other flag value reads the W codes
 * 0–4. Text set by a constructor or setText takes priority. When the text is empty, getText fills
 * it from the table and stores it in the field. Colour works the same way, with Integer.MAX_VALUE
 * meaning "not set": getDisplayColorI and getDisplayColorO return an explicit colour when one is
 * set, and otherwise derive one from the code.
 */
package com.zentaFen.obj;

import android.graphics.Color;

import com.zentaFen.utils.StringUtils;

import java.io.Serializable;

public class OrderStatus implements Serializable {

	private static final long serialVersionUID = 970778886698380917L;
	public static final String KEY_STATUS_CODE = "statusCode";
	/**
	 * The W codes are read only by the non-inland branches of getText and getDisplayColor.
	 */
	public static final int STATUS_CODE_W_0 = 0, STATUS_CODE_W_1 = 1, STATUS_CODE_W_2 = 2, STATUS_CODE_W_3 = 3, STATUS_CODE_W_4 = 4;
	/**
	 * The inland codes overlap the W codes numerically (1–4), so the meaning of a code depends on
	 * the flag passed in.
	 */
	public static final int STATUS_CODE_TO_BE_PAID = 1;
	public static final int STATUS_CODE_HAS_BEEN_PAID = 2;
	public static final int STATUS_CODE_BOOKING_OR_RESERVATION_SUCCESS = 3;
	public static final int STATUS_CODE_HAS_BEEN_CANCELED = 4;
	public static final int STATUS_CODE_TO_BE_CONFIRM = 5;
	/* 订单状态颜色 */
	private final String COLOR_WAITTING = "#B45827";
	private final String COLOR_RUNNING_PROGRESS = "#B64C1C";
	private final String COLOR_COMPLETED = "#30981D";
	private final String COLOR_DISUSE = "#E3E3E3";
	public static final int FLAG_INLAND = 1, FLAG_OUTLAND = 2;
	/**
	 * Integer.MAX_VALUE means no explicit colour. resetColor restores it, and the display-colour
	 * getters then fall back to the code table.
	 */
	private int color = Integer.MAX_VALUE;
	private int code;
	private String text;

	public OrderStatus() {
		super();
	}

	public OrderStatus(int code, String text) {
		super();
		this.code = code;
		this.text = text;
	}

	public OrderStatus(int code, String text, int color) {
		super();
		this.code = code;
		this.text = text;
		this.color = color;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getInlandOrderStatusText() {
		return getText(OrderStatus.FLAG_INLAND);
	}

	public String getOutlandOrderStatusText() {
		return getText(OrderStatus.FLAG_OUTLAND);
	}

	/**
	 * The label is stored back into text, so it sticks. With code 2 and empty text,
	 * getText(FLAG_INLAND) stores "已付款", and a later getText(FLAG_OUTLAND) returns that same label
	 * instead of the W table's entry. A code missing from the table leaves text as it was.
	 */
	public String getText(int flag) {
		if (StringUtils.isEmpty(text)) {
			if (flag == FLAG_INLAND) {
				switch (code) {
				case STATUS_CODE_TO_BE_PAID:
					text = "待付款";
					break;
				case STATUS_CODE_HAS_BEEN_PAID:
					text = "已付款";
					break;
				case STATUS_CODE_BOOKING_OR_RESERVATION_SUCCESS:
					text = "到店支付";
					break;
				case STATUS_CODE_HAS_BEEN_CANCELED:
					text = "已取消";
					break;
				case STATUS_CODE_TO_BE_CONFIRM:
					text = "待确认";
				}
			} else {
				// Every flag other than FLAG_INLAND lands here. Codes 0 and 2 share the same
				// label.
				switch (code) {
				case STATUS_CODE_W_0:
					text = "待确认";
					break;
				case STATUS_CODE_W_1:
					text = "已确认";
					break;
				case STATUS_CODE_W_2:
					text = "待确认";
					break;
				case STATUS_CODE_W_3:
					text = "支付失败";
					break;
				case STATUS_CODE_W_4:
					text = "已取消";
					break;
				}
			}
		}
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void resetColor() {
		this.color = Integer.MAX_VALUE;
	}

	public int getDisplayColorI() {
		if (color == Integer.MAX_VALUE) {
			return getDisplayColor(OrderStatus.FLAG_INLAND);
		}
		return color;
	}

	public int getDisplayColorO() {
		if (color == Integer.MAX_VALUE) {
			return getDisplayColor(OrderStatus.FLAG_OUTLAND);
		}
		return color;
	}

	public int getDisplayColor(int flag) {
		// Black is the result for any code that neither table lists.
		String colorStr = "#000000";
		if (flag == FLAG_INLAND) {
			switch (code) {
			case STATUS_CODE_TO_BE_PAID:
			case STATUS_CODE_TO_BE_CONFIRM:
				colorStr = COLOR_RUNNING_PROGRESS;
				break;
			case STATUS_CODE_HAS_BEEN_PAID:
				colorStr = COLOR_COMPLETED;
				break;
			case STATUS_CODE_BOOKING_OR_RESERVATION_SUCCESS:
				colorStr = COLOR_WAITTING;
				break;
			case STATUS_CODE_HAS_BEEN_CANCELED:
				colorStr = COLOR_DISUSE;
				break;
			}
		} else {
			switch (code) {
			case STATUS_CODE_W_0:
			case STATUS_CODE_W_2:
				colorStr = COLOR_WAITTING;
				break;
			case STATUS_CODE_W_1:
				colorStr = COLOR_COMPLETED;
				break;
			case STATUS_CODE_W_3:
				colorStr = COLOR_RUNNING_PROGRESS;
				break;
			case STATUS_CODE_W_4:
				colorStr = COLOR_DISUSE;
				break;
			}
		}

		return Color.parseColor(colorStr);
	}

	@Override
	public String toString() {
		// This reads the field directly without calling getText, so it can show null before any
		// label has been resolved.
		return "订单状态：" + this.text + "[" + this.code + "]";
	}

}
