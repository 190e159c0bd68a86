// Stand-in for the Umeng share SDK's WXCallbackActivity: an Activity that takes WeChat results.
package com.umeng.socialize.view;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
}
