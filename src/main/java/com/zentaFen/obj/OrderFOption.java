package com.zentaFen.obj;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 订单中到店付费的附加项（type 0：到店付费）
 */
public class OrderFOption implements Serializable {

	private static final long serialVersionUID = -1525848719340662309L;

	private int type;
	private String currency;
	private String currencyCode;
	private String optionName;
	private double price;
	private int quantity;

	public OrderFOption(int type) {
		this.type = type;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * 价格文字，如 "EUR 12.5 x 2"
	 */
	public String getPriceText() {
		return currency + " " + new DecimalFormat("0.##").format(price) + " x " + quantity;
	}
}
