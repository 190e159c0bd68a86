/*
 * Shared string constants; DbConstant extends this interface and so inherits them.
 */
package com.pr.meihui.constant;

public interface Constant {
	 final static class ConValue{
		/**
		 * Four display strings in a static but non-final array, so any caller can reassign the
		 * array or change its entries.
		 */
		public static String[] mTextviewArray = {"主页", "抢购","精品", "我的" };
	}
	
public static final String USRPROFILE = "UsrProfile";
	 
}
