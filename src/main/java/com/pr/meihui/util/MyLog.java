/*
 * Sends tagged messages to Android Log at the chosen level, and only while DEBUG is true.
 */
package com.pr.meihui.util;

import android.util.Log;

public class MyLog {
	/**
	 * Setting this to false silences every level.
	 */
	private static boolean DEBUG = true;
	public static void w(String tag, Object msg) { // 警告信息
		log(tag, msg, 'w');
	}

	public static void e(String tag, Object msg) { // 错误信息
		log(tag, msg, 'e');
	}

	public static void d(String tag, Object msg) {// 调试信息
		log(tag, msg, 'd');
	}

	public static void i(String tag, Object msg) {
		log(tag, msg, 'i');
	}

	public static void v(String tag, Object msg) {
		log(tag, msg, 'v');
	}

	/**
	 * A null msg is logged as the text null, and any level character other than e, w, d or i is
	 * logged as verbose.
	 */
	private static void log(String tag, Object msg, char level) {
		String Msg="null";
		if(msg!=null)
			Msg=msg.toString();
		
		if (DEBUG) {
			if ('e' == level) {
				Log.e(tag, Msg);
			} else if ('w' == level) {
				Log.w(tag, Msg);
			}else if ('d' == level) {
				Log.d(tag, Msg);
			}else if ('i' == level) {
				Log.i(tag, Msg);
			}else {
				Log.v(tag, Msg);
			}
		}
	}
}
