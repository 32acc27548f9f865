/*
 * Tests the store locator. Opened from registration with a typed zip, it lists nearby stores. The
 * other-zip, my-location and my-zip choices each reload the spinner, and each reload is recognised
 * by the city of the first, nearest store. Choosing a store saves its id, and next returns the
 * choice to registration. Other tests cover an unknown zip, malformed zips, no selection, disabled
 * location services and a result that must leave the progress bar hidden.
 */
package com.renlaro.bww.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;
import com.renlaro.bww.login.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class BWWLocationActivityTest {

	@Test
	public void findsStoresByZipOtherZipAndLocationForStepOne() {
		// Turns the network provider on and gives GPS a Chicago fix, used later by the my-location
		// choice.
		LocationManager lm = locationServices(true);
		Location chicago = new Location(LocationManager.GPS_PROVIDER);
		chicago.setLatitude(41.89);
		chicago.setLongitude(-87.63);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, chicago);
		RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.edtZipcode)).setText("02108");
		// The zip typed in registration is passed on to the locator, so its first list is for
		// 02108, with Boston nearest and ten stores.
		reg.findViewById(R.id.layBDUBS).performClick();
		BWWLocationActivity loc = AppDriver.next(BWWLocationActivity.class);
		Spinner stores = loc.findViewById(R.id.spin);
		waitForNearest(stores, "Boston");
		assertEquals(10, stores.getCount());
		loc.findViewById(R.id.btn_useotherzip).performClick();
		EditText zip = loc.findViewById(R.id.edittext_otherzipcode);
		zip.setText("55408");
		// The other zip is submitted by the Enter key, not by a button.
		zip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitForNearest(stores, "Minneapolis");
		// My-location searches around the Chicago fix, and my-zip goes back to the registration
		// zip.
		loc.findViewById(R.id.btn_usemylocation).performClick();
		waitForNearest(stores, "Chicago");
		loc.findViewById(R.id.btn_usemyzip).performClick();
		waitForNearest(stores, "Boston");
		stores.setSelection(1);
		BWWLocationResponse second = (BWWLocationResponse) stores.getItemAtPosition(1);
		// Waits until preferences hold the selected store's id before going on.
		AppDriver.waitFor(() -> second.StoreId.equals(PreferenceManager.getDefaultSharedPreferences(loc).getString("store_id", "")));
		loc.findViewById(R.id.txt_finddubs_next).performClick();
		// Delivers the locator's result to registration, which must show the store-and-distance
		// text, while the store name sits in preferences.
		AppDriver.returnResult(reg, loc);
		assertEquals(second.Store_And_Distance_Text, ((TextView) reg.findViewById(R.id.txtFADUBSLocation)).getText().toString());
		assertEquals(second.StoreName, PreferenceManager.getDefaultSharedPreferences(loc).getString("store_name", ""));
	}

	@Test
	public void unknownZipBadZipNoChoiceAndLocationOff() {
		locationServices(false);
		// Built directly with zip 00000. The test reads the locator's my-zip task field and waits
		// for it to finish.
		final BWWLocationActivity loc = Robolectric.buildActivity(BWWLocationActivity.class, new Intent().putExtra("Zipcode", "00000")).setup().get();
		AppDriver.waitFor(() -> ((AsyncTask<?, ?, ?>) loc.processUseMyZip).getStatus() == AsyncTask.Status.FINISHED);
		// The unknown zip leaves the spinner empty; next with nothing chosen only shows a toast
		// and keeps the screen open.
		assertEquals(0, ((Spinner) loc.findViewById(R.id.spin)).getCount());
		loc.findViewById(R.id.txt_finddubs_next).performClick();
		assertEquals("Please select Location.", ShadowToast.getTextOfLatestToast());
		assertEquals(false, loc.isFinishing());
		loc.findViewById(R.id.btn_useotherzip).performClick();
		loc.findViewById(R.id.txt_finddubs_next).performClick();
		// With the other-zip field empty, next asks for a proper zip. A four-digit zip sent with
		// Enter gets a similar message that has no space in ZipCode.
		assertEquals("Enter proper Zip Code", ShadowToast.getTextOfLatestToast());
		EditText zip = loc.findViewById(R.id.edittext_otherzipcode);
		zip.setText("0210");
		zip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("Enter proper ZipCode", ShadowToast.getTextOfLatestToast());
		// With location services off, my-location shows a dialog asking to enable them.
		loc.findViewById(R.id.btn_usemylocation).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Kindly enable Location Services on your device.", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
	}

	@Test
	public void aStoreListedByNameAloneLeavesTheScreenWorking() {
		locationServices(true);
		final BWWLocationActivity loc = Robolectric.buildActivity(BWWLocationActivity.class, new Intent().putExtra("Zipcode", "96813")).setup().get();
		// For zip 96813 the test waits on the location task, not the my-zip one.
		AppDriver.waitFor(() -> ((AsyncTask<?, ?, ?>) loc.processLocation).getStatus() == AsyncTask.Status.FINISHED);
		// After that result the progress bar must be hidden, and next must still report that no
		// location is selected.
		assertEquals(false, loc.pbar.isShown());
		loc.findViewById(R.id.txt_finddubs_next).performClick();
		assertEquals("Please select Location.", ShadowToast.getTextOfLatestToast());
	}

	private static LocationManager locationServices(boolean on) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Only the network provider is switched on or off.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
		return lm;
	}

	private static void waitForNearest(final Spinner stores, final String city) {
		// A list is recognised by its first item's city, which also needs at least one item.
		AppDriver.waitFor(() -> stores.getCount() > 0 && ((BWWLocationResponse) stores.getItemAtPosition(0)).City.equals(city));
	}
}
