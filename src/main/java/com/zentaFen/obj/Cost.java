/*
 * Holds the fee breakdown of one rental as plain floats set by callers and turns each into display
 * text. Most ...Str getters go through fomat2Str, which shows a free label for zero and a
 * currency-prefixed amount otherwise; the overtime, extra-mileage and authorization strings
 * instead fill templates looked up by key through PhoneUtils with the amount truncated to an int.
 * The two return-elsewhere fees use Integer.MIN_VALUE as an unset marker. Extra fees sit in a
 * lazily created CostItem list that the count, index, sum and toString helpers all guard against
 * null.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *	费用
 */
public class Cost implements Serializable {
	private static final long serialVersionUID = -2300511338205945348L;
	/**
	 * Stored as given; nothing in this class adds the other amounts into it.
	 */
	private float total;                  // 租车费用总计
	private float totalRent;              // 总租金
	private float totalInsurance;         // 总保险费
	private float totalOTCost;            // 总超时费
	private float totalServiceCost;       // 总服务费
	private float totalRentBack;          // 折扣
	
	private float authorizedAmount;       // 授权金额
	private float insurance;              // 每日保险费
	private float carDoorDiliveryCost;    // 送车上门费
	private float carRecycleCost;         // 上门收车费
	/**
	 * Integer.MIN_VALUE converts exactly to -2147483648f, so the equality check in
	 * getDifferentCityCostStr holds for an untouched field.
	 */
	private float differentCityCost = Integer.MIN_VALUE;       // 异地还车费; 值为0表示不支持，不填的话，默认为该值
	private float differentShopCost = Integer.MIN_VALUE;;      // 异店还车费; 值为0表示不支持，不填的话，默认为该值
	private float otCost;                 // 超时费
	private float ultraKilometerCost;     // 超公里费
	
	
	private ArrayList<CostItem> otherCosts; // 其它费用项
	
	public float getTotal() {
		return total;
	}
	public String getTotalStr() {
		return fomat2Str(total);
	}
	public void setTotal(float total) {
		this.total = total;
	}
	public float getTotalRent() {
		return totalRent;
	}
	public String getTotalRentStr() {
		return fomat2Str(totalRent);
	}
	public void setTotalRent(float totalRent) {
		this.totalRent = totalRent;
	}
	public float getTotalInsurance() {
		return totalInsurance;
	}
	public String getTotalInsuranceStr() {
		return fomat2Str(totalInsurance);
	}
	public void setTotalInsurance(float totalInsurance) {
		this.totalInsurance = totalInsurance;
	}
	public float getTotalOTCost() {
		return totalOTCost;
	}
	public String getTotalOTCostStr() {
		return fomat2Str(totalOTCost);
	}
	public void setTotalOTCost(float totalOTCost) {
		this.totalOTCost = totalOTCost;
	}
	public float getTotalServiceCost() {
		return totalServiceCost;
	}
	public String getTotalServiceCostStr() {
		return fomat2Str(totalServiceCost);
	}
	public void setTotalServiceCost(float totalServiceCost) {
		this.totalServiceCost = totalServiceCost;
	}
	public float getTotalRentBack() {
		return totalRentBack;
	}
	public String getTotalRentBackStr() {
		return fomat2Str(totalRentBack);
	}
	public void setTotalRentBack(float totalRentBack) {
		this.totalRentBack = totalRentBack;
	}
	public float getAuthorizedAmount() {
		return authorizedAmount;
	}
	public String getAuthorizedAmountStr() {
		// The cast drops the fraction: 1999.9 becomes "1999" before it fills the template looked
		// up under this key.
		return PhoneUtils.getString("lbl.preAuth.des", new String[]{String.valueOf((int)authorizedAmount)});
	}
	public String getAuthorizedAmountStr2() {
		return PhoneUtils.getString("lbl.preAuth.des2", new String[]{String.valueOf((int)authorizedAmount)});
	}
	public void setAuthorizedAmount(float authorizedAmount) {
		this.authorizedAmount = authorizedAmount;
	}
	public float getInsurance() {
		return insurance;
	}
	public String getInsuranceStr() {
		return fomat2Str(insurance);
	}
	public void setInsurance(float insurance) {
		this.insurance = insurance;
	}
	public float getUltraKilometerCost() {
		return ultraKilometerCost;
	}
	public String getUltraKilometerCostStr() {
		String str;
		// Zero reads as the free label; any other value is truncated to an int, so 2.8 shows as 2.
		if (ultraKilometerCost == 0) {
			str = PhoneUtils.getString("lbl.cost.free");
		} else {
			str = PhoneUtils.getString("lbl.cost.ultraKilometer.val", new String[]{String.valueOf((int)ultraKilometerCost)});
		}
		return str;
	}
	public void setUltraKilometerCost(float ultraKilometerCost) {
		this.ultraKilometerCost = ultraKilometerCost;
	}
	public float getOtCost() {
		return otCost;
	}
	public String getOtCostStr() {
		String str;
		// Same rule as the extra-mileage string: zero is free, otherwise the int-truncated amount
		// fills the overtime template.
		if (otCost == 0) {
			str = PhoneUtils.getString("lbl.cost.free");
		} else {
			str = PhoneUtils.getString("lbl.cost.overtime.val", new String[]{String.valueOf((int)otCost)});
		}
		return str;
	}
	public void setOtCost(float otCost) {
		this.otCost = otCost;
	}
	public float getCarDoorDiliveryCost() {
		return carDoorDiliveryCost;
	}
	public String getCarDoorDiliveryCostStr() {
		return fomat2Str(carDoorDiliveryCost);
	}
	public void setCarDoorDiliveryCost(float carDoorDiliveryCost) {
		this.carDoorDiliveryCost = carDoorDiliveryCost;
	}
	public float getCarRecycleCost() {
		return carRecycleCost;
	}
	public String getCarRecycleCostStr() {
		return fomat2Str(carRecycleCost);
	}
	public void setCarRecycleCost(float carRecycleCost) {
		this.carRecycleCost = carRecycleCost;
	}
	public float getDifferentCityCost() {
		return differentCityCost;
	}
	public String getDifferentCityCostStr() {
		// 0 and the unset default of Integer.MIN_VALUE both show "不支持", as neither is a fee.
		return differentCityCost == 0 || differentCityCost == Integer.MIN_VALUE ? "不支持" : fomat2Str(differentCityCost);
	}
	/**
	 * 异地还车费大于0时返回true
	 * @return
	 */
	public boolean hasDifferentCityResponse() {
		// Only a positive fee counts, so 0, negative values and the unset default all give false.
		return differentCityCost > 0;
	}
	public void setDifferentCityCost(float differentCityCost) {
		this.differentCityCost = differentCityCost;
	}
	public float getDifferentShopCost() {
		return differentShopCost;
	}
	public String getDifferentShopCostStr() {
		// Same rule as getDifferentCityCostStr for 0 and the unset default.
		return differentShopCost == 0 || differentShopCost == Integer.MIN_VALUE ? "不支持" : fomat2Str(differentShopCost);
	}
	public void setDifferentShopCost(float differentShopCost) {
		this.differentShopCost = differentShopCost;
	}
	/**
	 * 异店还车费大于0时返回true
	 * @return
	 */
	public boolean hasDifferentShopResponse() {
		// Same rule as hasDifferentCityResponse: 0, negatives and the unset default give false.
		return differentShopCost > 0;
	}
	public List<CostItem> getOtherCosts() {
		// Returns the stored list itself, or null before any item was added or a list was set.
		return otherCosts;
	}
	public void setOtherCosts(ArrayList<CostItem> otherCosts) {
		this.otherCosts = otherCosts;
	}
	
