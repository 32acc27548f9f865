/*
 * Exercises the scoreboard screen in Robolectric against the local backend. Single tests can make
 * that backend's answers slow or empty through the backend.slow and backend.empty system
 * properties, which are cleared after each test. Most tests open the screen from the home tab with
 * open, then change league, conference, date or week through load or weekLoaded. These helpers run
 * the action and block until a new list adapter is set with the progress layout gone, or until a
 * new week or date task has finished. Rows are read as one text dump from AppDriver.texts, strip
 * entries through strip, label and selected, and row kinds through kinds.
 */
package com.renlaro.bww.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.R;
import com.renlaro.bww.common.MyApplication;
import com.renlaro.bww.login.BWWMainActivity;
import com.renlaro.bww.login.LoginActivity;
import com.renlaro.bww.mygames.BWWMGLeaderboardsActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Scoreboards tab against the stand-in's leagues (stubs/backend/data/leagues.json); tall enough to show every row. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BWWScoreBoardActivityTest {

	/**
	 * Fixed when the class loads, so every day() label and the NFL week date in one run are
	 * computed from the same date.
	 */
	static final LocalDate TODAY = LocalDate.now();

	/** A spinner selection is told to its listener once, on layout, as on a device (not also at once). */
	@Before
	public void realSpinnerSelection() {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void shadowSpinnerSelection() {
		// System properties last for the whole JVM, so clearing all three here keeps one test's
		// slow or empty setting out of the next.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		System.clearProperty("backend.empty");
		System.clearProperty("backend.slow");
	}

	@Test
	public void eachLeagueOpensAtItsCurrentDateOrWeekWithItsScores() {
		BWWScoreBoardActivity sb = open(AppDriver.startToHome());
		Spinner leagues = sb.findViewById(R.id.spnSportsScoreBoard);
		Spinner conferences = sb.findViewById(R.id.spnConferences);
		// Each row holds three things: the league title, the strip label expected to be selected
		// when that league opens, and a text expected among its scores. NHL is expected to open on
		// yesterday's date.
		String[][] expected = { { "MLB", day(0), "Seattle" }, { "NFL", "Week 9", "Buffalo" }, { "CFB", "Week 9", "Miami" },
				{ "NHL", day(-1), "Final/OT" }, { "NBA", day(0), "Golden State" }, { "CBK", day(0), "Syracuse" } };
		// Only CFB (4) and CBK (3) show the conference spinner; for the other leagues the isShown
		// check below counts a hidden spinner as 0.
		int[] conferenceCount = { 0, 0, 4, 0, 0, 3 };
		assertEquals(6, leagues.getCount());
		for (int i = 0; i < 6; i++) {
			final int pos = i;
			// Position 0 is already loaded by open, so only the later leagues need a load.
			if (i > 0)
				load(sb, () -> leagues.setSelection(pos));
			// The title is read from the drop-down view the adapter builds for position i, not
			// from the spinner's selected view.
			View entry = leagues.getAdapter().getDropDownView(i, null, leagues);
			assertEquals(expected[i][0], ((TextView) entry.findViewById(R.id.txtTitleScoreBoard)).getText().toString());
			// The league name serves as the failure message, so a wrong date or week says which
			// league it came from.
			assertEquals(expected[i][0], expected[i][1], selected(sb));
			assertTrue(expected[i][2], AppDriver.texts(sb).contains(expected[i][2]));
			assertEquals(conferenceCount[i], conferences.isShown() ? conferences.getCount() : 0);
		}
	}

	@Test
	public void scoresListLiveThenPreGameThenOthersAndReloadForDayAndConference() {
		BWWScoreBoardActivity sb = open(AppDriver.startToHome());
		// Expects two live rows, then two pre-game rows, then one other row, in that list order.
		assertEquals("Live Live Pre Pre Post", kinds(sb));
		assertTrue(AppDriver.texts(sb).contains("Postponed"));
		// Three days back gives no games, so the list's empty view is shown instead of rows.
		load(sb, () -> strip(sb, day(-3)).performClick());
		assertTrue(sb.findViewById(android.R.id.empty).isShown());
		load(sb, () -> strip(sb, day(-1)).performClick());
		assertEquals("Post Post", kinds(sb));
		// Position 2 is CFB, as in the expected table of the first test.
		load(sb, () -> ((Spinner) sb.findViewById(R.id.spnSportsScoreBoard)).setSelection(2));
		assertTrue(AppDriver.texts(sb).contains("Miami"));
		// Conference position 2 is the one whose rows show the SEC teams; the Miami game is
		// filtered out by it.
		load(sb, () -> ((Spinner) sb.findViewById(R.id.spnConferences)).setSelection(2));
		String sec = AppDriver.texts(sb);
		assertTrue(sec.contains("SEC") && sec.contains("#3 Alabama") && sec.contains("#1 Georgia"));
		assertFalse(sec.contains("Miami"));
		// a league change goes back to the new league's first conference
		((Spinner) sb.findViewById(R.id.spnSportsScoreBoard)).setSelection(5);
		AppDriver.waitFor(() -> AppDriver.texts(sb).contains("Syracuse")); // of the new league's first conference
	}

	@Test
	public void liveRowsShowInningOrQuarterAndClock() {
		BWWScoreBoardActivity sb = open(AppDriver.startToHome());
		String mlb = AppDriver.texts(sb);
		// The newlines on both sides make each match a whole line of the dump, so "Top 7" cannot
		// match inside a longer text.
		assertTrue(mlb.contains("\nTop 7\n") && mlb.contains("\nBot 4\n"));
		load(sb, () -> ((Spinner) sb.findViewById(R.id.spnSportsScoreBoard)).setSelection(4));
		String nba = AppDriver.texts(sb);
		// Position 4 is NBA. A live row shows its period with the clock on the next line, while a
		// halftime row shows Halftime with no clock.
		assertTrue(nba, nba.contains("\n3rd\n5:21\n") && nba.contains("\nHalftime\n") && nba.contains("\nOT\n2:10\n"));
	}

	@Test
	public void preGameRowsShowStartTimeInEtOrTbaRecordsAndRanks() {
		BWWScoreBoardActivity sb = open(AppDriver.startToHome());
		String mlb = AppDriver.texts(sb);
		assertTrue(mlb.contains("\n7:10 PM ET\n") && mlb.contains("\n10:10 PM ET\n") && mlb.contains("( 55 - 37 )"));
		Spinner leagues = sb.findViewById(R.id.spnSportsScoreBoard);
		load(sb, () -> leagues.setSelection(1));
		// Week 10 is the week after NFL's opening Week 9. Its games are expected on TODAY plus 7
		// days, written as M/d, above either a start time or TBA.
		load(sb, () -> strip(sb, "Week 10").performClick());
		String nfl = AppDriver.texts(sb);
		String date = TODAY.plusDays(7).format(DateTimeFormatter.ofPattern("M/d"));
		assertTrue(nfl, nfl.contains(date + "\n1:00 PM ET\n") && nfl.contains(date + "\nTBA\n"));
		assertTrue(nfl.contains("( 6 - 2 )") && nfl.contains("( 5 - 2 - 1 )") && nfl.contains("( 4 - 3 - 1 )"));
		load(sb, () -> leagues.setSelection(3));
		// NHL (position 3) opens on yesterday, so today's entry is picked to reach the row with
		// the three-part record.
		load(sb, () -> strip(sb, day(0)).performClick());
		assertTrue(AppDriver.texts(sb).contains("( 31 - 15 - 4 )"));
		load(sb, () -> leagues.setSelection(2));
		String cfb = AppDriver.texts(sb);
		// A ranked CFB team shows #rank before its name, and each team's record is on the line
		// after it.
		assertTrue(cfb.contains("\n#15 Florida State\n( 5 - 2 )\n#1 Georgia\n( 7 - 0 )\n"));
	}

	@Test
	public void listReloadsEveryRefreshIntervalAndOnPullUpUntilTheScreenIsLeft() {
		// The activity is built here from the started intent instead of through open, so the test
		// holds the ActivityController and can pause the screen later.
		AppDriver.startToHome().findViewById(R.id.layScoreBoards).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<BWWScoreBoardActivity> screen = Robolectric.buildActivity(BWWScoreBoardActivity.class, intent).setup();
		ListView list = screen.get().findViewById(R.id.listScoreBoard);
		loaded(screen.get(), null);
		// 29 seconds of main-looper time is one short of the 30-second refresh, so the list must
		// not change yet; the next second reaches 30.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		Object row = unchanged(list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A reload is seen as a different object at list position 1, the same position unchanged
		// compares by identity.
		AppDriver.waitFor(() -> list.getItemAtPosition(1) != row);
		Object reloaded = list.getItemAtPosition(1);
		// After 15 seconds, halfway to the next timed refresh, the pull starts a load before that
		// refresh is due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		long t = SystemClock.uptimeMillis();
		// The event type is chosen by y, so both 900 entries send ACTION_DOWN; the moves to 800
		// and then 700 drag the finger up 200 pixels.
		for (int y : new int[] { 900, 900, 800, 700 })
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 900 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
		AppDriver.waitFor(() -> list.getItemAtPosition(1) != reloaded);
		// the pull's load replaces the pending refresh: none comes at the old one's time
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		unchanged(list);
		screen.pause(); // the screen is left
		// Sixty seconds after pause spans two refresh periods, yet the list must stay the same.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		unchanged(list);
	}

	@Test
	public void aLoadStartedWhileTheLastIsStillUnderwayShowsOnlyItsOwnData() throws InterruptedException {
		BWWScoreBoardActivity sb = open(AppDriver.startToHome());
		// Backend delays by 2 s any request whose path contains this text, ignoring case, so only
		// yesterday's MLB score request is slowed.
		System.setProperty("backend.slow", "mlb/score/" + TODAY.minusDays(1));
		strip(sb, day(-1)).performClick();
		// 500 ms is well inside the 2 s delay, so today's load starts while yesterday's is still
		// waiting.
		Thread.sleep(500); // that load is underway
		load(sb, () -> strip(sb, day(0)).performClick());
		// Today's rows must be shown, not yesterday's late answer.
		assertEquals("Live Live Pre Pre Post", kinds(sb));
		System.setProperty("backend.slow", "cfb/conferences");
		Spinner leagues = sb.findViewById(R.id.spnSportsScoreBoard);
		// A new task object in nflAsyncTask marks that CFB's load has started, before the slow
		// conference request returns.
		AsyncTask<?, ?, ?> before = sb.nflAsyncTask;
		leagues.setSelection(2);
		AppDriver.waitFor(() -> sb.nflAsyncTask != before);
		Thread.sleep(500); // that load is underway
		// CBK's three conferences and the Syracuse row show that the late CFB conference answer
		// did not replace CBK's data.
		load(sb, () -> leagues.setSelection(5));
		assertEquals(3, ((Spinner) sb.findViewById(R.id.spnConferences)).getCount());
		assertTrue(AppDriver.texts(sb).contains("Syracuse"));
	}

	@Test
	public void leaguesTheServiceHasNothingForShowNoGamesAndTheScreenGoesOn() {
		BWWScoreBoardActivity sb = open(AppDriver.startToHome());
		Spinner leagues = sb.findViewById(R.id.spnSportsScoreBoard);
		System.setProperty("backend.empty", "nba/currentdate"); // no current date to pick an entry by
		// These steps wait for the date or week task to finish, not for a new list adapter.
		weekLoaded(sb, () -> leagues.setSelection(4));
		// The progress layout must be hidden and the empty view shown, so loading does not stay on
		// screen when the answer is empty.
		assertTrue(!sb.findViewById(R.id.rlayPB).isShown() && sb.findViewById(android.R.id.empty).isShown());
		System.setProperty("backend.empty", "gameweek_updated"); // no dates or weeks
		weekLoaded(sb, () -> leagues.setSelection(3));
		assertTrue(!sb.findViewById(R.id.rlayPB).isShown() && sb.findViewById(android.R.id.empty).isShown());
		System.setProperty("backend.empty", "cfb/conferences"); // no conferences
		load(sb, () -> leagues.setSelection(2));
		assertTrue(sb.findViewById(android.R.id.empty).isShown());
	}

	@Test
	public void tappingAGameOpensItsPageWhoseTabsAndHomeIconWork() {
		BWWScoreBoardActivity sb = open(AppDriver.startToHome());
		// Row 0 is the first game after any header views. Its container opens the game page, whose
		// URL carries the game id and wv=1.
		row(sb, 0).findViewById(R.id.rLayParentContainer).performClick();
		BWWScoreBoardWebviewActivity page = AppDriver.next(BWWScoreBoardWebviewActivity.class);
		assertEquals("http://www.scoreportal.example/Scoreboard/MLB/Game/10004?wv=1", url(page));
		// Ids pair with opens by index. LeaderBoard and News both open BWWMGLeaderboardsActivity
		// and are told apart only by the tab index checked below: 0 home, 1 leaderboard, 2 news, 3
		// scoreboards.
		int[] ids = { R.id.layHome, R.id.layLeaderBoard, R.id.layNews, R.id.layScoreBoards, R.id.imgHomeActionBar };
		Class<?>[] opens = { BWWMainActivity.class, BWWMGLeaderboardsActivity.class, BWWMGLeaderboardsActivity.class,
				BWWScoreBoardActivity.class, BWWMainActivity.class };
		for (int i = 0; i < ids.length; i++) {
			page.findViewById(ids[i]).performClick();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(opens[i].getName(), started.getComponent().getClassName());
			if (i < 4) // each tab marks itself for the page it opens
				assertEquals(i, MyApplication.getInstance().getSelected_navigation_tab());
		}
	}

	@Test
	public void watchLiveAsksToSignInThenOpensTheLivePage() {
		// While logged out, the live icon leads to the login screen instead of a live page.
		row(open(AppDriver.startToHome()), 0).findViewById(R.id.imgLive).performClick();
		AppDriver.next(LoginActivity.class);
		BWWScoreBoardActivity sb = open(AppDriver.logIn("jsmith", "Password1"));
		row(sb, 0).findViewById(R.id.imgLive).performClick();
		// Rows 0 and 2 lead to live pages on different hosts, each carrying its own event id.
		assertEquals("http://www.sportsportal.example/Live/Game?eventId=10004&wv=1", url(AppDriver.next(BWWScoreBoardWebviewActivity.class)));
		row(sb, 2).findViewById(R.id.imgLive).performClick();
		assertEquals("http://www.scoreportal.example/Live/Game?eventId=10006&wv=1", url(AppDriver.next(BWWScoreBoardWebviewActivity.class)));
	}

	/** The Scoreboards tab of the home screen, until its first scores are shown. */
	static BWWScoreBoardActivity open(BWWMainActivity home) {
		home.findViewById(R.id.layScoreBoards).performClick();
		BWWScoreBoardActivity sb = AppDriver.next(BWWScoreBoardActivity.class);
		// Passing null as the previous adapter accepts any adapter, so this waits only for the
		// first list and the hidden progress layout.
		loaded(sb, null);
		return sb;
	}

	/** Does what a person does and waits until the new selection's scores are shown. */
	static void load(BWWScoreBoardActivity sb, Runnable action) {
		// The adapter is taken before the action so that loaded can tell a newly set one from it.
		ListAdapter before = ((ListView) sb.findViewById(R.id.listScoreBoard)).getAdapter();
		action.run();
		loaded(sb, before);
		AppDriver.print(sb);
	}

	/** Does what a person does and waits until the week or date load it starts has ended. */
	static void weekLoaded(BWWScoreBoardActivity sb, Runnable action) {
		AsyncTask<?, ?, ?> before = sb.nflAsyncTask;
		action.run();
		// Both parts are needed. Right after the action the field may still hold the old task, and
		// a new task may not have finished yet.
		AppDriver.waitFor(() -> sb.nflAsyncTask != before && sb.nflAsyncTask.getStatus() == AsyncTask.Status.FINISHED);
		AppDriver.print(sb);
	}

	/**
	 * Waits until the list has an adapter other than before and rlayPB is GONE; being INVISIBLE
	 * does not count.
	 */
	static void loaded(BWWScoreBoardActivity sb, ListAdapter before) {
		ListView list = sb.findViewById(R.id.listScoreBoard);
		AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter() != before
				&& sb.findViewById(R.id.rlayPB).getVisibility() == View.GONE);
	}

	/** Lets a second pass and any load it starts finish, and checks that the first row is the same one. */
	static Object unchanged(ListView list) {
		Object row = list.getItemAtPosition(1);
		try {
			// 1.5 s of real time lets background load threads finish. idle then runs the
			// main-looper work they posted, before the identity check.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(row, list.getItemAtPosition(1));
		return row;
	}

	static String day(int fromToday) {
		// The US-locale "MMM d" pattern gives strip labels such as "Dec 17" whatever the JVM's
		// default locale; negative arguments give past days.
		return TODAY.plusDays(fromToday).format(DateTimeFormatter.ofPattern("MMM d", Locale.US));
	}

	/** "Live Pre Post ..." for the rows of the list, in order. */
	static String kinds(BWWScoreBoardActivity sb) {
		ListView list = sb.findViewById(R.id.listScoreBoard);
		StringBuilder out = new StringBuilder();
		// Header and footer views are skipped, so only game rows are named.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			out.append(out.length() == 0 ? "" : " ").append(list.getItemAtPosition(i).getClass().getSimpleName().split("Game_")[0]);
		return out.toString();
	}

	static View row(BWWScoreBoardActivity sb, int i) {
		ListView list = sb.findViewById(R.id.listScoreBoard);
		// getChildAt indexes laid-out child views, so i is shifted past the header views.
		return list.getChildAt(list.getHeaderViewsCount() + i);
	}

	static String label(View entry) {
		TextView center = entry.findViewById(R.id.txtTitleCenter);
		// An entry shows its label in the centre text when that is non-empty, and otherwise in the
		// bottom text.
		return (center.length() > 0 ? center : (TextView) entry.findViewById(R.id.txtTitleBottom)).getText().toString();
	}

	/** The strip's entry with that label ("Dec 17" or "Week 9"). */
	static View strip(BWWScoreBoardActivity sb, String label) {
		ViewGroup strip = sb.findViewById(R.id.layWeekDateContainer);
		for (int i = 0; i < strip.getChildCount(); i++)
			if (label(strip.getChildAt(i)).equals(label))
				return strip.getChildAt(i);
		throw new AssertionError("no strip entry " + label);
	}

	/** The label of the strip entry shown in the selected colour. */
	static String selected(BWWScoreBoardActivity sb) {
		ViewGroup strip = sb.findViewById(R.id.layWeekDateContainer);
		// The resolved selected colour is compared with each entry's bottom text colour. When no
		// entry matches, null is returned.
		int colour = sb.getResources().getColor(R.color.bww_scoreboard_tab_selected_text_color);
		for (int i = 0; i < strip.getChildCount(); i++)
			if (((TextView) strip.getChildAt(i).findViewById(R.id.txtTitleBottom)).getCurrentTextColor() == colour)
				return label(strip.getChildAt(i));
		return null;
	}

	static String url(Activity page) {
		// The URL comes from the shadow WebView's record of the last loadUrl call.
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}
}
