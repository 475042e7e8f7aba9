package com.zentaFen.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 上一次订单的取车地点：名称、日期（JSON 中的 "date"）及当地信息列表
 */
public class Pickup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String data;
	private List<PickupList> lists;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public List<PickupList> getLists() {
		return lists;
	}

	public void setLists(List<PickupList> lists) {
		this.lists = lists;
	}
}
