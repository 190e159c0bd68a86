/*
 * Tests the brand screen against the test server: paging through its product list, opening a
 * product, and following and unfollowing the brand.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pr.meihui.util.HttpFactory;

import org.junit.Test;

public class ActivityBrandTest extends AppHarness {

	/**
	 * The list gets its adapter only after the first page has arrived, so this wait is what makes
	 * the rows countable.
	 */
	private ActivityBrand openBrand() {
		Intent intent = new Intent(app, ActivityBrand.class).putExtra("brand_id", "1").putExtra("name", "Aurora")
				.putExtra("pic_path", server.url() + "/images/brand1.png");
		ActivityBrand brand = open(ActivityBrand.class, intent);
		await(() -> listOf(brand, R.id.brand_list).getAdapter() != null);
		return brand;
	}

	@Test
	public void pagesProductsWithoutRepeatsAndAProductOpensItsDetail() {
		ActivityBrand brand = openBrand();
		ListView list = listOf(brand, R.id.brand_list);
		assertEquals(5, rowCount(list));
		scrollToEnd(list);
		// Scrolling to the footer loads the next page. The test expects exactly 6 rows, not the
		// first page repeated.
		await(() -> rowCount(list) == 6);
		// In the header-wrapped adapter, position 6 is the last of the six own rows, one place
		// after the header.
		View last = list.getAdapter().getView(6, null, list);
		assertEquals("￥357", ((TextView) last.findViewById(R.id.good_price1)).getText().toString());
		assertEquals("￥120", ((TextView) last.findViewById(R.id.good_price2)).getText().toString());
		scrollToEnd(list);
		// Scrolling to the end again brings the toast saying that nothing more is coming.
		awaitToast("更多给力正品小编正在编辑中");

		last.findViewById(R.id.dan_out2).performClick();
		Intent detail = nextScreen(brand);
		assertEquals(DanDetailActivity.class.getName(), screenOf(detail));
		assertEquals("23", detail.getStringExtra("id"));
	}

	@Test
	public void followsAndUnfollows() {
		signedInUser("13900000621");
		View follow = openBrand().findViewById(R.id.add_focus);
		// The follow button takes clicks only once the screen has finished loading the brand.
		await(follow::isClickable);
		follow.performClick();
		awaitToast("关注成功");
		assertEquals(R.drawable.guanzhu_down, drawn(follow));
		// The server is asked directly, so the test checks that the follow was stored and not only
		// drawn.
		assertTrue(HttpFactory.getInstance().getCheckFocusClass(app, "1", "brand").isFlag());

		follow.performClick();
		awaitToast("已取消关注");
		assertEquals(R.drawable.guanzhu, drawn(follow));
		assertFalse(HttpFactory.getInstance().getCheckFocusClass(app, "1", "brand").isFlag());
	}
}
