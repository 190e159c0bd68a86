/*
 * Mutable holder for one activity record: string fields plus a nested ShopClass and Huodong, with
 * getters, setters and a toString that prints everything.
 */
package com.pr.meihui.modle;

public class ActivityClass {
	/**
	 * The fields have package visibility, so classes in this package can read and write them
	 * directly without the setters.
	 */
	String id;
	String shop_id;
	String image_url;
	String name;
	String url;
	String time_info;
	String second_url;
	String wap_url;
	String image_path;

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getWap_url() {
		return wap_url;
	}

	public void setWap_url(String wap_url) {
		this.wap_url = wap_url;
	}

	public String getSecond_url() {
		return second_url;
	}

	public void setSecond_url(String second_url) {
		this.second_url = second_url;
	}

	/**
	 * Created eagerly, so getActivity_discount returns an object rather than null unless a caller
	 * passes null to the setter.
	 */
	private Huodong activity_discount = new Huodong();

	public Huodong getActivity_discount() {
		return activity_discount;
	}

	public void setActivity_discount(Huodong activity_discount) {
		this.activity_discount = activity_discount;
	}

	public String getTime_info() {
		return time_info;
	}

	public void setTime_info(String time_info) {
		this.time_info = time_info;
	}

	/**
	 * Also created eagerly and replaced as a whole by setShop, so callers holding the old
	 * reference keep the old object.
	 */
	ShopClass shop = new ShopClass();

	public ShopClass getShop() {
		return shop;
	}

	public void setShop(ShopClass shop) {
		this.shop = shop;
	}

	public String getId() {
		return id;
	}

	/**
	 * The parameter is named activity_id, but it is stored in id, which getId returns.
	 */
	public void setId(String activity_id) {
		this.id = activity_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Nested values print through their own toString; Huodong defines none, so it prints as class
	 * name and hash code.
	 */
	@Override
	public String toString() {
		return "ActivityClass [id=" + id + ", shop_id=" + shop_id
				+ ", image_url=" + image_url + ", name=" + name + ", url="
				+ url + ", time_info=" + time_info + ", second_url="
				+ second_url + ", wap_url=" + wap_url + ", image_path="
				+ image_path + ", shop=" + shop + ", activity_discount="
				+ activity_discount + "]";
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
