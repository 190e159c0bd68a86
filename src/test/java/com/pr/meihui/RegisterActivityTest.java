/*
 * Checks sign-up on RegisterActivity. register fills phone, name and password, then taps 注册. A
 * good form creates the account, saves the name and register status, and starts RegGenderActivity.
 * A form that fails a check, or a phone already on the server, only toasts and starts nothing.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppHarness {

	/** Types the form as a user does (a field has focus) and taps "注册". */
	private RegisterActivity register(String phone, String name, String password) {
		RegisterActivity screen = open(RegisterActivity.class);
		EditText nameEdit = (EditText) screen.findViewById(R.id.Rusername);
		shadowOf(screen).setCurrentFocus(nameEdit);
		nameEdit.setText(name);
		((EditText) screen.findViewById(R.id.Rpwd)).setText(password);
		((EditText) screen.findViewById(R.id.Rphone)).setText(phone);
		tap(screen, "注册");
		return screen;
	}

	@Test
	public void goodFormCreatesAccountAndOpensGenderStep() {
		// Starting from HAS_NOT_REGISTERED lets the test see the move to
		// HAS_REGISTERED_BUT_NOT_SELECTED.
		ZpzkUtil.setRegisterStatus(app, ZpzkUtil.HAS_NOT_REGISTERED);
		RegisterActivity screen = register("13912345678", "小美", "secret1");

		assertEquals(RegGenderActivity.class.getName(), screenOf(nextScreen(screen)));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ZpzkUtil.HAS_REGISTERED_BUT_NOT_SELECTED, ZpzkUtil.getRegisterStatus(app));
		assertEquals("小美", ZpzkUtil.getUsername(app));
		assertEquals("13912345678", HttpFactory.getInstance().getUserInfo(app).getWeb_user().getPhone());
	}

	@Test
	public void formChecksToastAndSendNothing() {
		ZpzkUtil.saveUser_Id(app, 0);
		// Each row gives phone, name, password and the expected toast: a 5-character password, a
		// phone starting with 12, a 10-digit phone, and a blank name.
		String[][] forms = { { "13912345678", "小美", "12345", "密码不得少于6位" },
				{ "12912345678", "小美", "secret1", "手机号输入错误，请确认" },
				{ "1391234567", "小美", "secret1", "手机号输入错误，请确认" },
				{ "13912345678", " ", "secret1", "用户名或密码错误，请确认" } };
		for (String[] form : forms) {
			RegisterActivity screen = register(form[0], form[1], form[2]);
			awaitToast(form[3]);
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
		// The user id stays 0, and the server still has no account for the phone.
		assertEquals(0, ZpzkUtil.getUserId(app));
		assertEquals("该手机号尚未注册", HttpFactory.getInstance().sign_in(app, "13912345678", "secret1").getMsg());
	}

	@Test
	public void registeredPhoneGetsServerMessageAndNoAccount() {
		// signedInUser has already registered this phone, so the server answers that it is taken
		// and the first password still stands.
		signedInUser("13912345678");
		RegisterActivity screen = register("13912345678", "另一个", "other11");

		awaitToast("该手机号已注册");
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("密码错误", HttpFactory.getInstance().sign_in(app, "13912345678", "other11").getMsg());
	}
}
