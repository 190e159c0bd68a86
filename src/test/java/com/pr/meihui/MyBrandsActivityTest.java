/*
 * Checks the followed-brands screen. Its ListView wraps the screen's adapter in a
 * HeaderViewListAdapter, so rows unwraps it and row inflates one row at a time for clicking its
 * follow check or content. openWithFollows signs in, follows the given brand ids through
 * HttpFactory, and waits for the first page. The cases cover unfollowing and refollowing with the
 * title count, paging at 20 per page, reloading on resume after a follow made in
 * OtherBrandsActivity, a single load on reopen, and a signed-out user. rows and row are static so
 * OtherBrandsActivityTest can reuse them.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MyBrandsActivityTest extends AppHarness {

	/** The screen's own adapter, inside the list's header and footer wrapper; null before the first page. */
	static ListAdapter rows(BaseActivity screen) {
		ListAdapter wrapper = listOf(screen, R.id.mlist).getAdapter();
		return wrapper == null ? null : ((HeaderViewListAdapter) wrapper).getWrappedAdapter();
	}

	static View row(BaseActivity screen, int position) {
		// A null convertView inflates a fresh row on each call. The row is never attached to the
		// list, yet its listeners still act on the screen.
		return rows(screen).getView(position, null, listOf(screen, R.id.mlist));
	}

	private MyBrandsActivity openWithFollows(String... brandIds) {
		signedInUser("13900000001");
		for (String id : brandIds) {
			HttpFactory.getInstance().addLove(app, id, "brand");
		}
		MyBrandsActivity brands = open(MyBrandsActivity.class);
		await(() -> rows(brands) != null);
		return brands;
	}

	private static String title(MyBrandsActivity brands) {
		return ((TextView) brands.findViewById(R.id.mine_title)).getText().toString();
	}

	@Test
	public void followedBrandsUnfollowFollowAgainAndOpen() {
		MyBrandsActivity brands = openWithFollows("3", "5");
		assertEquals("我的品牌（2）", title(brands));
		assertEquals(2, rows(brands).getCount());
		assertEquals(View.VISIBLE, brands.findViewById(R.id.more_brand).getVisibility());
		assertEquals(View.GONE, brands.findViewById(R.id.pull_to_load_text).getVisibility());

		// The same check view is clicked twice. The first click unfollows brand "3" and the second
		// follows it again, and the server flag from getCheckFocusClass follows each click.
		View check = row(brands, 0).findViewById(R.id.check);
		check.performClick();
		await(() -> "我的品牌（1）".equals(title(brands)));
		assertFalse(HttpFactory.getInstance().getCheckFocusClass(app, "3", "brand").isFlag());
		check.performClick();
		await(() -> "我的品牌（2）".equals(title(brands)));
		assertTrue(HttpFactory.getInstance().getCheckFocusClass(app, "3", "brand").isFlag());

		// Row 1 holds brand "5", and its id reaches BrandDetailActivity as "brand_id".
		row(brands, 1).findViewById(R.id.content).performClick();
		Intent detail = nextScreen(brands);
		assertEquals(BrandDetailActivity.class.getName(), screenOf(detail));
		assertEquals("5", detail.getStringExtra("brand_id"));
		brands.findViewById(R.id.more_brand).performClick();
		assertEquals(OtherBrandsActivity.class.getName(), screenOf(nextScreen(brands)));
	}

	@Test
	public void fullPageShowsLoadFooterAndScrollingLoadsTheRest() {
		// 21 ids, "1" to "21". The first page shows 20 rows with the load footer, scrolling to the
		// end loads the 21st, and then the more-brands link shows again.
		String[] ids = new String[21];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = "" + (i + 1);
		}
		MyBrandsActivity brands = openWithFollows(ids);
		assertEquals("我的品牌（21）", title(brands));
		assertEquals(20, rows(brands).getCount());
		assertEquals(View.VISIBLE, brands.findViewById(R.id.pull_to_load_text).getVisibility());

		scrollToEnd(listOf(brands, R.id.mlist));
		await(() -> rows(brands).getCount() == 21);
		assertEquals(View.VISIBLE, brands.findViewById(R.id.more_brand).getVisibility());
	}

	@Test
	public void brandFollowedInOtherBrandsShowsOnReturn() {
		signedInUser("13900000001");
		// A controller keeps this screen alive so it can be paused and later resumed. With no
		// follows it first shows the empty background sc_bg.
		ActivityController<MyBrandsActivity> controller = Robolectric.buildActivity(MyBrandsActivity.class).setup();
		MyBrandsActivity brands = controller.get();
		await(() -> brands.findViewById(R.id.sc_bg).getVisibility() == View.VISIBLE);
		controller.pause();
		OtherBrandsActivity other = open(OtherBrandsActivity.class);
		await(() -> rows(other) != null);
		View check = row(other, 0).findViewById(R.id.check);
		check.performClick();
		// The check's tag becomes Boolean.TRUE only once the follow answer has arrived, so the
		// wait covers the server round trip.
		await(() -> Boolean.TRUE.equals(check.getTag()));

		controller.resume();
		// Resuming must reload the list, which gives a count of 1 and hides sc_bg.
		await(() -> "我的品牌（1）".equals(title(brands)) && rows(brands) != null);
		assertEquals(View.GONE, brands.findViewById(R.id.sc_bg).getVisibility());
	}

	@Test
	public void reopenedScreenLoadsItsBrandsOnce() {
		openWithFollows("3", "5");
		MyBrandsActivity again = open(MyBrandsActivity.class);
		await(() -> rows(again) != null);
		// Idling 500 ms gives any second load time to land. A count of 2 rather than 4 shows the
		// rows are not added twice.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(2, rows(again).getCount());
	}

	@Test
	public void signedOutSendsToLogin() {
		MyBrandsActivity brands = openWithFollows("3");
		// After signing out, tapping the check starts LoginActivity and leaves the title count
		// unchanged.
		ZpzkUtil.saveUser_Id(app, 0);
		row(brands, 0).findViewById(R.id.check).performClick();
		assertEquals(LoginActivity.class.getName(), screenOf(nextScreen(brands)));
		assertEquals("我的品牌（1）", title(brands));

		MyBrandsActivity empty = open(MyBrandsActivity.class);
		await(() -> empty.findViewById(R.id.sc_bg).getVisibility() == View.VISIBLE);
		assertEquals("我的品牌（0）", title(empty));
		((ViewGroup) empty.findViewById(R.id.sc_bg)).getChildAt(1).performClick();
		assertEquals(OtherBrandsActivity.class.getName(), screenOf(nextScreen(empty)));
	}
}
