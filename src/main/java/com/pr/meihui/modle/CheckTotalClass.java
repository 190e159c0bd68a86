package com.pr.meihui.modle;

/**
 * How many products match the filters.
 */
public class CheckTotalClass {
	private int sum;

	public int getSum() {
		return sum;
	}
}
