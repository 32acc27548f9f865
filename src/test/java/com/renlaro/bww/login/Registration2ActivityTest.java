/*
 * Tests registration step 2, started directly after the user singleton has been filled with step
 * 1's details. The terms switch must be accepted, the terms text opens its screen, and a taken
 * username is refused. A failing service must show the no-connection dialog and hide the progress.
 */
package com.renlaro.bww.login;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class Registration2ActivityTest {

	@After
	public void serviceUp() {
		// Clears the failing service so later tests can register.
		System.clearProperty("backend.down");
	}

	@Test
	public void aServiceThatIsDownDuringRegistrationSaysSoAndHidesTheProgress() {
		for (String down : new String[] { "CreateCustomer", "GetStore" }) {
			// A name built from the service and the clock keeps each run's username new, so only
			// the failing service can stop the registration.
			String name = down.toLowerCase() + System.nanoTime() % 1000000;
			newUser(name, name + "@example.com");
			final Registration2Activity reg2 = Robolectric.buildActivity(Registration2Activity.class).setup().get();
			// Saves a store id for step 2, since no locator ran to save one.
			PreferenceManager.getDefaultSharedPreferences(reg2).edit().putString("store_id", "101").commit();
			final LinearLayout switches = reg2.findViewById(R.id.layET1Container);
			AppDriver.waitFor(() -> switches.getChildCount() > 0);
			switches.getChildAt(0).findViewById(R.id.swtTNC).performClick();
			// Turned on only after the switches have loaded, so the failure hits the calls made by
			// the register tap.
			System.setProperty("backend.down", down);
			reg2.findViewById(R.id.txtRegister).performClick();
			AppDriver.waitFor(() -> reg2.findViewById(R.id.layPG).getVisibility() == View.GONE);
			assertEquals("There's no internet Connection.",
					((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
			ShadowDialog.getLatestDialog().dismiss();
		}
	}

	@Test
	public void termsRequiredTheirTextOpensAndRefusalIsShown() {
		// A taken username with a fresh email, so the refusal must come from the username.
		newUser("jsmith", "taken" + System.nanoTime() + "@example.com");
		final Registration2Activity reg2 = Robolectric.buildActivity(Registration2Activity.class).setup().get();
		final LinearLayout switches = reg2.findViewById(R.id.layET1Container);
		AppDriver.waitFor(() -> switches.getChildCount() > 0);
		// The loaded form must have two terms rows and a sports spinner with four entries.
		assertEquals(2, switches.getChildCount());
		LinearLayout sports = reg2.findViewById(R.id.layET2Container);
		assertEquals(4, ((Spinner) sports.getChildAt(0).findViewById(R.id.spnET2)).getCount());
		reg2.findViewById(R.id.txtRegister).performClick();
		assertEquals("You must accept the Terms & Conditions to proceed.", message());
		ShadowDialog.getLatestDialog().dismiss();
		// Tapping the terms text opens the terms screen; the switch is then accepted, and the
		// register tap must end in the taken-username message.
		switches.getChildAt(0).findViewById(R.id.txtTNC).performClick();
		AppDriver.next(BWWTNCWebViewActivity.class);
		switches.getChildAt(0).findViewById(R.id.swtTNC).performClick();
		reg2.findViewById(R.id.txtRegister).performClick();
		// The refusal arrives after a service call, so the test waits for the dialog to show.
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
		assertEquals("The username jsmith is already taken.", message());
	}

	/** Step 1's details, as RegistrationActivity leaves them for step 2. */
	private static void newUser(String userName, String email) {
		// Only the singleton is set; the date uses the form with a trailing space that step 1
		// writes.
		BWWUser user = BWWUser.getBWWUSerInstance();
		user.userName = userName;
		user.password = "Secret123";
		user.email = email;
		user.fName = "Jo";
		user.lName = "Smith";
		user.mobPhno = "6175550100";
		user.zipcode = "02108";
		user.dob = "6/15/1990 ";
	}

	private static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
	}
}
