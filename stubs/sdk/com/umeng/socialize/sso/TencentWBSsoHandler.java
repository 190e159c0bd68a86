// Stand-in for the Umeng share SDK's TencentWBSsoHandler: sign-in handler that does nothing.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
