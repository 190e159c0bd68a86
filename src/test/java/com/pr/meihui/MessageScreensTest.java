/*
 * Checks the screens that a push message opens, using an intent built by message(screen, id,
 * ptype). Each test waits for the screen's list to fill from the harness server, then checks the
 * rows and the screen a tap starts. The last test opens the same screens twice: first with no
 * extras, then with extras after the server is stopped. In both cases each screen is expected to
 * start LoadingActivity and finish itself.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pr.meihui.util.LoginFactory;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The screens that a push message opens with its "id" and "ptype". */
public class MessageScreensTest extends AppHarness {

	@Test
	public void activityMessageListsItsActivityAndOpensIt() {
		ActivityRecive recive = open(ActivityRecive.class, message(ActivityRecive.class, "2", "activities"));
		ListView list = (ListView) recive.findViewById(R.id.list_main);
		// The adapter is set only once the fetch returns, so the wait must come before any count
		// is read.
		await(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals(ActivityDeatailActivity.class.getName(), screenOf(nextScreen(recive)));
		// Tapping the row also stores the chosen activity in the static
		// LoginFactory.activityClass, so its name is checked there and not in the intent.
		assertEquals("Linen & Co 周末折扣", LoginFactory.activityClass.getName());
	}

	@Test
	public void productMessageShowsItsProductsAndOpensOne() {
		ProductRecive recive = open(ProductRecive.class, message(ProductRecive.class, "1", "products"));
		GridView grid = (GridView) recive.findViewById(R.id.recive_product);
		await(() -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh cell for position 1, the second
		// product, so its texts can be read without the grid laying out.
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Aurora 阔腿长裤", ((TextView) cell.findViewById(R.id.good_content)).getText());
		assertEquals("￥168", ((TextView) cell.findViewById(R.id.good_price)).getText());
		grid.performItemClick(null, 1, 0);
		Intent product = nextScreen(recive);
		assertEquals(DanDetailActivity.class.getName(), screenOf(product));
		// The product at position 1 carries id "3", so the extra is the product id and not the
		// grid position.
		assertEquals("3", product.getStringExtra("id"));
	}

	@Test
	public void withoutExtrasOrServerGoBackToLoading() {
		// Clearing the static first stops a value left by the first test from letting
		// ActivityDeatailActivity show something instead of falling back.
		LoginFactory.activityClass = null;
		List<Class<? extends Activity>> screens = Arrays.asList(ActivityRecive.class, ProductRecive.class,
				ActivityDeatailActivity.class);
		for (Class<? extends Activity> screen : screens) {
			Activity opened = open(screen);
			assertEquals(LoadingActivity.class.getName(), screenOf(nextScreen(opened)));
			assertTrue(opened.isFinishing());
		}
		server.stop();
		for (Class<? extends Activity> screen : screens) {
			// Now the screens get extras but their fetch fails, and each still starts the loading
			// screen and finishes.
			Activity opened = open(screen, message(screen, "1", "activity"));
			assertEquals(LoadingActivity.class.getName(), screenOf(nextScreen(opened)));
			assertTrue(opened.isFinishing());
		}
		CollectionsActivity collections = open(CollectionsActivity.class);
		awaitToast("无法连接到服务器，请重试");
		assertEquals(View.VISIBLE, collections.findViewById(R.id.sc_bg).getVisibility());
	}
}
