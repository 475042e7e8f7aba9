/*
 * Holds one self-drive rental quote for a car model (IDs, model data, an optional discount, the
 * supplier company, its cost and the shops offering it) and turns these into display text. Label
 * text comes from PhoneUtils.getString keys, so the formatting getters need those keys to resolve.
 * Picture URLs come from a stored path prefix or, when none is set, from string-resource templates
 * filled with carId. The shop list starts null and is created by addShop or setShopList; each shop
 * helper treats null as empty. Instances also act as a Comparator that orders quotes by total
 * cost, cheapest first.
 */
package com.zentaFen.obj;

import android.content.Context;

import com.zentaFen.R;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SelfDriveQuoteInfo implements Serializable,Comparator<SelfDriveQuoteInfo>{

	private static final long serialVersionUID = -6233972165091404049L;
	public static final String SUFFIX_SMALL_PIC="_90.jpg";
	public static final String SUFFIX_BIG_PIC="_150.jpg";
	
	private boolean isZCT=false;
	public boolean isZCT(){
		return isZCT;
	}
	public void setZCT(boolean isZCT){
		this.isZCT=isZCT;
	}
	/**系列ID*/
	private int seriesId;
	/**车型ID*/
	private int carId;
	/**品牌ID*/
	private int brandId;
	/**优惠ID*/
	private int discountId;
	/**公司ID*/
	private int companyId;
	/**年款*/
	private int modelYear;
	/***档次*/
	private int grade;
	/*里程限制*/
	private int mileageLimit;
	/**座位数*/
	private int seatCount;
	/**报价数*/
	private int quoteCount;
	/**门店数*/
	private int shopCount;
	/**自驾ID */
	private String id;
	/**自驾车 ID  */
	private String zctCarId;
	/**自驾供应商 ID  */
	private String zctCompanyId;
	/**车厢数***/
	private String compartment;
	/***车型名称**/
	private String carName;
	/***品牌名称**/
	private String brandName;
	/***排量**/
	private String dispacement;
	/***变速箱**/
	private String grear;
	/***优惠标题**/
	private String discountTitle;
	/***优惠内容**/
	private String discountContent;
	/**供应商信息**/
	private Company companyObj;
	/**费用**/
	private Cost costObj;
	/***门店信息**/
	private ArrayList<Shop> shopList;
	
	/***图片的路径前缀***/
	private String carPicUrlPrefix;
	
	public int getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}

	public int getCarId() {
		return carId;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public int getDiscountId() {
		return discountId;
	}

	public void setDiscountId(int discountId) {
		this.discountId = discountId;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getModelYear() {
		return modelYear;
	}

	public void setModelYear(int modelYear) {
		this.modelYear = modelYear;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}
	
	/***获取限制里程数**/
	public int getMileageLimit() {
		return mileageLimit;
	}
	
	/***获取格式化的限制里程数**/
	public String getMileageLimitStr(){
		// A zero limit means unlimited and shows the not-limit label; any other value, for example
		// 300, is passed as the single argument of the mileage label template.
		return mileageLimit==0?PhoneUtils.getString("lbl.cost.notLimit"):PhoneUtils.getString("lbl.cost.mileageLimit.val",new String[]{String.valueOf(mileageLimit)});
	}

	public void setMileageLimit(int mileageLimit) {
		this.mileageLimit = mileageLimit;
	}

	public int getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(int seatCount) {
		this.seatCount = seatCount;
	}

	public int getQuoteCount() {
		return quoteCount;
	}
	
	public String getQuoteCountStr(){
		// Fills the quote-count template with quoteCount, so a count of 0 still produces text.
		return PhoneUtils.getString("tip.quoteCount",new String[]{String.valueOf(quoteCount)});
	}

	public void setQuoteCount(int quoteCount) {
		this.quoteCount = quoteCount;
	}

	public int getShopCount() {
		return shopCount;
	}

	public void setShopCount(int shopCount) {
		this.shopCount = shopCount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getZctCarId() {
		return zctCarId;
	}
	
	public void setZctCarId(String zctCarId) {
		this.zctCarId = zctCarId;
	}
	
	public String getZctCompanyId() {
		return zctCompanyId;
	}
	
	public void setZctCompanyId(String zctCompanyId) {
		this.zctCompanyId = zctCompanyId;
	}

	public String getCompartment() {
		return compartment;
	}

	public void setCompartment(String compartment) {
		this.compartment = compartment;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getDispacement() {
		// Appends the litre unit to the stored text, so "2.0" returns "2.0L"; the field itself
		// keeps the bare value, as toString shows.
		return dispacement+"L";
	}

	public void setDispacement(String dispacement) {
		this.dispacement = dispacement;
	}

	public String getGrear() {
		//AT/自动... 为自动挡, MT/手动... 为手动挡, 其余原样返回
		if(StringUtils.isEmpty(grear))
			return "";
		// Comparison is exact and case-sensitive, so "at" or " AT" falls through and is returned
		// as stored.
		if("AT".equals(grear)||"自动".equals(grear)||grear.startsWith("自动"))
			return PhoneUtils.getString("lbl.car.grear.at");
		if("MT".equals(grear)||"手动".equals(grear)||grear.startsWith("手动"))
			return PhoneUtils.getString("lbl.car.grear.mt");
		return grear;
	}

	public void setGrear(String grear) {
		this.grear = grear;
	}
	/***获取优惠标题**/
	public String getDiscountTitle() {
		return discountTitle;
	}
	/***设置优惠标题**/
	public void setDiscountTitle(String discountTitle) {
		this.discountTitle = discountTitle;
	}
	/***获取优惠正文**/
	public String getDiscountContent() {
		return discountContent;
	}
	/***设置优惠正文**/
	public void setDiscountContent(String discountContent) {
		this.discountContent = discountContent;
	}
	/***获取公司信息**/
	public Company getCompanyObj() {
		return companyObj;
	}
	/***设置公司信息**/
	public void setCompanyObj(Company companyObj) {
		this.companyObj = companyObj;
	}
	public Cost getCostObj() {
		return costObj;
	}

	public void setCostObj(Cost costObj) {
		this.costObj = costObj;
	}

	/**
	 * Returns the stored list itself, so callers that change it change this quote; it is null
	 * until a shop is added or a list is set.
	 */
	public List<Shop> getShopList() {
		return shopList;
	}

	public void setShopList(ArrayList<Shop> shopList) {
		this.shopList = shopList;
	}
	
	/**获取车型的标题信息**/
	public String getCarTitle(){
		// A positive modelYear is prefixed with the year mark, e.g. 2015 and "X" give "2015款X"; a
		// year of 0 gives just the car name.
		StringBuffer sb=new StringBuffer();
		if(this.modelYear>0){
			sb.append(this.modelYear+"款");
		}
		sb.append(this.carName);
		return sb.toString();
	}
	
	/**获取车型的参数信息**/
	public String getCarParam(){
		// Joins the compartment label and the gear text with a slash, leaving out either part when
		// isLogicEmpty holds, so the slash appears only when both are present; getGrear runs first
		// so the gear is already localized, and an empty result from it ends the method early.
		String g=this.getGrear();
		StringBuffer sb=new StringBuffer();
		sb.append(isLogicEmpty(this.getCompartment())?"":PhoneUtils.getString("lbl.car.compartment.val",new String[]{String.valueOf(this.getCompartment())}));
		if(isLogicEmpty(g)) return sb.toString();
			
		if(sb.length()>0) sb.append("/");
			sb.append(g);
		return sb.toString();
	}

	/**获取车型的参数信息2 增加座位数**/
	public String getCarParam2() {
		// Same joining as getCarParam with the seat label between compartment and gear, added only
		// for a positive seatCount; e.g. compartment 3, 5 seats and AT give compartment label/seat
		// label/automatic label, while no compartment and 0 seats give just the gear.
		String g = getGrear();
		StringBuffer sb = new StringBuffer();
		sb.append(isLogicEmpty(getCompartment())?"":PhoneUtils.getString("lbl.car.compartment.val",new String[]{String.valueOf(this.getCompartment())}));
		
		if(getSeatCount()>0){
			if(sb.length()>0) 
				sb.append("/");
			sb.append(PhoneUtils.getString("lbl.car.seat.val",new String[]{String.valueOf(getSeatCount())}));			
		}
		
		if(isLogicEmpty(g)) return sb.toString();
			
		if(sb.length()>0) sb.append("/");
			sb.append(g);
		return sb.toString();
	}
	/***设置图片的路径前缀***/
	public void setCarPicUrlPrefix(String carPicUrlPrefix) {
		this.carPicUrlPrefix = carPicUrlPrefix;
	}
	/***获取图片的路径前缀***/
	public String getCarPicUrlPrefix(Context context) {
		return carPicUrlPrefix;
	}
	public String getCarSmallPictureUrl(Context context){
		// With no prefix, the url_car_picture_90 resource is used as a format template filled with
		// carId; with a prefix, the small suffix is appended, so "a/b" becomes "a/b_90.jpg".
		String picUrl;
		if(this.carPicUrlPrefix==null){
			picUrl = String.format(context.getResources().getString(R.string.url_car_picture_90),this.carId);
		}
		else{
			picUrl=this.carPicUrlPrefix+SUFFIX_SMALL_PIC;
		}
		return picUrl;
	}
	
	public String getCarBigPictureUrl(Context context){
		// Same choice as the small picture, using url_car_picture_150 or the _150.jpg suffix.
		String picUrl;
		if(this.carPicUrlPrefix==null){
			picUrl = String.format(context.getResources().getString(R.string.url_car_picture_150),this.carId);
		}
		else{
			picUrl=this.carPicUrlPrefix+SUFFIX_BIG_PIC;
		}
		return picUrl;
	}
	
	public int obtainShopCount(){
		// Counts the shops actually held, independent of the shopCount field set by setShopCount.
		return shopList==null?0:shopList.size();
	}
	
	public String[] getAllShopName(){
		// Returns null, not an empty array, when there are no shops; otherwise one name per list
		// entry in list order.
		String[] shopNameAry=null;
		int index=0;
		if(obtainShopCount()!=0){
			shopNameAry=new String[obtainShopCount()];
			for(Shop shop:shopList){
				shopNameAry[index++]=shop.getName();
			}
		}
		return shopNameAry;
	}
	
	public String getAllShopNameStr(){
		int count=obtainShopCount();
		StringBuffer sb=new StringBuffer();
		Shop shop;
		// Null entries are skipped and a newline follows each shop except the one at the last
		// index, so two named shops give "A\nB".
		for(int index=0;index<count;index++)
		{
			shop=shopList.get(index);
			if(shop!=null)
			{
				sb.append(shop.getName());
				if(index<(count-1))
					sb.append("\n");
			}
		}
		return sb.toString();
	}
	
	public void addShop(Shop shop){
		// The list is created on the first call even when the shop passed is null, which is then
		// not added.
		if(shopList==null)
			shopList=new ArrayList<Shop>();
		if(shop!=null)
			shopList.add(shop);
	}
	
	public Shop getShopAtIndex(int index){
		Shop shop=null;
		// Out-of-range indexes, including any index while the list is null, return null instead of
		// throwing.
		if(index>=0&&index<obtainShopCount())
			shop=shopList.get(index);
		return shop;
	}
	
	public boolean hasCarInTheShopWithId(String shopId){
		boolean flag=false;
		// An empty id or no shops returns false without scanning; otherwise shops are compared by
		// id until the first match.
		if(StringUtils.isEmpty(shopId)||obtainShopCount()==0)
			return flag;
		for(Shop shop:shopList){
			if(shopId.equals(shop.getId())){
				flag=true;
				break;
			}
		}
		return flag;
	}
	
	
	/**
	 * Emptiness for both getCarParam methods is decided by StringUtils.isEmpty2 rather than
	 * isEmpty.
	 */
	private boolean isLogicEmpty(String value){
		return StringUtils.isEmpty2(value);
	}
	
	@Override
	public String toString(){
		// Debug text with one labelled line per field, using the raw displacement and gear values
		// rather than the formatted getters, followed by each shop when any exist.
		StringBuffer sb=new StringBuffer();
		sb.append("\n自驾ID: "+this.id);
		sb.append("\n系列ID: "+this.seriesId);
		sb.append("\n车型ID: "+this.carId);
		sb.append("\n优惠ID: "+this.discountId);
		sb.append("\n公司ID: "+this.companyId);
		sb.append("\n年款: "+this.modelYear);
		sb.append("\n档次: "+this.grade);
		sb.append("\n里程限制: "+this.mileageLimit);
		sb.append("\n车厢数: "+this.compartment);
		sb.append("\n座位数: "+this.seatCount);
		sb.append("\n报价数: "+this.quoteCount);
		sb.append("\n门店数: "+this.shopCount);
		sb.append("\n车型名: "+this.carName);
		sb.append("\n品牌名: "+this.brandName);
		sb.append("\n排量: "+this.dispacement);
		sb.append("\n变速箱: "+this.grear);
		sb.append("\n公司信息: "+"\n\t"+this.companyObj);
		sb.append("\n费用信息: "+"\n\t"+this.costObj);
		if(obtainShopCount()>0){
			sb.append("\n门店信息:\n");
			for(Shop shop:shopList)
				sb.append("\n"+shop.toString());
		}
		return sb.toString();
	}

	@Override
	public int compare(SelfDriveQuoteInfo lhs, SelfDriveQuoteInfo rhs) {
		// Orders by cost total ascending: 1 when lhs costs more, 0 when equal, -1 when less, so
		// sorting puts the cheapest quote first; both quotes need a non-null cost object.
		return rhs.getCostObj().getTotal()<lhs.getCostObj().getTotal()?1:(rhs.getCostObj().getTotal()==lhs.getCostObj().getTotal()?0:-1);
	}


}
