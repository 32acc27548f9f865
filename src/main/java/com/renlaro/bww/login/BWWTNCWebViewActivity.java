/*
 * Shows the terms and conditions screen. onCreate binds the views and fonts and wires the home
 * icon; when a network connection is found it starts TermsAndConditionAsync, and otherwise it
 * shows the no-internet dialog. The task reads the stored terms URL from BWWMainLevelDataAccess
 * and requests it; on a non-null response it shows the string returned by
 * updateTermAndConditionURL as HTML in the text view. A screen view is sent to analytics each time
 * the screen starts.
 */
package com.renlaro.bww.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.connectivity.Connectivity;

public class BWWTNCWebViewActivity extends Activity {

	/**
	 * webView is a TextView that shows the terms as formatted HTML, not a browser view.
	 */
	private TextView webView, txt_tnc;
	Context cxt;
	ImageView imgHomeActionBar;
	View container; 
	FrameLayout contentContainer;
	Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tnc_webview_activity);
		webView = (TextView) findViewById(R.id.webview);
		txt_tnc = (TextView)findViewById(R.id.txt_tnc);
		// The tracker is fetched here because onStart, which always runs after onCreate, uses it.
		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();
		
		cxt = BWWTNCWebViewActivity.this;
		webView.setTypeface(BWWFontSingleton.getInstance(cxt).getTgRegularCondenceTypeface());
		txt_tnc.setTypeface(BWWFontSingleton.getInstance(cxt).getAachennTypeface());
		imgHomeActionBar = (ImageView) findViewById(R.id.imgHomeActionBar);
		imgHomeActionBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(BWWTNCWebViewActivity.this,BWWMainActivity.class);
				// CLEAR_TOP closes the screens above an existing main screen instead of stacking a
				// new one on top; finish then drops this screen.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});

		if(Connectivity.checkConnection(BWWTNCWebViewActivity.this))
		{
			new TermsAndConditionAsync().execute();
		}else{
			Connectivity.noInternetDialog(BWWTNCWebViewActivity.this).show();
		}

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		tracker.sendView(getResources().getString(R.string.tncb_screen));	
	}

	public class TermsAndConditionAsync extends AsyncTask<String, String, String>
	{
		String data = "";
		@Override
		protected String doInBackground(String... url) {

			String data = null;
			BWWMainLevelDataAccess mBWWdata  = BWWMainLevelDataAccess.getInstance(cxt);
			String tncURL  = mBWWdata.getTermsAndConditionURL();
			Connectivity mConnectivity  = new Connectivity();
			String response = mConnectivity.getStringData(tncURL);
			if(response!=null){
				// The text shown is the return of updateTermAndConditionURL, kept in the task's
				// data field; the fetched response only decides whether this step runs.
				this.data = mBWWdata.updateTermAndConditionURL(tncURL);
				data  = this.data; 
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// When the fetch fails nothing is set, so the view keeps its laid-out text.
			if(result!=null){
				webView.setText(Html.fromHtml(data));
			}
		}
	}

	@Override
	// Closes the screen when going back
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
