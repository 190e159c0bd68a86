package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.pr.meihui.modle.UserInfo;
import com.pr.meihui.util.HttpFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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

		type(setting, R.id.user_name, " ");
		type(setting, R.id.email, "");
		tap(setting, "保存");
		assertEquals("额，啥都没改orz", ShadowToast.getTextOfLatestToast());
		assertEquals("用户13900000001", serverUser().getName());
	}
}
