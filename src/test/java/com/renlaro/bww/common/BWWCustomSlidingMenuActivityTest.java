/*
 * Exercises the sliding side menu. Its fixed entries open home, settings and about-us and mark the
 * current screen in the theme colour. A sport row opens its fantasy-games page, the logged-in
 * my-games list opens teams by group, and logout returns to login. The row helper, which the
 * bottom-navigation test also uses, finds a rendered row in an expandable list by waiting for its
 * text.
 */
package com.renlaro.bww.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;
import com.renlaro.bww.aboutus.BWWAboutUsActivity;
import com.renlaro.bww.login.BWWMainActivity;
import com.renlaro.bww.login.LoginActivity;
import com.renlaro.bww.login.SettingsActivity;
import com.renlaro.bww.mygames.BWWMGFantasyGamesActivity;
import com.renlaro.bww.mygames.BWWTempActivity;
import com.renlaro.bww.mygames.BWWTempPotraitActivity;
import com.renlaro.bww.notification.BWWNotificationProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BWWCustomSlidingMenuActivityTest {

	/** Expands the group of the menu's list, scrolls to the child and returns its shown row whose TextView textId has the text. */
	static View row(Activity screen, int listId, int group, int textId, String text) {
		final ExpandableListView list = (ExpandableListView) screen.findViewById(listId);
		// Waits until the adapter is set, since expanding the group and counting its children both
		// need it.
		AppDriver.waitFor(() -> list.getExpandableListAdapter() != null);
		list.expandGroup(group);
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
			// The adapter's child is matched by toString, ignoring case, and selected so the list
			// scrolls it into view. With no match nothing is selected, and the wait below passes
			// only if the row is already shown.
			if (text.equalsIgnoreCase(list.getExpandableListAdapter().getChild(group, i).toString())) {
				list.setSelectedChild(group, i, true);
			}
		}
		final View[] found = new View[1];
		// Only laid-out rows are children of the list, so the search repeats until the row
		// appears. This comparison is case sensitive, unlike the adapter match above, and with
		// several matches the last one wins.
		AppDriver.waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView t = (TextView) list.getChildAt(i).findViewById(textId);
				if (t != null && text.equals(t.getText().toString())) {
					found[0] = list.getChildAt(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static int colour(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void entriesOpenHomeSettingsAndAboutUsAndMarkTheCurrent() {
		BWWMainActivity home = AppDriver.startToHome();
		// When logged out, the my-games section and the logout entry are gone.
		assertEquals(View.GONE, home.findViewById(R.id.layMenuMyGames).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.txtMenuLogout).getVisibility());
		// The current screen's entry is marked by the theme's yellow text colour; on home that is
		// the home entry.
		int marked = home.getResources().getColor(R.color.bww_yellow_themecolor);
		assertEquals(marked, colour(home, R.id.txtMenuHome));
		AppDriver.openMenu(home);
		home.findViewById(R.id.txtMenuHome).performClick();
		// Drains the main looper so any start caused by the home entry would be recorded; on home,
		// nothing may start.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		home.findViewById(R.id.txtMenuSettings).performClick();
		SettingsActivity settings = AppDriver.next(SettingsActivity.class);
		assertEquals(marked, colour(settings, R.id.txtMenuSettings));
		// On settings, the home entry must lose the mark, not just gain it on the settings entry.
		assertTrue(marked != colour(settings, R.id.txtMenuHome));
		AppDriver.openMenu(settings);
		settings.findViewById(R.id.txtMenuAboutUs).performClick();
		BWWAboutUsActivity aboutUs = AppDriver.next(BWWAboutUsActivity.class);
		assertEquals(marked, colour(aboutUs, R.id.txtMenuAboutUs));
		AppDriver.openMenu(aboutUs);
		aboutUs.findViewById(R.id.txtMenuHome).performClick();
		// The about-us menu's home entry is expected to lead back to home, which AppDriver.home()
		// checks.
		AppDriver.home();
	}

	@Test
	public void sportOpensItsGamePage() {
		BWWMainActivity home = AppDriver.startToHome();
		AppDriver.openMenu(home);
		row(home, R.id.listMenuSports, 0, R.id.txtName, "PRO FOOTBALL").performClick();
		assertEquals("http://www.sportsapp.example/multisport/front.asp?sport=nfl&wv=1",
				AppDriver.next(BWWMGFantasyGamesActivity.class).getIntent().getStringExtra("url"));
	}

	@Test
	public void myGamesListTeamsByGameTypeAndOpenThem() {
		BWWMainActivity home = AppDriver.logIn("jsmith", "Password1");
		AppDriver.openMenu(home);
		final View pickem = row(home, R.id.listMenuMyGames, 0, R.id.expandableChildTeamName, "Smith Pickers");
		// The my-games row is used only after three notification products are held in that
		// singleton.
		assertEquals(3, BWWNotificationProduct.getInstance().getObjBWWNotificationProductArrayList().size());
		// The click waits until the row's icon drawable is set.
		AppDriver.waitFor(() -> ((ImageView) pickem.findViewById(R.id.imageViewicon)).getDrawable() != null);
		pickem.performClick();
		// Expects the first group's team to open the gateway for team 5001, product 34 and package
		// 3401 in the landscape web page.
		assertEquals("http://www.sportsportal.example/Entry/MobileGateway?fteamID=5001&productID=34&packageID=3401",
				AppDriver.next(BWWTempActivity.class).getIntent().getStringExtra("url"));
		// A team in the second group opens the portrait page instead.
		row(home, R.id.listMenuMyGames, 1, R.id.expandableChildTeamName, "Green Monster Streak").performClick();
		AppDriver.next(BWWTempPotraitActivity.class);
	}

	@Test
	public void logOutClearsTheLoginAndOpensLogin() {
		BWWMainActivity home = AppDriver.logIn("jsmith", "Password1");
		AppDriver.openMenu(home);
		home.findViewById(R.id.txtMenuLogout).performClick();
		assertTrue(AppDriver.next(LoginActivity.class).getIntent().getBooleanExtra("EXIT", false));
		assertTrue(home.isFinishing());
		// The default is true, so the flag must be stored as false, not merely removed.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("already_logged_in", true));
	}
}
