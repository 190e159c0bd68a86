/*
 * Drives the profile settings screen against the server. Typed name, email and birthday must be
 * saved, and must be read back both from the server's user record and from a newly opened screen.
 * A malformed email or a form with nothing to save is refused with a toast and leaves the server's
 * name as it was. A name changed elsewhere must show on the mine screen, in the settings opened
 * from it, and again after a save and resume. serverUser fetches the account through HttpFactory,
 * so these assertions check what the server holds rather than what a screen shows.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.pr.meihui.modle.UserInfo;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.NoticeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class UserSettingActivityTest extends AppHarness {

	/** Types into a field as a user does: it takes the focus first. */
	static void type(Activity screen, int field, String text) {
		EditText edit = (EditText) screen.findViewById(field);
		edit.requestFocus();
		shadowOf(screen).setCurrentFocus(edit); // what a device reports after requestFocus
		edit.setText(text);
	}

	private UserInfo serverUser() {
		return HttpFactory.getInstance().getUserInfo(app).getWebUser();
	}

	@Test
	public void savesTheProfileOnTheServerAndOpensPassword() {
		signedInUser("13900000001");
		UserSettingActivity setting = open(UserSettingActivity.class);
		type(setting, R.id.user_name, "小美");
		type(setting, R.id.email, "mei@example.cn");
		type(setting, R.id.birthday, "1990-01-01");
		tap(setting, "保存");

		awaitToast("修改成功");
		assertEquals("小美", serverUser().getName());
		assertEquals("mei@example.cn", serverUser().getEmail());
		UserSettingActivity again = open(UserSettingActivity.class);
		assertEquals("小美", ((EditText) again.findViewById(R.id.user_name)).getText().toString());
		assertEquals("1990-01-01", ((EditText) again.findViewById(R.id.birthday)).getText().toString());

		tap(again, "修改密码");
		assertEquals(PwdSettingActivity.class.getName(), screenOf(nextScreen(again)));
	}

	@Test
	public void badEmailAndNothingToSaveAreRefused() {
		signedInUser("13900000001");
		UserSettingActivity setting = open(UserSettingActivity.class);
		type(setting, R.id.user_name, "小美");
		type(setting, R.id.email, "mei@");
		tap(setting, "保存");
		assertEquals("邮箱格式错误，请检查", ShadowToast.getTextOfLatestToast());

		// A blank name and an empty email are expected to count as no change, so the screen
		// answers with its nothing-changed toast.
		type(setting, R.id.user_name, " ");
		type(setting, R.id.email, "");
		tap(setting, "保存");
		assertEquals("额，啥都没改orz", ShadowToast.getTextOfLatestToast());
		// This is the name the test expects the signed-in account to start with, so neither
		// refused attempt may have reached the server.
		assertEquals("用户13900000001", serverUser().getName());
	}

	@Test
	public void startsWithTheSignedInNameAndMineShowsTheSavedOne() {
		signedInUser("13900000001");
		// The name is changed through HttpFactory before ActivityMine is built, so the screen can
		// only show it by reading the server.
		HttpFactory.getInstance().edit_info(app, "阿青", "", "");
		NoticeUtil.notices = new ArrayList<>();
		ActivityController<ActivityMine> mine = Robolectric.buildActivity(ActivityMine.class).setup();
		TextView shown = (TextView) mine.get().findViewById(R.id.username1);
		// Awaited rather than asserted at once, since the name may arrive after setup returns.
		await(() -> "阿青".equals(shown.getText().toString()));
		tap(mine.get(), "个人资料");
		UserSettingActivity setting = open(UserSettingActivity.class, nextScreen(mine.get()));
		assertEquals("阿青", ((EditText) setting.findViewById(R.id.user_name)).getText().toString());

		type(setting, R.id.user_name, "青青子衿");
		tap(setting, "保存");
		awaitToast("修改成功");
		// The same mine screen is paused and resumed rather than rebuilt, so its own resume must
		// refresh the shown name.
		mine.pause().resume();
		assertEquals("青青子衿", shown.getText().toString());
	}
}
