/*
 * Describes an added service item with an id, name, price, description, a checkbox, select or text
 * type, the user's value and checked state, and a list of options. The price getters build display
 * text from price, unit pricing and the current value. The option methods keep at most one option
 * checked, and getSelectedOption reads that choice back.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ValueAddedService implements Serializable{
	
	private static final long serialVersionUID = 4635144612970229558L;
	
	public ValueAddedService(){}
	
	public ValueAddedService(String id,String name,float price,String introduce){
		this.id = id;
 		this.name = name;
 		this.price = price;
 		this.introduce = introduce;
	}
	
	private boolean isChecked = false;
	private boolean isUnitPrice = true;//是否是按天数算费用
	
	private boolean isRequired = false;
	
	private String id;//ID
	private String name;//名称
	private float price;//价格
	
	private String note;//备注说明
	
	public static final String VAS_TYPE_CHECKBOX = "check";
	public static final String VAS_TYPE_SELECT = "select";
	public static final String VAS_TYPE_TEXT = "text";
	private String type;//类型
	
	/**
	 * Holds the user's entry for the service; getPriceStr2 shows it as a count for select types.
	 */
	private Object value;//值
	
	private String introduce;//介绍
	
	private List<Option> optionList;//选项
	
	public float getPrice() {
		return price;
	}

	public String getPriceStr() {
		// Truncates to whole yuan, so 15.8 shows as "(15元)", and only an exact 0 counts as free.
		return price == 0 ? "(免费)" : "(" + (int) price +"元)";
	}
	
	public String getPriceStr2() {
		StringBuffer sb = new StringBuffer();
		if(price == 0){
			sb.append("免费");
		}else{
			sb.append("+ ¥"+(int)price);
			sb.append(isUnitPrice?"/天 ":"/次");
			// Only a checked select-type service with a value shows a multiplier, e.g. price 20
			// per day with value 2 gives "+ ¥20/天  x 2".
			if(value != null && isChecked){
				sb.append(isSelectType()?" x "+value:"");
			}
		}
		return sb.toString();
	}

	public void setPrice(float price) {
		this.price = price;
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
	
	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	
	/**
	 * 是否包含说明
	 */
	public boolean hasIntroduce(){
		return !StringUtils.isEmpty(introduce);
	}
	
	public boolean isUnitPrice() {
		return isUnitPrice;
	}

	public void setUnitPrice(boolean isUnitPrice) {
		this.isUnitPrice = isUnitPrice;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isRequired() {
		return isRequired;
	}

	public void setRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
	
	public boolean isFree(){
		return this.price == 0;
	}

	public boolean isCheckboxType(){
		// The type is compared exactly, so a null or other type makes all three type checks false.
		return VAS_TYPE_CHECKBOX.equals(type);
	}
	
	public boolean isSelectType(){
		return VAS_TYPE_SELECT.equals(type);
	}
	
	public boolean isTextType(){
		return VAS_TYPE_TEXT.equals(type);
	}
	
	public List<Option> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<Option> optionList) {
		this.optionList = optionList;
	}
	
	public void addOption(Option option){
		// The list is created on the first call even when the option passed is null, which is then
		// not added.
		if(optionList == null)
			optionList = new ArrayList<Option>();
		if(option != null)
			optionList.add(option);
	}
	
	public int getOptionCount(){
		return optionList==null?0:optionList.size();
	}
	
	public Option getOptionAtIndex(int i){
		Option op=null;
		if(i>=0 && i<getOptionCount()){
			op = optionList.get(i);
		}
		return op;
	}
	
	public void setOptionCheckedAtIndex(int i){
		Option option;
		// Checks the option at i and clears every other one; an index outside the list clears them
		// all.
		for(int j=0;j<getOptionCount();j++){
			option = getOptionAtIndex(j);
			if(j==i){
				option.setChecked(true);
			}else{
				option.setChecked(false);
			}
		}
	}

	public Option getSelectedOption(){
		// Returns null when there are no options or none is checked.
		Option o = null;
		// Returns the first checked option in list order.
		for(int i=0;i<getOptionCount();i++){
			o = getOptionAtIndex(i);
			if(o.isChecked()){
				return o;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nvas: "+name+" [id:"+id+"] ");
		// The per-day mark is shown only for unit pricing; nothing marks per-use pricing here.
		sb.append("\nprice：￥"+price+(isUnitPrice?" /天":""));
		sb.append("\nvalue:"+value);
		sb.append("\nrequired: "+(isRequired?"[true]":"false"));
		return sb.toString();
	}

}
