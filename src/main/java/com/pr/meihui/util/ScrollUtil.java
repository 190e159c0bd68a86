/*
 * Holds a shared scroll direction, set to one of the three orientation constants.
 */
package com.pr.meihui.util;

public class ScrollUtil {
		
	public final static int isNotScrolled=0;
	public final static int isHoizontalScroll=1;
	public final static int isVerticalScroll=2;
	
	public static int scrollOrientation=isNotScrolled;
}
