/*
 * Checks the older three interest steps, gender then styles then brands, each passing its choices
 * on as intent extras. It also checks the WeChat share callback screen. loaded waits for a list's
 * adapter and idles the main looper so the list lays out child views that getChildAt can reach.
 * The brand step is checked against the follows saved on the server and the register status. A
 * stopped server gives a toast on the gender and brand steps.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pr.meihui.modle.BrandClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;
import com.pr.meihui.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The older interest steps (gender, styles, brands) and the WeChat share callback.
 */
public class OlderInterestStepsTest extends AppHarness {

	private static ListView loaded(ListView list) {
		await(() -> list.getAdapter() != null);
		// Without idling, the list has an adapter but no child views yet, and getChildAt would
		// return null.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	@Test
	public void genderStepListsGendersAndOpensStyles() {
		GenderActivity gender = open(GenderActivity.class);
		ListView list = loaded((ListView) gender.findViewById(R.id.genders));
		assertEquals(3, list.getCount());
		// The third gender row carries id "3", which is passed on as "gender_id".
		list.getChildAt(2).findViewById(R.id.gender_item).performClick();
		Intent styles = nextScreen(gender);
		assertEquals(RegStylesActivity.class.getName(), screenOf(styles));
		assertEquals("3", styles.getStringExtra("gender_id"));
	}

	@Test
	public void styleStepChoosesStylesAndGoesOn() {
		StylesActivity styles = open(StylesActivity.class, new Intent(app, StylesActivity.class).putExtra("gender_id", "3"));
		ListView list = loaded((ListView) styles.findViewById(R.id.styles));
		list.getChildAt(0).findViewById(R.id.style_item).performClick();
		styles.findViewById(R.id.next).performClick();
		Intent next = nextScreen(styles);
		assertEquals(RegFavoBrandsActivity.class.getName(), screenOf(next));
		// Choosing the first style gives style_ids "[1]", a bracketed list, and the gender id
		// passes through unchanged.
		assertEquals("[1] 3", next.getStringExtra("style_ids") + " " + next.getStringExtra("gender_id"));
	}

	@Test
	public void brandStepSavesTheChosenBrandsAndOpensMain() {
		signedInUser("13900000002");
		// The status starts at HAS_REGISTERED_BUT_NOT_SELECTED so that saving brands can be seen
		// moving it to HAS_SELECTED_OR_HAS_LOGIN.
		ZpzkUtil.setRegisterStatus(app, ZpzkUtil.HAS_REGISTERED_BUT_NOT_SELECTED);
		FavoBrandsActivity favo = open(FavoBrandsActivity.class,
				new Intent(app, FavoBrandsActivity.class).putExtra("style_ids", "[1]").putExtra("gender_id", "3"));
		ListView list = loaded((ListView) favo.findViewById(R.id.favo_brands));
		assertEquals("太好了，我们为您找到了5个很赞的女性品牌，现在开始汇集你的美吧！",
				((TextView) favo.findViewById(R.id.congratulate)).getText().toString());
		// After one item click and a tap on go, the brands read back from getMyBrands page 1 are
		// 4, 7, 8 and 12: four of the five the message counts.
		list.performItemClick(list.getChildAt(0), 0, 0);
		favo.findViewById(R.id.go).performClick();

		assertEquals(MainActivity.class.getName(), screenOf(nextScreen(favo)));
		String followed = "";
		for (BrandClass b : HttpFactory.getInstance().getMyBrands(app, 1).getItems()) {
			followed += b.getId() + " ";
		}
		assertEquals("4 7 8 12 ", followed);
		assertEquals(ZpzkUtil.HAS_SELECTED_OR_HAS_LOGIN, ZpzkUtil.getRegisterStatus(app));
	}

	@Test
	public void interestStepsWithoutServerSaySo() {
		server.stop();
		open(GenderActivity.class);
		awaitToast("网络错误，请重试");
		open(FavoBrandsActivity.class,
				new Intent(app, FavoBrandsActivity.class).putExtra("style_ids", "[1]").putExtra("gender_id", "3"));
		awaitToast("网络出错，请返回重试");
	}

	private String weChatAnswers(int code) {
		// The reset keeps a toast from an earlier call from hiding the null expected for an
		// unknown code.
		ShadowToast.reset();
		WXEntryActivity wx = open(WXEntryActivity.class,
				new Intent(app, WXEntryActivity.class).putExtra("_wxapi_baseresp_errcode", code));
		assertTrue(wx.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void weChatCallbackReportsTheCodeAndCloses() {
		assertEquals("分享成功", weChatAnswers(0));
		assertEquals("分享失败1", weChatAnswers(-1));
		assertEquals("分享失败2", weChatAnswers(-2));
		// Code -4 shows no toast, yet the screen still finishes.
		assertNull(weChatAnswers(-4));
	}
}
