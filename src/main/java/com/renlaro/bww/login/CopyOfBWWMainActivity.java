/*
 * Runs the app's home screen. It inflates its layout into the sliding-menu frame, wires the bottom
 * tabs and the header image, and loads its data in background tasks. onCreate calls init and then
 * setFont, in that order, because setFont styles buttons that init looks up. init starts
 * DynamicTickerAsync, which reads a league config into arrayDynamicTickerFields, adds one selector
 * button per league and then starts Ticker1Async. Ticker1Async fetches each league's games into
 * globalmaindata at the same index and shows index 0. TickerAsync fills the headline strip. The
 * leaderboard and fantasy buttons open web screens.
 */
package com.renlaro.bww.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWBottomNav;
import com.renlaro.bww.common.BWWCommonMethods;
import com.renlaro.bww.common.BWWCustomScoreTickerHScrollView;
import com.renlaro.bww.common.BWWCustomScoreTickerHScrollView.GameItem;
import com.renlaro.bww.common.BWWCustomSlidingMenuActivity;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.common.CustomTypefaceSpan;
import com.renlaro.bww.common.MyApplication;
import com.renlaro.bww.common.TimerClass;
import com.renlaro.bww.location.GPSTracker;
import com.renlaro.bww.mygames.BWWMGFantasyGamesActivity;
import com.renlaro.bww.mygames.BWWMGLeaderboardsActivity;
import com.renlaro.bww.scoreboard.BWWScoreBoardActivity;
import com.renlaro.connectivity.Connectivity;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class CopyOfBWWMainActivity extends BWWCustomSlidingMenuActivity{

	ImageView img_home;
	private Button btnFantasyGames,btnLearnMore;
	TextView btnLeaderboards;
	TextView txtOurGames,txtTopHeadLines;
	Button cfb;
	/**
	 * Declared here but never filled by any method in this class.
	 */
	ArrayList<BWWMainLevelWelcomeDes> objBWWMainLevelWelcomeDes;
	RelativeLayout layProgressbar;
	private TextView tv_ticker;
	FrameLayout contentContainer;
	View container;
	


	Context ctx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This frame comes from the layout set up by the sliding-menu superclass, which
		// super.onCreate has already run.
		contentContainer = (FrameLayout)findViewById(R.id.Content_container);

		//inflate slide menu layout into the container

		LayoutInflater inflater = LayoutInflater.from(this);
		// With attachToRoot true, inflate returns the root, so container is the content frame
		// itself and v.findViewById in init searches the whole inflated menu layout.
		container = inflater.inflate(R.layout.activity_menu, contentContainer, true);

		// Kept so the anonymous listeners and Picasso calls in init can reach the activity
		// context.
		ctx = this;

		setSlidingChildActivityNo(1);  //pass the child no for the sliding menu
		init(container);
		setFont();
		// The timer singleton gets the GPS tracker created here and starts its work with it; both
		// live outside this class.
		GPSTracker gpsTracker = new GPSTracker(this);
		TimerClass timerObj = TimerClass.getInstance(this);
		timerObj.sendUderDataStart(gpsTracker);
		// Only the headline task depends on this check; DynamicTickerAsync is started inside init
		// without a connectivity test.
		if (Connectivity.checkConnection(this)) {
			new TickerAsync().execute();
			
		} else
			Connectivity.noInternetDialog(this).show();
		scollview.setOnCustomScrollClick(new BWWCustomScoreTickerHScrollView.OnCustomScrollClick() {
			
			@Override
			public void onClick(int value) {
				
				
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// tracker is assigned in init during onCreate, and the lifecycle always runs onCreate
		// before onStart, so it is set here.
		tracker.sendView(getResources().getString(R.string.home_screen));

	}
	public void init(View v) {

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		 // density is the display scale factor; it selects which stored home image key and
		 // placeholder are used further down.
		 density = getResources().getDisplayMetrics().density; 
		 pref = PreferenceManager.getDefaultSharedPreferences(this);
		 
		 // The EasyTracker singleton gets its context before the tracker is fetched from it, so
		 // this call must stay first.
		 EasyTracker.getInstance().setContext(this);
		 tracker = EasyTracker.getTracker();
		layProgressbar = (RelativeLayout)findViewById(R.id.layPG);
		// These views are looked up on the activity while others use v; both work because v is the
		// activity's content frame.
		scollview = (BWWCustomScoreTickerHScrollView)findViewById(R.id.hscrollScoreTicker);
		 tv_ticker = (TextView)findViewById(R.id.TVTicker);
		hscrollTopHeadlines = (HorizontalScrollView)v.findViewById(R.id.hscrollTopHeadlines);
		extended_selector_containerHS = (HorizontalScrollView)v.findViewById(R.id.extended_selector_containerHS);
		layTopHeadlinesContainer = (LinearLayout)v.findViewById(R.id.layTopHeadlinesContainer);
		layScoreTickerContainer = (LinearLayout)v.findViewById(R.id.layScoreTickerContainer);
		txtOurGames = (TextView)findViewById(R.id.txtOurGames);
		txtTopHeadLines = (TextView)findViewById(R.id.txtTopHeadlines);

		//Footer
		LinearLayout layHome = (LinearLayout)findViewById(R.id.layHome);
		LinearLayout layLeaderBoard = (LinearLayout)findViewById(R.id.layLeaderBoard);
		LinearLayout layNews = (LinearLayout)findViewById(R.id.layNews);
		LinearLayout layScoreBoards = (LinearLayout)findViewById(R.id.layScoreBoards);

		TextView txtHome = (TextView)findViewById(R.id.txtHome);
		TextView txtLeaderBoards = (TextView)findViewById(R.id.txtLeaderBoards);
		TextView txtNews = (TextView)findViewById(R.id.txtNews);
		TextView txtScoreBoards = (TextView)findViewById(R.id.txtScoreBoards);

		txtHome.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		txtLeaderBoards.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		txtNews.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		txtScoreBoards.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());

		//menu_images
		ImageView imgHome =  (ImageView)findViewById(R.id.imgHomeSel);
		ImageView imgLeaderboard = (ImageView)findViewById(R.id.imgLeaderBoardsSel);
		ImageView imgNews = (ImageView)findViewById(R.id.imgNewsSel);
		ImageView imgScoreboard = (ImageView)findViewById(R.id.imgScoreBoardSel);
		//set menu text in an array list to change colour of selected menu
		ArrayList<TextView> txtArrayL =new ArrayList<TextView>();
		ArrayList<ImageView> imgArrayL = new ArrayList<ImageView>();

		txtArrayL.add(txtHome);
		txtArrayL.add(txtLeaderBoards);
		txtArrayL.add(txtNews);
		txtArrayL.add(txtScoreBoards);

		imgArrayL.add(imgHome);
		imgArrayL.add(imgLeaderboard);
		imgArrayL.add(imgNews);
		imgArrayL.add(imgScoreboard);
		// Every icon is first reset to its unselected image, so the switch below only has to mark
		// one. A position outside 0 to 3 leaves all four unselected.
		imgHome.setBackgroundResource(R.drawable.unselhome);
		imgLeaderboard.setBackgroundResource(R.drawable.unselleaderboard);
		imgNews.setBackgroundResource(R.drawable.unselnews);
		imgScoreboard.setBackgroundResource(R.drawable.unselscoreboard);
		// The selected tab lives in the application singleton, so it persists across activities;
		// the scoreboard click below writes it before launching.
		int selected_pos = MyApplication.getInstance().getSelected_navigation_tab();

		// Example: selected_pos 2 gives the News label the selected colour and the other three
		// labels the unselected colour.
		for(int i=0;i<txtArrayL.size();i++){
			if(i==selected_pos){
				//Make(int i) as selected
				txtArrayL.get(i).setTextColor(getResources().getColor(R.color.bww_nav_tab_selected_bg_color));
			}else{
				//make the other menu item unselected
				txtArrayL.get(i).setTextColor(getResources().getColor(R.color.bww_nav_tab_unselected_bg_color));
			}
		}
		switch (selected_pos) {
		case 0:
			//home tab

			imgHome.setBackgroundResource(R.drawable.selhome);
			break;
		case 1:
			//LeaderBoard tab
			imgLeaderboard.setBackgroundResource(R.drawable.selleaderboard);
			break;
		case 2:
			//News tab
			imgNews.setBackgroundResource(R.drawable.selnews);
			break;
		case 3:
			//Scoreboard tab
			imgScoreboard.setBackgroundResource(R.drawable.selscoreboard);
			break;
		default:
			break;
		}

		//Menu onClick defination:
		layHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The home, leaderboard and news tabs hand navigation to the BWWBottomNav
				// singleton. Only the scoreboard tab updates the selected position and starts its
				// activity inline.
				BWWBottomNav.getInstance(CopyOfBWWMainActivity.this).getHome();
			}
		});

		layLeaderBoard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(CopyOfBWWMainActivity.this).getLeaderBoards();
			}
		});

		layNews.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(CopyOfBWWMainActivity.this).getNews();
			}
		});

		layScoreBoards.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Written before startActivity so the next screen reads position 3 and highlights
				// the Scoreboard tab.
				MyApplication.getInstance().setSelected_navigation_tab(3);
				Intent intent = new Intent(CopyOfBWWMainActivity.this,BWWScoreBoardActivity.class);
				startActivity(intent);   
			}
		});

		img_home = (ImageView)findViewById(R.id.img_home);
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The density bands are: 4.0 or more uses the large key and the high placeholder; 2.0 up
		// to below 4.0 uses the medium key; anything lower uses the small key. Example: density
		// 3.0 reads mediumHomeImage. The placeholder is set as background, and Picasso draws the
		// downloaded image over it.
		if(density>4.0 || density==4.0)
		{
			img_home.setBackgroundResource(R.drawable.place_holder_high);
			 String url = mPrefs.getString("largeHomeImage", "");
			 // getString returns the default "" when the key is absent, so nothing is loaded and
			 // only the placeholder shows until a URL has been stored.
			 if(url!=null&&url.length()!=0)
			 {
				 // fit() makes Picasso wait until img_home has been measured and then resize the
				 // image to its bounds.
				 Picasso.with(ctx).load(url).fit().into(img_home); 
			 }
		}
		else if(density<4.0 && density>=2.0)
		{
			img_home.setBackgroundResource(R.drawable.place_holder_sandm);
			 String url = mPrefs.getString("mediumHomeImage", "");
			 if(url!=null&&url.length()!=0)
			 {
				 Picasso.with(ctx).load(url).fit().into(img_home);
			 }
		}
		else
		{
			img_home.setBackgroundResource(R.drawable.place_holder_sandm);
			 String url = mPrefs.getString("smallHomeImage", "");
			 if(url!=null&&url.length()!=0)
			 {
				 Picasso.with(ctx).load(url).fit().into(img_home); 
			 }
		}
		img_home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		btnLearnMore = (Button)findViewById(R.id.btnLearnMore);

		btnLearnMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CopyOfBWWMainActivity.this, BWWAboutUsActivity1.class);
				startActivity(i);
			}
		});
		// Started before selectorContainer and the league buttons below are assigned.
		// onPostExecute runs on the main thread only after onCreate returns, so those fields are
		// set by the time it uses them.
		new DynamicTickerAsync().execute("");
		btnLeaderboards = (TextView)findViewById(R.id.btnLeaderboards);
		btnFantasyGames = (Button)findViewById(R.id.btnFantasyGames);
					
		selectorContainer = (LinearLayout)v.findViewById(R.id.extended_selector_container);
		 selector_btn = (Button)v.findViewById(R.id.selector_opener_btn);
		 
		 mlb_btn = (Button)v.findViewById(R.id.mlb_btn);
		// Tags "0" to "5" are league indices into arrayDynamicTickerFields and globalmaindata,
		// read back by expandedselectorBtnLister.
		mlb_btn.setTag("0");
		 mlb_btn.setOnClickListener(expandedselectorBtnLister);
		 nfl_btn = (Button)v.findViewById(R.id.nfl_btn);
		 nfl_btn.setTag("1");
		 nfl_btn.setOnClickListener(expandedselectorBtnLister);
		 cfb_btn = (Button)v.findViewById(R.id.cfb_btn);
		 cfb_btn.setTag("2");
		 cfb_btn.setOnClickListener(expandedselectorBtnLister);
		 nhl_btn = (Button)v.findViewById(R.id.nhl_btn);
		 nhl_btn.setTag("3");
		 nhl_btn.setOnClickListener(expandedselectorBtnLister);
		 nba_btn = (Button)v.findViewById(R.id.nba_btn);
		 nba_btn.setTag("4");
		 nba_btn.setOnClickListener(expandedselectorBtnLister);
		 cbk_btn = (Button)v.findViewById(R.id.cbk_btn);
		 cbk_btn.setTag("5");
		 cbk_btn.setOnClickListener(expandedselectorBtnLister);
		 // The opener shows the selector row and its scroll view; choosing any league in
		 // expandedselectorBtnLister hides both again.
		 selector_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				selectorContainer.setVisibility(View.VISIBLE);
				extended_selector_containerHS.setVisibility(View.VISIBLE);
				
			}
		});
		 // Both start hidden, so the selector appears only after the opener is tapped.
		 selectorContainer.setVisibility(View.GONE);
		 extended_selector_containerHS.setVisibility(View.GONE);

		// The label text must be at least 7 characters long, or setSpan throws. Italic covers
		// index 3 to the end, the custom face covers indices 0 and 1 (end exclusive), and the
		// yellow colour covers indices 0 to 6.
		SpannableString spannableText = new SpannableString(btnLeaderboards.getText());		
		spannableText.setSpan(new StyleSpan(Typeface.ITALIC), 3, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableText.setSpan(new CustomTypefaceSpan("", BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface()),0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bww_yellow_themecolor)), 0, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		btnLeaderboards.setText(spannableText);


	}
	SharedPreferences pref;
	LinearLayout selectorContainer;
	Button selector_btn,mlb_btn,nfl_btn,cfb_btn,nhl_btn,nba_btn,cbk_btn;
	float density;
	HorizontalScrollView extended_selector_containerHS;
	/**
	 * Filled by DynamicTickerAsync; its order defines the league index shared by the button tags,
	 * globalmaindata and GameItem.type.
	 */
	ArrayList<DynamicTickerFields> arrayDynamicTickerFields = new ArrayList<DynamicTickerFields>();
	Tracker tracker; 
	/**
	 * Shared by the six layout buttons, whose tags are the strings "0" to "5", and by the
	 * generated buttons, whose tags are Integer indices. toString makes both parse the same way;
	 * for example Integer 2 becomes "2" and then 2.
	 */
	private OnClickListener expandedselectorBtnLister = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			selectorContainer.setVisibility(View.GONE);
			extended_selector_containerHS.setVisibility(View.GONE);
			// The bounds check compares the tag with the config size. Example: with 4 configured
			// leagues, the tag "4" fails 4 < 4, so the selector only closes and the ticker stays
			// as it was.
			if(Integer.parseInt(v.getTag().toString()) < arrayDynamicTickerFields.size()){
				setTickerData(Integer.parseInt(v.getTag().toString()));
				selector_btn.setText(arrayDynamicTickerFields.get(Integer.parseInt(v.getTag().toString())).gamename);
			}
		}
	};
	
	/**
	 * Must run after init, because every view styled here is looked up there; called earlier,
	 * these fields are still null.
	 */
	public void setFont() {
		txtTopHeadLines.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());
		selector_btn.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());
		mlb_btn.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());
		nfl_btn.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());
		cfb_btn.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());
		nhl_btn.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());
		nba_btn.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());
		cbk_btn.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());
		btnLearnMore.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());
		btnFantasyGames.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		btnLeaderboards.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		
		
		tv_ticker.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());

	}	
	
	HorizontalScrollView hscrollTopHeadlines,hscrollScoreTicker;
	LinearLayout layTopHeadlinesContainer;
	LinearLayout layScoreTickerContainer;
	BWWCustomScoreTickerHScrollView scollview;
	/**
	 * A plain value holder that parseHeadlineData fills and setHeaderData turns into views.
	 */
	public static class HeadlineItem {
		
		String title;
		String imageUrl;
		String link;
	}
	
	/**
	 * Downloads the league config in the background and parses it on the main thread, where it may
	 * touch views and arrayDynamicTickerFields.
	 */
	class DynamicTickerAsync extends AsyncTask<String, Void, String>{

		String response = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			String url = "http://mobileapps.stats.com/iphone/BWW/bww_client_config_final.txt";
			boolean hasUrl = (url != null) & (url.length() != 0);
			if (hasUrl) {
				try {
					HandleJson obj = new HandleJson(url);
					// On any exception response stays "". onPostExecute then fails to parse it,
					// leaves the list empty and adds no buttons. Ticker1Async still runs with zero
					// leagues, so hideAndShowTicker shows nothing.
					response = obj.fetchJSON();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			} else {
				return null;
			}
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null)
			{
				// Cleared first so a repeated run refills the list instead of appending to the old
				// entries.
				arrayDynamicTickerFields.clear();
				try {
					JSONObject json = new JSONObject(result.trim());
					// The config must be an object holding a "gameticker" array of objects with
					// five string keys. getString throws on a missing key, which ends the loop and
					// keeps only the entries already added.
					JSONArray array_json = json.getJSONArray("gameticker");
					for(int i = 0;i<array_json.length();i++)
					{
						JSONObject jsonObject = array_json.getJSONObject(i);
						DynamicTickerFields dynamicTickerFields = new DynamicTickerFields();
						dynamicTickerFields.gametype = jsonObject.getString("gametype");
						dynamicTickerFields.gamename = jsonObject.getString("gamename");
						dynamicTickerFields.serviceurl = jsonObject.getString("serviceurl");
						dynamicTickerFields.servicedataurl = jsonObject.getString("servicedataurl");
						dynamicTickerFields.isdate = jsonObject.getString("isdate");
						arrayDynamicTickerFields.add(dynamicTickerFields);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Adds one button per league, labelled with the upper-cased gametype and tagged
				// with its Integer index, into the same row as the layout buttons.
				for(int i=0;i<arrayDynamicTickerFields.size();i++)
				{
					Button myButton = new Button(CopyOfBWWMainActivity.this);
					DynamicTickerFields tempDynamicTickerFields = arrayDynamicTickerFields.get(i);
					myButton.setText(tempDynamicTickerFields.gametype.toUpperCase());
					myButton.setTypeface(BWWFontSingleton.getInstance(CopyOfBWWMainActivity.this).getAachennTypeface());
					myButton.setTextSize(14.0f);
					myButton.setTextColor(getResources().getColor(R.color.bww_yellow_themecolor));
					myButton.setTag(i);
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					selectorContainer.addView(myButton, lp);
					myButton.setOnClickListener(expandedselectorBtnLister);
				}
				// Started only here, after the config is parsed, because Ticker1Async iterates
				// arrayDynamicTickerFields to build its URLs.
				new Ticker1Async().execute("");
			}
		}
	}
	
	/**
	 * Inflates one view per headline and appends it to the strip. Each view's tag holds its link,
	 * which the click handler reads back. A null list adds nothing.
	 */
	public void setHeaderData(ArrayList<HeadlineItem> headlinedata){
		
		String iamgeurl,title,link;
		LayoutInflater inflater = getLayoutInflater();
		if(headlinedata!=null){
			for(int i=0;i<headlinedata.size();i++){
				final View view = inflater.inflate(R.layout.layout_hscroll_topheadlines_mainactivity, null, false);
				TextView txtTopHeadlinesHeader = (TextView)view.findViewById(R.id.txtTopHeadlinesHeader);
				txtTopHeadlinesHeader.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
				ImageView imgTopHeadlines = (ImageView)view.findViewById(R.id.imgTopHeadlines);
				// This Roboto face is set after the condensed face above, so it is the one the
				// header text keeps.
				txtTopHeadlinesHeader.setTypeface(BWWFontSingleton.getInstance(this).getRobotoBoldTypeface());
				iamgeurl = headlinedata.get(i).imageUrl;
				title = headlinedata.get(i).title;
				link = headlinedata.get(i).link;
				view.setTag(link);
				// optString yields "" for a missing ImageUrl, so the length test is what skips
				// headlines without an image.
				if(iamgeurl!=null){
					try{
						if(iamgeurl.length()!=0)
						{
							Picasso.with(this).load(iamgeurl).into(imgTopHeadlines);
						}
					}catch(Exception e){
						e.printStackTrace();

					}
				}

				txtTopHeadlinesHeader.setText(title);
				layTopHeadlinesContainer.addView(view);
				
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The link is taken from the clicked view's tag, so each handler opens the
						// link of its own headline.
						String link = (String)v.getTag();
						Intent i = new Intent(CopyOfBWWMainActivity.this, BWWHeadlinesWebViewActivity.class);
						i.putExtra("url", link);
						startActivity(i);
						
					}
				});
			}

		}
	}

	

