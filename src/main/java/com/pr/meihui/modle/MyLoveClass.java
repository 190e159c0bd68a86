package com.pr.meihui.modle;

import java.util.List;

/**
 * One page of liked products and the count of all of them.
 */
public class MyLoveClass {
	private int total;
	private List<DanPinClass> items;

	public int getTotal() {
		return total;
	}

	public List<DanPinClass> getItems() {
		return items;
	}
}
