/*
 * Checks the settings screen. The notice switch stops or resumes JPush, and its first state
 * depends on both the notice flag and whether push is stopped. The time switch writes push hours
 * and days into the jpush shared preferences, but only while the notice flag is on and push runs.
 * Leaving the screen writes the notification defaults. The plain rows show toasts or open the
 * terms and agreement screens.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.pr.meihui.util.ZpzkUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class SettingActivityTest extends AppHarness {

	private SharedPreferences push() {
		// The effects of the time switch are read back from the preferences file named jpush, mode
		// 0 (MODE_PRIVATE).
		return app.getSharedPreferences("jpush", 0);
	}

	/** Opens settings and taps the notice switch once: its first state decides what the tap does. */
	private boolean stoppedAfterFirstNoticeTap(boolean noticeFlag, boolean stopped) {
		ZpzkUtil.setNotice(app, noticeFlag);
		if (stopped) {
			JPushInterface.stopPush(app);
		} else {
			JPushInterface.resumePush(app);
		}
		open(SettingActivity.class).findViewById(R.id.noticeSwitch).performClick();
		return JPushInterface.isPushStopped(app);
	}

	@Test
	public void firstStatesFollowNoticeFlagAndPush() {
		assertFalse(stoppedAfterFirstNoticeTap(true, true)); // was off: the tap resumes
		assertTrue(stoppedAfterFirstNoticeTap(true, false)); // was on: the tap stops
		assertFalse(stoppedAfterFirstNoticeTap(false, false)); // was off: push keeps running

		SettingActivity setting = open(SettingActivity.class); // notice flag off: time switch locked
		assertEquals("当前版本：1.0", ((TextView) setting.findViewById(R.id.version)).getText().toString());
		setting.findViewById(R.id.maSwitch).performClick();
		// With the notice flag off, the tap changes nothing, so push_start keeps the default of
		// -1.
		assertEquals(-1, push().getInt("push_start", -1));
	}

	@Test
	public void switchesStopAndResumePushAndSetHoursAndLeavingAppliesThem() {
		ZpzkUtil.setNotice(app, true);
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity setting = controller.get();
		// The first tap sets hours from 8 and all seven days, and the second sets 0 to 23.
		setting.findViewById(R.id.maSwitch).performClick();
		assertEquals(8, push().getInt("push_start", -1));
		assertEquals(7, push().getStringSet("push_days", null).size());
		setting.findViewById(R.id.maSwitch).performClick();
		assertEquals(0, push().getInt("push_start", -1));
		assertEquals(23, push().getInt("push_end", -1));

		setting.findViewById(R.id.noticeSwitch).performClick();
		assertTrue(JPushInterface.isPushStopped(app));
		setting.findViewById(R.id.maSwitch).performClick(); // no hours while push is stopped
		assertEquals(0, push().getInt("push_start", -1));
		setting.findViewById(R.id.noticeSwitch).performClick();
		assertFalse(JPushInterface.isPushStopped(app));

		// Destroying the screen applies the settings, which writes Notification.DEFAULT_ALL.
		controller.pause().stop().destroy();
		assertEquals(Notification.DEFAULT_ALL, push().getInt("notification_defaults", -1));
	}

	@Test
	public void timeSwitchOpensAsItWasLeft() {
		ZpzkUtil.setNotice(app, true);
		open(SettingActivity.class).findViewById(R.id.maSwitch).performClick(); // on: 8 to 23
		open(SettingActivity.class).findViewById(R.id.maSwitch).performClick(); // shown on, so off
		// 0 rather than 8 shows that the second screen read the state left by the first.
		assertEquals(0, push().getInt("push_start", -1));
	}

	@Test
	public void cacheUpdateTermAndAgreement() {
		SettingActivity setting = open(SettingActivity.class);
		// Rows are found and clicked by their label text.
		tap(setting, "清除缓存");
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		tap(setting, "检查更新");
		assertEquals("您当前使用的版本为最新版本", ShadowToast.getTextOfLatestToast());
		tap(setting, "服务条款");
		assertEquals(TermActivity.class.getName(), screenOf(nextScreen(setting)));
		tap(setting, "用户协议");
		assertEquals(AgreementActivity.class.getName(), screenOf(nextScreen(setting)));
	}
}
