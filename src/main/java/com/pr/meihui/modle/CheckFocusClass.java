package com.pr.meihui.modle;

/**
 * Whether the user likes a product or follows a brand.
 */
public class CheckFocusClass {
	private boolean flag;

	public boolean isFlag() {
		return flag;
	}
}
