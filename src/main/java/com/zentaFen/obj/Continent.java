/*
 * Builds the countries of one continent from a JSON object whose keys are group labels, "Hot"
 * followed by the letters A to Z, and keeps each group's Country list in a map keyed by that
 * label. The map is created lazily by addCountryGroup, which both the JSON constructor and outside
 * callers use. The two getHas... methods walk the fixed label array rather than the map, so their
 * output follows that order (Hot first, then A to Z) and not HashMap iteration order.
 */
package com.zentaFen.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Continent implements Serializable {
	private static final long serialVersionUID = -3957835294352880827L;
	
	private String name;
	/**
	 * Fixed order used both for parsing and for the getHas... results; a label absent from this
	 * array is never read from the JSON and never listed.
	 */
	private String[] mGroupNameAry = new String[]{
			"Hot", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	/**
	 * Stays null until the first addCountryGroup call; the getters treat null as having no groups.
	 */
	private Map<String, List<Country>> countryGroupMap;
	
	public Continent() {
		super();
	}
	
	public Continent(String name, JSONObject countryGroupJObjItem) {
		this.name = name;
		
		if (countryGroupJObjItem != null) {
			for (int i=0; i<mGroupNameAry.length; i++) {
				String groupName = mGroupNameAry[i];
				JSONArray countryJAry = countryGroupJObjItem.optJSONArray(groupName);
				
				// Missing, non-array or empty groups are skipped; an array whose items are all
				// non-objects still adds an empty list.
				if (countryJAry != null && countryJAry.length() > 0) {
					List<Country> countryList = new ArrayList<Country>();
					
					for (int j=0; j<countryJAry.length(); j++) {
						JSONObject countryJObj = countryJAry.optJSONObject(j);
						if (countryJObj != null) {
							// optString yields an empty string, not null, when the "cn" or "en"
							// key is missing.
							Country country = new Country(countryJObj.optString(Country.KEY_NAME_CN),
									countryJObj.optString(Country.KEY_NAME_EN));
							countryList.add(country);
						}
					}
					
					addCountryGroup(groupName, countryList);
				}
			}
		}
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public Map<String, List<Country>> getCountryGroupMap() {
		return countryGroupMap;
	}
	
	public void setCountryGroupMap(Map<String, List<Country>> countryGroupMap) {
		this.countryGroupMap = countryGroupMap;
	}
	
	/**
	 * 根据分组名字，获取分组
	 * @param groupName
	 * @return
	 */
	public List<Country> getCountryGroup(String groupName) {
		return countryGroupMap ==null ? null : countryGroupMap.get(groupName);
	}
	
	/**
	 * 关联分组名称和该分组下的Country List
	 * @param groupName
	 * @param countryGroupList
	 */
	public void addCountryGroup(String groupName, List<Country> countryGroupList) {
		if (countryGroupMap == null) {
			countryGroupMap = new HashMap<String, List<Country>>();
		}
		// A second call with the same label replaces the earlier list.
		countryGroupMap.put(groupName, countryGroupList);
	}
	
	/**
	 * 判断该大洲有哪些分组，并按顺序存储在数组里返回
	 * @return
	 */
	public String[] getHasCountriesGroupNameAry() {
		String[] hasGroupNameAry = null;
		
		if (countryGroupMap != null) {
			// Sized from the map, so any key added outside the fixed label list takes a slot that
			// this loop never fills, leaving a trailing null.
			hasGroupNameAry = new String[countryGroupMap.size()];
			
			int i = 0;
			for (int j=0; j<mGroupNameAry.length; j++) {
				String groupName = mGroupNameAry[j];
				if (countryGroupMap.containsKey(groupName)) {
					hasGroupNameAry[i] = groupName;
					i++;
				}
			}
		}
		
		return hasGroupNameAry;
	}
	
	/**
	 * 判断该大洲有哪些分组，并按顺序存储在数组里返回
	 * @return
	 */
	public char[] getHasCountriesIndexAry() {
		char[] hasIndexAry = null;
		
		if (countryGroupMap != null) {
			hasIndexAry = new char[countryGroupMap.size()];
			
			int i = 0;
			for (int j=0; j<mGroupNameAry.length; j++) {
				String groupName = mGroupNameAry[j];
				if (countryGroupMap.containsKey(groupName)) {
					if (!"Hot".equals(groupName)) {
						hasIndexAry[i] = groupName.charAt(0);
					}
					
					i++;
				}
			}
		}
		
		return hasIndexAry;
	}
	
	/**
	 * 国家信息
	 */
	public class Country implements Serializable {
		/**
		 * Country is a non-static inner class, so each instance holds a reference to the Continent
		 * that created it, and serializing a Country also serializes that Continent.
		 */
		private static final long serialVersionUID = -4053387003417306841L;
		public static final String KEY_NAME_CN = "cn";
		public static final String KEY_NAME_EN = "en";
		
		private String name;
		private String nameEn;     // 国家英文名
		/**
		 * Starts unchecked; the two-argument constructor keeps this default.
		 */
		private boolean isChecked = false;
		
		public Country() {
			super();
		}
		
		public Country(String name, String nameEn, boolean isChecked) {
			this.name = name;
			this.nameEn = nameEn;
			this.isChecked = isChecked;
		}
		
		public Country(String name, String nameEn) {
			this(name, nameEn, false);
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
		public boolean isChecked() {
			return isChecked;
		}
		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("Name=" + name);
			sb.append("\nEnglish=" + nameEn);
			sb.append("\nChecked=" + (isChecked ? "true" : "false"));
			return sb.toString();
		}
	}
	
	
}
