/*
 * A product row with its price kept as the string sent and its brand nested; the request helper
 * fills it through Gson by field name.
 */
package com.pr.meihui.modle;

/**
 * A product in a list.
 */
public class DanPinClass {
	private String id;
	private String item_id;
	private String name;
	private String price;
	private String image_url;
	private BrandClass brand;

	public String getId() {
		return id;
	}

	public String getItem_id() {
		return item_id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getImage_url() {
		return image_url;
	}

	public BrandClass getBrand() {
		return brand;
	}
}
