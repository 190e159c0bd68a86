/*
 * A shop, known here only by its name, which has no setter.
 */
package com.pr.meihui.modle;

public class ShopClass {
	private String name;

	public String getName() {
		return name;
	}
}
