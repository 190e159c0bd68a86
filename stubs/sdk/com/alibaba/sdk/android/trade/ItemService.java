// Stand-in for the Alibaba trade SDK's ItemService: opens an item for purchase.
package com.alibaba.sdk.android.trade;

import java.util.Map;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;

public interface ItemService {

	void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback,
			Object settings, long itemId, int itemType, Map<String, String> params,
			TaokeParams taokeParams);
}
