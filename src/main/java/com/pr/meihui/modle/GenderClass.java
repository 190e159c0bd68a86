/*
 * A gender with an id and a display name; its id is what the gender_id parameters take.
 */
package com.pr.meihui.modle;

public class GenderClass {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
