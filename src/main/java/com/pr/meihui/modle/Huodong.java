/*
 * Carries the fields of one discount record as strings: prices, a creation time, a discount value,
 * an info id and a ptype, with plain accessors and no parsing.
 */
package com.pr.meihui.modle;

public class Huodong {

	/**
	 * Every value stays a string, so any arithmetic or date handling needs an explicit parse by
	 * the caller, which must also handle null and bad formats.
	 */
	private String full_price;
	private String less_price;
	private String created_at;
	private String discount;
	private String discount_info_id;
	/**
	 * Unlike the other fields it has package visibility, so code in this package can set it
	 * directly.
	 */
	String ptype;

	public String getLess_price() {
		return less_price;
	}

	public void setLess_price(String less_price) {
		this.less_price = less_price;
	}

	public String getFull_price() {
		return full_price;
	}

	public void setFull_price(String full_price) {
		this.full_price = full_price;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscount_info_id() {
		return discount_info_id;
	}

	public void setDiscount_info_id(String discount_info_id) {
		this.discount_info_id = discount_info_id;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

}
