package com.zentaFen.obj;

import java.io.Serializable;

/**
 * 上一次订单：名称、地址、订单号
 */
public class LastOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String url;
	private String id;

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setId(String id) {
		this.id = id;
	}
}
