/*
 * Checks the screen of brands not yet followed, using the rows and row helpers from
 * MyBrandsActivityTest. The cases cover paging, following from the check, opening a brand, and
 * pull-down reloading the first page. Another case pulls down while page two is loading, and the
 * last sends a signed-out follow to login.
 */
package com.pr.meihui;

import static com.pr.meihui.MyBrandsActivityTest.row;
import static com.pr.meihui.MyBrandsActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.pr.meihui.modle.BrandClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import org.junit.Test;

public class OtherBrandsActivityTest extends AppHarness {

	private static String firstName(OtherBrandsActivity other) {
		return ((BrandClass) rows(other).getItem(0)).getName();
	}

	@Test
	public void unfollowedBrandsPageByPageFollowOpenAndReload() {
		signedInUser("13900000001");
		// Brand "1" is already followed and is left out, so row 0 is brand "2".
		HttpFactory.getInstance().addLove(app, "1", "brand");
		OtherBrandsActivity other = open(OtherBrandsActivity.class);
		await(() -> rows(other) != null);
		assertEquals(20, rows(other).getCount());
		assertEquals("北岸", firstName(other));

		scrollToEnd(listOf(other, R.id.mlist));
		// The 23 unfollowed brands arrive as a page of 20 and then a page of 3.
		await(() -> rows(other).getCount() == 23);

		ImageView check = (ImageView) row(other, 0).findViewById(R.id.check);
		check.performClick();
		await(() -> Boolean.TRUE.equals(check.getTag()));
		// The check icon switches to R.drawable.icon_sure, and the server flag for brand "2" is
		// set.
		assertEquals(R.drawable.icon_sure, shadowOf(check.getDrawable()).getCreatedFromResId());
		assertTrue(HttpFactory.getInstance().getCheckFocusClass(app, "2", "brand").isFlag());

		// The list is not reloaded by the follow, so row 0 still holds brand "2" until the
		// pull-down.
		row(other, 0).findViewById(R.id.content).performClick();
		Intent detail = nextScreen(other);
		assertEquals(BrandDetailActivity.class.getName(), screenOf(detail));
		assertEquals("2", detail.getStringExtra("brand_id"));

		pullDown(other, R.id.mlist);
		// The reload leaves out brand "2", now followed, so row 0 changes and the count is back to
		// 20.
		await(() -> rows(other).getCount() == 20 && "Linen & Co".equals(firstName(other)));
	}

	@Test
	public void pullDownWhileTheNextPageLoadsShowsTheFirstPage() throws InterruptedException {
		OtherBrandsActivity other = open(OtherBrandsActivity.class);
		await(() -> rows(other) != null);
		pullDownWhileTheNextPageLoads(other, R.id.mlist);
		// The real-time sleep lets the background page load finish, and idling delivers its
		// result. A count of 20 shows the late page was not added to the refreshed list.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, rows(other).getCount());
	}

	@Test
	public void signedOutFollowSendsToLogin() {
		ZpzkUtil.saveUser_Id(app, 0);
		OtherBrandsActivity other = open(OtherBrandsActivity.class);
		await(() -> rows(other) != null);
		row(other, 0).findViewById(R.id.check).performClick();
		assertEquals(LoginActivity.class.getName(), screenOf(nextScreen(other)));
	}
}
