package com.zentaFen.obj;

import java.io.Serializable;

/**
 * 基础对象：id + 名称
 */
public class BaseObject implements Serializable {

	private static final long serialVersionUID = 5189412093871625537L;

	private String id;
	private String name;

	public BaseObject() {
	}

	public BaseObject(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return getName() + "[" + getId() + "]";
	}
}
