/*
 * One filter entry with an id, an image, a name, a redirect target and nested TagClass sub-tags,
 * all exposed through plain getters and setters.
 */
package com.pr.meihui.modle;

import java.util.List;

public class FiltersClass {
	private String id;
	private String image_url;
	private String name;
	private String redirect_uri;
	/**
	 * Starts null, so callers must check it before iterating; the setter stores the given list
	 * without copying it.
	 */
	private List<TagClass> sub_tags;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<TagClass> getSub_tags() {
		return sub_tags;
	}

	public void setSub_tags(List<TagClass> sub_tags) {
		this.sub_tags = sub_tags;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRedirect_uri() {
		return redirect_uri;
	}

	public void setRedirect_uri(String redirect_uri) {
		this.redirect_uri = redirect_uri;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
