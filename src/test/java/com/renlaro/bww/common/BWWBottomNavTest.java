/*
 * Checks the bottom navigation bar from home and from four pages opened through home. Clicking
 * each of the four tabs must start that tab's page, and each page must mark exactly one tab, with
 * its selected icon and label colour agreeing. The four arrays are parallel and indexed by tab
 * position. opened() reads the next started activity, so each tab click must be followed by
 * exactly one opened() call before the next click.
 */
package com.renlaro.bww.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;
import com.renlaro.bww.login.BWWHeadlinesWebViewActivity;
import com.renlaro.bww.login.BWWMainActivity;
import com.renlaro.bww.login.BWWMainLevelDataAccess;
import com.renlaro.bww.mygames.BWWMGFantasyGamesActivity;
import com.renlaro.bww.mygames.BWWMGLeaderboardsActivity;
import com.renlaro.bww.mygames.BWWTempActivity;
import com.renlaro.bww.scoreboard.BWWScoreBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BWWBottomNavTest {

	/**
	 * Positions 0 to 3 are home, leaderboard, news and scoreboard, and must line up across all
	 * four arrays.
	 */
	private static final int[] TABS = { R.id.layHome, R.id.layLeaderBoard, R.id.layNews, R.id.layScoreBoards };
	private static final int[] LABELS = { R.id.txtHome, R.id.txtLeaderBoards, R.id.txtNews, R.id.txtScoreBoards };
	private static final int[] ICONS = { R.id.imgHomeSel, R.id.imgLeaderBoardsSel, R.id.imgNewsSel, R.id.imgScoreBoardSel };
	private static final int[] SELECTED_ICONS = { R.drawable.selhome, R.drawable.selleaderboard, R.drawable.selnews, R.drawable.selscoreboard };

	@Test
	public void tabsFromHomeOpenTheirPagesMarked() {
		BWWMainActivity home = AppDriver.startToHome();
		assertEquals(0, markedTab(home));
		for (int tab = 0; tab < TABS.length; tab++) {
			home.findViewById(TABS[tab]).performClick();
			opened(tab);
		}
	}

	@Test
	public void tabsAndHomeIconFromEachWebPage() {
		// Stores a logged-in state for customer 1001 both in preferences and in the data-access
		// singleton, so home shows the logged-in team list used below.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("already_logged_in", true).putString("customerid_ea", "1001").commit();
		BWWMainLevelDataAccess.getInstance(RuntimeEnvironment.getApplication()).setCustomerId("1001");
		BWWMainActivity home = AppDriver.startToHome();
		ListView teams = (ListView) home.findViewById(R.id.listLoggedInMyFantasyTeams);
		teams.getChildAt(0).performClick();
		// Intents are kept rather than activities, so page() can build each page afresh for every
		// tab click.
		Intent game = AppDriver.next(BWWTempActivity.class).getIntent();
		((ViewGroup) home.findViewById(R.id.layTopHeadlinesContainer)).getChildAt(0).performClick();
		Intent headline = AppDriver.next(BWWHeadlinesWebViewActivity.class).getIntent();
		home.findViewById(R.id.layLeaderBoard).performClick();
		Intent leaderboards = AppDriver.next(BWWMGLeaderboardsActivity.class).getIntent();
		AppDriver.openMenu(home);
		BWWCustomSlidingMenuActivityTest.row(home, R.id.listMenuSports, 0, R.id.txtName, "PRO FOOTBALL").performClick();
		Intent fantasy = AppDriver.next(BWWMGFantasyGamesActivity.class).getIntent();
		// Each captured page is rebuilt before every tab click, because a click starts another
		// activity. Its home icon must then finish the page and start the home screen.
		for (Intent page : new Intent[] { game, headline, leaderboards, fantasy }) {
			for (int tab = 0; tab < TABS.length; tab++) {
				page(page).findViewById(TABS[tab]).performClick();
				opened(tab);
			}
			Activity shown = page(page);
			shown.findViewById(R.id.imgHomeActionBar).performClick();
			assertTrue(shown.isFinishing());
			assertEquals(BWWMainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity page(Intent intent) {
		try {
			// Loads the class named in the intent's component and builds it with that intent
			// through full setup; a class that cannot be loaded fails the test as an assertion.
			return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Checks the page the tab opened: its class, its URL for web pages, and that it marks the tab. */
	private static void opened(int tab) {
		// Tab 0 is checked without a rebuilt page: the home screen must be the next started
		// activity, and the app-wide selected tab must read 0.
		if (tab == 0) {
			assertEquals(BWWMainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
			assertEquals(0, MyApplication.getInstance().getSelected_navigation_tab());
			return;
		}
		// Tabs 1 and 2 both open the leaderboards web page and differ only in URL, for example tab
		// 1 must end in the global leaderboard path. Tab 3 opens the scoreboard activity with no
		// URL check.
		Activity page = AppDriver.next((Class<? extends Activity>) (tab == 3 ? BWWScoreBoardActivity.class : BWWMGLeaderboardsActivity.class));
		if (tab != 3) {
			String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
			assertTrue(url, url.endsWith(tab == 1 ? "/Leaderboard/Global?wv=1" : "/multisport/front.asp?wv=1"));
		}
		assertEquals(tab, markedTab(page));
	}

	/** The tab whose label shows the selected colour, with its selected icon, or -1 when none does. */
	private static int markedTab(Activity page) {
		int marked = -1;
		for (int i = 0; i < LABELS.length; i++) {
			// A tab counts as marked when its icon background was created from the selected
			// drawable, and its label colour must agree. A second marked tab fails the test, so
			// the result is the single marked index or -1.
			boolean icon = shadowOf(page.findViewById(ICONS[i]).getBackground()).getCreatedFromResId() == SELECTED_ICONS[i];
			assertEquals(icon, ((TextView) page.findViewById(LABELS[i])).getCurrentTextColor() == page.getResources().getColor(R.color.bww_nav_tab_selected_bg_color));
			if (icon) {
				assertEquals(-1, marked);
				marked = i;
			}
		}
		return marked;
	}
}
