/*
 * Tests the user screen. Signed out, it leads to login from each row; signed in, it shows the user
 * and refreshes the name and email from the server. Its rows open their screens, and logout asks
 * first, clears the stored user and push alias, and starts over at the welcome screen.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pr.meihui.app.AppSession;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.NoticeUtil;
import com.pr.meihui.util.ZpzkUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class ActivityMineTest extends AppHarness {

	private static String name(ActivityMine mine) {
		return ((TextView) mine.findViewById(R.id.username1)).getText().toString();
	}

	private ActivityMine openSignedIn() {
		signedInUser("13900000001");
		// The server gets a new name and email, while the local store keeps an old name and an
		// empty email, so the tests can tell that the screen refreshed from the server.
		HttpFactory.getInstance().edit_info(app, "小美", "mei@example.cn", "");
		SharedPreferences stored = app.getSharedPreferences("UserInfo", 0);
		stored.edit().putString("username", "旧名字").putString("email", "").commit();
		ZpzkUtil.setSignUpTime(app, "2026-12-17");
		// The static notice list is reset so that nothing from an earlier test shows on the
		// screen.
		NoticeUtil.notices = new ArrayList<>();
		return open(ActivityMine.class);
	}

	@Test
	public void signedOutOffersLoginEverywhereAndLogoutOnceSignedIn() {
		// A stored user id of 0 is what the screen reads as signed out; the logout test checks
		// that the same value is stored.
		ZpzkUtil.saveUser_Id(app, 0);
		NoticeUtil.notices = new ArrayList<>();
		// The controller is kept so the same screen can go through its lifecycle again after
		// signing in.
		ActivityController<ActivityMine> screen = Robolectric.buildActivity(ActivityMine.class).setup();
		ActivityMine mine = screen.get();
		assertEquals("去登录", name(mine));
		ImageView head = (ImageView) mine.findViewById(R.id.userhead);
		assertEquals(R.drawable.touxiang_03, shadowOf(head.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, mine.findViewById(R.id.cancle).getVisibility());

		tap(mine, "去登录");
		assertEquals(LoginActivity.class.getName(), screenOf(nextScreen(mine)));
		tap(mine, "我的品牌");
		assertEquals(LoginActivity.class.getName(), screenOf(nextScreen(mine)));

		signedInUser("13900000002");
		// Taking the screen through stop and resume, without opening a new one, shows that the
		// logout row appears as the screen comes back.
		screen.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.cancle).getVisibility());
	}

	@Test
	public void signedInShowsTheUserRefreshedFromTheServer() {
		ActivityMine mine = openSignedIn();
		assertEquals("2026-12-17", ((TextView) mine.findViewById(R.id.sign_up_time)).getText().toString());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.sign_up_time).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.cancle).getVisibility());

		// The name changes from the stored old one to the server's after the background refresh,
		// and the local email is updated with it.
		await(() -> "小美".equals(name(mine)));
		assertEquals("mei@example.cn", app.getSharedPreferences("UserInfo", 0).getString("email", null));
	}

	@Test
	public void rowsOpenTheirScreens() {
		ActivityMine mine = openSignedIn();
		ZpzkUtil.setGender_id(app, "3");
		await(() -> "小美".equals(name(mine)));
		// When signed in, tapping the user's own name opens nothing.
		tap(mine, "小美");
		assertNull(shadowOf(mine).getNextStartedActivity());
		String[][] rows = { { "设置", SettingActivity.class.getName() },
				{ "个人资料", UserSettingActivity.class.getName() },
				{ "选择性别", ChangeGenderActivity.class.getName() },
				{ "消息通知", NoticeActivity.class.getName() },
				{ "我的品牌", MyBrandsActivity.class.getName() } };
		for (String[] row : rows) {
			tap(mine, row[0]);
			// The row text is the assert message, so a failure names the row.
			assertEquals(row[0], row[1], screenOf(nextScreen(mine)));
		}
		tap(mine, "选择风格");
		Intent styles = nextScreen(mine);
		assertEquals(RegStylesActivity.class.getName(), screenOf(styles));
		// The style screen gets the gender id saved for the user.
		assertEquals("3", styles.getStringExtra("gender_id"));
	}

	@Test
	public void logoutAsksClearsUserAndAliasAndOpensWelcome() {
		// Clearing the notices and waiting until the main screen has filled them lets that screen
		// load first. It then becomes the parent of the user screen.
		NoticeUtil.notices = null;
		MainActivity main = open(MainActivity.class);
		await(() -> NoticeUtil.notices != null);
		ActivityMine mine = openSignedIn();
		shadowOf(mine).setParent(main);
		// setaligs stores the push alias, which reads 1 here; logout must empty it.
		AppSession.setaligs(app);
		SharedPreferences push = app.getSharedPreferences("jpush", 0);
		assertEquals("1", push.getString("alias", null));

		tap(mine, "注销登录");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要注销登录吗？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent welcome = nextScreen(mine);
		assertEquals(WelcomeActivity.class.getName(), screenOf(welcome));
		// CLEAR_TASK shows that the welcome screen replaces the whole back stack, and the user
		// screen finishes as well.
		assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(mine.isFinishing());
		assertEquals(0, ZpzkUtil.getUserId(app));
		assertEquals(ZpzkUtil.HAS_NOT_REGISTERED, ZpzkUtil.getRegisterStatus(app));
		assertEquals("", push.getString("alias", null));
	}
}
