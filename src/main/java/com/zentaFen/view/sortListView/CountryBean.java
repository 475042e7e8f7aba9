/*
 * Holds one mutable brand string, read and written through accessors.
 */
package com.zentaFen.view.sortListView;

public class CountryBean {
	private String Brand;

	 
	public String getBrand() {
		return Brand;
	}

	public void setBrand(String brand) {
		Brand = brand;
	}
	
	
}
