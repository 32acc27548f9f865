/*
 * Tests the home screen. It covers top headlines and their stories, and the logged-out product
 * list, sponsor and login prompts. It also covers logged-in team and game lists that open the
 * fantasy gateway, a login kept across a rebuilt data-access singleton, and the score ticker with
 * its league selector, including a league whose feed is not JSON. Pages are checked by the last
 * URL their web view loaded, each carrying wv=1.
 */
package com.renlaro.bww.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;
import com.renlaro.bww.mygames.BWWMGLeaderboardsActivity;
import com.renlaro.bww.mygames.BWWTempActivity;
import com.renlaro.bww.scoreboard.BWWScoreBoardWebviewActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BWWMainActivityTest {

	/**
	 * Shared by every gateway URL below. Team entries add fteamID, while plain game entries carry
	 * only the product and package ids.
	 */
	private static final String GATEWAY = "http://www.fantasyplay.example/Entry/MobileGateway?";

	@Test
	public void headlineOpensItsStoryInTheWebView() {
		BWWMainActivity home = AppDriver.startToHome();
		ViewGroup strip = (ViewGroup) home.findViewById(R.id.layTopHeadlinesContainer);
		// Ten headline rows are expected, and the first row's click opens article 1.
		assertEquals(10, strip.getChildCount());
		assertEquals("Late rally lifts Boston past New York", text(strip.getChildAt(0), R.id.txtTopHeadlinesHeader));
		strip.getChildAt(0).performClick();
		assertEquals("http://www.fanportal.example/News/Article?id=1&wv=1", loadedUrl(AppDriver.next(BWWHeadlinesWebViewActivity.class)));
	}

	@Test
	public void loggedOutGamesSponsorAndLeaderboardsAskForLogin() {
		BWWMainActivity home = AppDriver.startToHome();
		assertEquals("Pick the winner of each featured game and climb the weekly leaderboard for prizes at your local store.",
				text(home, R.id.txtGameDescription));
		assertTrue(home.findViewById(R.id.imgProduct).isShown());
		ListView list = (ListView) home.findViewById(R.id.listLoggedOut);
		assertEquals(3, list.getCount());
		// The list's layout height must have been set to a positive pixel value.
		assertTrue(list.getLayoutParams().height > 0);
		assertEquals("BASEBALL STREAK", text(list.getChildAt(0), R.id.txt_Description));
		// Without a login, a product row, the live game and leaderboards each open login, while
		// fantasy games opens a promo page.
		list.getChildAt(1).performClick();
		AppDriver.next(LoginActivity.class);
		home.findViewById(R.id.rLiveGameContainer).performClick();
		AppDriver.next(LoginActivity.class);
		home.findViewById(R.id.btnLeaderboards).performClick();
		AppDriver.next(LoginActivity.class);
		home.findViewById(R.id.btnFantasyGames).performClick();
		assertEquals("http://www.fanportal.example/Home/Promo?wv=1", loadedUrl(AppDriver.next(BWWMGLeaderboardsActivity.class)));
		final ImageView sponsor = (ImageView) home.findViewById(R.id.imgSponsorLogo);
		assertTrue(sponsor.isShown());
		// The small sponsor image is chosen; the trailing note ties this to the test's screen
		// density.
		assertTrue(home.url_sponsor_img, home.url_sponsor_img.endsWith("sponsor_small.png")); // density 1
		AppDriver.waitFor(() -> sponsor.getDrawable() != null);
	}

	@Test
	public void loggedInGamesOpenThroughTheWebViewSession() {
		BWWMainActivity home = AppDriver.logIn("jsmith", "Password1");
		ListView teams = (ListView) home.findViewById(R.id.listLoggedInMyFantasyTeams);
		ListView games = (ListView) home.findViewById(R.id.listLoggedInFantasyGames);
		assertEquals(2, teams.getCount());
		assertEquals(3, games.getCount());
		// Both lists must have been given a positive layout height.
		assertTrue(teams.getLayoutParams().height > 0 && games.getLayoutParams().height > 0);
		teams.getChildAt(1).performClick();
		// The second team row opens team 5002 with product 35 and package 3501.
		assertEquals(GATEWAY + "fteamID=5002&productID=35&packageID=3501&wv=1", loadedUrl(AppDriver.next(BWWTempActivity.class)));
		games.getChildAt(2).performClick();
		// The third game row has no team, so its URL carries only product 37 and package 3701.
		assertEquals(GATEWAY + "productID=37&packageID=3701&wv=1", loadedUrl(AppDriver.next(BWWTempActivity.class)));
		assertTrue(home.findViewById(R.id.imgActive).isShown()); // the featured game is one of jsmith's teams (5001)
		home.findViewById(R.id.rLiveGameContainer).performClick();
		assertEquals(GATEWAY + "fteamID=5001&productID=34&packageID=3401&wv=1", loadedUrl(AppDriver.next(BWWTempActivity.class)));
		home.findViewById(R.id.btnLeaderboards).performClick();
		// When logged in, leaderboards open the portal page instead of login.
		assertEquals("http://www.fanportal.example/entry/myportal?wv=1", loadedUrl(AppDriver.next(BWWMGLeaderboardsActivity.class)));
	}

	@Test
	public void stillLoggedInAfterARestartSignsTheStoredCustomer() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("already_logged_in", true).putString("customerid_ea", "1001").commit();
		// Clears the private static singleton by reflection, then builds it again. The test then
		// expects the stored flag and customer id alone to bring back the two teams.
		Field singleton = BWWMainLevelDataAccess.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		singleton.set(null, null); // a new process: nothing in memory, built again on first use
		BWWMainLevelDataAccess.getInstance(RuntimeEnvironment.getApplication());
		ListView teams = (ListView) AppDriver.startToHome().findViewById(R.id.listLoggedInMyFantasyTeams);
		assertEquals(2, teams.getCount());
		teams.getChildAt(0).performClick();
		AppDriver.next(BWWTempActivity.class);
	}

	@Test
	public void tickerShowsTheChosenLeagueAndOpensTheGamePage() {
		final BWWMainActivity home = AppDriver.startToHome();
		final ViewGroup cards = (ViewGroup) ((ViewGroup) home.findViewById(R.id.hscrollScoreTicker)).getChildAt(0);
		// The cards sit in the first child of the horizontal scroll view, and the test waits until
		// at least one is present.
		AppDriver.waitFor(() -> cards.getChildCount() > 0);
		assertEquals("MIN 3", text(cards.getChildAt(0), R.id.txtTeamName1) + " " + text(cards.getChildAt(0), R.id.txtTeamScore1));
		home.findViewById(R.id.selector_opener_btn).performClick();
		ViewGroup leagues = (ViewGroup) home.findViewById(R.id.extended_selector_container);
		assertTrue(leagues.isShown());
		for (int i = 0; i < leagues.getChildCount(); i++) {
			// Only shown buttons whose text is exactly NFL are clicked; with several matches, each
			// would be clicked.
			if (leagues.getChildAt(i).isShown() && "NFL".contentEquals(((TextView) leagues.getChildAt(i)).getText())) {
				leagues.getChildAt(i).performClick();
			}
		}
		// The opener button takes the chosen league's name, and the first card then opens that
		// league's game 20003.
		assertEquals("NFL", text(home, R.id.selector_opener_btn));
		cards.getChildAt(0).performClick();
		assertEquals("http://www.scoreportal.example/Scoreboard/NFL/Game/20003?wv=1",
				loadedUrl(AppDriver.next(BWWScoreBoardWebviewActivity.class)));
	}

	@Test
	public void tickerKeepsEachLeagueInPlaceWhenAnEarlierFeedIsNotJson() {
		// Makes the mlb feed fail to parse as JSON; the finally block clears the property even
		// when an assertion fails.
		System.setProperty("backend.tickerFault", "mlb");
		try {
			final BWWMainActivity home = AppDriver.startToHome();
			AppDriver.waitFor(() -> home.findViewById(R.id.TVTicker).isShown()); // MLB first: no games
			home.findViewById(R.id.selector_opener_btn).performClick();
			ViewGroup leagues = (ViewGroup) home.findViewById(R.id.extended_selector_container);
			leagues.getChildAt(leagues.getChildCount() - 1).performClick(); // the last configured, CBK
			ViewGroup cards = (ViewGroup) ((ViewGroup) home.findViewById(R.id.hscrollScoreTicker)).getChildAt(0);
			// The last configured league must still show its own first card, with its first team
			// at 61, even though an earlier league's feed failed.
			assertEquals("CBK CONN 61", text(home, R.id.selector_opener_btn) + " " + text(cards.getChildAt(0), R.id.txtTeamName1)
					+ " " + text(cards.getChildAt(0), R.id.txtTeamScore1));
		} finally {
			System.clearProperty("backend.tickerFault");
		}
	}

	@Test
	public void learnMoreShowsTheAboutContent() {
		AppDriver.startToHome().findViewById(R.id.btnLearnMore).performClick();
		final BWWAboutUsActivity1 about = AppDriver.next(BWWAboutUsActivity1.class);
		// Waits until the placeholder title has been replaced by the loaded content.
		AppDriver.waitFor(() -> !text(about, R.id.txtHeaderTitle).equals("ABOUT US"));
		assertEquals("About GameBreak", text(about, R.id.txtHeaderTitle));
		assertTrue(text(about, R.id.txtComingSoon).startsWith("GameBreak brings free fantasy games"));
	}

	/**
	 * Reads a TextView by id from an activity; the overload below does the same for a row view. A
	 * missing or non-TextView id throws.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Fails with an assertion when the page has no web view, otherwise returns the URL it last
	 * loaded.
	 */
	private static String loadedUrl(Activity page) {
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertNotNull(web);
		return shadowOf(web).getLastLoadedUrl();
	}
}
