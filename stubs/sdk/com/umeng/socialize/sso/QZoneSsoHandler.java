// Stand-in for the Umeng share SDK's QZoneSsoHandler: records the QQ app id, key and target address.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	private static String targetUrl;
	private final String appId;
	private final String appKey;

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public static void setTargetUrl(String url) {
		targetUrl = url;
	}
}
