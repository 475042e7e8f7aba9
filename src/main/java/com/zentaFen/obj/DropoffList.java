package com.zentaFen.obj;

import java.io.Serializable;

/**
 * 还车地点的一条当地信息：类型 1000..6000 与页面地址
 */
public class DropoffList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private int type;
	private String url;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}
}
