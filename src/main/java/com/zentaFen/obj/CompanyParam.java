/*
 * Holds company parameters in two interchangeable forms, a flat "key|value|key|value" string and a
 * map, where a value of "0" marks an unselected entry. Whichever form the constructor receives,
 * the getters build the other on first use and cache it. andOtherCompanyParam narrows the values
 * to those present in another parameter string. getRequestCompanyCount counts the entries that are
 * not "0".
 */
package com.zentaFen.obj;

import com.zentaFen.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CompanyParam implements Serializable{

	private static final long serialVersionUID = 7283223575125201059L;
	public static final String CHAR_SPLITE = "|";
	
	private String paramStr;
	private Map<String, String> paramMap;	//value为"0"表示未选择

	public CompanyParam(String paramStr){
		this.paramStr = paramStr;
	}
	
	public CompanyParam(Map<String, String> paramMap){
		this.paramMap = paramMap;
	}
	
	public static String map2Str(Map<String, String> paramMap){
		// Each entry is written as separator+key+separator+value, and the first separator is then
		// removed, so {a=1,b=0} becomes "a|1|b|0" in map iteration order. A null or empty map
		// gives null.
		String str = null;
		
		if(paramMap!=null && !paramMap.isEmpty()){
			StringBuffer sb = new StringBuffer();
			Iterator<String> iterator = paramMap.keySet().iterator();
			while(iterator.hasNext()){
				String key = iterator.next();
				sb.append(CHAR_SPLITE+key);
				sb.append(CHAR_SPLITE+paramMap.get(key));
			}
			
			str = sb.substring(1);	//去掉最前面的分隔符。
		}
		
		return str;
	}
	
	public static Map<String, String> str2Map(String paramStr){
		String[] strArray;
		Map<String, String> maps;
		
		if(!StringUtils.isEmpty(paramStr)){
			String key = null;
			// String.split takes a regex, in which a lone "|" would be alternation, so the
			// separator is first replaced with ";".
			paramStr = paramStr.replace(CHAR_SPLITE, ";");
			strArray = paramStr.split(";");
			maps = new HashMap<String, String>();
			// Even indices are keys and odd indices are values, so "a|1|b|0" gives {a=1,b=0}. A
			// trailing key with no value is never stored.
			for(int i=0; i<strArray.length; i++){
				if(i%2==0){
					//偶数：作为key
					key = strArray[i];
				}else{
					//奇数：作为value
					maps.put(key, strArray[i]);
				}
			}
		}else{
			maps = null;
		}
		
		return maps;
	}
	
	
	/**
	 * 与另外一个参数
	 * 
	 * @param pParamStr		另外一个参数
	 */
	public void andOtherCompanyParam(String pParamStr){
		// Only this object's keys are kept. Each key takes the other string's value if present and
		// "0" otherwise, so this {a=1,b=1} with other "a|2" gives {a=2,b=0}.
		Map<String, String> maps_this = getParamMap();
		Map<String, String> maps_other = str2Map(pParamStr);
		
		// If either side is null, nothing changes. Putting values on existing keys during keySet
		// iteration changes no structure, so the iterator stays valid.
		if(maps_this!=null && maps_other!=null){
			Iterator<String> iterator = maps_this.keySet().iterator();
			
			while (iterator.hasNext()) {
				String key = iterator.next();
				if(maps_other.containsKey(key)){
					String value = maps_other.get(key);
					maps_this.put(key, value);
				}else{
					maps_this.put(key, "0");
				}
			}
			paramMap = maps_this;
			// Rebuilds the string so both forms reflect the merged values.
			paramStr = map2Str(maps_this);
		}
	}
	
	
	
	
	public int getRequestCompanyCount(){
		int count = 0;
		// Builds the map from the string when only the string is known. Any value other than "0",
		// including null, is counted.
		if(paramMap==null && paramStr!=null){
			paramMap = str2Map(paramStr);
		}
		
		if(paramMap!=null){
			Iterator<String> iterator = paramMap.keySet().iterator();

			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = paramMap.get(key);
				if(!"0".equals(value)){
					count++;
				}
			}
		}
		
		return count;
	}
	
	
	
	
	public String getParamStr() {
		// Built lazily from the map. It stays null when the map is null or empty.
		if(paramStr==null){
			paramStr = map2Str(paramMap);
		}
		return paramStr;
	}

	public void setParamStr(String paramStr) {
		this.paramStr = paramStr;
	}

	public Map<String, String> getParamMap() {
		if(paramMap==null){
			paramMap = str2Map(paramStr);
		}
		return paramMap;
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}
	
	
	
}
