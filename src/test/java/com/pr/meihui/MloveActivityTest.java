/*
 * Checks the liked-products screen. Each test signs in a user, adds likes through the HttpFactory
 * singleton against the harness server, then opens MloveActivity. It reads the grid inside its
 * PullToRefreshGridView and the title, which shows the server total in full-width brackets. The
 * cases cover long-press removal, paging with 20 items per page, a pull-down that fails or gets an
 * empty page, row recycling in MLoveDanPinListAdapter, and a signed-out user.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.google.gson.Gson;
import com.pr.meihui.adpter.MLoveDanPinListAdapter;
import com.pr.meihui.modle.DanPinClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class MloveActivityTest extends AppHarness {

	private GridView grid(MloveActivity mlove) {
		// The adapter sits on the inner grid, so getRefreshableView is needed before reading items
		// or setting a selection.
		return ((PullToRefreshGridView) mlove.findViewById(R.id.recive_product)).getRefreshableView();
	}

	private String title(MloveActivity mlove) {
		return ((TextView) mlove.findViewById(R.id.title_text)).getText().toString();
	}

	@Test
	public void likedProductsShowAndLongPressRemovesOne() {
		signedInUser("13900000001");
		HttpFactory.getInstance().addLove(app, "3", "product");
		HttpFactory.getInstance().addLove(app, "5", "product");
		MloveActivity mlove = open(MloveActivity.class);
		GridView grid = grid(mlove);

		// Waiting for the count in the title also waits for the first page, because both come from
		// the same answer.
		await(() -> "喜欢（2）".equals(title(mlove)));
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Aurora 羊毛大衣", ((DanPinClass) grid.getAdapter().getItem(0)).getName());

		// Calling the listener directly removes position 0. The other product then moves to
		// position 0, and the server total drops to 1, as getLoveClasses page 1 confirms.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		await(() -> "喜欢（1）".equals(title(mlove)));
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Aurora 阔腿长裤", ((DanPinClass) grid.getAdapter().getItem(0)).getName());
		assertEquals(1, HttpFactory.getInstance().getLoveClasses(app, 1).getTotal());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		signedInUser("13900000001");
		// 25 likes give a full first page of 20 and a second page of 5, so 20 + 5 = 25 rows once
		// scrolling has loaded both.
		for (int id = 1; id <= 25; id++) {
			HttpFactory.getInstance().addLove(app, "" + id, "product");
		}
		MloveActivity mlove = open(MloveActivity.class);
		GridView grid = grid(mlove);
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);

		// Selecting index 19, the last loaded row, brings the end of the list into view. Idling
		// the main looper for 100 ms lets the scroll listener run and ask for page two.
		grid.setSelection(19);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		await(() -> grid.getAdapter().getCount() == 25);
		assertEquals("喜欢（25）", title(mlove));
	}

	@Test
	public void pullDownEndsOnAnEmptyPageAndOnAFailure() {
		signedInUser("13900000001");
		HttpFactory.getInstance().addLove(app, "3", "product");
		MloveActivity mlove = open(MloveActivity.class);
		PullToRefreshGridView pull = (PullToRefreshGridView) mlove.findViewById(R.id.recive_product);
		await(() -> "喜欢（1）".equals(title(mlove)));

		server.stop();
		// With the server stopped, the refresh fails with a toast, and the spinner must still
		// stop.
		pullDown(mlove, R.id.recive_product);
		awaitToast("与服务器失去连接");
		assertFalse(pull.isRefreshing());

		// Every request now gets an empty page with total 0. The screen shows its empty background
		// mine_bg and again ends the refresh.
		answerAll("{\"total\":0,\"items\":[]}");
		pullDown(mlove, R.id.recive_product);
		await(() -> mlove.findViewById(R.id.mine_bg).getVisibility() == View.VISIBLE);
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void productWithoutBrandShowsNoBrandInARecycledRow() {
		Gson gson = new Gson();
		// Gson accepts the single-quoted JSON. The second product has no brand object, so its
		// brand is absent.
		MLoveDanPinListAdapter adapter = new MLoveDanPinListAdapter(app, Arrays.asList(
				gson.fromJson("{'name':'a','brand':{'name':'Aurora'}}", DanPinClass.class),
				gson.fromJson("{'name':'b'}", DanPinClass.class)));
		View row = adapter.getView(0, null, null);
		assertEquals("Aurora", ((TextView) row.findViewById(R.id.brand_name)).getText().toString());
		// The first row is passed back as convertView for the brandless product, and the text left
		// by the first product must be cleared to "".
		adapter.getView(1, row, null);
		assertEquals("", ((TextView) row.findViewById(R.id.brand_name)).getText().toString());
	}

	@Test
	public void signedOutShowsTheEmptyBackground() {
		// Saving user id 0 signs the user out. The screen then shows mine_bg, hides the grid, and
		// shows the title with no count.
		ZpzkUtil.saveUser_Id(app, 0);
		MloveActivity mlove = open(MloveActivity.class);

		await(() -> mlove.findViewById(R.id.mine_bg).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, grid(mlove).getVisibility());
		assertEquals("喜欢", title(mlove));
	}
}
