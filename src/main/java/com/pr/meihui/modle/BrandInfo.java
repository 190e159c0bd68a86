/*
 * Pairs a BrandClass with a list of ActivityClass; both are built up front, so the getters return
 * objects rather than null.
 */
package com.pr.meihui.modle;

import java.util.ArrayList;
import java.util.List;

public class BrandInfo {
	
	BrandClass brand = new BrandClass();
	List<ActivityClass> activity = new ArrayList<ActivityClass>();
	public BrandClass getBrand() {
		return brand;
	}
	public void setBrand(BrandClass brand) {
		this.brand = brand;
	}
	public List<ActivityClass> getActivity() {
		return activity;
	}
	public void setActivity(List<ActivityClass> activity) {
		this.activity = activity;
	}
	
	

}
