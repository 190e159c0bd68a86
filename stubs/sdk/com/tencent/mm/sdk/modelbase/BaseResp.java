// Stand-in for the old WeChat SDK's BaseResp: a response from WeChat with its error code.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -1;
		int ERR_AUTH_DENIED = -2;
	}
}
