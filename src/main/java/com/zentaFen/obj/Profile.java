package com.zentaFen.obj;

import java.io.Serializable;

/**
 * 个人资料：性别、城市、区县、地址
 */
public class Profile implements Serializable {

	private static final long serialVersionUID = -4159725014385922340L;

	private int gender;
	private String cityId;
	private String districtId;
	private String addr;

	public Profile() {
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	@Override
	public String toString() {
		return "gender:" + gender + " city:" + cityId + " district:" + districtId + " addr:" + addr;
	}
}
