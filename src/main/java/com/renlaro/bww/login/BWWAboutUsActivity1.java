/*
 * Shows a screen whose header and body text come from a background fetch. onCreate sets the fonts,
 * starts AboutUsAsync, sets up analytics and wires the home button; onStart then reports a screen
 * view. AboutUsAsync reads a URL from BWWMainLevelDataAccess and asks the same object for a list
 * of strings, then on the UI thread puts item 0 in the header and item 1 in the body.
 */
package com.renlaro.bww.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWFontSingleton;

import java.util.ArrayList;

public class BWWAboutUsActivity1 extends Activity {
	
	TextView txtComingSoon,txtHeaderTitle;
	Tracker tracker;
	ImageView imgHomeActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		txtComingSoon = (TextView) findViewById(R.id.txtComingSoon);
		txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);

		txtComingSoon.setTypeface(BWWFontSingleton.getInstance(this).getTgRegularCondenceTypeface());

		txtHeaderTitle.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());

		new AboutUsAsync().execute("");

		EasyTracker.getInstance().setContext(this);
		// tracker must be assigned here because onStart, which the Android lifecycle runs after
		// onCreate, calls sendView on it.
		tracker = EasyTracker.getTracker();

		imgHomeActionBar =(ImageView)findViewById(R.id.imgHomeActionBar);
		imgHomeActionBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent menuIntent = new Intent(BWWAboutUsActivity1.this,BWWMainActivity.class);
				// CLEAR_TOP closes any activities above an existing BWWMainActivity so the main
				// screen is reused instead of stacked again, and finish removes this screen as
				// well.
				menuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(menuIntent);
				finish();

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		tracker.sendView(getResources().getString(R.string.aboutus_screen));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private class AboutUsAsync extends AsyncTask<String, String, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(String... params) {
			String aboutUsURL = BWWMainLevelDataAccess.getInstance(BWWAboutUsActivity1.this).getAboutUsURL();
			ArrayList<String> aboutUsList = new ArrayList<String>();
			aboutUsList = BWWMainLevelDataAccess.getInstance(BWWAboutUsActivity1.this).updateAboutUs(aboutUsURL);
			if(aboutUsList == null)
				aboutUsList = null;
			return aboutUsList;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {

			// A null result or one with fewer than two items leaves the layout's default texts in
			// place, so a short or failed response cannot cause an index error here.
			if(result != null && result.size() > 1) {
				txtHeaderTitle.setText(result.get(0));
				txtComingSoon.setText(result.get(1));
			}
		}

	}

}
