package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class TermActivityTest extends AppHarness {

	@Test
	public void termAndAgreementOpenFromWelcomeAndSettingsAndCloseWithBack() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		welcome.findViewById(R.id.term).performClick();
		Intent term = nextScreen(welcome);
		welcome.findViewById(R.id.agreement).performClick();
		Intent agreement = nextScreen(welcome);
		assertEquals(TermActivity.class.getName(), screenOf(term));
		assertEquals(AgreementActivity.class.getName(), screenOf(agreement));

		SettingActivity settings = open(SettingActivity.class);
		tap(settings, "服务条款");
		assertEquals(TermActivity.class.getName(), screenOf(nextScreen(settings)));
		tap(settings, "用户协议");
		assertEquals(AgreementActivity.class.getName(), screenOf(nextScreen(settings)));

		TermActivity termScreen = open(TermActivity.class, term);
		tap(termScreen, "返回");
		assertTrue(termScreen.isFinishing());
		AgreementActivity agreementScreen = open(AgreementActivity.class, agreement);
		agreementScreen.onBackPressed();
		assertTrue(agreementScreen.isFinishing());
	}
}
