package com.zentaFen.obj;

/**
 * 门店
 * <p>
 * 搜索结果中门店的键形如 "公司代码_门店编号"：整个键是门店 id，第一个 "_" 之前是公司代码。
 */
public class Shop extends BaseObject {

	private static final long serialVersionUID = -2417350872911602485L;

	private String address;
	private String phone;
	private String openTime;
	private String closeTime;
	private double lat;
	private double lng;
	private String companyCode;
	private String companyName;

	public Shop() {
	}

	public Shop(String key) {
		setId(key);
		this.companyCode = key == null || key.indexOf('_') < 0 ? "" : key.substring(0, key.indexOf('_'));
	}

	public Shop(String key, String name, double lat, double lng) {
		this(key);
		setName(name);
		this.lat = lat;
		this.lng = lng;
	}

	public String getAddress() {
		return address;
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

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * 有坐标：经纬度都已给出且不同时为 0
	 */
	public boolean hasCoordinate() {
		return !Double.isNaN(lat) && !Double.isNaN(lng) && (lat != 0 || lng != 0);
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	@Override
	public String toString() {
		return super.toString() + " " + address + " (" + companyCode + " " + companyName + ")";
	}
}
