package com.zentaFen.obj;

import java.io.Serializable;

/**
 * 到店付费的附加项
 */
public class OrderingFPayLocOption implements Serializable {

	private static final long serialVersionUID = -3347703128859011694L;

	private String type;
	private String id;
	private String name;
	private String title;
	private String currency;
	private double price;
	private int available;

	public OrderingFPayLocOption() {
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setAvailable(int available) {
		this.available = available;
	}
}
