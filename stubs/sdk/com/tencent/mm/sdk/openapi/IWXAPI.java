// Stand-in for the old WeChat SDK's IWXAPI: passes WeChat results in an Intent to a handler.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
