/*
 * Covers FeedActivity's product feed: paging at the footer until no more items come, pull-down
 * reload and its failure, a pull-down racing a page load, the image pager dots in a row, likes
 * with and without sign-in, and a row's share, buy and brand links. openFeed waits for the list
 * adapter and then advances the main looper so rows are laid out before row() reads them. row maps
 * a feed index to an on-screen child, so it only works while that item is visible.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pr.meihui.modle.FeedClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import org.junit.Test;

import java.time.Duration;

public class FeedActivityTest extends AppHarness {

	private FeedActivity openFeed() {
		FeedActivity feed = open(FeedActivity.class);
		await(() -> listOf(feed, R.id.pro_list).getAdapter() != null);
		// Moves the main looper's clock 100 ms forward so that work posted with a delay runs and
		// the list has children to read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return feed;
	}

	/** The on-screen row of feed item i (position 0 is the pull-to-refresh header). */
	private static View row(FeedActivity feed, int i) {
		ListView list = listOf(feed, R.id.pro_list);
		// The header takes position 0, so item i sits at position i + 1; subtracting the first
		// visible position turns that into a child index, e.g. item 0 with first visible 0 is
		// child 1.
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	@Test
	public void pagesAtTheFooterUntilAnEmptyPageAndPullDownReloadsPageOne() {
		FeedActivity feed = openFeed();
		ListView list = listOf(feed, R.id.pro_list);
		// Pages hold 10 items: the first two scrolls bring the count to 20 and 30, and the third
		// adds no rows and shows the no-more toast instead.
		assertEquals(10, rowCount(list));
		assertEquals("Aurora 棉麻衬衫", ((TextView) row(feed, 0).findViewById(R.id.name)).getText().toString());
		scrollToEnd(list);
		await(() -> rowCount(list) == 20);
		scrollToEnd(list);
		await(() -> rowCount(list) == 30);
		scrollToEnd(list);
		awaitToast("更多商品小编努力编辑中");

		// Goes back to the top before pulling, and the reload replaces all 30 rows with the 10 of
		// page one.
		list.setSelection(0);
		pullDown(feed, R.id.pro_list);
		await(() -> rowCount(list) == 10);
	}

	@Test
	public void failedRequestToastsAndEndsThePullDown() {
		FeedActivity feed = openFeed();
		server.stop();
		pullDown(feed, R.id.pro_list);
		// Checked right after the pull, so that the next assertion shows the failure callback is
		// what ends the refresh.
		assertTrue(((PullToRefreshListView) feed.findViewById(R.id.pro_list)).isRefreshing());
		awaitToast("网络连接失败，请重试");
		assertFalse(((PullToRefreshListView) feed.findViewById(R.id.pro_list)).isRefreshing());
	}

	@Test
	public void pullDownWhileTheNextPageLoadsShowsPageOne() {
		FeedActivity feed = openFeed();
		ListView list = listOf(feed, R.id.pro_list);
		// After a pull-down overlaps the next-page request, only page one's 10 rows remain, with
		// its first product at position 1 after the header.
		pullDownWhileTheNextPageLoads(feed, R.id.pro_list);
		assertEquals(10, rowCount(list));
		assertEquals("Aurora 棉麻衬衫", ((FeedClass) list.getItemAtPosition(1)).getName());
	}

	@Test
	public void imagePagerMovesItsDots() {
		View row = row(openFeed(), 0);
		ViewGroup dots = (ViewGroup) row.findViewById(R.id.select_view);
		assertEquals(2, dots.getChildCount());
		// The first dot is highlighted for page 0; moving the pager to page 1 shifts the highlight
		// to the second dot.
		assertEquals(R.drawable.lab_point_blue, drawn(dots.getChildAt(0)));
		((ViewPager) row.findViewById(R.id.headpager)).setCurrentItem(1);
		assertEquals(R.drawable.lab_point, drawn(dots.getChildAt(0)));
		assertEquals(R.drawable.lab_point_blue, drawn(dots.getChildAt(1)));
	}

	@Test
	public void likeAndUnlikeChangeCountHeartAndServer() {
		signedInUser("13900000601");
		View lover = row(openFeed(), 0).findViewById(R.id.lover);
		TextView count = (TextView) lover.findViewById(R.id.lover_num);
		// The server data gives product 1 a like count of 11; liking adds one and unliking takes
		// it back.
		assertEquals("11", count.getText().toString());

		lover.performClick();
		awaitToast("收藏成功");
		assertEquals("12", count.getText().toString());
		assertEquals(R.drawable.icon_love_black, drawn(lover.findViewById(R.id.lover_image)));
		assertTrue(HttpFactory.getInstance().getCheckFocusClass(app, "1", "product").isFlag());
		// Page 1 of the user's liked products begins with product 1, and after unliking its total
		// drops to 0.
		assertEquals("1", HttpFactory.getInstance().getLoveClasses(app, 1).getItems().get(0).getId());

		lover.performClick();
		awaitToast("已取消收藏");
		assertEquals("11", count.getText().toString());
		assertEquals(R.drawable.icon_love, drawn(lover.findViewById(R.id.lover_image)));
		assertEquals(0, HttpFactory.getInstance().getLoveClasses(app, 1).getTotal());
	}

	@Test
	public void likeWithoutSignInOpensLogin() {
		// A stored user id of 0 counts as signed out, so tapping like opens the login screen
		// instead.
		ZpzkUtil.saveUser_Id(app, 0);
		FeedActivity feed = openFeed();
		row(feed, 0).findViewById(R.id.lover).performClick();
		assertEquals(LoginActivity.class.getName(), screenOf(nextScreen(feed)));
	}

	@Test
	public void rowSharesBuysAndOpensItsBrand() {
		int user = signedInUser("13900000602");
		FeedActivity feed = openFeed();
		View row = row(feed, 0);

		row.findViewById(R.id.share).performClick();
		Intent share = nextScreen(feed);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// Sharing starts a chooser that wraps the actual send intent; that intent's text carries
		// the bracketed product name followed by the product link.
		assertTrue(text.contains("【Aurora 棉麻衬衫】!http://item.example/1"));

		row.findViewById(R.id.go_buy).performClick();
		await(() -> clicks(user).equals("[\"1\"]"));

		row.findViewById(R.id.item_title).performClick();
		Intent brand = nextScreen(feed);
		assertEquals(BrandDetailActivity.class.getName(), screenOf(brand));
		assertEquals("1", brand.getStringExtra("brand_id"));
		assertEquals("Aurora", brand.getStringExtra("name"));
	}
}
