/*
 * Shows a web page in an embedded WebView above a four-tab bottom navigation bar. onCreate reads
 * the page address from the "url" intent extra and loads it with JavaScript and DOM storage
 * enabled. It then highlights the tab whose index MyApplication reports as selected, and passes
 * each tab tap to BWWBottomNav. A WebViewClient keeps every followed link inside the WebView and
 * hides the progress overlay when a page finishes. onStart reports a screen view to analytics, and
 * the back button walks the WebView history before it closes the activity.
 */
package com.renlaro.bww.mygames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class BWWMGFantasyGamesActivity extends Activity{


	/**
	 * Page address from the launching intent's "url" extra; it stays null when the intent has no
	 * extras.
	 */
	String url;
	private WebView webView;
	/**
	 * Loading overlay; it is hidden in onPageFinished and this class never shows it again.
	 */
	RelativeLayout layProgressbar;
	/**
	 * Holds this activity so the anonymous listeners can reach it; the home-button handler casts
	 * it back to this class.
	 */
	Context context;
	private ImageView imgHomeActionBar;
	/**
	 * Assigned in onCreate and used in onStart, which always runs after onCreate.
	 */
	Tracker tracker;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fantasygames);

				
		// EasyTracker needs the context set before getTracker is called, so these two lines must
		// stay in this order.
		EasyTracker.getInstance().setContext(this);
		tracker = EasyTracker.getTracker();
		 
		layProgressbar=(RelativeLayout) findViewById(R.id.layPG);
		context=this;
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null)
		{
			url=bundle.getString("url");
		}
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Leading and trailing whitespace in the extra is removed before loading.
		webView.loadUrl(url.trim());


		LinearLayout layHome=(LinearLayout) findViewById(R.id.layHome);
		LinearLayout layLeaderBoard=(LinearLayout) findViewById(R.id.layLeaderBoard);
		LinearLayout layNews=(LinearLayout) findViewById(R.id.layNews);
		LinearLayout layScoreBoards=(LinearLayout) findViewById(R.id.layScoreBoards);

		TextView txtHome=(TextView) findViewById(R.id.txtHome);
		TextView txtLeaderBoards=(TextView) findViewById(R.id.txtLeaderBoards);
		TextView txtNews=(TextView) findViewById(R.id.txtNews);
		TextView txtScoreBoards=(TextView) findViewById(R.id.txtScoreBoards);

		txtHome.setTypeface(BWWFontSingleton.getInstance(BWWMGFantasyGamesActivity.this).getTgBoldCondenceTypeface());
		txtLeaderBoards.setTypeface(BWWFontSingleton.getInstance(BWWMGFantasyGamesActivity.this).getTgBoldCondenceTypeface());
		txtNews.setTypeface(BWWFontSingleton.getInstance(BWWMGFantasyGamesActivity.this).getTgBoldCondenceTypeface());
		txtScoreBoards.setTypeface(BWWFontSingleton.getInstance(BWWMGFantasyGamesActivity.this).getTgBoldCondenceTypeface());
		
		ImageView imgHome=(ImageView)findViewById(R.id.imgHomeSel);
		ImageView imgLeaderboard=(ImageView)findViewById(R.id.imgLeaderBoardsSel);
		ImageView imgNews=(ImageView)findViewById(R.id.imgNewsSel);
		ImageView imgScoreboard=(ImageView)findViewById(R.id.imgScoreBoardSel);

		// The lists follow tab order home, leaderboards, news, scoreboards, so index i lines up
		// with the tab index stored in MyApplication.
		ArrayList<TextView> txtArrayL=new ArrayList<TextView>();
		ArrayList<ImageView> imgArrayL=new ArrayList<ImageView>();

		txtArrayL.add(txtHome);
		txtArrayL.add(txtLeaderBoards);
		txtArrayL.add(txtNews);
		txtArrayL.add(txtScoreBoards);

		imgArrayL.add(imgHome);
		imgArrayL.add(imgLeaderboard);
		imgArrayL.add(imgNews);
		imgArrayL.add(imgScoreboard);
		
		// Every icon starts with its unselected drawable; the switch below swaps in the selected
		// drawable for the current tab only.
		imgHome.setBackgroundResource(R.drawable.unselhome);
		imgLeaderboard.setBackgroundResource(R.drawable.unselleaderboard);
		imgNews.setBackgroundResource(R.drawable.unselnews);
		imgScoreboard.setBackgroundResource(R.drawable.unselscoreboard);

		// Example: with selected_pos 2, only txtNews gets the selected colour and only imgNews
		// gets selnews; a value outside 0..3 leaves all four tabs unselected.
		int selected_pos=MyApplication.getInstance().getSelected_navigation_tab();
		for(int i=0;i<txtArrayL.size();i++)
		{
			if(i == selected_pos)
			{
				txtArrayL.get(i).setTextColor(getResources().getColor(R.color.bww_nav_tab_selected_bg_color));
			}
			else
			{
				txtArrayL.get(i).setTextColor(getResources().getColor(R.color.bww_nav_tab_unselected_bg_color));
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
				BWWBottomNav.getInstance(BWWMGFantasyGamesActivity.this).getHome();
			}
		});

		layLeaderBoard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWMGFantasyGamesActivity.this).getLeaderBoards();
			}
		});


		layNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWMGFantasyGamesActivity.this).getNews();
			}
		});


		layScoreBoards.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWMGFantasyGamesActivity.this).getScoreboards();
			}
		});
		
		imgHomeActionBar=(ImageView)findViewById(R.id.imgHomeActionBar);
		
		imgHomeActionBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// CLEAR_TOP brings an existing BWWMainActivity forward and removes the activities
				// above it; this activity is also finished explicitly.
				Intent intent=new Intent(context,BWWMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((BWWMGFantasyGamesActivity)context).startActivity(intent);
				((BWWMGFantasyGamesActivity)context).finish();	
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This runs after every page finishes, so the overlay disappears once the first
				// page has loaded.
				layProgressbar.setVisibility(RelativeLayout.GONE);
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Sends the screen name from resources each time the activity becomes visible, not only on
		// first creation.
		tracker.sendView(getResources().getString(R.string.fantasyGames_screen));
	}

	@Override
	public void onBackPressed() {
		
		// Back pops the WebView history one page at a time; the activity closes only when no
		// earlier page remains.
		if(webView.canGoBack())
		{
			webView.goBack();		
		}
		else
		{

			finish();	

		}
	}

}
