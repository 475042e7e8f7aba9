package com.zentaFen.obj;

import com.zentaFen.utils.StringUtils;

import java.io.Serializable;

/**
 * 订单表单中的驾驶员/客户信息，index 为第几驾驶员（1、2、3）
 */
public class OrderFCustomer implements Serializable {

	private static final long serialVersionUID = -7036618523240957741L;

	private int index;
	private String firstName;
	private String lastName;
	private String title;
	private String name;
	private String age;
	private String country;
	private String countryName;
	private String city;
	private String address;
	private String phone;
	private String email;
	private String license;

	public OrderFCustomer(int index) {
		this.index = index;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 显示用姓名；未设置时由名和姓组成
	 */
	public String getName() {
		return !StringUtils.isEmpty(name) ? name : (firstName + " " + lastName);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean hasLicense() {
		return !StringUtils.isEmpty2(license);
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}
}
