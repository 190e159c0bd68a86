/*
 * Drives BrandDetailActivity for brand "1" against the harness server. One test checks the brand
 * text, the per-gender tab labels and rows, and that a row's buy button records a click for the
 * signed-in user. The other follows and then unfollows the brand, and confirms each state through
 * HttpFactory's focus check. Both tests open the screen through openBrand, which waits for the
 * product list adapter before any view is read.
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

public class BrandDetailActivityTest extends AppHarness {

	private BrandDetailActivity openBrand() {
		Intent intent = new Intent(app, BrandDetailActivity.class).putExtra("brand_id", "1").putExtra("name", "Aurora");
		BrandDetailActivity brand = open(BrandDetailActivity.class, intent);
		// The product list gets its adapter once the brand's products arrive, so reading rows or
		// tabs before this would find nothing.
		await(() -> ((ListView) brand.findViewById(R.id.products)).getAdapter() != null);
		return brand;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheBrandAndItsProductsByGenderTab() {
		int user = signedInUser("13900000611");
		BrandDetailActivity brand = openBrand();
		ListView products = (ListView) brand.findViewById(R.id.products);
		assertEquals("Aurora专注日常穿着，用心做好每一件衣服。", text(brand.getWindow().getDecorView(), R.id.brand_content));
		// The tab labels are looked up under the ListView rather than the window, so they live
		// inside a list row.
		assertEquals("男生（6）", text(products, R.id.tab1));
		assertEquals("女生（6）", text(products, R.id.tab2));
		assertEquals("Aurora 阔腿长裤", text(products.getAdapter().getView(1, null, products), R.id.name1));

		brand.findViewById(R.id.tab2).performClick();
		View row = products.getAdapter().getView(1, null, products);
		assertEquals("Aurora 棉麻衬衫", text(row, R.id.name1));
		assertEquals("￥136", text(row, R.id.old_price1));
		row.findViewById(R.id.dan_out1).performClick();
		// clicks reads back the server's click record for the id that signedInUser returned; the
		// expected JSON array holds only the product id just tapped.
		await(() -> clicks(user).equals("[\"1\"]"));
	}

	@Test
	public void followAndUnfollowAreReadBackFromTheServer() {
		signedInUser("13900000612");
		TextView focus = (TextView) openBrand().findViewById(R.id.focus);
		focus.performClick();
		awaitToast("关注成功");
		assertEquals("-  取消关注  -", focus.getText().toString());
		assertTrue(HttpFactory.getInstance().getCheckFocusClass(app, "1", "brand").isFlag());

		// A freshly opened screen has to learn the followed state from the server, so the label is
		// awaited rather than asserted at once.
		TextView again = (TextView) openBrand().findViewById(R.id.focus);
		await(() -> "-  取消关注  -".equals(again.getText().toString()));
		again.performClick();
		awaitToast("已取消关注");
		assertEquals("+  关注", again.getText().toString());
		assertFalse(HttpFactory.getInstance().getCheckFocusClass(app, "1", "brand").isFlag());
	}
}
