/*
 * Shows a web page from the "url" intent extra in a WebView under the shared bottom bar, with no
 * tab highlighted. Instead of using BWWBottomNav, its own tab handlers record the tab index in
 * MyApplication and start the target activity directly, passing a fixed address in the "url" extra
 * to the activities that read one. The WebViewClient keeps links inside the WebView, shows the
 * progress overlay at each page start and hides it at each finish. Back walks the WebView history
 * and, at the first page, clears the cache and destroys the WebView before finishing.
 */
package com.renlaro.bww.mygames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.common.MyApplication;
import com.renlaro.bww.login.BWWMainActivity;
import com.renlaro.bww.scoreboard.BWWScoreBoardActivity;

import java.util.ArrayList;

public class BWWTempActivity extends Activity {

	String url;
	private WebView webView;
	RelativeLayout layProgressbar;
	Context context;
	private ImageView imgHomeActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp);

		layProgressbar = (RelativeLayout) findViewById(R.id.layPG);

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
				((BWWTempActivity) context).startActivity(intent);
				// clearCache(true) also removes the cache files on disk; the WebView is then
				// destroyed before the activity finishes.
				webView.clearCache(true);
				webView.destroy();
				((BWWTempActivity) context).finish();
			}
		});

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		// The client is attached before loadUrl, so the overlay callbacks also fire for the very
		// first page.
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Unlike the sibling screens, the overlay comes back for every page load, not only
				// the first.
				layProgressbar.setVisibility(RelativeLayout.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				layProgressbar.setVisibility(RelativeLayout.GONE);
			}
		});
		// Leading and trailing whitespace in the extra is removed before loading.
		webView.loadUrl(url.trim());

		LinearLayout layHome = (LinearLayout) findViewById(R.id.layHome);
		LinearLayout layLeaderBoard = (LinearLayout) findViewById(R.id.layLeaderBoard);
		LinearLayout layNews = (LinearLayout) findViewById(R.id.layNews);
		LinearLayout layScoreBoards = (LinearLayout) findViewById(R.id.layScoreBoards);

		TextView txtHome = (TextView) findViewById(R.id.txtHome);
		TextView txtLeaderBoards = (TextView) findViewById(R.id.txtLeaderBoards);
		TextView txtNews = (TextView) findViewById(R.id.txtNews);
		TextView txtScoreBoards = (TextView) findViewById(R.id.txtScoreBoards);

		txtHome.setTypeface(BWWFontSingleton.getInstance(
				BWWTempActivity.this).getTgBoldCondenceTypeface());
		txtLeaderBoards.setTypeface(BWWFontSingleton
				.getInstance(BWWTempActivity.this)
				.getTgBoldCondenceTypeface());
		txtNews.setTypeface(BWWFontSingleton.getInstance(
				BWWTempActivity.this).getTgBoldCondenceTypeface());
		txtScoreBoards.setTypeface(BWWFontSingleton.getInstance(
				BWWTempActivity.this).getTgBoldCondenceTypeface());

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
	
		// 999 matches no tab index, so the loop gives all four labels the unselected colour and
		// the switch falls to default; no tab looks selected.
		int selected_pos=999;
		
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

				// Each tab stores its index in MyApplication, which the other bottom-bar screens
				// read in onCreate to choose their highlighted tab.
				MyApplication.getInstance().setSelected_navigation_tab(0);
				Intent intent = new Intent(context,
						BWWMainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url",
						"http://www.portal.example/Home/Promo?wv=1");
				intent.putExtras(bundle); 
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Unlike the other three tab handlers, this one does not call finish on this
				// activity.
				context.startActivity(intent);

			}
		});

		layLeaderBoard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MyApplication.getInstance().setSelected_navigation_tab(1);
				Intent intent = new Intent(context,
						BWWMGLeaderboardsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url",
						"http://www.portal.example/Leaderboard/Global?wv=1");
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				((BWWTempActivity) context).finish();

			}
		});

		layNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MyApplication.getInstance().setSelected_navigation_tab(2);

				Intent intent = new Intent(context,
						BWWMGLeaderboardsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url",
						"http://www.portal.example/multisport/front.asp?wv=1");
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				((BWWTempActivity) context).finish();

			}
		});

		layScoreBoards.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MyApplication.getInstance().setSelected_navigation_tab(3);

				// No "url" extra is passed to the scoreboard screen; the activity is started
				// through this activity itself, which is the same object as context.
				Intent intent = new Intent(context,
						BWWScoreBoardActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				((BWWTempActivity) context).finish();

			}
		});

	}

	@Override
	public void onBackPressed() {

		// Back pops the WebView history one page at a time; only when no earlier page remains is
		// the WebView cleaned up and the activity finished.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// clearCache(true) also removes the cache files on disk, and it must run before
			// destroy, which releases the WebView.
			webView.clearCache(true);
			webView.destroy();
			finish();

		}

	}
}
