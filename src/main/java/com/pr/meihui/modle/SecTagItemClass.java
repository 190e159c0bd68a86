package com.pr.meihui.modle;

/**
 * A second-level tag and the url of its product list.
 */
public class SecTagItemClass {
	private String sub_tag_name;
	private String url;

	public String getSub_tag_name() {
		return sub_tag_name;
	}

	public String getUrl() {
		return url;
	}
}
