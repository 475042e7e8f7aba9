/*
 * Holds one driver's name, gender, phone, identity paper, driving licence, credit card expiry,
 * email and two selection flags, on top of BaseObject. It can be built empty, from a name with an
 * identity paper, or copied field by field from another Driver. The has*Expiry checks and validate
 * all decide emptiness through StringUtils.isEmpty. validate reports only the first missing
 * required field, as a text looked up through PhoneUtils.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;

/**
 * 【司机信息条目】<br>
 * 司机信息包含：</br>
 * 证件、证件类型、证件编号、司机证件编号、司机证件有效期、手机、邮箱、等
 */
public class Driver extends BaseObject{

	/**
	 * Codes stored in gender; a Driver that never had it set holds 0, which matches neither.
	 */
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;
	
	private static final long serialVersionUID = -2861483760345966112L;
	
	/**
	 * The selection flags are copied by the copy constructor and printed by toString, but validate
	 * ignores them.
	 */
	private boolean isChecked;
	
	private boolean isDefault;
	
	/**司机姓名*/
	private String name;
	
	private int gender;
	
	private String mobileNo;
	
	/**证件类型: ID:有效身份证件 HKMAC:香港澳门往来内地通行证 TAIWAN:台湾通行证 PASSPORT:护照*/
	private String custPaperType;
	/**
	 * The description is set on its own and is not derived from custPaperType anywhere in this
	 * class.
	 */
	private String custPaperTypeDes;
	/**证件编码*/
	private String custPaperNo;
	/**证件有效期*/
	private String custPaperExpiry;
	
	/**司机证件编号 */
	private String driverPaperNo;
	/**司机证件有效期 */
	private String driverPaperExpiry;
	
	
	/**信用卡有效期 */
	private String creditCardExpiry;
	
	private String email;
	

	public Driver() {
		super();
	}
	
	/**
	 * Every other field keeps its default: null strings, gender 0 and both flags false.
	 */
	public Driver(String name, String custPaperType, String custPaperNo) {
		super();
		this.name = name;
		this.custPaperType = custPaperType;
		this.custPaperNo = custPaperNo;
	}
	
	/**
	 * Every field is copied through its getter, so a new field needs a line here too. Passing a
	 * null driver throws NullPointerException on the first getter.
	 */
	public Driver(Driver driver) {
		super();
		isChecked = driver.isChecked();
		isDefault = driver.isDefault();
		name = driver.getName();
		gender = driver.getGender();
		mobileNo = driver.getMobileNo();
		custPaperType = driver.getCustPaperType();
		custPaperTypeDes = driver.getCustPaperTypeDes();
		custPaperNo = driver.getCustPaperNo();
		custPaperExpiry = driver.getCustPaperExpiry();
		driverPaperNo = driver.getDriverPaperNo();
		driverPaperExpiry = driver.getDriverPaperExpiry();
		creditCardExpiry = driver.getCreditCardExpiry();
		email = driver.getEmail();
	}
	
	/**
	 * 是否选中
	 */
	public boolean isChecked() {
		return isChecked;
	}
	
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	/**
	 * 是否默认司机, 及订单存储默认值
	 */
	public boolean isDefault() {
		return isDefault;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	
	/**
	 * 获取司机姓名
	 */
	@Override
	public String getName() {
		return name;
	}
	/**
	 * Overrides BaseObject's name accessors so the name lives in this class's own field.
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobile) {
		this.mobileNo = mobile;
	}
	
	public String getCustPaperType() {
		return custPaperType;
	}
	public void setCustPaperType(String custPaperType) {
		this.custPaperType = custPaperType;
	}

	public String getCustPaperTypeDes() {
		return custPaperTypeDes;
	}
	public void setCustPaperTypeDes(String custPaperTypeDes) {
		this.custPaperTypeDes = custPaperTypeDes;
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
	
	/**
	 * True only when the expiry is not empty as judged by StringUtils.isEmpty. The licence and
	 * credit card checks below follow the same rule.
	 */
	public boolean hasCustPaperExpiry(){
		return !StringUtils.isEmpty(custPaperExpiry);
	}
	
	public String getDriverPaperNo() {
		return driverPaperNo;
	}
	public void setDriverPaperNo(String driverPaperNo) {
		this.driverPaperNo = driverPaperNo;
	}
	
	public String getDriverPaperExpiry() {
		return driverPaperExpiry;
	}
	public void setDriverPaperExpiry(String driverPaperExpiry) {
		this.driverPaperExpiry = driverPaperExpiry;
	}
	
	public boolean hasDriverPaperExpiry(){
		return !StringUtils.isEmpty(driverPaperExpiry);
	}
	
	public String getCreditCardExpiry() {
		return creditCardExpiry;
	}
	public boolean hasCreditCardExpiry(){
		return !StringUtils.isEmpty(creditCardExpiry);
	}
	public void setCreditCardExpiry(String creditCardExpiry) {
		this.creditCardExpiry = creditCardExpiry;
	}
	
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	

	/**
	 * 判断值是否逻辑为空
	 * @param str
	 * @return
	 */
	protected boolean isLogicEmpty(String str){
		// Protected so that a subclass can widen what counts as empty for validate without
		// rewriting the checks.
		return StringUtils.isEmpty(str);
	}
	
	/**
	 * 司机信息必填字段检测，含：名称、联系方式、证件、驾驶证、邮箱
	 * @return 第一个缺失字段的提示，全部已填则为 null
	 */
	public String validate(){
		
		// The checks run in order: name, mobile, identity paper number, licence number, email.
		// Only the first gap is reported; for example, with the name set and both mobile and email
		// empty, the result is the mobile tip. Paper type and the expiry dates are not checked.
		String warnMsg = null;
		if(isLogicEmpty(name)){
			warnMsg = PhoneUtils.getString("tip.not.name");
		}else if(isLogicEmpty(mobileNo)){
			warnMsg = PhoneUtils.getString("tip.not.mobileNo");
		}else if(isLogicEmpty(custPaperNo)){
			warnMsg = PhoneUtils.getString("tip.not.custPaperNo");
		}else if(isLogicEmpty(driverPaperNo)){
			warnMsg = PhoneUtils.getString("tip.not.driverLicenseNo");
		}else if(isLogicEmpty(email)){
			warnMsg = PhoneUtils.getString("tip.not.email");
		}
		
		return warnMsg;
	}
	
	
	@Override
	public String toString(){
		
		StringBuffer sb = new StringBuffer();
		
		// getId comes from BaseObject, since this class keeps no id of its own.
		sb.append("name:" + name + " [" + getId() + "] " + (isChecked ? "checked" : ""))
		  .append("\ngender:" + gender)
		  .append("\ncustom paper:" + custPaperNo + "(" + custPaperTypeDes + ")" + custPaperExpiry)
		  .append("\ndriver paper:" + driverPaperNo + " " + driverPaperExpiry)
		  .append("\nmobile:" + mobileNo)
		  .append("\nemail:" + email)
		  .append("\ndefualt:" + (isDefault ? "true" : "false"));
		return sb.toString();
	}
}