	/**
	 * 有无其它费用项目
	 * @return
	 */
	public boolean hasOtherCost() {
		return otherCosts == null ? false : otherCosts.size() > 0;
	}
	
	/**
	 * 获取其它费用项目的条数
	 * @return
	 */
	public int getOtherCostCount() {
		return otherCosts == null ? 0 : otherCosts.size();
	}
	/**
	 * 获取其它费用项目其中一项
	 * @param index
	 * @return
	 */
	public CostItem getOtherCostAtIndex(int index) {
		// The bound check goes through getOtherCostCount, so a null list returns null for every
		// index instead of throwing.
		return (index < 0 || index >= getOtherCostCount()) ? null : otherCosts.get(index);
	}
	/**
	 * 其它费用项目总费用
	 * @return
	 */
	public float getTotalOtherCost() {
		float totalOtherCost = 0.0f;
		// The count check also covers a null list, which counts as 0; e.g. items of 30 and 12.5
		// sum to 42.5.
		if (getOtherCostCount() > 0) {
			for (CostItem costItem : otherCosts) {
				totalOtherCost += costItem.getCost();
			}
		}
		
		return totalOtherCost;
	}
	/**
	 * 添加其它费用项目
	 * @param costItem
	 */
	public void addOtherCost(CostItem costItem) {
		// The list is created even when costItem is null, so addOtherCost(null) leaves an empty
		// list and hasOtherCost stays false.
		if (otherCosts == null) {
			otherCosts = new ArrayList<CostItem>();
		}
		
		if (costItem != null) {
			otherCosts.add(costItem);
		}
	}
	
	public static String fomat2Str(float cost) {
		String str;
		// Exact comparison with 0, so a tiny non-zero value such as 0.001 is shown as an amount
		// rather than as free.
		if (cost == 0) {
			str = PhoneUtils.getString("lbl.cost.free");
		} else {
			str = StringUtils.appendRMBSymbol(cost);
		}
		
		return str;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Each line uses the same display strings the getters return, so zero amounts appear as
		// the free label and unset return-elsewhere fees as "不支持".
		sb.append("\n总费用: " + getTotalStr());
		sb.append("\n	总租金: " + getTotalRentStr());
		sb.append("\n	总保险费: " + getTotalInsuranceStr());
		sb.append("\n		每日保险费: " + getInsuranceStr());
		sb.append("\n	总超时费: " + getTotalOTCostStr());
		sb.append("\n		超时费: " + getOtCostStr());
		sb.append("\n	总服务费: " + getTotalServiceCostStr());
		sb.append("\n	折扣：" + getTotalRentBackStr());
		sb.append("\n	授权金额: " + getAuthorizedAmountStr2());
		sb.append("\n	超公里费: " + getUltraKilometerCostStr());
		sb.append("\n	送车上门费: " + getCarDoorDiliveryCostStr());
		sb.append("\n	上门收车费: " + getCarRecycleCostStr());
		sb.append("\n	异地还车费: " + getDifferentCityCostStr());
		sb.append("\n	异店还车费: " + getDifferentShopCostStr());
		
		// Other costs are listed only when the list has entries, each through CostItem.toString.
		if (hasOtherCost()) {
			sb.append("\n	其它费用:");
			for (CostItem costItem : otherCosts) {
				sb.append("\n		" + costItem.toString());
			}
		}
		
		return sb.toString();
	}
}
