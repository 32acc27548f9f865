/*
 * Loads the page named by the "url" intent extra into a WebView with JavaScript on, keeps every
 * link inside that view, and hides the progress overlay when a page finishes. It also draws a
 * four-tab bottom bar: the highlighted tab comes from the position stored in MyApplication, and
 * each tap is passed to BWWBottomNav. The back key walks the WebView history before it closes the
 * screen, and onStart sends a screen view through the tracker set in onCreate.
 */
package com.renlaro.bww.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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

import java.util.ArrayList;

public class BWWHeadlinesWebViewActivity extends Activity {

	private WebView webView;
	View container;
	FrameLayout contentContainer;
	RelativeLayout layProgressbar;
	Tracker tracker;
	ImageView imgHomeActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.headlines_webview_activity);
		layProgressbar = (RelativeLayout)findViewById(R.id.layPG);

		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();

		String strURL = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(strURL);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps navigation inside this
				// WebView instead of handing links to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The overlay is only ever hidden, never shown again, so after the first page
				// loads, later navigations show no progress indicator.
				layProgressbar.setVisibility(View.GONE);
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

		txtHome.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		txtLeaderBoards.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		txtNews.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		txtScoreBoards.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());

		ImageView imgHome = (ImageView) findViewById(R.id.imgHomeSel);
		ImageView imgLeaderboard = (ImageView) findViewById(R.id.imgLeaderBoardsSel);
		ImageView imgNews = (ImageView) findViewById(R.id.imgNewsSel);
		ImageView imgScoreboard = (ImageView) findViewById(R.id.imgScoreBoardSel);

		// Both lists are filled in tab order (home, leaderboards, news, scoreboards), so index 0
		// to 3 in the loop below matches the stored tab position.
		ArrayList<TextView> txtArrayL = new ArrayList<TextView>();
		ArrayList<ImageView> imgArrayL = new ArrayList<ImageView>();

		txtArrayL.add(txtHome); txtArrayL.add(txtLeaderBoards); txtArrayL.add(txtNews); txtArrayL.add(txtScoreBoards);
		imgArrayL.add(imgHome); imgArrayL.add(imgLeaderboard); imgArrayL.add(imgNews); imgArrayL.add(imgScoreboard);

		// Every icon starts with its unselected drawable, and the switch below swaps in the
		// selected drawable for the stored tab only.
		imgHome.setBackgroundResource(R.drawable.unselhome);
		imgLeaderboard.setBackgroundResource(R.drawable.unselleaderboard);
		imgNews.setBackgroundResource(R.drawable.unselnews);
		imgScoreboard.setBackgroundResource(R.drawable.unselscoreboard);

		// set selected tab
		int selected_pos = MyApplication.getInstance().getSelected_navigation_tab();
		// Example: a stored position of 2 gives the news label the selected colour and the other
		// three labels the unselected colour. A position outside 0 to 3 leaves all four labels and
		// icons unselected.
		for (int i = 0; i < txtArrayL.size(); i++) {
			if(i == selected_pos) {
				txtArrayL.get(i).setTextColor(getResources().getColor(R.color.bww_nav_tab_selected_bg_color));
			} else {
				txtArrayL.get(i).setTextColor(getResources().getColor(R.color.bww_nav_tab_unselected_bg_color));
			}

		}

		// The cases use the same 0 to 3 numbering as the lists, so adding a tab needs an entry in
		// both lists and a new case here.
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

		// Each tab tap is passed to the BWWBottomNav instance for this activity; this screen does
		// not change the stored selected position itself.
		layHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWHeadlinesWebViewActivity.this).getHome();
			}
		});

		layLeaderBoard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWHeadlinesWebViewActivity.this).getLeaderBoards();

			}
		});

		layNews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWHeadlinesWebViewActivity.this).getNews();

			}
		});

		layScoreBoards.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWHeadlinesWebViewActivity.this).getScoreboards();
			}
		});


		imgHomeActionBar =(ImageView)findViewById(R.id.imgHomeActionBar);
		imgHomeActionBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The home button returns to an existing BWWMainActivity without stacking a new
				// one, then closes this screen.
				Intent menuIntent = new Intent(BWWHeadlinesWebViewActivity.this,BWWMainActivity.class);
				menuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(menuIntent);
				finish();

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The view is reported on every onStart, so coming back to this screen from elsewhere
		// counts as a new view.
		tracker.sendView(getResources().getString(R.string.headlineswb_screen));
	}

	@Override
	public void onBackPressed() {
		// Back first steps through pages visited inside the WebView. Only when there is no history
		// left does the activity close, and super.onBackPressed is never called.
		if (webView.canGoBack()) {
			webView.goBack();
		}
		else {
			finish();
		}
	}

}
