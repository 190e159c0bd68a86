/*
 * A product as the feed and brand pages parse it with Gson: text, current and old price as
 * strings, one main picture plus a list of pictures, like count and whether this user likes it.
 */
package com.pr.meihui.modle;

import java.util.List;

/**
 * A product as the feed shows it, with its pictures and like count.
 */
public class FeedClass {
	private String id;
	private String item_id;
	private String name;
	private String detail;
	private String price;
	private String old_price;
	private String image_url;
	private List<String> pic_paths;
	/**
	 * The like count arrives as a number, unlike price, which stays a string.
	 */
	private int love;
	private boolean is_love;
	private String time;
	private String url;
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

	public String getDetail() {
		return detail;
	}

	public String getPrice() {
		return price;
	}

	public String getOld_price() {
		return old_price;
	}

	public String getImage_url() {
		return image_url;
	}

	public List<String> getPic_paths() {
		return pic_paths;
	}

	public int getLove() {
		return love;
	}

	/**
	 * The getter's name comes from the field is_love, which must keep that name to match the JSON
	 * key.
	 */
	public boolean isIs_love() {
		return is_love;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public BrandClass getBrand() {
		return brand;
	}
}
