/*
 * One named extra fee, as kept in Cost's other-cost list, with a formatter that shows its amount.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.StringUtils;

import java.io.Serializable;

/**
 * 费用项目
 */
public class CostItem implements Serializable {
	private static final long serialVersionUID = -6361542031412034949L;
	private String title;
	private float cost;
	
	public CostItem() {
		super();
	}
	
	public CostItem(String title, float cost) {
		this.title = title;
		this.cost = cost;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public float getCost() {
		return cost;
	}
	public String getCostStr() {
		return fomat2Str();
	}
	public void setCost(float cost) {
		this.cost = cost;
	}
	
	
	public String fomat2Str() {
		// Unlike Cost.fomat2Str, zero maps to the fixed text "免费" rather than a label looked up by
		// key.
		return cost == 0 ? "免费" : StringUtils.appendRMBSymbol(Float.valueOf(cost));
	}
	
	@Override
	public String toString() {
		return title + ": " + fomat2Str();
	}
	
}
