/*
 * Checks the notices screen. MainActivity fetches notices into the static NoticeUtil.notices and
 * shows the static notice_icon dots on MainActivity and ActivityMine. Opening NoticeActivity hides
 * both dots, saves the check time, and lists the notices with a link to each brand. The second
 * test supplies fresh icon views and then a null or empty list, and expects the empty background
 * nil_bg both times.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pr.meihui.util.NoticeUtil;
import com.pr.meihui.util.ZpzkUtil;

import org.junit.Test;

import java.util.ArrayList;

public class NoticeActivityTest extends AppHarness {

	@Test
	public void showsTheFetchedNoticesHidesTheDotsAndOpensABrand() {
		signedInUser("13900000001");
		NoticeUtil.notices = null;
		open(MainActivity.class);
		// The dot turns visible only after the fetch, so one wait covers both conditions.
		await(() -> NoticeUtil.notices != null && MainActivity.notice_icon.getVisibility() == View.VISIBLE);
		open(ActivityMine.class);
		assertEquals(View.VISIBLE, ActivityMine.notice_icon.getVisibility());

		// The start time is rounded down to whole seconds, so a saved time kept at second
		// precision does not compare as earlier.
		long before = System.currentTimeMillis() / 1000 * 1000;
		NoticeActivity notices = open(NoticeActivity.class);
		assertEquals(View.GONE, MainActivity.notice_icon.getVisibility());
		assertEquals(View.GONE, ActivityMine.notice_icon.getVisibility());
		assertTrue(ZpzkUtil.getLastCheckNoticeTime(app).getTime() >= before);
		assertEquals(View.GONE, notices.findViewById(R.id.nil_bg).getVisibility());
		ListView list = (ListView) notices.findViewById(R.id.notices);
		ListAdapter rows = list.getAdapter();
		assertEquals(3, rows.getCount());
		View first = rows.getView(0, null, list);
		assertEquals("冬季上新", ((TextView) first.findViewById(R.id.notice_name)).getText().toString());

		// The row's line view opens the notice's brand and passes its id and name as extras.
		first.findViewById(R.id.line).performClick();
		Intent brand = nextScreen(notices);
		assertEquals(BrandDetailActivity.class.getName(), screenOf(brand));
		assertEquals("1", brand.getStringExtra("brand_id"));
		assertEquals("Aurora", brand.getStringExtra("name"));
	}

	@Test
	public void noNoticesShowTheEmptyBackground() {
		// NoticeActivity hides the static icons, so fresh views replace any left by an earlier
		// test before the screen opens.
		MainActivity.notice_icon = new ImageView(app);
		ActivityMine.notice_icon = new ImageView(app);
		NoticeUtil.notices = null;
		assertEquals(View.VISIBLE, open(NoticeActivity.class).findViewById(R.id.nil_bg).getVisibility());
		NoticeUtil.notices = new ArrayList<>();
		assertEquals(View.VISIBLE, open(NoticeActivity.class).findViewById(R.id.nil_bg).getVisibility());
	}
}
