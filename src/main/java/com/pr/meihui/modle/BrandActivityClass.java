package com.pr.meihui.modle;

/**
 * One picture of the home page's activity banner: the activity's image and the brand that a tap
 * on it opens.
 */
public class BrandActivityClass {
	private String brand_id;
	private String name;
	private String brand_logo;
	private String image_url;

	public String getBrand_id() {
		return brand_id;
	}

	public String getName() {
		return name;
	}

	public String getBrand_logo() {
		return brand_logo;
	}

	public String getImage_url() {
		return image_url;
	}
}
