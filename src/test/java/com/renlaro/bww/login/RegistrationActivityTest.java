/*
 * Tests registration step 1. One test runs a full sign-up from the leaderboard button through
 * login, both steps and home, then logs in with the new account. Another checks the order in which
 * step 1 validates its fields, including age, store and password rules, and a third has a Facebook
 * profile fill the form. Helpers fill the text fields, pick dates through the picker, choose the
 * first store on the locator screen and read the latest dialog's message. Usernames and Facebook
 * ids include the clock, so reruns against the same backend stay new.
 */
package com.renlaro.bww.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;
import com.renlaro.bww.location.BWWLocationActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class RegistrationActivityTest {

	@After
	public void ownFacebookProfile() {
		// Keeps the written profile out of later tests.
		System.clearProperty("facebook.profile");
	}

	@Test
	public void newCustomerRegistersFromLoginToHomeAndCanLogIn() {
		// Starts from home with no login; here the leaderboard button leads to the login screen,
		// which offers registration.
		AppDriver.startToHome().findViewById(R.id.btnLeaderboards).performClick();
		AppDriver.next(LoginActivity.class).findViewById(R.id.btnRegister).performClick();
		RegistrationActivity reg = AppDriver.next(RegistrationActivity.class);
		String name = "nina" + System.nanoTime() % 1000000000;
		fill(reg, name, "Secret123", "Nina", "Newman", name + "@example.com", "6175550100", "02108");
		pickDate(reg, 1990, 5, 15);
		// Month 5 is passed but the field shows 6, so the picker month counts from 0; the field
		// shows month, day and year with a trailing space.
		assertEquals("6/15/1990 ", text(reg, R.id.edtDatePicker));
		chooseFirstStore(reg);
		// The first store the locator lists is shown with its name, address and distance.
		assertEquals("Boston Downtown - 120 Tremont St, Boston, MA (0.1 mi)", text(reg, R.id.txtFADUBSLocation));
		reg.findViewById(R.id.txtNext).performClick();
		// NEXT copies the date text, trailing space included, into the user singleton for step 2.
		assertEquals("6/15/1990 ", BWWUser.getBWWUSerInstance().dob);
		registerWithTerms(AppDriver.next(Registration2Activity.class));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(reg);
		assertEquals(name, prefs.getString("username_sd", ""));
		assertEquals(name + "@example.com", prefs.getString("emailid_sd", ""));
		assertEquals("101", prefs.getString("favstoreid_sd", ""));
		assertEquals("Boston", prefs.getString("city_sd", ""));
		// The customer id comes from the backend, so only its presence is checked.
		assertFalse(prefs.getString("customerid_ea", "").isEmpty());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, name, "Secret123");
		login.findViewById(R.id.btnSignIn).performClick();
		AppDriver.home();
	}

	@Test
	public void stepOneChecksInOrder() {
		RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		// An all-empty form fails the mandatory check first; a username alone then fails the login
		// check.
		assertEquals("All fields are mandatory.", next(reg));
		fill(reg, "ab");
		assertEquals(reg.getString(R.string.error_login), next(reg));
		// every field filled, each wrong until mended, in the order of the checks
		String[] values = { "a", "Secret123", "N", "N", "x@y", "12345", "0210" };
		String[] good = { "ab", "Secret123", "Nn", "Nn", "x@y.com", "6175550100", "02108" };
		// Entry i is the message when the fields before i are good and field i onwards are bad.
		// The password's null means its bad value passes at this stage; it is tested after a store
		// is chosen.
		String[] messages = { " Username must be between 2 and 20 characters in length..", null,
				reg.getString(R.string.error_firstname), reg.getString(R.string.error_lastname), reg.getString(R.string.error_email),
				reg.getString(R.string.error_mobile), reg.getString(R.string.error_zipcode) };
		for (int i = 0; i < values.length; i++) {
			// Each round refills all seven fields, so the NEXT tap sees only the earlier fields
			// mended.
			fill(reg, values);
			if (messages[i] != null)
				assertEquals(messages[i], next(reg));
			values[i] = good[i];
		}
		fill(reg, values);
		// With every text field good, the unset date is the next check to fail.
		assertEquals(reg.getString(R.string.error_date), next(reg));
		// one day short of 18 is refused; 18 today is taken
		Calendar adult = Calendar.getInstance();
		adult.add(Calendar.YEAR, -18);
		// One day after the date 18 years back is one day short of 18, so the pick is refused with
		// the age message.
		adult.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(reg, adult.get(Calendar.YEAR), adult.get(Calendar.MONTH), adult.get(Calendar.DAY_OF_MONTH));
		assertEquals(reg.getString(R.string.error_age), message());
		ShadowDialog.getLatestDialog().dismiss();
		// The refused date is not kept, so NEXT fails on the date again.
		assertEquals(reg.getString(R.string.error_date), next(reg));
		adult.add(Calendar.DAY_OF_MONTH, -1);
		pickDate(reg, adult.get(Calendar.YEAR), adult.get(Calendar.MONTH), adult.get(Calendar.DAY_OF_MONTH));
		// The date exactly 18 years back is taken with no dialog, and NEXT moves on to the store
		// check.
		assertNull(message());
		assertEquals("Please select Favourite B DUBS Location..", next(reg));
		// the locator stores a store, but step 1 shows none until a result comes back
		reg.findViewById(R.id.layBDUBS).performClick();
		final BWWLocationActivity loc = AppDriver.next(BWWLocationActivity.class);
		// Waits for the saved store id without returning from the locator, so step 1 still shows
		// no store.
		AppDriver.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(loc).contains("store_id"));
		values[1] = "Secret";
		fill(reg, values);
		// Letters only fails the alphanumeric rule, letters with one digit fails the password
		// rule, a longer letters-only word fails the alphanumeric rule again, and letters with
		// three digits passes.
		assertEquals(reg.getString(R.string.error_password_nonalphaneumeric), next(reg));
		values[1] = "Secret1";
		fill(reg, values);
		assertEquals(reg.getString(R.string.error_password), next(reg));
		values[1] = "Secretword";
		fill(reg, values);
		assertEquals(reg.getString(R.string.error_password_nonalphaneumeric), next(reg));
		values[1] = "Secret123";
		fill(reg, values);
		// With every field good, the missing store is reported in a toast rather than a dialog, so
		// next() returns null.
		assertNull(next(reg));
		assertEquals("Select Favorite B-DUBS Location.", ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) reg.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, tapping the store row shows the no-connection dialog instead of
		// opening the locator.
		shadowOf(cm).setActiveNetworkInfo(null);
		reg.findViewById(R.id.layBDUBS).performClick();
		assertEquals("There's no internet Connection.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void newFacebookUserRegistersWithTheProfile() throws Exception {
		// 2000000 plus the clock's last six digits gives a seven-digit id from 2000000 to 2999999,
		// making each run a new Facebook user.
		String id = String.valueOf(2000000 + System.nanoTime() % 1000000);
		File profile = File.createTempFile("facebook", ".json");
		profile.deleteOnExit();
		Files.write(profile.toPath(), ("{\"id\":\"" + id + "\",\"first_name\":\"Fay\",\"last_name\":\"Book\",\"email\":\"fay"
				+ id + "@example.com\"}").getBytes("UTF-8"));
		System.setProperty("facebook.profile", profile.getPath());
		AppDriver.startToHome().findViewById(R.id.btnLeaderboards).performClick();
		AppDriver.next(LoginActivity.class).findViewById(R.id.btnFBSignIn).performClick();
		RegistrationActivity reg = AppDriver.next(RegistrationActivity.class);
		((EditText) reg.findViewById(R.id.edtUsername)).setText("fay" + id);
		((EditText) reg.findViewById(R.id.edtPhone)).setText("6125550100");
		((EditText) reg.findViewById(R.id.edtZipcode)).setText("55408");
		pickDate(reg, 1985, 0, 2);
		chooseFirstStore(reg);
		// the password is the Facebook id, 7 digits: the password rule is not applied to it
		assertEquals(id, text(reg, R.id.edtPasswordRegistration));
		reg.findViewById(R.id.txtNext).performClick();
		registerWithTerms(AppDriver.next(Registration2Activity.class));
		assertEquals("fay" + id, PreferenceManager.getDefaultSharedPreferences(reg).getString("username_sd", ""));
	}

	/**
	 * Waits for the terms rows, accepts the first terms switch, registers and expects home.
	 * Package-visible.
	 */
	static void registerWithTerms(final Registration2Activity reg2) {
		final LinearLayout switches = reg2.findViewById(R.id.layET1Container);
		AppDriver.waitFor(() -> switches.getChildCount() > 0);
		switches.getChildAt(0).findViewById(R.id.swtTNC).performClick();
		reg2.findViewById(R.id.txtRegister).performClick();
		AppDriver.home();
	}

	/**
	 * Opens the locator, waits for stores, confirms the first, then hands the locator's result
	 * back to step 1.
	 */
	private static void chooseFirstStore(RegistrationActivity reg) {
		reg.findViewById(R.id.layBDUBS).performClick();
		BWWLocationActivity loc = AppDriver.next(BWWLocationActivity.class);
		final Spinner stores = loc.findViewById(R.id.spin);
		AppDriver.waitFor(() -> stores.getCount() > 0);
		loc.findViewById(R.id.txt_finddubs_next).performClick();
		AppDriver.returnResult(reg, loc);
	}

	/** Picks the date in the date picker the date field opens, as a person does, and confirms it. */
	private static void pickDate(RegistrationActivity reg, int year, int month, int day) {
		reg.findViewById(R.id.edtDatePicker).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the picker closes, so its date has reached the field before the caller reads
		// it.
		AppDriver.waitFor(() -> !picker.isShowing());
	}

	/** Taps NEXT; the message of the dialog it shows (then closed), or null. */
	private static String next(RegistrationActivity reg) {
		reg.findViewById(R.id.txtNext).performClick();
		String shown = message();
		ShadowDialog.getLatestDialog().dismiss();
		return shown;
	}

	private static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog.findViewById(R.id.txtMessage);
		// Null when the latest dialog is closed or has no custom message view, as with the date
		// picker.
		return dialog.isShowing() && message != null ? message.getText().toString() : null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Fills step 1's text fields (or LoginActivity's two) in order; fields past the values are emptied. */
	private static void fill(Activity a, String... values) {
		// LoginActivity has two fields; any other activity is treated as step 1, with seven.
		// Missing values clear their fields, so fill(reg, "ab") leaves six fields empty.
		int[] ids = a instanceof LoginActivity ? new int[] { R.id.edtEmailLogin, R.id.edtEmailPasswordLogin }
				: new int[] { R.id.edtUsername, R.id.edtPasswordRegistration, R.id.edtFirstname, R.id.edtLastname,
						R.id.edtEmailAddress, R.id.edtPhone, R.id.edtZipcode };
		for (int i = 0; i < ids.length; i++)
			((EditText) a.findViewById(ids[i])).setText(i < values.length ? values[i] : "");
	}
}
