package com.pr.meihui.modle;

/**
 * A style; status is true when the user has chosen it.
 */
public class StyleClass {
	private String id;
	private String name;
	private boolean status;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
