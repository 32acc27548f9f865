/*
 * Shows the settings screen inside the sliding-menu base class's content frame. onCreate inflates
 * the settings layout into that frame and calls init, which binds the views, sets up the analytics
 * tracker, styles and highlights the bottom navigation bar, and sets fonts. onCreate then shows or
 * hides the account-only rows from a stored login flag and fills in the app version.
 * onButtonClicked dispatches taps to the feedback mail, terms, account editing or notification
 * screens. onStart reports a screen view through the tracker that init obtained.
 */
package com.renlaro.bww.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWBottomNav;
import com.renlaro.bww.common.BWWCustomSlidingMenuActivity;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.common.MyApplication;

import java.util.ArrayList;

public class SettingsActivity extends BWWCustomSlidingMenuActivity {

	// Text View
	public TextView txtVersionNumber, txtSettings, txtVersion;

	// Button
	Button btnAccount, btnFeedback, btnTNC, btnManageNotification;

	/**
	 * Obtained in init; onStart can use it because onCreate runs init before onStart is called.
	 */
	Tracker tracker;

	// View
	View viewSeperator;

	// SharedPreferences
	SharedPreferences pref;

	/**
	 * Rows that are shown only to a logged-in user; onCreate toggles them together with
	 * viewSeperator.
	 */
	RelativeLayout	layAccountSetting,layManageNotificationSetting;
	
	// Container
	View container;

	/**
	 * Frame taken from the base class layout; the settings layout is attached into it, so later
	 * findViewById calls reach the settings views.
	 */
	FrameLayout contentContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate must run first so that this frame exists. Inflating with attachToRoot
		// true adds the settings layout to the frame and returns the frame, not the inflated root.
		contentContainer = (FrameLayout) findViewById(R.id.Content_container);
		container = LayoutInflater.from(SettingsActivity.this).inflate(
				R.layout.settings_mainlayout, contentContainer, true);

		setSlidingChildActivityNo(2);

		// Must come before the login check, which reads pref and the rows that init assigns.
		init();
		// A missing flag counts as logged out, so the account and notification rows stay hidden
		// until the flag is stored as true.
		boolean already_logged_in = pref.getBoolean("already_logged_in", false);
		if (already_logged_in) {
			viewSeperator.setVisibility(View.VISIBLE);
			layManageNotificationSetting.setVisibility(View.VISIBLE);
			layAccountSetting.setVisibility(View.VISIBLE);
		} else {
			viewSeperator.setVisibility(View.GONE);
			layManageNotificationSetting.setVisibility(View.GONE);
			layAccountSetting.setVisibility(View.GONE);
		}
		// setText runs only inside the try, so if the package lookup fails the label keeps its
		// layout text.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;

			// For example, versionName "1.2" is shown as "v 1.2".
			txtVersionNumber.setText("v " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}

