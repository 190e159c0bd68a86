/*
 * One named section of brands, such as a single letter built by BrandAlphaListClass.getList,
 * holding its EasyBrandClass list.
 */
package com.pr.meihui.modle;

import java.util.List;

public class BrandListClass {
	private String name;

	private List<EasyBrandClass> 		 value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<EasyBrandClass> getValue() {
		return value;
	}

	public void setValue(List<EasyBrandClass> value) {
		this.value = value;
	}

	/**
	 * Stores the list reference as given, including null, and makes no copy.
	 */
	public BrandListClass(String name, List<EasyBrandClass> value) {
		this.name = name;
		this.value = value;
	}
	
	

}
