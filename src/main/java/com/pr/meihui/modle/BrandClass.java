package com.pr.meihui.modle;

import java.util.List;

/**
 * A brand. value holds the names of its styles. The three marks are set by the app, not sent:
 * a guessed brand, and the first user brand and first guessed brand of a list.
 */
public class BrandClass {
	private String id;
	private String name;
	private String image_url;
	private String pic_path;
	private List<String> value;
	private transient boolean guessBrand;
	private transient boolean firstUserBrand;
	private transient boolean firstGuessBrand;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getPic_path() {
		return pic_path;
	}

	public List<String> getValue() {
		return value;
	}

	public boolean getGuessBrand() {
		return guessBrand;
	}

	public void setGuessBrand(boolean guessBrand) {
		this.guessBrand = guessBrand;
	}

	public boolean getFirstUserBrand() {
		return firstUserBrand;
	}

	public void setFirstUserBrand(boolean firstUserBrand) {
		this.firstUserBrand = firstUserBrand;
	}

	public boolean getFirstGuessBrand() {
		return firstGuessBrand;
	}

	public void setFirstGuessBrand(boolean firstGuessBrand) {
		this.firstGuessBrand = firstGuessBrand;
	}
}
