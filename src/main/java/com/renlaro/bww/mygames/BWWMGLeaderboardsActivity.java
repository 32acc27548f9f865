/*
 * Shows a web page from the "url" intent extra in a WebView, with the same four-tab bottom bar and
 * home button as the sibling web screens. Its WebViewClient inspects each followed link. A
 * "landscape=True" marker requests landscape orientation and any other link requests portrait,
 * while a "MiniGame" marker hides the bottom bar. WebView history is saved in onSaveInstanceState
 * and restored in onRestoreInstanceState, which works out the bar's visibility again from the
 * restored URL. Back steps through history, resetting portrait orientation and the bar, and
 * destroys the WebView before the activity finishes.
 */
package com.renlaro.bww.mygames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWBottomNav;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.common.MyApplication;
import com.renlaro.bww.login.BWWMainActivity;

import java.util.ArrayList;

public class BWWMGLeaderboardsActivity extends Activity {

	String url;
	private WebView webView;
	RelativeLayout layProgressbar;
	Context context;
	private ImageView imgHomeActionBar;
	Tracker tracker;
	/**
	 * The bottom navigation bar; it is hidden while the current page address contains "MiniGame".
	 */
	LinearLayout bottombar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaderboards);

		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();
		layProgressbar = (RelativeLayout) findViewById(R.id.layPG);
		bottombar = (LinearLayout)findViewById(R.id.bottombar);

		context = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
		}

		imgHomeActionBar = (ImageView) findViewById(R.id.imgHomeActionBar);

		imgHomeActionBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						BWWMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((BWWMGLeaderboardsActivity) context).startActivity(intent);
				// The WebView is destroyed after the new activity is started and before this one
				// finishes, so it is released as the screen leaves.
				webView.destroy();
				((BWWMGLeaderboardsActivity) context).finish();
			}
		});

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		// The first page is loaded directly with loadUrl, so the landscape and MiniGame checks
		// below apply only to links followed from it.
		webView.loadUrl(url.trim());
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// The match is a case-sensitive substring test. Example: a link ending in
				// "?landscape=True" requests landscape, while one ending in "?landscape=true"
				// requests portrait.
				if(url.contains("landscape=True"))
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					view.loadUrl(url);
				}
				else
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					view.loadUrl(url);
				}
				
				// This check is independent of the orientation check, so a link with both markers
				// shows landscape without the bar.
				if (url.contains("MiniGame"))
				{
					bottombar.setVisibility(LinearLayout.GONE);
				}
				else
				{
					bottombar.setVisibility(LinearLayout.VISIBLE);
				}
				
				// True because the link has already been loaded into this view above.
				return true;
			}
			
			
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Nothing here shows the overlay again, so it covers only the first load.
				layProgressbar.setVisibility(RelativeLayout.GONE);
				
			}
		});
		
		LinearLayout layHome = (LinearLayout) findViewById(R.id.layHome);
		LinearLayout layLeaderBoard = (LinearLayout) findViewById(R.id.layLeaderBoard);
		LinearLayout layNews = (LinearLayout) findViewById(R.id.layNews);
		LinearLayout layScoreBoards = (LinearLayout) findViewById(R.id.layScoreBoards);

		TextView txtHome = (TextView) findViewById(R.id.txtHome);
		TextView txtLeaderBoards = (TextView) findViewById(R.id.txtLeaderBoards);
		TextView txtNews = (TextView) findViewById(R.id.txtNews);
		TextView txtScoreBoards = (TextView) findViewById(R.id.txtScoreBoards);

		txtHome.setTypeface(BWWFontSingleton.getInstance(
				BWWMGLeaderboardsActivity.this).getTgBoldCondenceTypeface());
		txtLeaderBoards
				.setTypeface(BWWFontSingleton
						.getInstance(BWWMGLeaderboardsActivity.this)
						.getTgBoldCondenceTypeface());
		txtNews.setTypeface(BWWFontSingleton.getInstance(
				BWWMGLeaderboardsActivity.this).getTgBoldCondenceTypeface());
		txtScoreBoards.setTypeface(BWWFontSingleton.getInstance(
				BWWMGLeaderboardsActivity.this).getTgBoldCondenceTypeface());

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

		imgHome.setBackgroundResource(R.drawable.unselhome);
		imgLeaderboard.setBackgroundResource(R.drawable.unselleaderboard);
		imgNews.setBackgroundResource(R.drawable.unselnews);
		imgScoreboard.setBackgroundResource(R.drawable.unselscoreboard);

		// Same highlighting as the other bottom-bar screens: the index from MyApplication picks
		// one text colour and one icon, and values outside 0..3 select none.
		int selected_pos = MyApplication.getInstance()
				.getSelected_navigation_tab();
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

		// Each tab hands navigation to the BWWBottomNav instance for this activity.
		layHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWMGLeaderboardsActivity.this).getHome();
			}
		});

		layLeaderBoard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWMGLeaderboardsActivity.this).getLeaderBoards();
			}
		});

		layNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWMGLeaderboardsActivity.this).getNews();
			}
		});

		layScoreBoards.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWMGLeaderboardsActivity.this).getScoreboards();
			}
		});
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);  
	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // Writes the WebView's back/forward list into the bundle so restoreState can rebuild it if
        // the system recreates the activity.
        webView.saveState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
        // No link click has set the bar after a restore, so its visibility is worked out again
        // from the restored current URL with the same "MiniGame" rule.
        if (webView.getUrl().contains("MiniGame"))
		{
        	bottombar.setVisibility(LinearLayout.GONE);
		}
        else
        {
        	bottombar.setVisibility(LinearLayout.VISIBLE);
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sends the leaderboards screen name to analytics each time the activity becomes visible.
		tracker.sendView(getResources().getString(R.string.leaderboards_screen));
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			// Going back always requests portrait and shows the bar, whatever markers the earlier
			// page's address carries.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			webView.goBack();
			bottombar.setVisibility(LinearLayout.VISIBLE);
		}
		else 
		{
			// At the first page the WebView is destroyed before finishing, the same as in the
			// home-button handler.
			webView.destroy();
			finish();
		}
		
	}
}
