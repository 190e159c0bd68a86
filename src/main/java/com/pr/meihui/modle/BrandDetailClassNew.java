package com.pr.meihui.modle;

import java.util.List;

/**
 * A brand's page: its name, text and big image, and its products in one item per gender.
 */
public class BrandDetailClassNew {
	private String name;
	private String detail;
	private String image_path;
	private List<Item> items;

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}

	public String getImage_path() {
		return image_path;
	}

	public List<Item> getItems() {
		return items;
	}

	/**
	 * The products of one gender and how many there are.
	 */
	public static class Item {
		private String gender;
		private int num;
		private List<FeedClass> products;

		public String getGender() {
			return gender;
		}

		public int getNum() {
			return num;
		}

		public List<FeedClass> getProducts() {
			return products;
		}
	}
}
