package com.renlaro.bww;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import com.renlaro.bww.common.SplashActivity;
import com.renlaro.bww.login.BWWMainActivity;
import com.renlaro.bww.login.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as its host would under Robolectric: lets its background work finish, follows the
 * activities it starts, and prints a screen with the texts it shows.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** The app as its host starts it: the manifest's launcher, followed to the loaded home screen. */
	public static BWWMainActivity startToHome() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.renlaro.bww");
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertEquals(splash.getString(R.string.app_name) + "\n", texts(splash));
		print(splash);
		return home();
	}

	/** Waits for the home screen the app opens next, until its data is shown. */
	public static BWWMainActivity home() {
		final BWWMainActivity home = next(BWWMainActivity.class);
		waitFor(() -> home.findViewById(R.id.txtTopHeadlines).isShown());
		print(home);
		return home;
	}

	/** From the app's start, signs in through LoginActivity (opened by "MY LEADERBOARDS") to the home screen. */
	public static BWWMainActivity logIn(String username, String password) {
		startToHome().findViewById(R.id.btnLeaderboards).performClick();
		LoginActivity login = next(LoginActivity.class);
		((EditText) login.findViewById(R.id.edtEmailLogin)).setText(username);
		((EditText) login.findViewById(R.id.edtEmailPasswordLogin)).setText(password);
		login.findViewById(R.id.btnSignIn).performClick();
		return home();
	}

	/** Taps the screen's MENU and runs the drawer's slide (Robolectric draws no frames) until the menu is open. */
	public static void openMenu(Activity screen) {
		screen.findViewById(R.id.btnMenu).performClick();
		final DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawerLayout);
		waitFor(() -> {
			drawer.computeScroll();
			return drawer.isDrawerOpen(GravityCompat.START);
		});
	}

	/** Brings the stand-in backend back to its seeded data, for tests that change it. */
	public static void resetBackend() throws java.io.IOException {
		java.net.HttpURLConnection reset = (java.net.HttpURLConnection) new java.net.URL("http://www.service.example/standin/reset").openConnection();
		reset.setRequestMethod("POST");
		assertEquals(200, reset.getResponseCode());
	}

	/**
	 * Runs the main looper until done holds (the app's AsyncTasks work on real threads), moving its
	 * clock on with each pause so that delayed messages (Picasso's hand-over among them) are run.
	 */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the next activity the app starts, checks its class and brings it up. */
	public static <T extends Activity> T next(Class<T> expected) {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, started[0]).setup().get();
	}

	/** Hands the result of opened, which opener started for a result and which has finished, back to opener. */
	public static void returnResult(Activity opener, Activity opened) {
		assertTrue(opened.isFinishing());
		shadowOf(opener).receiveResult(shadowOf(opener).getNextStartedActivityForResult().intent,
				shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
	}

	/** The texts of the screen's shown TextViews (buttons included), one a line. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	public static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==\n" + texts(activity));
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
