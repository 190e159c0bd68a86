/*
 * Checks the product list DanPActivity and its filter CheckActivity. openList passes a "url" and a
 * title "name". The list shows pages of 10 in a PullToRefreshGridView, loads more on scroll, and
 * refetches when the discount sort is chosen. The filter reads the price range, discount, brand
 * flag and tag from extras, and shows a recount of matching items in its title after each change.
 * It returns the choices as result extras, which the test hands back to the list through
 * receiveResult.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pr.meihui.modle.DanPinClass;
import com.pr.meihui.view.EableScrollGrid;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProductListTest extends AppHarness {

	private DanPActivity openList(String url) {
		return open(DanPActivity.class, new Intent(app, DanPActivity.class).putExtra("url", url).putExtra("name", "通勤"));
	}

	private static GridView grid(DanPActivity list) {
		return ((PullToRefreshGridView) list.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
	}

	private static String first(GridView grid) {
		return ((DanPinClass) grid.getAdapter().getItem(0)).getId();
	}

	private static void tap(View view, float x) {
		long t = SystemClock.uptimeMillis();
		// The touch lands at half the view's height. With a down and an up 50 ms apart, a SeekBar
		// moves its progress to the touched x.
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String title(CheckActivity check) {
		return ((TextView) check.findViewById(R.id.check_title)).getText().toString();
	}

	@Test
	public void filterByPriceDiscountAndBrandShowsCountThenGrid() {
		DanPActivity list = openList("product_list?tag_id=2");
		await(() -> grid(list).getCount() == 10);
		list.findViewById(R.id.filter).performClick();
		Intent toCheck = nextScreen(list);
		CheckActivity check = open(CheckActivity.class, toCheck);
		EableScrollGrid tags = (EableScrollGrid) check.findViewById(R.id.goods_grid);
		await(() -> tags.getCount() == 6);

		((RangeBar) check.findViewById(R.id.rangebar1)).setThumbIndices(2, 6);
		await(() -> title(check).equals("筛选出共13条正品"));
		SeekBar bar = (SeekBar) check.findViewById(R.id.disoucnt_bar);
		// x lies six ninths of the track width past the left padding. That sets the step shown as
		// 7折以下, which the second test ties to progress 6.
		tap(bar, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 6f / 9);
		assertEquals("7折以下", ((TextView) check.findViewById(R.id.discount_text)).getText().toString());
		await(() -> title(check).equals("筛选出共2条正品"));
		// Tapping original narrows the count again, from 2 to 1.
		check.findViewById(R.id.original).performClick();
		await(() -> title(check).equals("筛选出共1条正品"));

		check.findViewById(R.id.commit).performClick();
		// Robolectric does not deliver results on its own, so the filter's result intent is passed
		// to the list by hand with request code 0.
		shadowOf(list).receiveResult(toCheck, 0, shadowOf(check).getResultIntent());
		await(() -> grid(list).getCount() == 1);
		// The single product left after filtering is id "16".
		assertEquals("16", first(grid(list)));
	}

	@Test
	public void filterStartsFromTheListsChoicesAndWidensAnEmptyPriceRange() {
		// "from" 100 is above "to" 37, yet the range still opens at indices 2 and 8. Discount 7
		// opens at progress 6, and had_brand=false shows original in white.
		CheckActivity check = open(CheckActivity.class, new Intent(app, CheckActivity.class).putExtra("id", "2")
				.putExtra("url", "list?tag_id=2&sub_tag_id=13").putExtra("name", "清仓").putExtra("from", "100")
				.putExtra("to", "37").putExtra("discount", 7).putExtra("had_brand", "&had_brand=false"));
		RangeBar range = (RangeBar) check.findViewById(R.id.rangebar1);
		assertEquals(2, range.getLeftIndex());
		assertEquals(8, range.getRightIndex());
		assertEquals(6, ((SeekBar) check.findViewById(R.id.disoucnt_bar)).getProgress());
		assertEquals(Color.WHITE, ((TextView) check.findViewById(R.id.original)).getCurrentTextColor());
		EableScrollGrid tags = (EableScrollGrid) check.findViewById(R.id.goods_grid);
		await(() -> tags.getCount() == 6);
		shadowOf(Looper.getMainLooper()).idle();
		// The tag at position 2 starts in white, the color of a chosen item.
		assertEquals(Color.WHITE, ((TextView) tags.getChildAt(2).findViewById(R.id.check_tag_item)).getCurrentTextColor());

		// Choosing tag 0 changes the url to sub_tag_id=11 and the name to 包邮, as the result shows.
		tags.performItemClick(tags.getChildAt(0), 0, 0);
		await(() -> title(check).equals("筛选出共1条正品"));
		// Both thumbs on index 3 leave an empty range. Commit then opens a dialog, and its
		// positive button widens the range to 0 and "max".
		range.setThumbIndices(3, 3);
		check.findViewById(R.id.commit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent result = shadowOf(check).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
		// The joined extras read: from 0, to max, discount 7, had_brand kept, the name of tag 0,
		// and a url with sub_tag_id 11.
		assertEquals("0-max 7 &had_brand=false 包邮 list?tag_id=2&sub_tag_id=11", result.getStringExtra("from") + "-"
				+ result.getStringExtra("to") + " " + result.getIntExtra("discount", 0) + " "
				+ result.getStringExtra("had_brand") + " " + result.getStringExtra("name") + " " + result.getStringExtra("url"));
	}

	@Test
	public void filterOpenedWithoutPricesStartsFromZero() {
		// With no extras the range starts at index 0, and commit returns "from" as "0".
		CheckActivity check = open(CheckActivity.class);
		assertEquals(0, ((RangeBar) check.findViewById(R.id.rangebar1)).getLeftIndex());
		check.findViewById(R.id.commit).performClick();
		assertEquals("0", shadowOf(check).getResultIntent().getStringExtra("from"));
	}

	@Test
	public void listWithoutServerSaysSo() {
		server.stop();
		openList("product_list?tag_id=2");
		awaitToast("与服务器失去连接，请稍后重试");
	}

	@Test
	public void listPagesOnScrollSortsAndOpensAProduct() {
		DanPActivity list = openList("product_list?tag_id=2");
		GridView grid = grid(list);
		await(() -> grid.getCount() == 10);
		assertEquals("通勤", ((TextView) list.findViewById(R.id.textname)).getText().toString());
		assertEquals("1", first(grid));

		// Selecting row 9 reaches the end of page one and loads 4 more, giving 14. Selecting row
		// 13 then finds no further page and shows the toast.
		grid.setSelection(9);
		await(() -> grid.getCount() == 14);
		grid.setSelection(13);
		awaitToast("更多给力正品小编正在编辑中，敬请期待");

		// The discount sort refetches page one, which now starts with product "8".
		list.findViewById(R.id.discount_radio).performClick();
		await(() -> grid.getCount() == 10 && first(grid).equals("8"));

		// Idling lays out the grid so that getChildAt(0) is not null.
		shadowOf(Looper.getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent detail = nextScreen(list);
		assertEquals(DanDetailActivity.class.getName(), screenOf(detail));
		assertEquals("8", detail.getStringExtra("id"));
	}
}
