/*
 * Tests LoginActivity's phone-and-password form against the account that signedInUser creates on
 * the harness server. login fills both fields and taps the button labelled 登录. Where the user goes
 * next depends on the stored register status and on whether the server already holds an interest
 * record for the user.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ZpzkUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppHarness {

	private LoginActivity login(String phone, String password) {
		LoginActivity screen = open(LoginActivity.class);
		((EditText) screen.findViewById(R.id.phone)).setText(phone);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		tap(screen, "登录");
		return screen;
	}

	@Test
	public void rightPasswordStoresUserAndOpensMainOnceInterestsAreChosen() {
		int id = signedInUser("13912345678");
		// Clears the stored user id so that the login has to store it again; with no interest
		// record yet, the user is sent to the gender step.
		ZpzkUtil.saveUser_Id(app, 0);
		assertEquals(RegGenderActivity.class.getName(), screenOf(nextScreen(login("13912345678", "secret1"))));

		// With a record for gender 3 saved, login opens the main screen and replaces the locally
		// set gender 1 with 3.
		HttpFactory.getInstance().addRecord(app, "3", "[1,4]", "[3, 12]");
		ZpzkUtil.setRegisterStatus(app, ZpzkUtil.HAS_NOT_REGISTERED);
		ZpzkUtil.setGender_id(app, "1");
		LoginActivity screen = login("13912345678", "secret1");
		assertEquals(MainActivity.class.getName(), screenOf(nextScreen(screen)));
		assertTrue(screen.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ZpzkUtil.HAS_SELECTED_OR_HAS_LOGIN, ZpzkUtil.getRegisterStatus(app));
		assertEquals(id, ZpzkUtil.getUserId(app));
		assertEquals("用户13912345678", ZpzkUtil.getUsername(app));
		// The phone number is also kept in the UserInfo preferences under the key phone.
		assertEquals("13912345678", app.getSharedPreferences("UserInfo", 0).getString("phone", null));
		assertEquals("3", ZpzkUtil.getGender_id(app));
		assertEquals(HttpFactory.getInstance().getUserInfo(app).getWeb_user().getTime(), ZpzkUtil.getSignUpTime(app));
	}

	@Test
	public void wrongPasswordShowsMessagesClearsPasswordAndStays() {
		signedInUser("13912345678");
		LoginActivity screen = login("13912345678", "wrong11");

		awaitToast("用户名或密码错误");
		// Besides the latest toast, a separate password-error toast was also shown.
		assertTrue(ShadowToast.showedToast("密码错误"));
		assertEquals("", ((EditText) screen.findViewById(R.id.password)).getText().toString());
		assertFalse(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsToastAndSendNothing() {
		LoginActivity screen = login("13912345678", "");

		assertEquals("请先输入手机号和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
