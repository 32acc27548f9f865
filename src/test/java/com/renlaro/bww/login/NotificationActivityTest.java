/*
 * Checks the notification settings screen opened from Settings: the switches it lists per product
 * group, what saving writes to the customer's device record, and that a product whose preferences
 * fail to load is left out. switches() walks the visible view tree and renders it as text, with
 * group titles in brackets and each switch's title followed by ON when checked. tap() finds a row
 * by its title and clicks that row's switch.
 */
package com.renlaro.bww.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;

import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class NotificationActivityTest {

	/** Saving changes jsmith's device preferences: the seeded data comes back for the other tests. */
	@After
	public void resetBackend() throws Exception {
		// Clears the failing path a test set, so it does not carry into later tests.
		System.clearProperty("backend.down");
		AppDriver.resetBackend();
	}

	/** Opens the screen from Settings and waits until its preferences are shown. */
	private static NotificationActivity open(SettingsActivity settings) {
		settings.findViewById(R.id.btnManageNotification).performClick();
		final NotificationActivity notification = AppDriver.next(NotificationActivity.class);
		// The progress layout going away marks that the preferences have loaded.
		AppDriver.waitFor(() -> notification.findViewById(R.id.layPG).getVisibility() == View.GONE);
		return notification;
	}

	/** Each shown switch as "title" or "title ON", one a line, with the group titles. */
	private static String switches(View view) {
		// A hidden view adds nothing, children included, so a left-out product group does not
		// appear.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof Switch)
			return ((Switch) view).isChecked() ? " ON\n" : "\n";
		if (view.getId() == R.id.txtGameTypeDescription || view.getId() == R.id.txtGeneralTitle)
			return "[" + ((TextView) view).getText() + "]\n";
		// Title text is added without a line end; the row's switch supplies it.
		if (view.getId() == R.id.txtNotificationTitle)
			return ((TextView) view).getText().toString();
		String out = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out += switches(((ViewGroup) view).getChildAt(i));
		return out;
	}

	/** Taps the switch of the notification with this title, as a person would. */
	private static void tap(View view, String title) {
		// Matches the title view, then clicks the switch found in its parent row; the search
		// carries on through the whole tree, so every row with that title is tapped.
		if (view.getId() == R.id.txtNotificationTitle && ((TextView) view).getText().toString().equals(title))
			((View) view.getParent()).findViewById(R.id.swtNotification).performClick();
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				tap(((ViewGroup) view).getChildAt(i), title);
	}

	@Test
	public void savedSwitchesAreSentPerProductAndShownOnReopening() throws Exception {
		// the products are those the menu's My games (loaded as each menu screen opens) filled
		BWWMainActivity home = AppDriver.logIn("jsmith", "Password1");
		SettingsActivity settings = SettingsActivityTest.open(home);
		final NotificationActivity notification = open(settings);
		View screen = notification.getWindow().getDecorView();
		assertEquals("[GENERAL NOTIFICATIONS]\nBreaking news alerts\nPromotions and offers at your store\n"
				+ "[PICK'EM CHALLENGE]\nRemind me to make my picks\nWeekly results\n[BASEBALL STREAK]\nStreak alerts\n"
				+ "[HOCKEY PLAYOFF POOL]\nPool standings\n", switches(screen));
		tap(screen, "Breaking news alerts");
		tap(screen, "Weekly results");
		tap(screen, "Streak alerts");
		// Tapping it twice leaves it off, so only the two switches tapped once are saved on.
		tap(screen, "Streak alerts");
		notification.findViewById(R.id.btnSave).performClick();
		AppDriver.waitFor(() -> notification.findViewById(R.id.layPG).getVisibility() == View.GONE);
		String token = PreferenceManager.getDefaultSharedPreferences(home).getString("gcm_regId", "");
		String devices = new Scanner(new URL("http://www.service.example/Dataservices/CustomerService.svc/customer/1001/device/" + token)
				.openStream()).useDelimiter("\\A").next();
		// The saved preferences string is read straight from the device record, keyed by the saved
		// registration id.
		assertTrue(devices, devices.contains("\"Preferences\":\"P0=401&P34=3402\""));
		// Reopening must show the two saved switches on, so the screen loads what was saved.
		assertEquals("[GENERAL NOTIFICATIONS]\nBreaking news alerts ON\nPromotions and offers at your store\n"
				+ "[PICK'EM CHALLENGE]\nRemind me to make my picks\nWeekly results ON\n[BASEBALL STREAK]\nStreak alerts\n"
				+ "[HOCKEY PLAYOFF POOL]\nPool standings\n", switches(open(settings).getWindow().getDecorView()));
	}

	@Test
	public void productWhosePreferencesFailIsLeftOut() {
		// Fails the preferences request of one product; the expected list then lacks the baseball
		// group and keeps the others.
		System.setProperty("backend.down", "/preferences/35/");
		BWWMainActivity home = AppDriver.logIn("jsmith", "Password1");
		assertEquals("[GENERAL NOTIFICATIONS]\nBreaking news alerts\nPromotions and offers at your store\n"
				+ "[PICK'EM CHALLENGE]\nRemind me to make my picks\nWeekly results\n[HOCKEY PLAYOFF POOL]\nPool standings\n",
				switches(open(SettingsActivityTest.open(home)).getWindow().getDecorView()));
	}
}
