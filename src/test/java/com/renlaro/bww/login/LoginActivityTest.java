/*
 * Tests sign-in by username or email with a password, and by the Facebook button for a known and
 * an unknown profile. It also covers refused input, failing services and the forgot-password
 * dialog. Outcomes are checked through the saved preferences, the user singleton, the home
 * screen's texts, the message dialogs, and a direct read of the customer's device record from the
 * service. The facebook.profile property names a JSON profile file that a test writes; it and
 * backend.down are cleared after each test.
 */
package com.renlaro.bww.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

	@After
	public void standInProfile() {
		// Clearing both keeps a written profile or a failing service from reaching later tests.
		System.clearProperty("facebook.profile");
		System.clearProperty("backend.down");
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Waits until the app's message dialog shows title, then gives its message. */
	private static String message(final String title) {
		// Polls until the latest alert is showing with the wanted title, because the result dialog
		// appears only after sign-in finishes. An absent or closed dialog counts as not yet there.
		AppDriver.waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			TextView shown = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.txtTitle);
			return shown != null && title.equals(shown.getText().toString());
		});
		// Read only after the wait, so the message belongs to the dialog with that title.
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtMessage)).getText().toString();
	}

	@Test
	public void emailAndPasswordSignInReachesHomeLoggedIn() throws Exception {
		// Signing in by email still fills the username preference, along with the customer id,
		// favourite store, city and logged-in flag.
		assertTrue(AppDriver.texts(AppDriver.logIn("jsmith@example.com", "Password1")).contains("Smith Pickers"));
		assertEquals("1001 jsmith jsmith@example.com Password1 101 Boston true",
				prefs().getString("customerid_ea", "") + " " + prefs().getString("username_sd", "") + " " + prefs().getString("emailid_sd", "")
						+ " " + prefs().getString("password_ea", "") + " " + prefs().getString("favstoreid_sd", "")
						+ " " + prefs().getString("city_sd", "") + " " + prefs().getBoolean("already_logged_in", false));
		assertEquals("John Smith", BWWUser.getBWWUSerInstance().fName + " " + BWWUser.getBWWUSerInstance().lName);
		// Fetches the device record under the saved registration id; the \A delimiter makes next()
		// return the whole response. The id appearing in it shows that login registered the
		// device.
		String devices = new Scanner(new URL("http://www.service.example/Dataservices/CustomerService.svc/customer/1001/device/"
				+ prefs().getString("gcm_regId", "")).openStream()).useDelimiter("\\A").next();
		assertTrue(devices, devices.contains(prefs().getString("gcm_regId", "x")));
	}

	@Test
	public void emptyFieldsAndWrongPasswordAreRefused() {
		// An empty form is refused first. Then a password that differs only in case is refused as
		// incorrect, and the logged-in flag stays false.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnSignIn).performClick();
		assertEquals("You must enter a valid username and password.", message("INVALID INPUT"));
		((EditText) login.findViewById(R.id.edtEmailLogin)).setText("jsmith");
		((EditText) login.findViewById(R.id.edtEmailPasswordLogin)).setText("password1");
		login.findViewById(R.id.btnSignIn).performClick();
		assertEquals("The username or password you entered is incorrect.", message("AUTHENTICATION FAILED"));
		assertFalse(prefs().getBoolean("already_logged_in", false));
	}

	@Test
	public void facebookSignInOfAKnownUserReachesHomeLoggedIn() {
		// With no profile file set, the Facebook button signs in the known account; home must show
		// its team name, and the preferences its ids, city and logged-in flag.
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btnFBSignIn).performClick();
		assertTrue(AppDriver.texts(AppDriver.home()).contains("Wingman Survivors"));
		assertEquals("1002 swingman 1000001 Minneapolis true", prefs().getString("customerid_ea", "") + " " + prefs().getString("username_sd", "")
				+ " " + prefs().getString("fbuser_id", "") + " " + prefs().getString("city_sd", "") + " " + prefs().getBoolean("already_logged_in", false));
		// again, with the token kept from the first time: the session ends, and the one new sign-in keeps its new token
		String first = prefs().getString("access_token", "");
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btnFBSignIn).performClick();
		AppDriver.home();
		// The default equals the first token, so a missing key fails the check just as an
		// unchanged token does.
		assertNotEquals(first, prefs().getString("access_token", first));
	}

	@Test
	public void signInWithoutAFavouriteStoreReachesHomeLoggedIn() {
		// This seeded account has no favourite store; reaching home with the flag set shows
		// sign-in does not need one.
		AppDriver.logIn("tnguyen", "Autumn2023");
		assertTrue(prefs().getBoolean("already_logged_in", false));
	}

	@Test
	public void aServiceThatIsDownOrAProfileWithoutEmailEndsTheSignInWithTheError() throws Exception {
		// Three runs each name a failing service. The last run, null, instead writes a profile
		// without an email, which must end the Facebook sign-in the same way.
		for (String down : new String[] { "GetCustomer", "GetStore", "FacebookConnect", null }) {
			if (down == null) {
				File profile = File.createTempFile("facebook", ".json");
				profile.deleteOnExit();
				Files.write(profile.toPath(), "{\"id\":\"1000001\",\"first_name\":\"Sam\",\"last_name\":\"Wingman\"}".getBytes("UTF-8"));
				System.setProperty("facebook.profile", profile.getPath());
			} else {
				System.setProperty("backend.down", down);
			}
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) login.findViewById(R.id.edtEmailLogin)).setText("jsmith");
			((EditText) login.findViewById(R.id.edtEmailPasswordLogin)).setText("Password1");
			// Services whose names start with Get are reached through the username sign-in, the
			// others through the Facebook button; every path must end in the same error dialog.
			login.findViewById(down != null && down.startsWith("Get") ? R.id.btnSignIn : R.id.btnFBSignIn).performClick();
			assertEquals("Sorry authentication failed. Please try again.", message("AUTHENTICATION ERROR"));
			// The service name is the assertion message, so a failure shows which run it was; the
			// progress must be hidden after the error.
			assertEquals(down, View.GONE, login.findViewById(R.id.layPG).getVisibility());
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOk).performClick();
			// Cleared inside the loop so each run has only its own service down; the profile
			// property, set only in the last run, is left for @After.
			System.clearProperty("backend.down");
		}
	}

	@Test
	public void facebookSignInOfAnUnknownUserOpensRegistrationWithTheProfileLocked() throws Exception {
		File profile = File.createTempFile("facebook", ".json");
		profile.deleteOnExit();
		Files.write(profile.toPath(), "{\"id\":\"2000002\",\"first_name\":\"Ann\",\"last_name\":\"Newfan\",\"email\":\"ann.newfan@example.com\"}".getBytes("UTF-8"));
		System.setProperty("facebook.profile", profile.getPath());
		// An id the backend does not know sends the Facebook sign-in to registration, prefilled
		// from the profile.
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btnFBSignIn).performClick();
		RegistrationActivity registration = AppDriver.next(RegistrationActivity.class);
		String shown = "";
		// Each field is marked if editable. The expected line has no mark, so all four fields are
		// locked, and the password field holds the profile id.
		for (int id : new int[] { R.id.edtFirstname, R.id.edtLastname, R.id.edtEmailAddress, R.id.edtPasswordRegistration }) {
			EditText field = (EditText) registration.findViewById(id);
			shown += field.getText() + (field.isEnabled() ? "(editable) " : " ");
		}
		assertEquals("Ann Newfan ann.newfan@example.com 2000002 ", shown);
	}

	@Test
	public void forgotPasswordSendsTheEmailOrSaysItWasNotFound() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The first email belongs to a seeded account and gets SUCCESS; the unknown one is
		// answered under an empty title, which message() waits for.
		String[] answers = new String[2];
		String[] emails = { "mjones@example.com", "nobody@example.com" };
		for (int i = 0; i < 2; i++) {
			login.findViewById(R.id.txtForgotPassword).performClick();
			AlertDialog forgot = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) forgot.findViewById(R.id.edtEmail)).setText(emails[i]);
			forgot.findViewById(R.id.btnSendEmail).performClick();
			answers[i] = message(i == 0 ? "SUCCESS" : "");
			// Closing each result dialog before the next round means the latest alert is the new
			// forgot dialog.
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOk).performClick();
		}
		assertEquals("Email sent successfully. / Email address was not found.", answers[0] + " / " + answers[1]);
	}
}
