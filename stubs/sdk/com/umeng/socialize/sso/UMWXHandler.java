// Stand-in for the Umeng share SDK's UMWXHandler: records the WeChat share settings and title.
package com.umeng.socialize.sso;

public class UMWXHandler {

	private final String appId;
	private final String targetUrl;
	private final boolean circle;
	private String title;

	public UMWXHandler(String appId, String targetUrl, boolean circle) {
		this.appId = appId;
		this.targetUrl = targetUrl;
		this.circle = circle;
	}

	public void setWXTitle(String title) {
		this.title = title;
	}
}