	/**
	 * Dispatches on the clicked view's id; any other id falls through with no action. Each branch
	 * starts a new activity on top of this one without finishing it.
	 */
	public void onButtonClicked(View v) {
		switch (v.getId()) {

		case R.id.btnFeedback:
			Mail();
			break;

		case R.id.btnTNC:

			Intent intent = new Intent(SettingsActivity.this,
					BWWTNCWebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.btnAccount:
			Intent editAcccount=new Intent(SettingsActivity.this,EditAccountActivity.class);
			startActivity(editAcccount);
			break;
		case R.id.btnManageNotification:
			Intent notification=new Intent(SettingsActivity.this,NotificationActivity.class);
			startActivity(notification);
		
			break;	
		}
	}

	/**
	 * Builds a send intent addressed to the feedback mailbox with a fixed subject and a body of
	 * diagnostic details, then lets the user pick a mail app through a chooser.
	 */
	private void Mail() {

		// Create the intent
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		// Set the email address for the intent
		String aEmailList[] = { "feedback@support.example" };
		String[] aEmailCCList = { "", "" };
		String[] aEmailBCCList = { "" };

		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
		emailIntent.putExtra(android.content.Intent.EXTRA_CC, aEmailCCList);
		emailIntent.putExtra(android.content.Intent.EXTRA_BCC, aEmailBCCList);

		// Set the subject for the intent
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");

		// Set the mail type to plain text
		emailIntent.setType("plain/text");

		// The version is looked up again here rather than reused from onCreate; if the lookup
		// fails, the body reports an empty version.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Same default preferences file that pref reads; a missing username gives an empty
		// Username line.
		SharedPreferences prefUsername = PreferenceManager
				.getDefaultSharedPreferences(SettingsActivity.this);
		String username = prefUsername.getString("username_sd", "");

		// For example, version 1.2 on device "d", model "m", API 19, with stored username "u"
		// gives, after a leading newline: App version:1.2, Device Name:d,m, OS version:19,
		// Username:u, each on its own line.
		String messageBody = "\nApp version:" + versionName
				+ "\nDevice Name:" + Build.DEVICE + "," + Build.MODEL
				+ "\nOS version:" + Build.VERSION.SDK_INT + "\nUsername:"
				+ username;

		emailIntent.putExtra(Intent.EXTRA_TEXT, messageBody);

		// Load up an intent to send the email
		startActivity(Intent.createChooser(emailIntent, "Send your email in:"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, so returning here from a child screen
		// reports the view again.
		tracker.sendView(getResources().getString(R.string.settings_screen));
	}

	/**
	 * Called once from onCreate, after the layout is inflated, because every findViewById here
	 * depends on that layout.
	 */
	public void init() {
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		viewSeperator = (View) findViewById(R.id.viewSeperator);
		layAccountSetting=(RelativeLayout)findViewById(R.id.layAccountSetting);
		layManageNotificationSetting=(RelativeLayout)findViewById(R.id.layManageNotificationSetting);
		// The tracker context is set before getTracker so that the tracker it returns is tied to
		// this activity.
		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();
		txtVersionNumber = (TextView) findViewById(R.id.txtVersionNo);
		txtVersion = (TextView) findViewById(R.id.txtVersion);
		txtSettings = (TextView) findViewById(R.id.txtSettings);
		btnAccount = (Button) findViewById(R.id.btnAccount);
		btnFeedback = (Button) findViewById(R.id.btnFeedback);
		btnTNC = (Button) findViewById(R.id.btnTNC);
		btnManageNotification = (Button) findViewById(R.id.btnManageNotification);

		/*
		 * Navigation are initialise here
		 */

		LinearLayout layHome = (LinearLayout) findViewById(R.id.layHome);
		LinearLayout layLeaderBoard = (LinearLayout) findViewById(R.id.layLeaderBoard);
		LinearLayout layNews = (LinearLayout) findViewById(R.id.layNews);
		LinearLayout layScoreBoards = (LinearLayout) findViewById(R.id.layScoreBoards);

		TextView txtHome = (TextView) findViewById(R.id.txtHome);
		TextView txtLeaderBoards = (TextView) findViewById(R.id.txtLeaderBoards);
		TextView txtNews = (TextView) findViewById(R.id.txtNews);
		TextView txtScoreBoards = (TextView) findViewById(R.id.txtScoreBoards);

		txtHome.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtLeaderBoards.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtNews.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtScoreBoards.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());

		ImageView imgHome = (ImageView) findViewById(R.id.imgHomeSel);
		ImageView imgLeaderboard = (ImageView) findViewById(R.id.imgLeaderBoardsSel);
		ImageView imgNews = (ImageView) findViewById(R.id.imgNewsSel);
		ImageView imgScoreboard = (ImageView) findViewById(R.id.imgScoreBoardSel);

		ArrayList<TextView> txtArrayL = new ArrayList<TextView>();
		ArrayList<ImageView> imgArrayL = new ArrayList<ImageView>();

		txtArrayL.add(txtHome);
		txtArrayL.add(txtLeaderBoards);
		txtArrayL.add(txtNews);
		txtArrayL.add(txtScoreBoards);

		imgArrayL.add(imgHome);
		imgArrayL.add(imgLeaderboard);
		imgArrayL.add(imgNews);
		imgArrayL.add(imgScoreboard);

		// All four icons start unselected; the switch below swaps in the selected image for the
		// current tab only.
		imgHome.setBackgroundResource(R.drawable.unselhome);
		imgLeaderboard.setBackgroundResource(R.drawable.unselleaderboard);
		imgNews.setBackgroundResource(R.drawable.unselnews);
		imgScoreboard.setBackgroundResource(R.drawable.unselscoreboard);

		// App-wide index of the active bottom tab. Values 0 to 3 match home, leaderboards, news
		// and scoreboards in the list order below; any other value leaves every tab unhighlighted.
		int selected_pos = MyApplication.getInstance()
				.getSelected_navigation_tab();

		// Position i in this list is the same tab that case i of the switch selects, so the text
		// color and the icon always agree.
		for (int i = 0; i < txtArrayL.size(); i++) {
			if (i == selected_pos) {
				txtArrayL.get(i).setTextColor(
						getResources().getColor(
								R.color.bww_nav_tab_selected_bg_color));

			} else {
				txtArrayL.get(i).setTextColor(
						getResources().getColor(
								R.color.bww_nav_tab_unselected_bg_color));
			}
		}

		switch (selected_pos) {
		case 0:
			imgHome.setBackgroundResource(R.drawable.selhome);
			break;

		case 1:
			imgLeaderboard.setBackgroundResource(R.drawable.selleaderboard);
			break;

		case 2:
			imgNews.setBackgroundResource(R.drawable.selnews);
			break;

		case 3:
			imgScoreboard.setBackgroundResource(R.drawable.selscoreboard);
			break;

		default:
			break;
		}

		layHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(SettingsActivity.this).getHome();
				// Home is the only tab whose handler also finishes this activity; the other three
				// leave it on the back stack.
				finish();
			}
		});

		layLeaderBoard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(SettingsActivity.this)
						.getLeaderBoards();
			}
		});

		layNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(SettingsActivity.this).getNews();
			}
		});

		layScoreBoards.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(SettingsActivity.this)
						.getScoreboards();
			}
		});

		// Called last, after every field it styles has been assigned above.
		setFont();

	}

	/**
	 * The title uses a different typeface from the version labels and buttons.
	 */
	public void setFont() {
		txtVersionNumber.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtVersion.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		txtSettings.setTypeface(BWWFontSingleton.getInstance(this)
				.getAachennTypeface());

		btnAccount.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		btnFeedback.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		btnTNC.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
		btnManageNotification.setTypeface(BWWFontSingleton.getInstance(this)
				.getTgBoldCondenceTypeface());
	}

}
