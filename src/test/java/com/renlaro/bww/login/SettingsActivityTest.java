/*
 * Drives the settings screen in Robolectric, which is opened from the home screen's menu once with
 * a logged-in user and once logged out. The shared open helper clicks the menu's settings entry
 * and takes the resulting SettingsActivity through AppDriver.next. Each test then checks the
 * visible texts and what a single tap starts.
 */
package com.renlaro.bww.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SettingsActivityTest {

	/** Settings opened from the home screen through the menu's SETTINGS. */
	static SettingsActivity open(BWWMainActivity home) {
		AppDriver.openMenu(home);
		home.findViewById(R.id.txtMenuSettings).performClick();
		SettingsActivity settings = AppDriver.next(SettingsActivity.class);
		AppDriver.print(settings);
		return settings;
	}

	@Test
	public void loggedInShowsVersionAndAccountRowsAndFeedbackMailsTheDetails() {
		SettingsActivity settings = open(AppDriver.logIn("jsmith", "Password1"));
		// Matching one multi-line string checks that these labels come one after another in this
		// order, not only that each is present.
		assertTrue(AppDriver.texts(settings).contains("ACCOUNT\nMANAGE NOTIFICATIONS\nFEEDBACK\nTERMS & CONDITIONS\nVERSION\nv 1.0\n"));
		settings.findViewById(R.id.btnFeedback).performClick();
		// The feedback tap starts an activity that carries the mail intent under EXTRA_INTENT, as
		// a chooser intent does, so the mail is read from that extra.
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The mail body starts with a newline. It then holds the app version, Build.DEVICE and
		// Build.MODEL joined by a comma, the SDK level, and the user name given to logIn.
		assertEquals("\nApp version:1.0\nDevice Name:" + Build.DEVICE + "," + Build.MODEL + "\nOS version:" + Build.VERSION.SDK_INT
				+ "\nUsername:jsmith", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void loggedOutHidesAccountRowsAndHomeTabGoesBack() {
		SettingsActivity settings = open(AppDriver.startToHome());
		assertFalse(AppDriver.texts(settings).contains("ACCOUNT"));
		assertFalse(AppDriver.texts(settings).contains("MANAGE NOTIFICATIONS"));
		settings.findViewById(R.id.layHome).performClick();
		// The home tab is checked only by the settings activity finishing, not by looking for a
		// newly started activity.
		assertTrue(settings.isFinishing());
		AppDriver.home();
	}
}
