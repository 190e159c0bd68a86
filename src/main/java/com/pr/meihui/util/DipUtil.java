/*
 * Converts sp font sizes to pixels through the given context's display metrics.
 */
package com.pr.meihui.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 字体的像素换算
 * 
 */

public class DipUtil {
	/**
	 * 按sp单位将数值转为px
	 */
	public static int sp2px(int sp,Context mContext) {
		// The cast truncates, so 14.7 px yields 14.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics());
	}
}
