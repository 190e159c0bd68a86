// Stand-in for the Taobao TAE SDK's TaeSDK: init always succeeds; no purchase is ever completed.
package com.taobao.tae.sdk;

import java.util.Map;

import android.app.Activity;
import android.content.Context;

import com.taobao.tae.sdk.callback.InitResultCallback;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.model.TaokeParams;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

public class TaeSDK {

	public static void asyncInit(Context context, InitResultCallback callback) {
		if (callback != null)
			callback.onSuccess();
	}

	public static void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback,
			TaeWebViewUiSettings settings, long itemId, int itemType, Map<String, String> params,
			TaokeParams taokeParams) {
		// Always unpaid: the trade is reported as not completed.
		if (callback != null)
			callback.onFailure(ResultCode.USER_CANCEL.code, "交易未完成");
	}
}
