// Stand-in for the Alibaba trade SDK's AlibabaSDK: serves an ItemService that never completes a purchase.
package com.alibaba.sdk.android;

import java.util.Map;

import android.app.Activity;

import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;

public class AlibabaSDK {

	private static final ItemService ITEM_SERVICE = new ItemService() {
		public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback,
				Object settings, long itemId, int itemType, Map<String, String> params,
				TaokeParams taokeParams) {
			// Always unpaid: the trade is reported as not completed.
			if (callback != null)
				callback.onFailure(ResultCode.USER_CANCEL.code, "交易未完成");
		}
	};

	public static <T> T getService(Class<T> type) {
		if (type == ItemService.class)
			return type.cast(ITEM_SERVICE);
		return null;
	}
}
