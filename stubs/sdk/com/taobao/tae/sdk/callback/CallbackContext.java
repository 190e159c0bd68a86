// Stand-in for the Taobao TAE SDK's CallbackContext: activity results are ignored.
package com.taobao.tae.sdk.callback;

import android.content.Intent;

public class CallbackContext {

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing waits for a result.
	}
}
