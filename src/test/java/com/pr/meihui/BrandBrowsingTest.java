/*
 * Tests the brand lists: hot brands and brands by style on the brand screen, brands by first
 * letter through a HorizontalListView row of letters, and the toast both screens show when the
 * server is gone.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BrandBrowsingTest extends AppHarness {

	@Test
	public void hotBrandsAndBrandsByStyleOpenABrand() {
		signedInUser("13900000001");
		HttpFactory.getInstance().addLove(app, "5", "brand");
		BrandsActivity brands = open(BrandsActivity.class);
		GridView grid = (GridView) brands.findViewById(R.id.brand_list);
		await(() -> grid.getCount() == 24);
		// The extra idle lets the grid lay out its children, so getChildAt(0) exists when it is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(0).performClick();
		Intent hot = shadowOf(app).getNextStartedActivity();
		// Screen, brand id and name are joined into one string, so one assert shows all three on
		// failure.
		assertEquals(ActivityBrand.class.getName() + " 5 本周推荐", screenOf(hot) + " "
				+ hot.getStringExtra("brand_id") + " " + hot.getStringExtra("name"));

		brands.findViewById(R.id.fg_button).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView styles = (ListView) popup.getContentView().findViewById(R.id.listView1);
		ListView children = (ListView) popup.getContentView().findViewById(R.id.listView2);
		assertEquals(8, styles.getCount());
		// Choosing the first style fills the second list with that style's 5 entries once the main
		// thread has run.
		styles.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, children.getCount());
		children.performItemClick(null, 1, 1);
		Intent brand = nextScreen(brands);
		assertEquals(ActivityBrand.class.getName() + " 4 青禾", screenOf(brand) + " "
				+ brand.getStringExtra("brand_id") + " " + brand.getStringExtra("name"));
		// Back first closes the open popup.
		brands.onBackPressed();
		assertFalse(popup.isShowing());
	}

	private static void tap(View row, View item) {
		// The item's left edge is in content coordinates, so the row's scroll offset is subtracted
		// to get the touch x; HorizontalListView's tap handler adds it back to find the item.
		float x = item.getLeft() + item.getWidth() / 2f - row.getScrollX(), y = item.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Lifting 50 ms after the down keeps the gesture a tap rather than a long press.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void brandsByLetterOpenABrand() {
		AllBrandAlphaActivity alpha = open(AllBrandAlphaActivity.class);
		GridView grid = (GridView) alpha.findViewById(R.id.all_grid);
		HorizontalListView letters = (HorizontalListView) alpha.findViewById(R.id.select_list);
		TextView letter = (TextView) alpha.findViewById(R.id.select);
		await(() -> grid.getCount() == 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The letter row builds one child per letter, 26 in all.
		assertEquals(26, letters.getChildCount());

		tap(letters, letters.getChildAt(1));
		assertEquals("B", letter.getText().toString());
		assertEquals(2, grid.getCount());
		tap(letters, letters.getChildAt(3));
		assertEquals("D", letter.getText().toString());
		// A letter with no brands shows the toast and leaves the grid as it was, still 2.
		awaitToast("对不起，暂无相关品牌，请选择其他浏览");
		assertEquals(2, grid.getCount());

		grid.performItemClick(null, 1, 1);
		Intent brand = nextScreen(alpha);
		assertEquals(ActivityBrand.class.getName() + " 6 白桦", screenOf(brand) + " "
				+ brand.getStringExtra("brand_id") + " " + brand.getStringExtra("name"));
	}

	@Test
	public void brandScreensWithoutServerSaySo() {
		// Stopping the server before opening the screen makes every request fail.
		server.stop();
		open(BrandsActivity.class);
		awaitToast("与服务器失去连接，请稍后重试");
		// The reset clears the first toast, so the next wait can pass only on the second screen's
		// own toast.
		ShadowToast.reset();
		open(AllBrandAlphaActivity.class);
		awaitToast("与服务器失去连接，请稍后重试");
	}
}
