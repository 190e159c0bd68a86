/*
 * Pairs one ActivityClass with its list of DanPinClass products; both start null until set.
 */
package com.pr.meihui.modle;

import java.util.List;

public class BrandDetailClass {
	private ActivityClass activity;
	private List<DanPinClass> product;
	public ActivityClass getActivity() {
		return activity;
	}
	public void setActivity(ActivityClass activity) {
		this.activity = activity;
	}
	public List<DanPinClass> getProduct() {
		return product;
	}
	public void setProduct(List<DanPinClass> product) {
		this.product = product;
	}
	 
	
}
