/*
 * A colour entry for a car: an id/value pair from BaseObject plus a packed colour int. The
 * five-argument constructor packs red, green and blue with Color.rgb, which gives full alpha. The
 * no-argument and two-argument constructors leave the colour at 0.
 */
package com.zentaFen.obj;

import android.graphics.Color;

import java.io.Serializable;

/**
 * 
 * 颜色
 * 
 */
public class CarColor extends BaseObject implements Serializable{

	private static final long serialVersionUID = 1344172705482591666L;
	
	private int color;
	
	public CarColor(){}
	
	public CarColor(String id, String value) {
		super(id, value);
	}
	
	public CarColor(String id, String value, int color) {
		super(id, value);
		this.color = color;
	}
	
	public CarColor(String id, String value, int red, int green, int blue) {
		super(id, value);
		this.color = Color.rgb(red, green, blue);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
	
	public String toString() {
		return "颜色：" + super.toString();
	}
}
