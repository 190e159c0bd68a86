/*
 * Same shape as BrandDetailClass: one ActivityClass and a DanPinClass product list, both null
 * until their setters run.
 */
package com.pr.meihui.modle;

import java.util.List;

public class BrandPartDetailClass {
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
