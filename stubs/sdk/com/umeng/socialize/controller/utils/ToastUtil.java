// Stand-in for the Umeng share SDK's ToastUtil: shows a short Toast on the given activity.
package com.umeng.socialize.controller.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

	public static void showToast(Activity activity, String text) {
		if (activity == null)
			return;
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
