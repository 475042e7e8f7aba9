/*
 * A company record holding codes and names plus a list of Shop objects that is created lazily. The
 * shop accessors treat a null list as empty: getShopCount returns 0 and getShopAtIndex returns
 * null when the index is out of range. setCompanyNameOfShops copies cnShort into every shop, so it
 * takes effect only after both the shops and cnShort are set.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 公司
 * 
 */
public class Company implements Serializable{

	private static final long serialVersionUID = 1097174474592285116L;
	
	private String code;		// 公司代码
	private String pinYin;		// 中文简写拼音
	private String cn;			// 汉字
	private String cnShort;			// 汉字缩写
	private String errorMsg;	// 错误信息
	private ArrayList<Shop> shops;

	public Company() {
		super();
	}
	
	public Company(String code, String pinYin, String cn, String cnShort, String errorMsg) {
		super();
		this.code = code;
		this.pinYin = pinYin;
		this.cn = cn;
		this.cnShort = cnShort;
		this.errorMsg = errorMsg;
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getCnShort() {
		return cnShort;
	}

	public void setCnShort(String cnShort) {
		this.cnShort = cnShort;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * Returns the field itself, which stays null until addShop or setShops runs.
	 */
	public List<Shop> getShops() {
		return shops;
	}

	public void setShops(ArrayList<Shop> shops) {
		this.shops = shops;
	}

	public int getShopCount() {
		return shops==null?0:shops.size();
	}
	
	/**
	 * Creates the list on the first call even when shop is null, so afterwards getShops returns an
	 * empty list instead of null.
	 */
	public void addShop(Shop shop){
		if(shops==null){
			shops = new ArrayList<Shop>();
		}
		if(shop!=null){
			shops.add(shop);
		}
	}
	
	public Shop getShopAtIndex(int index){
		// A negative or too-large index returns null rather than throwing.
		return index>=0 && index<getShopCount()?shops.get(index):null;
	}
	
	public boolean hasShopWithId(String id){
		boolean has = false;
		// Returns false for an empty id or no shops. Otherwise it stops at the first shop whose id
		// equals the given id.
		if(!StringUtils.isEmpty(id) && getShopCount()!=0){
			for(Shop shop : shops){
				if(id.equals(shop.getId())){
					has = true;
					break;
				}
			}
		}
		return has;
	}
	
	public void setCompanyNameOfShops(){
		// Shops added after this call keep whatever company name they had.
		if(getShopCount()>0){
			for(Shop shop : shops){
				shop.setCompanyName(cnShort);
			}
		}
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n公司: "+cn);
		sb.append("\n代号: "+code);
		sb.append("\n简写: "+cnShort);
		sb.append("\n拼音: "+pinYin);
		sb.append("\n错误信息: "+errorMsg +"\n");
		return sb.toString();
	}
}
