package com.pr.meihui.modle;

/**
 * A brand as the brand lists show it: its name, its pictures and a short note.
 */
public class EasyBrandClass {
	private String id;
	private String name;
	private String image_url;
	private String pic_path;
	private String note;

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

	public String getNote() {
		return note;
	}
}
