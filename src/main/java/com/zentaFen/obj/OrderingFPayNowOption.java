package com.zentaFen.obj;

import java.io.Serializable;

/**
 * 在线付费的保障选项，kind：0 取消免责保护，1 自费SDEW免赔险，2 不免责险
 */
public class OrderingFPayNowOption implements Serializable {

	private static final long serialVersionUID = 6912873402617759583L;

	private int kind;
	private String id;
	private String name;
	private String title;
	private double price;		// 人民币
	private double priceUSD;
	private boolean isLoaded;

	public OrderingFPayNowOption(int kind) {
		this.kind = kind;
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

	public void setPrice(double price) {
		this.price = price;
	}

	public void setPriceUSD(double priceUSD) {
		this.priceUSD = priceUSD;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}
}
