package com.pr.meihui.modle;

import java.util.List;

/**
 * A style with the brands that have it.
 */
public class BrandStyle {
	private String name;
	private List<EasyBrandClass> value;

	public String getName() {
		return name;
	}

	public List<EasyBrandClass> getValue() {
		return value;
	}
}
