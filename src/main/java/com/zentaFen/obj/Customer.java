/*
 * Holds a renter's contact, identity-document and driving-licence details as plain strings, with
 * has... checks that report whether an optional field carries text, and a getTitle that falls back
 * to a form of address chosen by gender.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.StringUtils;

import java.io.Serializable;

/**
 * 客户
 */
public class Customer implements Serializable {
	private static final long serialVersionUID = -211046112455032362L;
	/**
	 * gender defaults to 0, so a Customer whose gender was never set counts as GENDER_FEMALE.
	 */
	public static final int GENDER_FEMALE = 0;    // 女
	public static final int GENDER_MALE = 1;      // 男
	
	private String name; 
	private String mobile;
	private String email;
	private String custPaperType;          // 证件
	private String custPaperNo;        // 证件号码
	private String custPaperExpiry;   // 证件到期
	private String driverPaperNo;      // 驾照
	private String driverPaperExpiry; // 驾照到期
	
	private int gender;
	private String title;
	private String remark;         // 客户备注
	
	
	public Customer() {
		super();
	}
	
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getCustPaperType() {
		return custPaperType;
	}
	public void setCustPaperType(String custPaperType) {
		this.custPaperType = custPaperType;
	}
	public String getCustPaperNo() {
		return custPaperNo;
	}
	public void setCustPaperNo(String custPaperNo) {
		this.custPaperNo = custPaperNo;
	}
	public String getCustPaperExpiry() {
		return custPaperExpiry;
	}
	public void setCustPaperExpiry(String custPaperExpiry) {
		this.custPaperExpiry = custPaperExpiry;
	}
	
	
	public boolean hasCustPaperExpiry() {
		return hasInfo(custPaperExpiry);
	}
	public String getDriverPaperNo() {
		return driverPaperNo;
	}
	public void setDriverPaperNo(String driverPaperNo) {
		this.driverPaperNo = driverPaperNo;
	}
	
	public boolean hasDriverPaperNo() {
		return hasInfo(driverPaperNo);
	}
	public String getDriverPaperExpiry() {
		return driverPaperExpiry;
	}
	public void setDriverPaperExpiry(String driverPaperExpiry) {
		this.driverPaperExpiry = driverPaperExpiry;
	}
	
	public boolean hasDriverPaperExpiry() {
		return hasInfo(driverPaperExpiry);
	}
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public boolean hasRemark() {
		return hasInfo(remark);
	}
	
	/**
	 * 是否存在该项信息（非空时返回true）
	 * @param str
	 * @return
	 */
	protected boolean hasInfo(String str) {
		// Every has... method routes through here, so what counts as empty is decided by
		// StringUtils.isEmpty2 alone.
		return !StringUtils.isEmpty2(str);
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		// An explicitly set title wins; otherwise only GENDER_MALE gives "先生", and every other
		// gender value, including the default 0, gives "女士".
		return title != null ? title : gender == GENDER_MALE ? "先生" : "女士";
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// String concatenation prints unset fields as the text "null".
		sb.append("姓名：" + name + " " + getTitle());
		sb.append("\n证件：" + custPaperType + ": " + custPaperNo + " 有效期：" + custPaperExpiry);
		sb.append("\n驾照 ：" + driverPaperNo + " 有效期 " + driverPaperExpiry);
		sb.append("\n电话 ：" + mobile);
		sb.append("\n邮箱：" + email);
		sb.append("\n备注：" + remark);
		return sb.toString();
	}
	
}
