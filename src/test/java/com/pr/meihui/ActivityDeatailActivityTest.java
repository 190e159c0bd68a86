/*
 * Tests the activity detail screen. Opened from a push message or from a chosen activity, it shows
 * the activity, its brands and the shop's other activities. It shares and links to the shop, and
 * storing the activity puts it in the collections screen, where a long press deletes it.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pr.meihui.modle.ActivityClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.LoginFactory;
import com.pr.meihui.view.EableScrollGrid;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class ActivityDeatailActivityTest extends AppHarness {

	private static String text(ActivityDeatailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private ActivityDeatailActivity openChosen(String id) {
		// The chosen activity reaches the screen through the static LoginFactory.activityClass,
		// fetched from the server beforehand, so it must be set before open; the intent carries
		// nothing.
		LoginFactory.activityClass = HttpFactory.getInstance().getAcDetail(app,
				"message_info?activity_id=" + id + "&ptype=activity");
		ActivityDeatailActivity detail = open(ActivityDeatailActivity.class);
		// The list of other activities gets its adapter only once the server has answered, which
		// marks the screen as loaded.
		await(() -> ((ListView) detail.findViewById(R.id.listview)).getAdapter() != null);
		return detail;
	}

	@Test
	public void messageShowsActivityItsBrandsAndTheShopsOtherActivities() {
		// The message intent carries only the id and ptype, so the screen loads everything else
		// itself.
		ActivityDeatailActivity detail = open(ActivityDeatailActivity.class,
				message(ActivityDeatailActivity.class, "1", "activity"));
		ListView others = (ListView) detail.findViewById(R.id.listview);
		await(() -> others.getAdapter() != null);
		assertEquals("Aurora 冬日特卖", text(detail, R.id.title));
		assertEquals("满199减30", text(detail, R.id.discountText));
		assertEquals("12月11日-12月21日", text(detail, R.id.timebtn));
		assertEquals("去 Auror 购买", text(detail, R.id.gobtn));
		EableScrollGrid brands = (EableScrollGrid) detail.findViewById(R.id.brandView);
		assertEquals(1, brands.getAdapter().getCount());
		// A null view is enough for performItemClick to run the grid's item listener for position
		// 0 without a touch.
		brands.performItemClick(null, 0, 0);
		Intent brand = nextScreen(detail);
		assertEquals(ActivityBrand.class.getName(), screenOf(brand));
		assertEquals("Aurora", brand.getStringExtra("name"));

		ListAdapter shown = others.getAdapter();
		assertEquals(1, shown.getCount());
		others.performItemClick(null, 0, 0);
		// Choosing another activity redraws the screen with it at once, and its missing date hides
		// the time button. The list of others is then loaded again, so the wait is for a new
		// adapter, which must list the first activity as the other one.
		assertEquals("Aurora 会员专场", text(detail, R.id.title));
		assertEquals("5折起", text(detail, R.id.discountText));
		assertEquals(TextView.GONE, detail.findViewById(R.id.timebtn).getVisibility());
		await(() -> others.getAdapter() != shown);
		assertEquals("Aurora 冬日特卖", ((ActivityClass) others.getAdapter().getItem(0)).getName());
	}

	@Test
	public void anotherActivityWithADateShowsItAfterALongRunningOne() {
		ActivityDeatailActivity detail = openChosen("5");
		// Activity 5 has no date, so the time button starts hidden; choosing one with a date must
		// make it visible again instead of keeping GONE.
		assertEquals(TextView.GONE, detail.findViewById(R.id.timebtn).getVisibility());
		((ListView) detail.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		assertEquals("12月11日-12月21日", text(detail, R.id.timebtn));
		assertEquals(TextView.VISIBLE, detail.findViewById(R.id.timebtn).getVisibility());
	}

	@Test
	public void shareAndShopLink() {
		ActivityDeatailActivity detail = openChosen("5");
		detail.findViewById(R.id.share_layout).performClick();
		// The share button starts a chooser, so the actual share intent is the EXTRA_INTENT inside
		// it.
		Intent share = nextScreen(detail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("【Aurora 会员专场】!http://m.sale.example/5?from=share"));

		detail.findViewById(R.id.gobtn).performClick();
		Intent web = nextScreen(detail);
		assertEquals(WebViewActivity.class.getName(), screenOf(web));
		// The buy button opens the web screen with the activity's url and its shop id.
		assertEquals("http://sale.example/5", web.getStringExtra("url"));
		assertEquals("1", web.getStringExtra("shop_id"));
	}

	@Test
	public void storeUpShowsInCollectionsAndLongPressDeletesIt() {
		ActivityDeatailActivity detail = openChosen("2");
		detail.findViewById(R.id.sc_layout).performClick();
		// While signed out, storing up leads to the login screen.
		assertEquals(LoginActivity.class.getName(), screenOf(nextScreen(detail)));

		signedInUser("13900000009");
		detail.findViewById(R.id.sc_layout).performClick();
		ImageView icon = (ImageView) detail.findViewById(R.id.collecing);
		// The icon turning to the pressed drawable shows the store worked; a second tap then only
		// brings the toast that it is already stored.
		await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.collect_icon_down);
		detail.findViewById(R.id.sc_layout).performClick();
		awaitToast("您已收藏过该活动，随时可以到收藏页查看");

		CollectionsActivity collections = open(CollectionsActivity.class);
		ListView list = (ListView) collections.findViewById(R.id.mlist);
		await(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// Tapping the stored row opens activity 2's shop page, with shop id 3.
		list.performItemClick(null, 0, 0);
		Intent web = nextScreen(collections);
		assertEquals("http://sale.example/2", web.getStringExtra("url"));
		assertEquals("3", web.getStringExtra("shop_id"));

		View row = list.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A down, a one-second wait and an up at the same point make a long press; the later check
		// that no screen started shows it did not also count as a tap.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, row.getTop() + 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(collections).getNextStartedActivity());
		// Confirming the dialog deletes the entry on the server, as the collection count of 0 and
		// the visible empty background confirm.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("删除成功");
		assertEquals(0, HttpFactory.getInstance().getCollections(app).size());
		assertEquals(ImageView.VISIBLE, collections.findViewById(R.id.sc_bg).getVisibility());
	}
}
