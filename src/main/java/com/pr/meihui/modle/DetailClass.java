/*
 * A product's detail page as the request helper parses it with Gson: name, prices and discounts as
 * strings, its source, comment count, picture, brand, and related products. Field names must match
 * the JSON keys.
 */
package com.pr.meihui.modle;

import java.util.List;

/**
 * A product's detail page.
 */
public class DetailClass {
	private String name;
	private String price;
	private String discount;
	private String brand_discount;
	private String from;
	private String count_comment;
	private String image_url;
	/**
	 * BrandClass's transient flags are skipped by Gson, so on a parsed brand they stay false.
	 */
	private BrandClass brand;
	/**
	 * The related products, parsed into the same DanPinClass rows that the product lists use.
	 */
	private List<DanPinClass> relation_list;
	private String tmall_id;
	private String url_map;
	private String second_url;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getDiscount() {
		return discount;
	}

	public String getBrand_discount() {
		return brand_discount;
	}

	public String getFrom() {
		return from;
	}

	public String getCount_comment() {
		return count_comment;
	}

	public String getImage_url() {
		return image_url;
	}

	public BrandClass getBrand() {
		return brand;
	}

	public List<DanPinClass> getRelation_list() {
		return relation_list;
	}

	public String getTmall_id() {
		return tmall_id;
	}

	public String getUrl_map() {
		return url_map;
	}

	public String getSecond_url() {
		return second_url;
	}
}
