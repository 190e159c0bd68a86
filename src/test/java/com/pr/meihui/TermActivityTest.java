/*
 * Checks that the welcome screen's term and agreement links start the term and agreement screens,
 * then opens the term screen with the intent the welcome screen started and expects tapping 返回 to
 * leave it finishing.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class TermActivityTest extends AppHarness {

	@Test
	public void termAndAgreementOpenFromWelcomeAndTermClosesWithBack() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		welcome.findViewById(R.id.term).performClick();
		Intent term = nextScreen(welcome);
		welcome.findViewById(R.id.agreement).performClick();
		Intent agreement = nextScreen(welcome);
		assertEquals(TermActivity.class.getName(), screenOf(term));
		assertEquals(AgreementActivity.class.getName(), screenOf(agreement));


		TermActivity termScreen = open(TermActivity.class, term);
		tap(termScreen, "返回");
		assertTrue(termScreen.isFinishing());
	}
}
