package com.pr.meihui.modle;

import java.util.List;

/**
 * One page of followed brands and the count of all of them.
 */
public class MyBrandClass {
	private int total;
	private List<BrandClass> items;

	public int getTotal() {
		return total;
	}

	public List<BrandClass> getItems() {
		return items;
	}
}
