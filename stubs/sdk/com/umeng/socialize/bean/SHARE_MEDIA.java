// Stand-in for the Umeng share SDK's SHARE_MEDIA: the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	DOUBAN, RENREN, TENCENT, WEIXIN, WEIXIN_CIRCLE, SINA, SMS, QZONE
}
