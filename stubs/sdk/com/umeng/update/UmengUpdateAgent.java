// Stand-in for the Umeng update SDK's UmengUpdateAgent: always answers "no update" (status 1) at once.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void forceUpdate(Context context) {
		answerNoUpdate();
	}

	public static void update(Context context) {
		answerNoUpdate();
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		// Never an update to show.
	}

	private static void answerNoUpdate() {
		UmengUpdateListener l = listener;
		if (l != null)
			l.onUpdateReturned(1, null);
	}
}
