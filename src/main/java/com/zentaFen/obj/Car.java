/*
 * Holds a vehicle model's raw attributes as strings, along with its brand and colour, and builds
 * display text from them. getTitle and getTitle2 prefix the name with either the model-year text
 * or the brand name. getParam joins the compartment, seat and gear descriptions with "/". Each
 * description method turns a raw value into a localized label through a PhoneUtils resource key
 * and returns "" when the value is empty, which lets getParam skip that part.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;

public class Car extends BaseObject{

	private static final long serialVersionUID = 2998460258933306991L;
	
	private String sid;
	private String type;
	private String compartment;
	private String displacement;
	private String seat;
	private String grear;
	private String modelYear;
	private String grade;
	private String picUrl;
	private Brand mBrand;
	private CarColor mCarColor;		//车型颜色
	
	/**
	 * The model-year description comes first, so modelYear "2015" and name "X" give "2015款X". With
	 * no model year, only the name remains.
	 */
	public String getTitle(){
		StringBuffer sb = new StringBuffer();
		String modelYear = getModelYearDescription();
		String name = getName();
		sb.append(modelYear);
		sb.append(name);
		return sb.toString();
	}
	
	/**
	 * A missing brand contributes "" rather than "null" because getBrandName guards the null
	 * brand.
	 */
	public String getTitle2(){
		StringBuffer sb = new StringBuffer();
		String brandName = getBrandName();
		String name = getName();
		sb.append(brandName);
		sb.append(name);
		return sb.toString();
	}
	
	/**
	 * A "/" goes in only when something already precedes it, so there is never a leading
	 * separator. For example, an empty compartment, seat "5" and gear "AT" give the seat label,
	 * then "/", then the AT label.
	 */
	public String getParam(){
		StringBuffer sb = new StringBuffer();
		String compartmentDes = getCompartmentDescription();
		String seatDes = getSeatDescription();
		String grearDes = getGrearDescription();
		if(!StringUtils.isEmpty(compartmentDes)){
			sb.append(compartmentDes);
		}
		if(!StringUtils.isEmpty(seatDes)){
			sb.append(sb.length()>0?"/":"");
			sb.append(seatDes);
		}
		if(!StringUtils.isEmpty(grearDes)){
			sb.append(sb.length()>0?"/":"");
			sb.append(grearDes);
		}
		return sb.toString();
	}
	
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCompartment() {
		return compartment;
	}
	public String getCompartmentDescription() {
		// Fills the lbl.car.compartment.val resource with the raw value. An empty compartment
		// yields "", which getParam drops.
		return !StringUtils.isEmpty(compartment) ? PhoneUtils.getString("lbl.car.compartment.val", new String[]{compartment}) : "";
	}
	public void setCompartment(String compartment) {
		this.compartment = compartment;
	}
	public String getDisplacement() {
		return displacement;
	}
	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}
	public String getSeat() {
		return seat;
	}
	public String getSeatDescription() {
		String seatStr = "";
		// A numeric seat value gets the localized label, and "05" comes out as "5" after the int
		// round trip. A non-numeric value such as "5-7" makes Integer.valueOf throw, and the raw
		// text is returned instead.
		if(!StringUtils.isEmpty3(seat)){
			try {
				int seatCount = Integer.valueOf(seat);
				seatStr = PhoneUtils.getString("lbl.car.seat.val", new String[]{String.valueOf(seatCount)});
			} catch (Exception e) {
				seatStr = seat;
			}
		}
		return seatStr;
	}
	public void setSeat(String seat) {
		this.seat = seat;
	}
	public String getGrear() {
		return grear;
	}
	
	public String getGrearDescription(){
		String grearStr = "";
		// Values equal to or starting with the automatic or manual wording map to the two gear
		// labels. Any other value is returned unchanged, so unknown gearbox names still display.
		if(StringUtils.isEmpty(grear)){
			grearStr = "";
		}else if("AT".equals(grear) || "自动".equals(grear) || grear.startsWith("自动")){
			grearStr = PhoneUtils.getString("lbl.car.grear.at");
		}else if("MT".equals(grear) || "手动".equals(grear) || grear.startsWith("手动")){
			grearStr = PhoneUtils.getString("lbl.car.grear.mt");
		}else{
			grearStr = grear;
		}
		return grearStr;
	}
	public void setGrear(String grear) {
		this.grear = grear;
	}
	public String getModelYear() {
		return modelYear;
	}
	
	public String getModelYearDescription(){
		// Appends the 款 suffix, so "2015" becomes "2015款". An empty year gives "".
		return !StringUtils.isEmpty3(modelYear)?modelYear+"款":"";
	}
	
	public void setModelYear(String modelYear) {
		this.modelYear = modelYear;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public Brand getBrand() {
		return mBrand;
	}
	public void setBrand(Brand mBrand) {
		this.mBrand = mBrand;
	}
	
	public String getBrandName(){
		return mBrand!=null ? mBrand.getName() : "";
	}

	public CarColor getCarColor() {
		return mCarColor;
	}

	public void setCarColor(CarColor carColor) {
		this.mCarColor = carColor;
	}
	
	/**
	 * Multi-line debug text. The brand and colour lines appear only when those objects are set.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("车型Id："+getId() + "\n");
		sb.append("车型名称："+getName() + "\n");
		sb.append("车型类型："+type + "\n");
		sb.append("车厢数："+compartment + "\n");
		sb.append("排量："+displacement + "\n");
		sb.append("座位数："+seat + "\n");
		sb.append("排挡："+grear + "\n");
		sb.append("年款："+modelYear + "\n");
		sb.append("档次："+grade + "\n");
		sb.append("车型图片："+picUrl + "\n");
		if(mBrand!=null){
			sb.append(mBrand.toString()+"\n");
		}
		if(mCarColor!=null){
			sb.append(mCarColor.toString()+"\n");
		}
		return sb.toString();
	}
	
}
