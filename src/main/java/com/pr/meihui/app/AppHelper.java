/*
 * Asks the package manager for this app's own PackageInfo and returns its versionName or
 * versionCode; when the lookup throws NameNotFoundException, the result is "" and 0.
 */
package com.pr.meihui.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads this app's version from the package manager; an unknown package gives "" and 0.
 */
public class AppHelper {

	public String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public int getVesionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 asks for the basic PackageInfo, which already holds both version fields.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
