/*
 * Tests HomeActivity's banner carousel, brand grid and refresh button, the paged activity list on
 * the second pager page, and the toasts shown when the server is down. rows unwraps the
 * HeaderViewListAdapter that ListView puts around its adapter when it has header or footer views,
 * so counts and positions there leave the header out.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.LoginFactory;
import com.pr.meihui.util.ZPZKSharePreferences;
import com.pr.meihui.view.ChildViewPager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


public class HomeActivityTest extends AppHarness {
	/**
	 * Set by openHome and paused by stopBannerTimer after every test, so each test has to open the
	 * screen through openHome.
	 */
	private ActivityController<HomeActivity> controller;

	private HomeActivity openHome() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		return controller.get();
	}

	@After
	public void stopBannerTimer() {
		controller.pause();
	}

	/** Swipes to the activity list and waits for its first page. */
	private ListView activityList(HomeActivity home, int count) {
		((ViewPager) home.findViewById(R.id.vPager)).setCurrentItem(1);
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.list_main1)).getRefreshableView();
		// The count check waits for the rows of the first page to arrive, not just for an adapter
		// to be set.
		await(() -> list.getAdapter() != null && rows(list).getCount() == count);
		return list;
	}

	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String name(ListView list, int row) {
		View item = rows(list).getView(row, null, list);
		return ((TextView) item.findViewById(R.id.textview1)).getText().toString();
	}

	@Test
	public void bannerAndBrandGridOpenBrandsAndRefresh() {
		HomeActivity home = openHome();
		ChildViewPager banner = (ChildViewPager) home.findViewById(R.id.headpager);
		// The carousel reports 10 pages for the default server data.
		await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 10);
		// A down and an up at the same point act as a tap on the custom pager, which opens the
		// brand of the current banner item.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent brand = nextScreen(home);
		assertEquals(ActivityBrand.class.getName(), screenOf(brand));
		assertEquals("1", brand.getStringExtra("brand_id"));
		assertEquals("Aurora", brand.getStringExtra("name"));

		ListView grid = (ListView) home.findViewById(R.id.firstView);
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		// In grid row 2, the first slot's label is checked and the second slot's button opens
		// brand 4.
		View row = grid.getAdapter().getView(2, null, grid);
		assertEquals("Linen & Co", ((TextView) row.findViewById(R.id.good_content1)).getText());
		row.findViewById(R.id.dan_out2).performClick();
		brand = nextScreen(home);
		assertEquals(ActivityBrand.class.getName(), screenOf(brand));
		assertEquals("4", brand.getStringExtra("brand_id"));

		signedInUser("13900000008");
		// Following brand 1 on the server before refreshing changes which brand the refreshed grid
		// shows at row 1.
		HttpFactory.getInstance().addLove(app, "1", "brand");
		home.findViewById(R.id.refrash).performClick();
		await(() -> "北岸".equals(((TextView) grid.getAdapter().getView(1, null, grid)
				.findViewById(R.id.good_content1)).getText().toString()));
	}

	@Test
	public void refreshBuildsTheCarouselOfTheActivitiesNowOnTheServer() {
		HomeActivity home = openHome();
		ChildViewPager banner = (ChildViewPager) home.findViewById(R.id.headpager);
		await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 10);

		// answerAll sets the body the server replies with; two activities give a carousel adapter
		// of 4 pages and two dots.
		answerAll("[{\"brand_id\":\"1\"},{\"brand_id\":\"2\"}]");
		home.findViewById(R.id.refrash).performClick();
		await(() -> banner.getAdapter().getCount() == 4);
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.select_view)).getChildCount());
		// With two activities the adapter reports 4 pages, yet asking for page 3 leaves the pager
		// on page 1.
		banner.setCurrentItem(3);
		assertEquals(1, banner.getCurrentItem());

		answerAll("[]");
		home.findViewById(R.id.refrash).performClick();
		// An empty activity list hides the banner.
		await(() -> banner.getVisibility() == View.GONE);
		// Saves the harness server's URL as the request prefix before the next refresh, after
		// which the banner shows again with its 10 pages.
		ZPZKSharePreferences.saveurlHead(app, server.url());
		home.findViewById(R.id.refrash).performClick();
		await(() -> banner.getVisibility() == View.VISIBLE && banner.getAdapter().getCount() == 10);
	}

	@Test
	public void activityListLoadsPageByPageAndOpensDetail() {
		HomeActivity home = openHome();
		ListView list = activityList(home, 6);
		assertEquals("Aurora 冬日特卖", name(list, 0));
		// onScroll is called directly: first visible 0 plus 8 visible equals the total of 8, which
		// reads as the list's end and loads two more rows. The call with 10 finds nothing more and
		// toasts.
		home.onScroll(list, 0, 8, 8);
		await(() -> rows(list).getCount() == 8);
		assertEquals("Pebble 暖冬专场", name(list, 7));
		home.onScroll(list, 0, 10, 10);
		awaitToast("更多活动小编正在编辑中，敬请期待");
		assertEquals(8, rows(list).getCount());

		// performItemClick counts header views too, so their number is added to reach wrapped row
		// 7, the last activity.
		list.performItemClick(null, list.getHeaderViewsCount() + 7, 0);
		assertEquals(ActivityDeatailActivity.class.getName(), screenOf(nextScreen(home)));
		// The chosen activity is read back from the static LoginFactory.activityClass.
		assertEquals("Pebble 暖冬专场", LoginFactory.activityClass.getName());
	}

	@Test
	public void withoutServerTellsTheUser() {
		server.stop();
		HomeActivity home = openHome();
		// Both the first load and the list page's load report the lost connection, and the two
		// toasts differ in their comma.
		awaitToast("与服务器失去连接，请稍后重试");
		((ViewPager) home.findViewById(R.id.vPager)).setCurrentItem(1);
		awaitToast("与服务器失去连接,请稍后重试");
	}
}
