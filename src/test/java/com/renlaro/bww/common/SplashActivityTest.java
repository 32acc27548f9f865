/*
 * Tests the splash screen's start-up. Reaching home stores the fetched configuration and a push
 * registration id in default preferences, and a config missing its refresh interval still saves
 * the other values. A higher config version shows an update dialog whose buttons open a view
 * intent or go on to home, and no network shows an error dialog. System properties shape the
 * configuration each test sees.
 */
package com.renlaro.bww.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;
import com.renlaro.bww.login.BWWMainActivity;
import com.renlaro.bww.scoreboard.BWWScoreboardDataAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

	@After
	public void appVersionFromConfig() {
		// Clears both properties after every test so a changed version or a left-out field does
		// not carry into later tests.
		System.clearProperty("backend.appVersion");
		System.clearProperty("backend.clientLeavesOut");
	}

	@Test
	public void startReachesHomeWithConfigAndPushRegistration() {
		AppDriver.startToHome();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// An empty default makes this fail both when the key is missing and when it is stored
		// empty.
		assertFalse(prefs.getString("gcm_regId", "").isEmpty());
		assertEquals("http://www.scoreportal.example/Scoreboard/NFL/Game", prefs.getString("nfl_url", ""));
		assertFalse(prefs.getString("mediumHomeImage_sponsor", "").isEmpty());
		// After start-up, the scoreboard data-access singleton must hold six spinner entries.
		assertEquals(6, BWWScoreboardDataAccess.getInstance(RuntimeEnvironment.getApplication()).getSpinnerdata().size());
		assertTrue(MyApplication.getInstance().isImageAvailable());
	}

	@Test
	public void configWithoutRefreshIntervalStillSavesTheRest() {
		// Names the field the configuration is to leave out; the test expects the other URLs and
		// the sponsor image still saved.
		System.setProperty("backend.clientLeavesOut", "refreshInterval");
		AppDriver.startToHome();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals("http://www.scoreportal.example/Scoreboard/NFL/Game", prefs.getString("nfl_url", ""));
		assertFalse(prefs.getString("mediumHomeImage_sponsor", "").isEmpty());
	}

	@Test
	public void newerVersionInConfigAsksForUpdateAndExitGoesOn() {
		System.setProperty("backend.appVersion", "2");
		// Built directly instead of through AppDriver, so the dialog can be checked before home
		// starts.
		Robolectric.buildActivity(SplashActivity.class).setup();
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version Update", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Drains the main looper so the positive button's started intent is recorded before it is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The negative button of the same dialog, clicked after the positive one, must still lead
		// on to home.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppDriver.next(BWWMainActivity.class);
	}

	@Test
	public void noNetworkShowsTheDialog() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device report no connection. The dialog is read right
		// after setup without waiting, so it must appear during setup.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SplashActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("There's no internet Connection.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}
}
