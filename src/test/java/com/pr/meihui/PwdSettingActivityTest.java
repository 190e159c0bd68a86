/*
 * Checks the password change screen. save fills the three fields with UserSettingActivityTest.type
 * and taps 保存. signIn then asks the server through HttpFactory which password it accepts. A right
 * old password gives a toast, closes the screen, and lets only the new password sign in. Each bad
 * input gives its own toast and leaves the old password working.
 */
package com.pr.meihui;

import static com.pr.meihui.UserSettingActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pr.meihui.util.HttpFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PwdSettingActivityTest extends AppHarness {

	private PwdSettingActivity save(String oldPassword, String newPassword, String again) {
		PwdSettingActivity pwd = open(PwdSettingActivity.class);
		type(pwd, R.id.old_pwd, oldPassword);
		type(pwd, R.id.new_pwd, newPassword);
		type(pwd, R.id.re_pwd, again);
		tap(pwd, "保存");
		return pwd;
	}

	private String signIn(String password) {
		return HttpFactory.getInstance().sign_in(app, "13900000001", password).getMsg();
	}

	@Test
	public void rightOldPasswordChangesItAndOnlyTheNewOneSignsIn() {
		signedInUser("13900000001");
		PwdSettingActivity pwd = save("secret1", "secret2", "secret2");
		awaitToast("密码修改成功");
		await(pwd::isFinishing);
		assertEquals("登录成功", signIn("secret2"));
		assertEquals("密码错误", signIn("secret1"));
	}

	@Test
	public void wrongOldPasswordAndBadInputChangeNothing() {
		signedInUser("13900000001");
		// A wrong old password is rejected by the server, so the toast is awaited and the screen
		// stays open.
		PwdSettingActivity pwd = save("wrong", "secret2", "secret2");
		awaitToast("原密码错误");
		assertFalse(pwd.isFinishing());

		// A single space counts as empty input.
		save("secret1", " ", "secret2");
		// These input checks toast without a server call, so the latest toast is read at once with
		// no wait.
		assertEquals("输入不可为空", ShadowToast.getTextOfLatestToast());
		save("secret1", "secret1", "secret1");
		assertEquals("新密码不可与旧密码相同", ShadowToast.getTextOfLatestToast());
		save("secret1", "secret2", "secret3");
		assertEquals("两次输入新密码不一致", ShadowToast.getTextOfLatestToast());
		assertEquals("登录成功", signIn("secret1"));
	}
}
