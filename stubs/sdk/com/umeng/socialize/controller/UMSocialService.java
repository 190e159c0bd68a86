// Stand-in for the Umeng share SDK's UMSocialService: records share content and opens Android's share sheet.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	private final String descriptor;
	private final RequestType type;
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareMedia;
	private UMImage shareImage;

	UMSocialService(String descriptor, RequestType type) {
		this.descriptor = descriptor;
		this.type = type;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMImage media) {
		shareMedia = media;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	/**
	 * Only the text is shared: the media and image set above and forceLogin are ignored, and
	 * Android's chooser opens instead of Umeng's own share panel.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		if (activity == null)
			return;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, shareContent);
		activity.startActivity(Intent.createChooser(send, "分享"));
	}
}
