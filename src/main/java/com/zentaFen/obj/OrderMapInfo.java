package com.zentaFen.obj;

/**
 * 首页订单地图信息：地区代码、地区名、描述、级别（1..4 对应地图图片）
 */
public class OrderMapInfo {

	private String area_code;
	private String area_name;
	private String description;
	private int level;

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
