package com.pr.meihui.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {

	/**
	 * Shows a spinning progress dialog with the message; the back key dismisses it.
	 */
	public static ProgressDialog getProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}
}
