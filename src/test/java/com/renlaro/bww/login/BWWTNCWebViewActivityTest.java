/*
 * Logs in, opens the terms screen from Settings and checks that the view with the webview id ends
 * up showing the terms as plain text.
 */
package com.renlaro.bww.login;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class BWWTNCWebViewActivityTest {

	@Test
	public void termsFromSettingsShowTheContentAsText() {
		SettingsActivityTest.open(AppDriver.logIn("jsmith", "Password1")).findViewById(R.id.btnTNC).performClick();
		BWWTNCWebViewActivity tnc = AppDriver.next(BWWTNCWebViewActivity.class);
		final TextView text = (TextView) tnc.findViewById(R.id.webview);
		// The text is filled only after the screen opens, so the read waits until it is non-empty.
		AppDriver.waitFor(() -> text.getText().length() > 0);
		AppDriver.print(tnc);
		String shown = text.getText().toString();
		// No angle bracket may remain, so any markup must have been turned into text; the shown
		// text serves as the failure message.
		assertTrue(shown, shown.startsWith("Terms & Conditions\n\n1. You must be 18") && shown.contains("\n3. Prizes are") && !shown.contains("<"));
	}
}
