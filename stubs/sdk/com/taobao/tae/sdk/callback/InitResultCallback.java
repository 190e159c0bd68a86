// Stand-in for the Taobao TAE SDK's InitResultCallback: result of SDK start-up.
package com.taobao.tae.sdk.callback;

public interface InitResultCallback {

	void onFailure(int code, String msg);

	void onSuccess();
}
