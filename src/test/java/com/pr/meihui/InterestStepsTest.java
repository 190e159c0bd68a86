/*
 * Walks the three interest screens. RegGenderActivity lists genders and passes the chosen
 * gender_id on. RegStylesActivity toggles styles and passes style_ids together with gender_id.
 * RegFavoBrandsActivity saves the ticked brands and moves on to MainActivity. loadedList waits for
 * an adapter and at least one laid-out child, because rows are read with getChildAt. The styles
 * screen's next button is a static field, so tests check it through the class.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pr.meihui.modle.BrandClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class InterestStepsTest extends AppHarness {

	private static ListView loadedList(android.app.Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		await(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void genderStepListsGendersAndTapOpensStylesOfThatGender() {
		RegGenderActivity screen = open(RegGenderActivity.class);
		ListView genders = loadedList(screen, R.id.genders);
		assertEquals(3, genders.getChildCount());
		assertEquals("男生", text(genders.getChildAt(1), R.id.gender_item));

		genders.getChildAt(1).findViewById(R.id.gender_item).performClick();
		Intent next = nextScreen(screen);
		assertEquals(RegStylesActivity.class.getName(), screenOf(next));
		// Row 1, the boys entry, carries gender id 2.
		assertEquals("2", next.getStringExtra("gender_id"));
	}

	@Test
	public void genderStepWithoutServerToasts() {
		server.stop();
		RegGenderActivity screen = open(RegGenderActivity.class);
		awaitToast("网络错误，请重试");
		// When the request fails, no adapter is ever set.
		assertNull(((ListView) screen.findViewById(R.id.genders)).getAdapter());
	}

	@Test
	public void stylesStepEnablesNextWhileStylesAreChosen() {
		ZpzkUtil.saveUser_Id(app, 0);
		RegStylesActivity screen = open(RegStylesActivity.class,
				new Intent(app, RegStylesActivity.class).putExtra("gender_id", "3"));
		ListView styles = loadedList(screen, R.id.styles);
		assertEquals(2, styles.getChildCount());
		// The next button gets no click listener until a style is chosen.
		assertFalse(RegStylesActivity.next.hasOnClickListeners());

		// The second tap on 甜美 unticks it, so two styles stay chosen and style_ids lists two ids.
		for (String name : new String[] { "简约", "甜美", "复古", "甜美" }) {
			tap(screen, name);
		}
		assertTrue(text(styles.getChildAt(0), R.id.style_item).contains("√"));
		// The enabled state shows as white text as well as a click listener.
		assertEquals(screen.getResources().getColor(R.color.white), RegStylesActivity.next.getCurrentTextColor());
		RegStylesActivity.next.performClick();
		Intent next = nextScreen(screen);
		assertEquals(RegFavoBrandsActivity.class.getName(), screenOf(next));
		assertEquals("[1,4]", next.getStringExtra("style_ids"));
		assertEquals("3", next.getStringExtra("gender_id"));

		// Unticking both chosen styles removes the listener again.
		tap(screen, "简约");
		tap(screen, "复古");
		assertFalse(RegStylesActivity.next.hasOnClickListeners());
	}

	@Test
	public void redrawnStylesKeepTheirChoiceAndCount() {
		signedInUser("13900000071");
		// Saves a server record for gender 3 with style list [1], so the screen opens with 简约
		// already chosen.
		HttpFactory.getInstance().addRecord(app, "3", "[1]", "[]");
		RegStylesActivity screen = open(RegStylesActivity.class,
				new Intent(app, RegStylesActivity.class).putExtra("gender_id", "3"));
		ListView styles = loadedList(screen, R.id.styles);
		tap(screen, "复古");
		((BaseAdapter) styles.getAdapter()).notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		// After the rows are redrawn, this tap still unticks 复古 and the next one unticks the
		// preset 简约, leaving no style chosen and no listener.
		tap(screen, "复古");
		tap(screen, "简约");
		assertFalse(RegStylesActivity.next.hasOnClickListeners());
	}

	private RegFavoBrandsActivity openBrandsStep() {
		return open(RegFavoBrandsActivity.class, new Intent(app, RegFavoBrandsActivity.class)
				.putExtra("style_ids", "[1,4]").putExtra("gender_id", "3"));
	}

	@Test
	public void brandsStepSavesTheToggledBrands() {
		signedInUser("13912345678");
		ZpzkUtil.setRegisterStatus(app, ZpzkUtil.HAS_REGISTERED_BUT_NOT_SELECTED);
		RegFavoBrandsActivity screen = openBrandsStep();
		ListView brands = loadedList(screen, R.id.favo_brands);
		assertEquals("太好了，我们为您找到了5个很赞的女性品牌，现在开始汇集你的美吧！",
				((TextView) screen.findViewById(R.id.congratulate)).getText().toString());
		// Position 5 starts the second group: its title is visible and its check tag starts false.
		View firstGuess = brands.getAdapter().getView(5, null, brands);
		assertEquals(View.VISIBLE, firstGuess.findViewById(R.id.guest_brand_title).getVisibility());
		assertEquals(false, firstGuess.findViewById(R.id.check).getTag());

		// Each click toggles a row; afterwards the server lists the followed brands as 12 and 1.
		for (int position : new int[] { 0, 1, 2, 3, 5 }) {
			brands.performItemClick(brands.getAdapter().getView(position, null, brands), position, position);
		}
		// The tag on the check image holds whether that row is ticked.
		assertEquals(true, ((ImageView) firstGuess.findViewById(R.id.check)).getTag());
		screen.findViewById(R.id.go).performClick();

		assertEquals(MainActivity.class.getName(), screenOf(nextScreen(screen)));
		// Saving moves a user who had not chosen yet to the selected status;
		// guestKeepsGuestStatusAfterSaving shows that a guest keeps guest status.
		assertEquals(ZpzkUtil.HAS_SELECTED_OR_HAS_LOGIN, ZpzkUtil.getRegisterStatus(app));
		List<String> followed = new ArrayList<String>();
		for (BrandClass brand : HttpFactory.getInstance().getMyBrands(app, 1).getItems()) {
			followed.add(brand.getId());
		}
		assertEquals("[12, 1]", followed.toString());
		// The server also marks the user's interests as set.
		assertEquals("true", HttpFactory.getInstance().getUserInfo(app).getWeb_user().getInterest());
	}

	@Test
	public void guestKeepsGuestStatusAfterSaving() {
		signedInUser("13912345678");
		ZpzkUtil.setRegisterStatus(app, ZpzkUtil.IS_GUEST);
		RegFavoBrandsActivity screen = openBrandsStep();
		loadedList(screen, R.id.favo_brands);
		screen.findViewById(R.id.go).performClick();

		assertEquals(MainActivity.class.getName(), screenOf(nextScreen(screen)));
		assertEquals(ZpzkUtil.IS_GUEST, ZpzkUtil.getRegisterStatus(app));
	}

	@Test
	public void brandsStepWithoutServerToastsAndStays() {
		server.stop();
		RegFavoBrandsActivity screen = openBrandsStep();
		// The brand list load fails first; tapping go then fails to save, and no screen is
		// started.
		awaitToast("网络出错，请返回重试");
		screen.findViewById(R.id.go).performClick();
		awaitToast("与服务器失去连接，请重试");
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
