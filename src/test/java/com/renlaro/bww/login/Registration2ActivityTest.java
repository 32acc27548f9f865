package com.renlaro.bww.login;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class Registration2ActivityTest {

	@Test
	public void termsRequiredTheirTextOpensAndRefusalIsShown() {
		BWWUser user = BWWUser.getBWWUSerInstance();
		user.userName = "jsmith";
		user.password = "Secret123";
		user.email = "taken" + System.nanoTime() + "@example.com";
		user.fName = "Jo";
		user.lName = "Smith";
		user.mobPhno = "6175550100";
		user.zipcode = "02108";
		user.dob = "6/15/1990 ";
		final Registration2Activity reg2 = Robolectric.buildActivity(Registration2Activity.class).setup().get();
		final LinearLayout switches = reg2.findViewById(R.id.layET1Container);
		AppDriver.waitFor(() -> switches.getChildCount() > 0);
		assertEquals(2, switches.getChildCount());
		LinearLayout sports = reg2.findViewById(R.id.layET2Container);
		assertEquals(4, ((Spinner) sports.getChildAt(0).findViewById(R.id.spnET2)).getCount());
		reg2.findViewById(R.id.txtRegister).performClick();
		assertEquals("You must accept the Terms & Conditions to proceed.", message());
		ShadowDialog.getLatestDialog().dismiss();
		switches.getChildAt(0).findViewById(R.id.txtTNC).performClick();
		AppDriver.next(BWWTNCWebViewActivity.class);
		switches.getChildAt(0).findViewById(R.id.swtTNC).performClick();
		reg2.findViewById(R.id.txtRegister).performClick();
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
		assertEquals("The username jsmith is already taken.", message());
	}

	private static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
	}
}
