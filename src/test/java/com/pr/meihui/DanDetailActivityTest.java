/*
 * Exercises DanDetailActivity, the product screen, against the harness server: the product fields
 * and brand link, reloading with a related product, like and unlike round trips, and the two buy
 * paths. openProduct waits until the title text is filled, which marks the product request as
 * done. bar picks a child of the bottom bar by index. State changed on the server is read back
 * through HttpFactory as well as from the screen.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.pr.meihui.util.HttpFactory;

import org.junit.Test;

public class DanDetailActivityTest extends AppHarness {

	private DanDetailActivity openProduct(String id) {
		DanDetailActivity detail = open(DanDetailActivity.class, new Intent(app, DanDetailActivity.class).putExtra("id", id));
		await(() -> text(detail, R.id.titleText).length() > 0);
		return detail;
	}

	private static String text(DanDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/** The bottom bar: 0 is the like button, 1 the buy button. */
	private static View bar(DanDetailActivity detail, int i) {
		return ((ViewGroup) detail.findViewById(R.id.share_layout)).getChildAt(i);
	}

	@Test
	public void showsTheProductItsBrandAndRelatedProducts() {
		DanDetailActivity detail = openProduct("1");
		assertEquals("Aurora 棉麻衬衫", text(detail, R.id.titleText));
		assertEquals("￥102", text(detail, R.id.price));
		assertEquals("7.5折", text(detail, R.id.mallText));
		assertEquals("天猫", text(detail, R.id.from_shop));
		assertEquals("14", text(detail, R.id.count_comment));
		assertEquals("Aurora", text(detail, R.id.brand_name));

		detail.findViewById(R.id.brand).performClick();
		Intent brand = nextScreen(detail);
		assertEquals(ActivityBrand.class.getName(), screenOf(brand));
		assertEquals("1", brand.getStringExtra("brand_id"));

		GridView related = (GridView) detail.findViewById(R.id.relation_list);
		assertEquals(4, related.getAdapter().getCount());
		// Tapping a related item reloads this same activity with that product, so the test waits
		// for the title to change here.
		related.performItemClick(null, 0, 0);
		await(() -> "Aurora 阔腿长裤".equals(text(detail, R.id.titleText)));
	}

	@Test
	public void failedReloadOfARelatedProductKeepsTheShownOneToBuy() {
		DanDetailActivity detail = openProduct("1");
		// With the server stopped the reload fails, so the title must stay on product 1 and the
		// buy button must still act on it.
		server.stop();
		((GridView) detail.findViewById(R.id.relation_list)).performItemClick(null, 0, 0);
		awaitToast("网络错误，请重试");
		assertEquals("Aurora 棉麻衬衫", text(detail, R.id.titleText));
		bar(detail, 1).performClick();
		awaitToast("交易取消");
	}

	@Test
	public void likeAndUnlikeAreStoredOnTheServer() {
		signedInUser("13900000631");
		DanDetailActivity detail = openProduct("1");
		bar(detail, 0).performClick();
		awaitToast("收藏成功");
		// drawn gives the drawable resource shown by the view, so the heart state is compared by
		// drawable id.
		assertEquals(R.drawable.like_icond, drawn(detail.findViewById(R.id.likeing)));
		assertTrue(HttpFactory.getInstance().getCheckFocusClass(app, "1", "product").isFlag());

		bar(detail, 0).performClick();
		awaitToast("已取消收藏");
		assertEquals(R.drawable.like_icon, drawn(detail.findViewById(R.id.likeing)));
		assertFalse(HttpFactory.getInstance().getCheckFocusClass(app, "1", "product").isFlag());
	}

	@Test
	public void buyGoesToTheTradeUnpaidOrToTheLinkInAWebView() {
		bar(openProduct("1"), 1).performClick();
		awaitToast("交易取消");

		// Product 3 takes the other buy path: a WebViewActivity opened with the product link and
		// titled with the product name.
		DanDetailActivity noTmall = openProduct("3");
		bar(noTmall, 1).performClick();
		Intent link = nextScreen(noTmall);
		assertEquals(WebViewActivity.class.getName(), screenOf(link));
		WebViewActivity web = open(WebViewActivity.class, link);
		// The loaded URL is read from Robolectric's WebView shadow, which records it without
		// fetching a page.
		assertEquals("http://item.example/3", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("Aurora 阔腿长裤", ((TextView) web.findViewById(R.id.title)).getText().toString());
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}
}
