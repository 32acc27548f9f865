/*
 * Checks the periodic location upload. The home screen sends the device's last GPS fix once on
 * start, and a timer sends it again every five minutes of main-looper time. The timer stops while
 * home is stopped and starts a fresh count on return. Uploads are counted from the JSON list the
 * local server reports, so each test compares against the count it read before starting.
 */
package com.renlaro.bww.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.renlaro.bww.AppDriver;
import com.renlaro.bww.AppTestRunner;
import com.renlaro.bww.login.BWWMainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class TimerClassTest {

	/** Gives the device a GPS fix. */
	private static void deviceAt(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// The accuracy set here shows up as 12.0 in each uploaded entry.
		fix.setAccuracy(12f);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	@Before
	public void deviceInBoston() {
		// the timer singleton outlives a test's Application; in a process there is only this one
		TimerClass.ctx = RuntimeEnvironment.getApplication();
		deviceAt(42.3601, -71.0589);
	}

	/** The UpdateMobileLocation calls the stand-in has received. */
	private static JSONArray sent() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("backend.port")
					+ "/standin/locations").openConnection();
			try (InputStream in = c.getInputStream()) {
				// The \A delimiter makes next() return the whole response body as one token.
				return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Lets the minutes pass on the app's clock, waits for the uploads and checks their number. */
	private static JSONArray sentAfter(int minutes, int expected) {
		for (int i = 0; i < minutes; i++) {
			// Advances the looper clock one minute at a time, so posted timers fire in order
			// within the span.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		}
		AppDriver.waitFor(() -> sent().length() >= expected);
		// an upload's answer restarts the timer: let it before the test goes on
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits until no AsyncTask is running or queued, then idles the looper so their results
		// are handled on the main thread.
		AppDriver.waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		JSONArray sent = sent();
		// Equality, checked after everything settles, also rules out an extra upload.
		assertEquals(expected, sent.length());
		return sent;
	}

	private static String where(JSONArray sent, int i) throws Exception {
		JSONObject o = sent.getJSONObject(i);
		// Joins latitude, longitude and accuracy, for example 42.3601 -71.0589 12.0 for the fix
		// set before each test.
		return o.get("lat") + " " + o.get("lng") + " " + o.get("acc");
	}

	/** The app from its launcher to the home screen, the finished splash screen closed as the system would. */
	private static ActivityController<BWWMainActivity> start() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		Intent[] next = new Intent[1];
		// Waits for the splash screen to start its next activity, then builds home from that same
		// intent.
		AppDriver.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		ActivityController<BWWMainActivity> home = Robolectric.buildActivity(BWWMainActivity.class, next[0]).setup();
		splash.pause().stop().destroy();
		return home;
	}

	@Test
	public void homeSendsTheLocationAndTheTimerAtItsFifthMinute() throws Exception {
		int before = sent().length();
		start();
		// Zero minutes pass, so the one new upload is the home screen's own on start, carrying the
		// Boston fix.
		assertEquals("42.3601 -71.0589 12.0", where(sentAfter(0, before + 1), before));
		deviceAt(41.8781, -87.6298);
		// Four minutes after the move to Chicago no upload has come; the fifth minute brings one
		// with the new fix, and five more minutes bring one more.
		sentAfter(4, before + 1);
		assertEquals("41.8781 -87.6298 12.0", where(sentAfter(1, before + 2), before + 1));
		sentAfter(5, before + 3);
	}

	@Test
	public void leavingTheAppStopsTheTimerAndComingBackStartsOneCountAgain() throws Exception {
		int before = sent().length() + 1; // with the home screen's own
		ActivityController<BWWMainActivity> home = start();
		sentAfter(0, before);
		home.pause().stop();
		// Ten minutes while stopped add nothing, showing the timer is off.
		sentAfter(10, before);
		home.restart().resume();
		// After return, four minutes send nothing and the fifth sends one, so the count starts
		// again from zero.
		sentAfter(4, before);
		sentAfter(1, before + 1);
		home.pause().stop();
		// A half-minute stop still leaves a full five minutes to wait after return, so time
		// counted before the stop is not kept.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		home.restart().resume();
		sentAfter(4, before + 1);
		sentAfter(1, before + 2);
	}
}
