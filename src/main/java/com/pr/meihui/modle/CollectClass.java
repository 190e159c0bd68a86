package com.pr.meihui.modle;

/**
 * A collection: a saved page and the shop it belongs to.
 */
public class CollectClass {
	private int id;
	private String name;
	private String shopId;
	private String url;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getShopId() {
		return shopId;
	}

	public String getUrl() {
		return url;
	}
}
