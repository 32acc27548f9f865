/*
 * Drives the Edit Account screen of a seeded account, opened from Settings. The tests read its
 * fields back as one line, edit and save them, pick another store through the locator screen,
 * trigger each input check and make the customer load fail. Saving a new password sends the app to
 * the login screen, where the test signs in with it. Each test changes backend data, so the @After
 * hook clears the failure switch and resets the backend.
 */
package com.renlaro.bww.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;
import com.renlaro.bww.location.BWWLocationActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class EditAccountActivityTest {

	/** These tests change mjones (1003): the seeded data comes back for the other tests. */
	@After
	public void resetBackend() throws Exception {
		// Clears any failing service a test set, so it cannot leak into later tests.
		System.clearProperty("backend.down");
		AppDriver.resetBackend();
	}

	/**
	 * The app's default preferences, from which the tests read the saved store id and city.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Edit Account opened from Settings, once GetCustomer and GetStore have filled it. */
	private static EditAccountActivity open() {
		SettingsActivityTest.open(AppDriver.logIn("mjones", "Winter2024")).findViewById(R.id.btnAccount).performClick();
		return loaded();
	}

	/**
	 * Takes the Edit Account screen that was just started and waits until the location field,
	 * filled from the store load, shows text, so later reads see loaded values.
	 */
	private static EditAccountActivity loaded() {
		final EditAccountActivity edit = AppDriver.next(EditAccountActivity.class);
		AppDriver.waitFor(() -> ((TextView) edit.findViewById(R.id.txtFADUBSLocation)).getText().length() > 0);
		AppDriver.print(edit);
		return edit;
	}

	/**
	 * Joins the text of the eight fields with spaces: username, first and last name, email, phone,
	 * zip, date and location. trim drops the final space.
	 */
	private static String form(EditAccountActivity edit) {
		String shown = "";
		for (int id : new int[] { R.id.edtUsername, R.id.edtFirstname, R.id.edtLastname, R.id.edtEmailAddress, R.id.edtPhone,
				R.id.edtZipcode, R.id.edtDatePicker, R.id.txtFADUBSLocation })
			shown += ((TextView) edit.findViewById(id)).getText() + " ";
		return shown.trim();
	}

	private static void set(EditAccountActivity edit, int id, String text) {
		((EditText) edit.findViewById(id)).setText(text);
	}

	@Test
	public void updateKeepsTheLoadedStoreAndGoesHomeWithTheNewDetails() {
		EditAccountActivity edit = open();
		// The loaded form matches the seeded customer; after the update, the reload must show the
		// new first name and phone with the store unchanged.
		assertEquals("mjones Mary Jones mjones@example.com 3125550103 60654 01/05/1978 Chicago", form(edit));
		set(edit, R.id.edtFirstname, "Marie");
		set(edit, R.id.edtPhone, "3125550199");
		edit.findViewById(R.id.txtupdate).performClick();
		// Reopens Edit Account from home, so the form is loaded again instead of showing what is
		// still on screen.
		SettingsActivityTest.open(AppDriver.home()).findViewById(R.id.btnAccount).performClick();
		assertEquals("mjones Marie Jones mjones@example.com 3125550199 60654 01/05/1978 Chicago", form(loaded()));
		// The city preference keeps the loaded store's city, since this update chose no new store.
		assertEquals("Chicago", prefs().getString("city_sd", ""));
	}

	@Test
	public void anotherStoreAndANewPasswordLogOutToLoginWhereTheNewPasswordWorks() {
		EditAccountActivity edit = open();
		set(edit, R.id.edtZipcode, "43215");
		edit.findViewById(R.id.layBDUBS).performClick();
		// The started intent is kept so it can be paired with the locator's result when that
		// result is delivered back to Edit Account.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		final BWWLocationActivity location = AppDriver.next(BWWLocationActivity.class);
		final Spinner stores = (Spinner) location.findViewById(R.id.spin);
		// Waits until the store list has entries, selects the first, then waits until the locator
		// has set a result intent.
		AppDriver.waitFor(() -> stores.getCount() > 0);
		stores.setSelection(0);
		AppDriver.waitFor(() -> shadowOf(location).getResultIntent() != null);
		location.findViewById(R.id.txt_finddubs_next).performClick();
		// Robolectric does not route the locator's result back on its own, so the code and intent
		// are handed to Edit Account here.
		shadowOf(edit).receiveResult(started, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
		AppDriver.print(edit);
		set(edit, R.id.edtCPasswordRegistration, "Summer2025");
		// Saving with a new password ends the session: the next screen must be Login, and signing
		// in with the new password must reach home with the new store's id and city saved.
		edit.findViewById(R.id.txtupdate).performClick();
		LoginActivity login = AppDriver.next(LoginActivity.class);
		((EditText) login.findViewById(R.id.edtEmailLogin)).setText("mjones");
		((EditText) login.findViewById(R.id.edtEmailPasswordLogin)).setText("Summer2025");
		login.findViewById(R.id.btnSignIn).performClick();
		AppDriver.home();
		assertEquals("302 Columbus", prefs().getString("favstoreid_sd", "") + " " + prefs().getString("city_sd", ""));
	}

	@Test
	public void checksRefuseBadDetailsWithTheirMessages() {
		EditAccountActivity edit = open();
		int[] fields = { R.id.edtFirstname, R.id.edtEmailAddress, R.id.edtPhone, R.id.edtZipcode };
		// Each bad value fails one check: a one-letter first name, an email with no domain suffix,
		// a nine-digit phone and a four-digit zip.
		String[] bad = { "M", "mjones@example", "312555010", "6065" };
		String shown = "";
		// Each round sets one field bad, taps update, records and closes the message, then
		// restores the good value, so the next round has only its own field bad.
		for (int i = 0; i < fields.length; i++) {
			String good = ((EditText) edit.findViewById(fields[i])).getText().toString();
			set(edit, fields[i], bad[i]);
			edit.findViewById(R.id.txtupdate).performClick();
			shown += message() + "\n";
			set(edit, fields[i], good);
		}
		edit.findViewById(R.id.edtDatePicker).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// January 1st of the year seventeen years back makes the customer under 18. The age
		// message has an empty title, which gives the leading colon in the expected text.
		picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 17, 0, 1);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Runs pending main-thread tasks so the age dialog is showing before message() reads it.
		shadowOf(Looper.getMainLooper()).idle();
		shown += message() + "\n";
		// Updating now gives the date error, which shows the under-age pick was not kept.
		edit.findViewById(R.id.txtupdate).performClick();
		shown += message();
		assertEquals("INPUT ERROR: First name must be between 2 and 30 characters in length.\n"
				+ "INPUT ERROR: Please enter a valid email address, such as name@example.com.\n"
				+ "INPUT ERROR: The phone number must have 10 digits.\n"
				+ "INPUT ERROR: The zip code must have 5 digits.\n"
				+ ": You must be at least 18 years old.\n"
				+ "Date ERROR: " + edit.getString(R.string.error_date), shown);
	}

	@Test
	public void aLoadThatFailsSaysSoAndTheDateStillOpens() {
		SettingsActivity settings = SettingsActivityTest.open(AppDriver.logIn("mjones", "Winter2024"));
		// Set after login, so only the customer load for Edit Account fails, not the login itself.
		System.setProperty("backend.down", "GetCustomer");
		settings.findViewById(R.id.btnAccount).performClick();
		final EditAccountActivity edit = AppDriver.next(EditAccountActivity.class);
		// The progress layout going away marks the end of the failed load; a plain dialog then
		// holds the no-connection text.
		AppDriver.waitFor(() -> edit.findViewById(R.id.layPG).getVisibility() == View.GONE);
		assertEquals("There's no internet Connection.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		// The date field must still open its picker after a failed load.
		edit.findViewById(R.id.edtDatePicker).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
	}

	/** The shown message dialog as "TITLE: message", dismissed with its OK. */
	private static String message() {
		// Reads the custom title and message views of the latest alert, then taps its OK so the
		// next check starts with no dialog open.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((TextView) dialog.findViewById(R.id.txtTitle)).getText() + ": " + ((TextView) dialog.findViewById(R.id.txtMessage)).getText();
		dialog.findViewById(R.id.btnOk).performClick();
		return text;
	}
}
