/*
 * Checks MainActivity's four tabs and its notice dot. The dot state lives in static fields,
 * MainActivity.notice_icon and NoticeUtil.notices, which the second test resets between two
 * openings of the screen.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pr.meihui.util.NoticeUtil;
import com.pr.meihui.util.ZpzkUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppHarness {

	@Test
	public void eachTabColoursItsLabelAndIconBlueAndTheOthersGrey() {
		MainActivity main = open(MainActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Each row holds a tab's label id, its icon id, and the icon's chosen and unchosen
		// drawables; rows are in click order, with home last.
		int[][] tabs = { { R.id.lovetag, R.id.love_image, R.drawable.icon_like_blue, R.drawable.icon_like },
				{ R.id.brandtag, R.id.brand_image, R.drawable.icon_brand_blue, R.drawable.icon_brand },
				{ R.id.minetag, R.id.mine_image, R.drawable.icon_mine_blue, R.drawable.icon_mine },
				{ R.id.hometag, R.id.home_image, R.drawable.icon_feed_blue, R.drawable.icon_feed } };
		for (int t = 0; t < tabs.length; t++) {
			View tap = main.findViewById(tabs[t][0]);
			// The label itself may not be clickable, so the loop climbs to the nearest clickable
			// parent, which handles the tab's click.
			while (!tap.isClickable()) {
				tap = (View) tap.getParent();
			}
			tap.performClick();
			// Clicking row t selects tab (t + 1) % 4, so the love row is tab 1 and home, the last
			// row, is tab 0.
			assertEquals((t + 1) % 4, main.getTabHost().getCurrentTab());
			for (int[] tab : tabs) {
				boolean chosen = tab == tabs[t];
				int colour = main.getResources().getColor(chosen ? R.color.theme_blue : R.color.text_gray);
				assertEquals(colour, ((TextView) main.findViewById(tab[0])).getCurrentTextColor());
				assertEquals(tab[chosen ? 2 : 3], drawn(main.findViewById(tab[1])));
			}
		}
	}

	@Test
	public void noticeDotShowsOnlyForANoticeNewerThanTheLastCheck() throws InterruptedException {
		open(MainActivity.class);
		await(() -> MainActivity.notice_icon.getVisibility() == View.VISIBLE);

		// Recording now as the last check time means the server's notice is not newer, so the dot
		// should stay hidden once notices load.
		ZpzkUtil.setLastCheckNoticeTime(app);
		NoticeUtil.notices = null;
		open(MainActivity.class);
		await(() -> NoticeUtil.notices != null);
		// Gives the work that follows the notice request time to post to the main looper, then
		// runs it before the dot is read.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, MainActivity.notice_icon.getVisibility());
	}

	@Test
	public void noticeRequestFailureToasts() {
		server.stop();
		open(MainActivity.class);
		awaitToast("网络错误");
	}
}
