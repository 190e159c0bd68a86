/*
 * A tag, known here only by its name, which has no setter.
 */
package com.pr.meihui.modle;

public class TagClass {
	private String name;

	public String getName() {
		return name;
	}
}
