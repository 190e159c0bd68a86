package com.pr.meihui.app;

/**
 * Process-wide flags read through short-lived instances: whether the app is exiting, and the
 * device's IMEI.
 */
public class MyApplication {
	private static boolean exit;
	private static String IMEI;

	public boolean isExit() {
		return exit;
	}

	public void setExit(boolean exit) {
		MyApplication.exit = exit;
	}

	public static String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String imei) {
		IMEI = imei;
	}
}
