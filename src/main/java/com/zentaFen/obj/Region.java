/*
 * Stores one selectable place: id, name, English name, first letter, index, hot level and airport
 * flag. The shorter constructors chain down to the seven-argument one and fill missing values with
 * "", 0 and false. The static key methods return the field names used by three different source
 * formats. Equality and toString depend only on index.
 */
package com.zentaFen.obj;

import java.io.Serializable;

public class Region implements Serializable {

	public static final long serialVersionUID = -212847371L;
	private String name, id;
	private String nameEn;
	private String fLetter, index;
	private int hotLevel = 0;
	private boolean isAirport = false;

	public Region() {
		super();
	}

	/**
	 * Copy constructor. region must not be null.
	 */
	public Region(Region region) {
		this.id = region.getId();
		this.name = region.getName();
		this.nameEn = region.getNameEn();
		this.fLetter = region.getFLetter();
		this.index = region.getIndex();
		this.hotLevel = region.getHotLevel();
		this.isAirport = region.isAirport;
	}

	public Region(String id, String name) {
		this(id, name, "");
	}

	public Region(String id, String name, String fLetter) {
		// nameEn and index are set to the empty string here.
		this(id, name, "", fLetter, "");
	}

	public Region(String id, String name, String fLetter, String index) {
		this(id, name, "", fLetter, index);
	}

	public Region(String id, String name, String nameEn, String fLetter, String index) {
		this(id, name, nameEn, fLetter, index, 0, false);
	}

	/**
	 * 构造方法
	 * 
	 * @param id
	 *            地区ID
	 * @param name
	 *            地区名称
	 * @param nameEn
	 *            地区英文名称
	 * @param fLetter
	 *            地区名字首字母
	 * @param index
	 *            地区索引
	 * @param hotLevel
	 *            地区热门程度
	 * @param isAirport
	 *            当前地区是否为机场
	 */
	public Region(String id, String name, String nameEn, String fLetter, String index, int hotLevel, boolean isAirport) {
		super();
		this.id = id;
		this.name = name;
		this.nameEn = nameEn;
		this.fLetter = fLetter;
		this.index = index;
		this.hotLevel = hotLevel;
		this.isAirport = isAirport;

	}

	/**
	 * The name of each field under one source format. Any field left null is one that the format
	 * does not provide.
	 */
	static class RegionKeys {
		public String id, index, name, nameEn, fLetter, hotLevel, isAirport;
	}

	/**
	 * The local format defines keys only for id, name and first letter. The other keys stay null.
	 */
	public static RegionKeys getLocalKeys() {
		RegionKeys keys = new RegionKeys();
		keys.id = "i";
		keys.name = "n";
		keys.fLetter = "f";
		return keys;
	}

	public static RegionKeys getGlobalKeys() {
		RegionKeys keys = new RegionKeys();
		keys.id = "id";
		keys.name = "cn";
		keys.nameEn = "en";
		keys.index = "index";
		keys.isAirport = "airport";
		keys.hotLevel = "hot_level";
		return keys;
	}

	public static RegionKeys getGlobal2Keys() {
		RegionKeys keys = new RegionKeys();
		keys.id = "Id";
		keys.name = "Name";
		keys.nameEn = "NameEn";
		keys.fLetter = "FLetter";
		keys.index = "Index";
		// These two keys are empty strings here rather than null, unlike the unset keys in the
		// other formats.
		keys.isAirport = "";
		keys.hotLevel = "";
		return keys;
	}

	/**
	 * 获取当前地区是否为机场
	 * 
	 * @return 如果是机场地区，返回 true，否则返回 false
	 */
	public boolean isAirport() {
		return isAirport;
	}

	public void setAirport(boolean isAirport) {
		this.isAirport = isAirport;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFLetter() {
		return fLetter;
	}

	public void setFLetter(String fLetter) {
		this.fLetter = fLetter;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public int getHotLevel() {
		return hotLevel;
	}

	public void setHotLevel(int hotLevel) {
		this.hotLevel = hotLevel;
	}

	@Override
	public String toString() {
		// Returns the index, which may be null or empty for regions built by the shorter
		// constructors.
		return this.index;
	}

	@Override
	public boolean equals(Object obj) {
		// Two regions are equal when their index strings match, whatever their ids or names. A
		// null index on this object throws NullPointerException.
		if (obj instanceof Region) {
			Region region2 = (Region) obj;
			if (this.toString().equals(region2.toString())) {
				return true;
			}
		}
		return false;
	}

}
