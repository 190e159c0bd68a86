/*
 * A notice with title, content, creation time and the brand it concerns, filled by Gson from the
 * notices request by field name.
 */
package com.pr.meihui.modle;

/**
 * A notice; created_at looks like 2015-01-01T09:30:00.000+08:00.
 */
public class NoticeClass {
	private String title;
	private String content;
	private String created_at;
	private BrandClass brand;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public BrandClass getBrand() {
		return brand;
	}
}
