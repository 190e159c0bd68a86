/*
 * Checks the welcome screen. Its guide gallery holds three pages, and clicking the shown page
 * selects page 1 and turns dot sel_1 blue. With the server up, the guest link starts the gender
 * step and stores a guest status and the name 游客 plus the new user id. With the server stopped, it
 * shows the connection toast, starts nothing and leaves the status as not registered.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.pr.meihui.util.ZpzkUtil;
import com.pr.meihui.view.GuideGallery;

import org.junit.Test;

public class WelcomeActivityTest extends AppHarness {

	@Test
	public void tapOnGuidePageMovesTheDots() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		GuideGallery gallery = (GuideGallery) welcome.findViewById(R.id.help_gallery);
		assertEquals(3, gallery.getCount());
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		// The looper is idled before the selection is read, so work that the click posted to the
		// main thread has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, gallery.getSelectedItemPosition());
		ImageView dot1 = (ImageView) welcome.findViewById(R.id.sel_1);
		assertEquals(R.drawable.lab_point_blue, shadowOf(dot1.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void guestLinkCreatesGuestAccountAndOpensGenderStep() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		welcome.findViewById(R.id.guest).performClick();

		assertEquals(RegGenderActivity.class.getName(), screenOf(nextScreen(welcome)));
		assertEquals(ZpzkUtil.IS_GUEST, ZpzkUtil.getRegisterStatus(app));
		int id = ZpzkUtil.getUserId(app);
		assertEquals("游客" + id, ZpzkUtil.getUsername(app));
	}

	@Test
	public void guestLinkWithoutServerStays() {
		server.stop();
		WelcomeActivity welcome = open(WelcomeActivity.class);
		welcome.findViewById(R.id.guest).performClick();

		awaitToast("无法连接到服务器，请重试");
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertEquals(ZpzkUtil.HAS_NOT_REGISTERED, ZpzkUtil.getRegisterStatus(app));
	}
}
