/*
 * Checks where LoadingActivity sends the user on start and how it behaves with no network.
 * launchWith stores a register status and user id, opens the screen and returns the class of the
 * activity it starts.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pr.meihui.util.ZpzkUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoadingActivityTest extends AppHarness {

	private String launchWith(int registerStatus, int userId) {
		ZpzkUtil.setRegisterStatus(app, registerStatus);
		ZpzkUtil.saveUser_Id(app, userId);
		return screenOf(nextScreen(open(LoadingActivity.class)));
	}

	@Test
	public void routesByRegisterStatus() {
		// Status 1 with a user leads to the gender step and status 2 with a user to the main
		// screen; status 0 or 3, or a user id of 0, leads to the welcome screen.
		assertEquals(WelcomeActivity.class.getName(), launchWith(0, 0));
		assertEquals(WelcomeActivity.class.getName(), launchWith(3, 4));
		assertEquals(RegGenderActivity.class.getName(), launchWith(1, 4));
		assertEquals(MainActivity.class.getName(), launchWith(2, 4));
		assertEquals(WelcomeActivity.class.getName(), launchWith(2, 0));
	}

	@Test
	public void noNetworkOffersRetry() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the loader shows a retry dialog and starts no screen; the saved
		// network info is put back before retry is pressed.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		LoadingActivity loading = open(LoadingActivity.class);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络出了点问题，重试一下吧", shadowOf(dialog).getTitle());
		assertNull(shadowOf(loading).getNextStartedActivity());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(WelcomeActivity.class.getName(), screenOf(nextScreen(loading)));
	}
}
