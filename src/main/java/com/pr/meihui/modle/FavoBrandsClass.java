package com.pr.meihui.modle;

import java.util.List;

/**
 * Brands found for the chosen styles and gender, the ones the user already follows, and
 * guessed ones. total is the count found, as a string.
 */
public class FavoBrandsClass {
	private String total;
	private List<BrandClass> brands;
	private List<BrandClass> user_brands;
	private List<BrandClass> guess_brands;

	public String getTotal() {
		return total;
	}

	public List<BrandClass> getBrands() {
		return brands;
	}

	public List<BrandClass> getUser_brands() {
		return user_brands;
	}

	public List<BrandClass> getGuess_brands() {
		return guess_brands;
	}
}
