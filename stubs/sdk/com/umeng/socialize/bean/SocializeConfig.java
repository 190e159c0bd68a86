// Stand-in for the Umeng share SDK's share config: records platforms and handlers it is given.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

public class SocializeConfig {

	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
	private final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();
	private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
	private String qqAppId;
	private String qqAppKey;
	private String qqTargetUrl;

	public void removePlatform(SHARE_MEDIA... media) {
		removed.addAll(Arrays.asList(media));
		platforms.removeAll(Arrays.asList(media));
	}

	public void setPlatforms(SHARE_MEDIA... media) {
		platforms.clear();
		platforms.addAll(Arrays.asList(media));
	}

	public UMWXHandler supportWXPlatform(Context context, String appId, String targetUrl) {
		return new UMWXHandler(appId, targetUrl, false);
	}

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String targetUrl) {
		return new UMWXHandler(appId, targetUrl, true);
	}

	public void supportQQPlatform(Activity activity, String appId, String appKey, String targetUrl) {
		qqAppId = appId;
		qqAppKey = appKey;
		qqTargetUrl = targetUrl;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.add(handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		// No sign-in is ever started, so no request code belongs to a handler.
		return null;
	}
}
