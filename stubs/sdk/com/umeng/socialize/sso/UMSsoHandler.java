// Stand-in for the Umeng share SDK's UMSsoHandler: base of the sign-in handlers; results are ignored.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// No sign-in to finish.
	}
}
