// Stand-in for the old WeChat SDK's WXAPIFactory: makes an IWXAPI that reads the result code from an Intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	private static final String ERRCODE_EXTRA = "_wxapi_baseresp_errcode";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERRCODE_EXTRA))
					return false;
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERRCODE_EXTRA, 0);
				if (handler != null)
					handler.onResp(resp);
				return true;
			}
		};
	}
}