/**
 * doInBackground fetches only the headline feed. The six league lists are filled only if their
 * parse methods run; otherwise they stay null and onPostExecute copies them to the global fields
 * as null.
 */
private class TickerAsync extends AsyncTask<Void, Void, Void> {

	private ArrayList<BWWCustomScoreTickerHScrollView.GameItem> mlbdata, nfldata,
			cfbdata, nhldata, nbadata, cbkdata;
	private ArrayList<HeadlineItem> headlinedata;

	@Override
	protected Void doInBackground(Void... params) {
		// A yyyy-MM-dd string in the device's default time zone, from getCurrentDate.
		String date = getCurrentDate();

		String mlburl = "http://api.gamezone.stats.com/Baseball/Service.svc/league/mlb/events/"
				+ date;
		String nhlurl = "http://api.gamezone.stats.com/hockey/Service.svc/league/nhl/events/"
				+ date;
		Log.d("", "tester date" + date);
		String headlineurl="http://www.sportsfan-portal.example/Dataservices/ContentService.svc/content/1/top/10/multi/headlines";
		
		// Any failure in fetching or parsing headlines is caught here, so onPostExecute still runs
		// with whatever headlinedata holds.
		try {
			parseHeadlineData(headlineurl);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void parseHeadlineData(String headlineurl)throws Exception{
		// The list is allocated before the fetch, so a failed request leaves setHeaderData an
		// empty list rather than null.
		headlinedata = new ArrayList<HeadlineItem>();
		Connectivity conn=new Connectivity();
		String resp=conn.getStringData(headlineurl);
		if(resp!=null){
			if(resp.isEmpty()){
				
			}else{
				
			}
		}

		// A null or empty response makes this constructor throw, and the exception ends up in the
		// catch in doInBackground.
		JSONArray jsonarray=new JSONArray(resp);
		for(int i=0;i<jsonarray.length();i++){

			HeadlineItem item = new HeadlineItem();
			JSONObject jsonObj=jsonarray.optJSONObject(i);
			item.title=jsonObj.optString("Title");
			item.imageUrl=jsonObj.optString("ImageUrl");
			// The suffix begins with "&", so each link is expected to carry a query string
			// already.
			item.link=jsonObj.optString("Link")+"&wv=1";
			headlinedata.add(item);
		}
	}
	
	/**
	 * The same parse pattern applies to all six leagues. EventStatusId 1 marks pregame and blanks
	 * both scores; any other status turns empty scores into "0". Example: status 2 with Home Runs
	 * "" gives homeScore "0". A missing Away or Home object makes optJSONObject return null and
	 * the next call throw. This league reads "Runs" where the others read "Total".
	 */
	void parseMLBData(String mlburl) throws Exception {
		mlbdata = new ArrayList<BWWCustomScoreTickerHScrollView.GameItem>();

		Connectivity conn = new Connectivity();
		String resp = conn.getStringData(mlburl);
		if (resp != null) {
			if (resp.isEmpty()) {

			} else {

			}
		}
		JSONArray jsonarray = new JSONArray(resp);
		for (int i = 0; i < jsonarray.length(); i++) {
			GameItem item = new BWWCustomScoreTickerHScrollView.GameItem();
			JSONObject jsonObj = jsonarray.optJSONObject(i);
			item.gameStatus = jsonObj.optString("TickerText");
			item.awayTeamName = jsonObj.optJSONObject("Away").optString("Abbr");
			item.homeTeamName = jsonObj.optJSONObject("Home").optString("Abbr");
			String homeScoreStr = jsonObj.optJSONObject("Home")
					.optString("Runs");
			String awayScoreStr = jsonObj.optJSONObject("Away")
					.optString("Runs");
			item.homeScore = homeScoreStr;
			item.awayScore = awayScoreStr;
			item.eventId = jsonObj.optString("EventId");
			int statusid = jsonObj.optInt("EventStatusId");
			// status id 1 means its pregame
			if (statusid == 1) {
				item.isPreGame = true;
			} else
				item.isPreGame = false;

			if (!item.isPreGame) {
				if (item.homeScore.isEmpty())
					item.homeScore = "0";
				if (item.awayScore.isEmpty())
					item.awayScore = "0";
			} else {
				item.homeScore = "";
				item.awayScore = "";
			}
			// type is the league index that matches the selector tags; the later parse methods use
			// 1 to 5.
			item.type = 0;
			mlbdata.add(item);
		}
	}


	/**
	 * Same as parseMLBData, but reads "Total" and stamps type 1.
	 */
	void parseNFLData(String nflurl) throws Exception {
		nfldata = new ArrayList<BWWCustomScoreTickerHScrollView.GameItem>();

		Connectivity conn = new Connectivity();
		String resp = conn.getStringData(nflurl);
		if (resp != null) {
			if (resp.isEmpty()) {

			} else {

			}
		}
		JSONArray jsonarray = new JSONArray(resp);
		for (int i = 0; i < jsonarray.length(); i++) {
			GameItem item = new BWWCustomScoreTickerHScrollView.GameItem();
			JSONObject jsonObj = jsonarray.optJSONObject(i);
			item.gameStatus = jsonObj.optString("TickerText");
			item.awayTeamName = jsonObj.optJSONObject("Away").optString("Abbr");
			item.homeTeamName = jsonObj.optJSONObject("Home").optString("Abbr");
			String homeScoreStr = jsonObj.optJSONObject("Home").optString(
					"Total");
			String awayScoreStr = jsonObj.optJSONObject("Away").optString(
					"Total");
			item.homeScore = homeScoreStr;
			item.awayScore = awayScoreStr;
			item.eventId = jsonObj.optString("EventId");

			int statusid = jsonObj.optInt("EventStatusId");
			// status id 1 means its pregame
			if (statusid == 1) {
				item.isPreGame = true;
			} else
				item.isPreGame = false;

			if (!item.isPreGame) {
				if (item.homeScore.isEmpty())
					item.homeScore = "0";
				if (item.awayScore.isEmpty())
					item.awayScore = "0";
			} else {
				item.homeScore = "";
				item.awayScore = "";
			}
			item.type = 1;
			nfldata.add(item);
		}
	}

	/**
	 * Same pattern with "Total", stamped type 2.
	 */
	void parseCFBData(String cfburl) throws Exception {
		cfbdata = new ArrayList<BWWCustomScoreTickerHScrollView.GameItem>();

		Connectivity conn = new Connectivity();
		String resp = conn.getStringData(cfburl);
		if (resp != null) {
			if (resp.isEmpty()) {

			} else {

			}
		}
		JSONArray jsonarray = new JSONArray(resp);
		for (int i = 0; i < jsonarray.length(); i++) {
			GameItem item = new BWWCustomScoreTickerHScrollView.GameItem();
			JSONObject jsonObj = jsonarray.optJSONObject(i);
			item.gameStatus = jsonObj.optString("TickerText");
			item.awayTeamName = jsonObj.optJSONObject("Away").optString("Abbr");
			item.homeTeamName = jsonObj.optJSONObject("Home").optString("Abbr");
			String homeScoreStr = jsonObj.optJSONObject("Home").optString(
					"Total");
			String awayScoreStr = jsonObj.optJSONObject("Away").optString(
					"Total");
			item.homeScore = homeScoreStr;
			item.awayScore = awayScoreStr;
			item.eventId = jsonObj.optString("EventId");

			int statusid = jsonObj.optInt("EventStatusId");
			// status id 1 means its pregame
			if (statusid == 1) {
				item.isPreGame = true;
			} else
				item.isPreGame = false;

			if (!item.isPreGame) {
				if (item.homeScore.isEmpty())
					item.homeScore = "0";
				if (item.awayScore.isEmpty())
					item.awayScore = "0";
			} else {
				item.homeScore = "";
				item.awayScore = "";
			}
			item.type = 2;
			cfbdata.add(item);
		}
	}

	/**
	 * Same pattern with "Total", stamped type 3.
	 */
	void parseNHLData(String nhlurl) throws Exception {
		nhldata = new ArrayList<BWWCustomScoreTickerHScrollView.GameItem>();

		Connectivity conn = new Connectivity();
		String resp = conn.getStringData(nhlurl);
		if (resp != null) {
			if (resp.isEmpty()) {

			} else {

			}
		}
		JSONArray jsonarray = new JSONArray(resp);
		for (int i = 0; i < jsonarray.length(); i++) {
			GameItem item = new BWWCustomScoreTickerHScrollView.GameItem();
			JSONObject jsonObj = jsonarray.optJSONObject(i);
			item.gameStatus = jsonObj.optString("TickerText");
			item.awayTeamName = jsonObj.optJSONObject("Away").optString("Abbr");
			item.homeTeamName = jsonObj.optJSONObject("Home").optString("Abbr");
			String homeScoreStr = jsonObj.optJSONObject("Home").optString(
					"Total");
			String awayScoreStr = jsonObj.optJSONObject("Away").optString(
					"Total");
			item.homeScore = homeScoreStr;
			item.awayScore = awayScoreStr;
			item.eventId = jsonObj.optString("EventId");
			int statusid = jsonObj.optInt("EventStatusId");
			// status id 1 means its pregame
			if (statusid == 1) {
				item.isPreGame = true;
			} else
				item.isPreGame = false;

			if (!item.isPreGame) {
				if (item.homeScore.isEmpty())
					item.homeScore = "0";
				if (item.awayScore.isEmpty())
					item.awayScore = "0";
			} else {
				item.homeScore = "";
				item.awayScore = "";
			}
			item.type = 3;
			nhldata.add(item);
		}
	}

	/**
	 * Same pattern with "Total", stamped type 4.
	 */
	void parseNBAData(String nbaurl) throws Exception {
		nbadata = new ArrayList<BWWCustomScoreTickerHScrollView.GameItem>();

		Connectivity conn = new Connectivity();
		String resp = conn.getStringData(nbaurl);
		if (resp != null) {
			if (resp.isEmpty()) {

			} else {

			}
		}
		JSONArray jsonarray = new JSONArray(resp);
		for (int i = 0; i < jsonarray.length(); i++) {
			GameItem item = new BWWCustomScoreTickerHScrollView.GameItem();
			JSONObject jsonObj = jsonarray.optJSONObject(i);
			item.gameStatus = jsonObj.optString("TickerText");
			item.awayTeamName = jsonObj.optJSONObject("Away").optString("Abbr");
			item.homeTeamName = jsonObj.optJSONObject("Home").optString("Abbr");
			String homeScoreStr = jsonObj.optJSONObject("Home").optString(
					"Total");
			String awayScoreStr = jsonObj.optJSONObject("Away").optString(
					"Total");
			item.homeScore = homeScoreStr;
			item.awayScore = awayScoreStr;
			item.eventId = jsonObj.optString("EventId");

			int statusid = jsonObj.optInt("EventStatusId");
			// status id 1 means its pregame
			if (statusid == 1) {
				item.isPreGame = true;
			} else
				item.isPreGame = false;

			if (!item.isPreGame) {
				if (item.homeScore.isEmpty())
					item.homeScore = "0";
				if (item.awayScore.isEmpty())
					item.awayScore = "0";
			} else {
				item.homeScore = "";
				item.awayScore = "";
			}
			item.type = 4;
			nbadata.add(item);
		}
	}

	/**
	 * Same pattern with "Total", stamped type 5.
	 */
	void parseCBKData(String cbkurl) throws Exception {
		cbkdata = new ArrayList<BWWCustomScoreTickerHScrollView.GameItem>();

		Connectivity conn = new Connectivity();
		String resp = conn.getStringData(cbkurl);
		if (resp != null) {
			if (resp.isEmpty()) {

			} else {

			}
		}
		JSONArray jsonarray = new JSONArray(resp);
		for (int i = 0; i < jsonarray.length(); i++) {
			GameItem item = new BWWCustomScoreTickerHScrollView.GameItem();
			JSONObject jsonObj = jsonarray.optJSONObject(i);
			item.gameStatus = jsonObj.optString("TickerText");
			item.awayTeamName = jsonObj.optJSONObject("Away").optString("Abbr");
			item.homeTeamName = jsonObj.optJSONObject("Home").optString("Abbr");
			String homeScoreStr = jsonObj.optJSONObject("Home").optString(
					"Total");
			String awayScoreStr = jsonObj.optJSONObject("Away").optString(
					"Total");
			item.homeScore = homeScoreStr;
			item.awayScore = awayScoreStr;
			item.eventId = jsonObj.optString("EventId");

			int statusid = jsonObj.optInt("EventStatusId");
			// status id 1 means its pregame
			if (statusid == 1) {
				item.isPreGame = true;
			} else
				item.isPreGame = false;

			if (!item.isPreGame) {
				if (item.homeScore.isEmpty())
					item.homeScore = "0";
				if (item.awayScore.isEmpty())
					item.awayScore = "0";
			} else {
				item.homeScore = "";
				item.awayScore = "";
			}
			item.type = 5;
			cbkdata.add(item);
		}
	}

	/**
	 * Runs on the main thread, so building the headline views here is allowed.
	 */
	@Override
	protected void onPostExecute(Void result) {
		globalmlbdata=mlbdata;
		globalnfldata=nfldata;
		globalcfbdata=cfbdata;
		globalnhldata=nhldata;
		globalnbadata=nbadata;
		globalcbkdata=cbkdata;
		setHeaderData(headlinedata);
	}

}

 /**
  * Per-league lists published by TickerAsync.onPostExecute.
  */
 private ArrayList<BWWCustomScoreTickerHScrollView.GameItem>
		 globalmlbdata, globalnfldata, globalcfbdata, globalnhldata, globalnbadata,
		globalcbkdata;

/**
 * One entry per configured league, in config order. An entry is null when that league's request
 * failed or returned null, and empty when the response was empty.
 */
private ArrayList<ArrayList<BWWCustomScoreTickerHScrollView.GameItem>> globalmaindata;

/**
 * Stays a no-op until Ticker1Async has published globalmaindata, because hideAndShowTicker ignores
 * null or empty data.
 */
void setTickerData(int leagueIndex){
	hideAndShowTicker(globalmaindata,leagueIndex);
}

/**
 * leagueIndex is not bounds-checked here. Callers pass 0 or an index already checked against the
 * config size, and Ticker1Async adds exactly one entry per config entry. A null or empty league
 * hides the scroller and selector and shows tv_ticker instead.
 */
void hideAndShowTicker(
		ArrayList<ArrayList<BWWCustomScoreTickerHScrollView.GameItem>> tickerData, int leagueIndex) {
	if (tickerData != null && !tickerData.isEmpty()) {
		if(tickerData.get(leagueIndex)==null)
		{
			scollview.setVisibility(View.GONE);
			selectorContainer.setVisibility(View.GONE);
			tv_ticker.setVisibility(View.VISIBLE);
		}
		else if(tickerData.get(leagueIndex).isEmpty())
		{
			scollview.setVisibility(View.GONE);
			selectorContainer.setVisibility(View.GONE);
			tv_ticker.setVisibility(View.VISIBLE);
		}
		else
		{
			// The scroller receives the games, the whole config list and the index, so it can look
			// up the league's config entry itself.
			scollview.setFeatureItems(tickerData.get(leagueIndex),arrayDynamicTickerFields,leagueIndex);
			tv_ticker.setVisibility(View.GONE);
			scollview.setVisibility(View.VISIBLE);
		}
	}
}


/**
 * Fetches every configured league in order, one request at a time. It collects the lists in
 * tempmaindata and publishes them only when all are done.
 */
class Ticker1Async extends AsyncTask<String, Void, String> {

	private ArrayList<BWWCustomScoreTickerHScrollView.GameItem> maindata;
	String response = "";
	ArrayList<ArrayList<BWWCustomScoreTickerHScrollView.GameItem>> tempmaindata = new ArrayList<ArrayList<BWWCustomScoreTickerHScrollView.GameItem>>();
	@Override
	protected String doInBackground(String... params) {
		
		
		String date = getCurrentDate();
		String mainurl;
		
		for(int i = 0;i<arrayDynamicTickerFields.size();i++)
		{
			// Entries whose isdate is "1" get "/" plus today's yyyy-MM-dd appended to serviceurl;
			// the others use serviceurl as given.
			if(arrayDynamicTickerFields.get(i).isdate.equalsIgnoreCase("1"))
			{
				mainurl=arrayDynamicTickerFields.get(i).serviceurl+"/"+date;
			}
			else
			{
				mainurl=arrayDynamicTickerFields.get(i).serviceurl;
			}
			try {
				parseData(mainurl);
			} catch (Exception e) {
				e.printStackTrace();
				// A null placeholder keeps later leagues at their own index when one league's
				// fetch or parse throws.
				tempmaindata.add(null);
			}
		}

		return null;
	}

	/**
	 * Appends exactly one entry to tempmaindata when it finishes. It adds null for a null response
	 * and an empty list for an empty response, so indices stay aligned with
	 * arrayDynamicTickerFields.
	 */
	void parseData(String mainurl) throws Exception {
		maindata = new ArrayList<BWWCustomScoreTickerHScrollView.GameItem>();

		Connectivity conn = new Connectivity();
		String resp = conn.getStringData(mainurl);
		if (resp == null) {
			maindata=null;
		} else if (!resp.isEmpty()) {
			JSONArray jsonarray = new JSONArray(resp);
			for (int i = 0; i < jsonarray.length(); i++) {
				GameItem item = new BWWCustomScoreTickerHScrollView.GameItem();
				JSONObject jsonObj = jsonarray.optJSONObject(i);
				item.gameStatus = jsonObj.optString("TickerText");
				// Unlike the TickerAsync parsers, this one also records each game's League field.
				item.League = jsonObj.optString("League");
				item.awayTeamName = jsonObj.optJSONObject("Away").optString("Abbr");
				item.homeTeamName = jsonObj.optJSONObject("Home").optString("Abbr");
				String homeScoreStr = jsonObj.optJSONObject("Home").optString(
						"Total");
				String awayScoreStr = jsonObj.optJSONObject("Away").optString(
						"Total");
				item.homeScore = homeScoreStr;
				item.awayScore = awayScoreStr;
				item.eventId = jsonObj.optString("EventId");
				int statusid = jsonObj.optInt("EventStatusId");
				// status id 1 means its pregame
				if (statusid == 1) {
					item.isPreGame = true;
				} else
					item.isPreGame = false;

				if (!item.isPreGame) {
					if (item.homeScore.isEmpty())
						item.homeScore = "0";
					if (item.awayScore.isEmpty())
						item.awayScore = "0";
				} else {
					item.homeScore = "";
					item.awayScore = "";
				}
				// Read before this league's list is added, so it equals the league index. Example:
				// for the third league, size is 2 and type is 2.
				item.type = tempmaindata.size();
				maindata.add(item);
			}
		}
		tempmaindata.add(maindata);
	}
	
	

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Published only after every league is fetched, so setTickerData never sees a half-built
		// list.
		globalmaindata = tempmaindata;
		setTickerData(0);
		
		selector_btn.setEnabled(true);
	}

}
/**
 * Formats today's date as yyyy-MM-dd using the default time zone and locale; both ticker tasks use
 * it to build URLs.
 */
static String getCurrentDate()
{
	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	String formattedDate = df.format(c.getTime());
	return formattedDate;
}

/**
 * Dispatches on the clicked view's id. Any exception inside each case is swallowed, so a failed
 * launch simply does nothing.
 */
public void onButtonClicked(View v) {

		switch (v.getId()) {

		case R.id.btnLeaderboards:
			
			try {
				
				
				// A missing preference counts as not logged in, which sends the user to
				// LoginActivity instead of starting the server check.
				boolean already_logged_in = pref.getBoolean("already_logged_in", false);
				if(already_logged_in){
					new LeaderBoardsAsync().execute("");
					
				}
				else{
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);	
				}
			} catch (Exception e) {

			}
			break;

		case R.id.btnFantasyGames:
			try {
				
				// Fantasy games opens the web screen with the promo address whatever the stored
				// login flag holds.
				pref.getBoolean("already_logged_in", false);
				
				Intent intent = new Intent(this, BWWMGLeaderboardsActivity.class);
				Bundle data = new Bundle();
				data.putString("url", "http://www.sportsfan-portal.example/Home/Promo?wv=1");
				intent.putExtras(data);
				startActivity(intent);
			} catch (Exception e) {

			}
			break;

		default:
			break;
		}
	}


	


	/**
	 * Shows the progress overlay and builds a request URL from the stored customer id. It opens
	 * the fantasy games screen only when the body equals "true", ignoring case, and hides the
	 * overlay in both branches.
	 */
	class FantasyGamesAsync extends AsyncTask<String, Void, String> {

		String response = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layProgressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			
			BWWMainLevelDataAccess objDB = BWWMainLevelDataAccess.getInstance(CopyOfBWWMainActivity.this);
			String custId = objDB.getCustomerId();
			 String MGURL  = BWWCommonMethods.generateSignaturenAuthorization(custId);
			 boolean hasUrl = (MGURL != null) & (MGURL.length() != 0);
			if (hasUrl) {

				try {
					Connectivity con = new Connectivity();

					response = con.getStringData(MGURL);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// If the request fails, response stays "", which is not "true", so onPostExecute
				// only hides the overlay.
				return response;
			} else

				return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && result.equalsIgnoreCase("true")) {
				layProgressbar.setVisibility(View.GONE);
				Intent intent = new Intent(CopyOfBWWMainActivity.this, BWWMGFantasyGamesActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url","http://www.sportsfan-portal.example/Home/Promo?wv=1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			else{
				layProgressbar.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * Same flow as FantasyGamesAsync, but a "true" reply opens the leaderboards web screen with
	 * its own address.
	 */
	class LeaderBoardsAsync extends AsyncTask<String, Void, String> {

		String response = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layProgressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			
			BWWMainLevelDataAccess objDB = BWWMainLevelDataAccess.getInstance(CopyOfBWWMainActivity.this);
			String custId = objDB.getCustomerId();
			String MGURL  = BWWCommonMethods.generateSignaturenAuthorization(custId);
			boolean hasUrl = (MGURL != null) & (MGURL.length() != 0);
			if (hasUrl) {

				try {
					Connectivity con = new Connectivity();

					response = con.getStringData(MGURL);

				} catch (Exception e) {
					e.printStackTrace();
				}

				return response;
			} else

				return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any reply other than "true", ignoring case, including null or "", just removes the
			// overlay and stays on this screen.
			if (result != null && result.equalsIgnoreCase("true")) {

				layProgressbar.setVisibility(View.GONE);
				Intent intent=new Intent(CopyOfBWWMainActivity.this,BWWMGLeaderboardsActivity.class);
				Bundle bundle=new Bundle();
				
				bundle.putString("url","http://www.sportsfan-portal.example/entry/mygamebreak?wv=1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			else{
				layProgressbar.setVisibility(View.GONE);
			}
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to the shared helper with this activity.
		BWWCommonMethods.isApplicationSentToBackground(this);
	}

	
	



}
