/*
 * Runs the home screen: it inflates its layout into the sliding-menu frame, wires the bottom bar,
 * the sport selector and the buttons, then fills the screen from background tasks. TeamsAsyncTask
 * loads the top headlines and the active products and teams, and a saved "already_logged_in" flag
 * decides whether the logged-in or logged-out lists are shown. DynamicTickerAsync reads a ticker
 * config and then starts Ticker1Async, which fetches one score list per config entry into
 * globalmaindata. The league index is the shared key: config entry i, selector button tag i,
 * globalmaindata entry i and GameItem.type i all refer to the same feed. Buttons that need a
 * logged-in web session first fetch a signed session URL and open the next screen only when the
 * server answers "true".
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
import android.widget.ListView;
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
import com.renlaro.bww.common.BWWURL;
import com.renlaro.bww.common.CustomImageView;
import com.renlaro.bww.common.CustomTypefaceSpan;
import com.renlaro.bww.common.MyApplication;
import com.renlaro.bww.common.TimerClass;
import com.renlaro.bww.location.GPSTracker;
import com.renlaro.bww.mygames.BWWMGFantasyGamesActivity;
import com.renlaro.bww.mygames.BWWMGLeaderboardsActivity;
import com.renlaro.bww.mygames.BWWTempActivity;
import com.renlaro.bww.scoreboard.BWWScoreBoardActivity;
import com.renlaro.connectivity.Connectivity;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the sliding-menu activity, which supplies the Content_container frame filled in onCreate
 * and the setListViewHeight helper called after team data arrives.
 */
public class BWWMainActivity extends BWWCustomSlidingMenuActivity{

	/*
	 * container to hold main and sliding menu child layout.
	 */
	FrameLayout contentContainer;

	/*
	 * Main View holding main xml layout
	 * which contain child layout 
	 * main menu, details screen of
	 * menu and other screens.
	 */
	View container;
	/**
	 * Same object as this activity, set in onCreate; nested tasks and listeners use it to start
	 * activities and to reach the data-access singleton.
	 */
	Context ctx;

	/**
	 * Google analytics tracker
	 */
	Tracker tracker;

	/**
	 * showing progress bar screen.
	 */
	RelativeLayout layProgressbar;

	/**
	 * This part is used to display the 
	 * our game and IMage Container
	 */

	RelativeLayout rLayLiveGameContainer;
	/**
	 * Only one of imgActive and imgProduct is made visible in the live game box, chosen by
	 * teamData.isActiveTeam once team data has loaded.
	 */
	ImageView imgActive;
	ImageView imgProduct;

	/*
	 * Login shared Preference
	 */
	SharedPreferences pref;

	/*
	 * user's density
	 */
	float density;

	/**
	 * Ticker config entries in server order; an entry's position is its league index, shared with
	 * the selector button tags, the globalmaindata entries and GameItem.type.
	 */
	ArrayList<DynamicTickerFields> arrayDynamicTickerFields = new ArrayList<DynamicTickerFields>();

	HorizontalScrollView hscrollTopHeadlines;
	HorizontalScrollView hscrollScoreTicker;
	LinearLayout layTopHeadlinesContainer;
	
	/*
	 * User logedin and logged out container
	 */
	LinearLayout layLoggedInContainer;
	LinearLayout layLoggedOutContainer;

	/*
	 * textview to decide if dataset is empty or not.
	 */
	TextView txtTopHeadLines;

	TextView txtMyFantasyTeams;
	TextView txtFantasyGames;

	TextView txtGameDes;

	/*
	 * listview containing logged out active product
	 */
	ListView listLoggedOut;

	/*
	 * listview containing logged in active product
	 */
	ListView listLoggedInMyFantasyTeams;
	ListView listLoggedInFantasyGames;

	/*
	 * arraylists containing active product and teams.
	 */
	ArrayList<ActiveProducts> loggedoutActiveProdutArrayL =new ArrayList<ActiveProducts>();
	/**
	 * These lists are the same objects handed to the three adapters in onCreate; TeamsAsyncTask
	 * adds into them and then notifies the adapters, so replacing a list with a new object would
	 * leave its adapter showing stale data.
	 */
	ArrayList<ActiveFTeams> loggedinActiveTeamsArrayL =new ArrayList<ActiveFTeams>();
	ArrayList<ActiveProducts> loggedinActiveProdutArrayL =new ArrayList<ActiveProducts>();

	ArrayList<BWWMainLevelWelcomeDes> objBWWMainLevelWelcomeDes;

	/*
	 * adapter for logged out and logged in
	 */
	BWWLoggedOutAdapter loggedoutActiveProdutAdapter = null;
	BWWLoggedOutAdapter loggedinActiveProdutAdapter = null;
	BWWLoggedInActiveTeamsAdapter loggedInActiveTeamsAdapter = null;


	/*
	 * Home screen data form the server
	 */
	BWWHomeTeamsData teamData = null;

	/**
	 * Chosen in init from a density-specific preference key and loaded into imgSposnsor only after
	 * team data arrives; stays empty when the application reports no image.
	 */
	String url_sponsor_img = "";

	RelativeLayout rLayImgContainer;

	CustomImageView imgSposnsor;

	LinearLayout layScoreTickerContainer;

	TextView txtOurGames;
	private Button btnLearnMore;
	private Button btnFantasyGames;
	private TextView tv_ticker;

	LinearLayout selectorContainer;
	/**
	 * The six XML selector buttons carry string tags "0" to "5", which expandedselectorBtnLister
	 * parses back into a league index.
	 */
	Button selector_btn,mlb_btn,nfl_btn,cfb_btn,nhl_btn,nba_btn,cbk_btn;
	Button cfb;
	HorizontalScrollView extended_selector_containerHS;
	ImageView img_home;
	/**
	 * Set by Ticker1Async with exactly one entry per config entry; an entry is null when that feed
	 * failed or returned null, and empty when it returned an empty body.
	 */
	private ArrayList<ArrayList<GameItem>> globalmaindata;
	private ArrayList<GameItem> globalmlbdata,globalnfldata,globalcfbdata,globalnhldata,globalnbadata,globalcbkdata;
	/**
	 * Score ticker view that renders one league's GameItem list together with the config entries
	 * passed in hideAndShowTicker.
	 */
	BWWCustomScoreTickerHScrollView scollview;
	ImageView imgHomeContainer;

	TextView btnLeaderboards;
	
	/**
	 * Setup order matters: the tab index is stored before init reads it, init finds the views that
	 * setFont and the adapters use, and the team task starts only when a connection exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//To add code at runtime and also make reusable of activity
		contentContainer = (FrameLayout) findViewById(R.id.Content_container);
		// Because attachToRoot is true, inflate returns contentContainer itself, so container is
		// the frame that now holds the inflated layout.
		container = LayoutInflater.from(this).inflate(R.layout.activity_menu, contentContainer, true);
		ctx=this;

		//for showing home icon selected in bottom bar
		MyApplication.getInstance().setSelected_navigation_tab(0);
		setSlidingChildActivityNo(1);

		// init must come first: setFont and the adapter setup below dereference views that init
		// looks up.
		init(container);
		setFont();	

		// The adapters start on empty lists; TeamsAsyncTask fills those lists later and calls
		// notifyDataSetChanged.
		loggedoutActiveProdutAdapter=new BWWLoggedOutAdapter(ctx, loggedoutActiveProdutArrayL);
		listLoggedOut.setAdapter(loggedoutActiveProdutAdapter);

		loggedinActiveProdutAdapter=new BWWLoggedOutAdapter(ctx, loggedinActiveProdutArrayL);
		listLoggedInFantasyGames.setAdapter(loggedinActiveProdutAdapter);

		loggedInActiveTeamsAdapter=new BWWLoggedInActiveTeamsAdapter(ctx, loggedinActiveTeamsArrayL);
		listLoggedInMyFantasyTeams.setAdapter(loggedInActiveTeamsAdapter);

		//TO calculate the Usertime and send to server
		GPSTracker gpsLoc=new GPSTracker(this);
		// Starts tracking the user's session time with a GPS-based location source, as the comment
		// above says, handed to the timer singleton.
		TimerClass.getInstance(this).sendUderDataStart(gpsLoc);

		// Without a connection only the no-internet dialog is shown, so headlines, team lists and
		// the progress bar are never touched.
		if (Connectivity.checkConnection(this)) {
			try {
				new TeamsAsyncTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			Connectivity.noInternetDialog(this).show();
		}
		
		// Ticker item clicks are received but deliberately ignored.
		scollview.setOnCustomScrollClick(new BWWCustomScoreTickerHScrollView.OnCustomScrollClick() {
			
			@Override
			public void onClick(int value) {
			}
		});
		
	}

	/**
	 * Reports the home screen view to analytics on every start, including returns from other
	 * screens; tracker must already be set by init.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		//for Google analytics
		tracker.sendView(getResources().getString(R.string.home_screen));
	}

	/**
	 * do Initialization work
	 * find view .
	 */

	public void init(View v) {
		// Looks up every view, applies bottom-bar state, picks the sponsor image URL, starts
		// DynamicTickerAsync and attaches all click listeners.
		rLayLiveGameContainer=(RelativeLayout)v.findViewById(R.id.rLiveGameContainer);
		imgActive=(ImageView)findViewById(R.id.imgActive);
		imgProduct=(ImageView)findViewById(R.id.imgProduct);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);
		// density is the display scale factor from resources, for example 1.5, 2.0 or 3.0; it
		// alone selects the sponsor image size below.
		density  = getResources().getDisplayMetrics().density;

		pref = PreferenceManager.getDefaultSharedPreferences(this);

		// The tracker context has to be set before getTracker is asked for a tracker.
		EasyTracker.getInstance().setContext(this);
		tracker= EasyTracker.getTracker();

		// Full-screen progress overlay, shown and hidden by TeamsAsyncTask, FantasyGamesAsync and
		// LeaderBoardsAsync.
		layProgressbar=(RelativeLayout)findViewById(R.id.layPG);
		scollview=(BWWCustomScoreTickerHScrollView)findViewById(R.id.hscrollScoreTicker);
		tv_ticker=(TextView)findViewById(R.id.TVTicker);
		
		hscrollTopHeadlines=(HorizontalScrollView)v.findViewById(R.id.hscrollTopHeadlines);
		extended_selector_containerHS=(HorizontalScrollView)v.findViewById(R.id.extended_selector_containerHS);
		layTopHeadlinesContainer=(LinearLayout)v.findViewById(R.id.layTopHeadlinesContainer);

		layScoreTickerContainer=(LinearLayout)v.findViewById(R.id.layScoreTickerContainer);

		txtMyFantasyTeams=(TextView)findViewById(R.id.txtMyFantasyTeams);
		txtFantasyGames=(TextView)findViewById(R.id.txtFantasyGames);
		txtGameDes=(TextView)findViewById(R.id.txtGameDescription);


		//listviews
		listLoggedInFantasyGames=(ListView)findViewById(R.id.listLoggedInFantasyGames);
		listLoggedInMyFantasyTeams=(ListView)findViewById(R.id.listLoggedInMyFantasyTeams);
		listLoggedOut=(ListView)findViewById(R.id.listLoggedOut);

		//container for logged out and logged in
		layLoggedInContainer=(LinearLayout)findViewById(R.id.layLoggedinContainer);
		layLoggedOutContainer=(LinearLayout)findViewById(R.id.layLoggedOutContainer);

		//textview headings
		txtOurGames=(TextView)findViewById(R.id.txtOurGames);

		txtTopHeadLines=(TextView)findViewById(R.id.txtTopHeadlines);

		LinearLayout layHome=(LinearLayout)findViewById(R.id.layHome);
		LinearLayout layLeaderBoard=(LinearLayout) findViewById(R.id.layLeaderBoard);
		LinearLayout layNews=(LinearLayout)findViewById(R.id.layNews);
		LinearLayout layScoreBoards=(LinearLayout)findViewById(R.id.layScoreBoards);

		//TextViews Bottom bar
		TextView txtHome=(TextView)findViewById(R.id.txtHome);
		TextView txtLeaderBoards=(TextView)findViewById(R.id.txtLeaderBoards);
		TextView txtNews=(TextView)findViewById(R.id.txtNews);
		TextView txtScoreBoards=(TextView)findViewById(R.id.txtScoreBoards);

		//Setting Typeface
		txtHome.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		txtLeaderBoards.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		txtNews.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
		txtScoreBoards.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());

		//Img Bottom bar
		ImageView imgHome=(ImageView)findViewById(R.id.imgHomeSel);
		ImageView imgLeaderboard=(ImageView)findViewById(R.id.imgLeaderBoardsSel);
		ImageView imgNews=(ImageView)findViewById(R.id.imgNewsSel);
		ImageView imgScoreboard=(ImageView)findViewById(R.id.imgScoreBoardSel);

		// Both lists are filled in tab order, home, leaderboards, news, scoreboards, so list index
		// i matches tab number i from getSelected_navigation_tab.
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

		//initially set all unselected drawables
		imgHome.setBackgroundResource(R.drawable.unselhome);
		imgLeaderboard.setBackgroundResource(R.drawable.unselleaderboard);
		imgNews.setBackgroundResource(R.drawable.unselnews);
		imgScoreboard.setBackgroundResource(R.drawable.unselscoreboard);


		// set selected text and img color
		int selected_pos=MyApplication.getInstance().getSelected_navigation_tab();

		// With selected_pos 0 only txtHome gets the selected colour and the other three get the
		// unselected colour.
		for(int i=0;i<txtArrayL.size();i++){
			if(i==selected_pos)
				txtArrayL.get(i).setTextColor(getResources().getColor(R.color.bww_nav_tab_selected_bg_color));
			else
				txtArrayL.get(i).setTextColor(getResources().getColor(R.color.bww_nav_tab_unselected_bg_color));
		}

		// A stored value outside 0 to 3 leaves every icon in its unselected drawable.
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
		}

		//Listeners for bottom bar
		layHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWMainActivity.this).getHome();
			}
		});

		layLeaderBoard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWMainActivity.this).getLeaderBoards();

			}
		});

		layNews.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWMainActivity.this).getNews();

			}
		});

		// Unlike the other tabs, this one records tab 3 itself before opening the scoreboard
		// screen directly.
		layScoreBoards.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().setSelected_navigation_tab(3);

				Intent intent = new Intent(BWWMainActivity.this, BWWScoreBoardActivity.class);
				startActivity(intent);

			}
		});

		img_home=(ImageView)findViewById(R.id.img_home);
		imgSposnsor=(CustomImageView)findViewById(R.id.imgSponsorLogo);

		rLayImgContainer=(RelativeLayout)findViewById(R.id.rlayImgContainer);
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The URL is only chosen here; TeamsAsyncTask.onPostExecute loads it later, and it stays
		// empty when no image is available.
		if(MyApplication.getInstance().isImageAvailable()){

			// Examples: density 4.0 or above reads the large key, 2.0 or 3.0 reads the medium key,
			// and 1.5 reads the small key; missing keys give an empty string.
			if (density > 4 || density==4) {
				//higher resolution
				url_sponsor_img=mPrefs.getString("largeHomeImage_sponsor", "");

			}else if(density < 4 && density>=2){
				url_sponsor_img=mPrefs.getString("mediumHomeImage_sponsor", "");
			}else{
				//smallest resolution
				url_sponsor_img =mPrefs.getString("smallHomeImage_sponsor", "");
			}
		}

		//home image click
		img_home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});

		btnLearnMore = (Button)findViewById(R.id.btnLearnMore);

		btnLearnMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(BWWMainActivity.this, BWWAboutUsActivity1.class);
				startActivity(i);
			}
		});

		// Started before selectorContainer is looked up a few lines below; this works because
		// onPostExecute runs on the main thread only after init has returned.
		new DynamicTickerAsync().execute("");
		btnLeaderboards = (TextView)findViewById(R.id.btnLeaderboards);
		
		btnFantasyGames  = (Button)findViewById(R.id.btnFantasyGames);
		selectorContainer=(LinearLayout)v.findViewById(R.id.extended_selector_container);
		selector_btn=(Button)v.findViewById(R.id.selector_opener_btn);
		mlb_btn=(Button)v.findViewById(R.id.mlb_btn);	
		// Each tag is the league index this button shows; they share one listener that reads the
		// tag back.
		mlb_btn.setTag("0");
		mlb_btn.setOnClickListener(expandedselectorBtnLister);
		nfl_btn=(Button)v.findViewById(R.id.nfl_btn);	
		nfl_btn.setTag("1");
		nfl_btn.setOnClickListener(expandedselectorBtnLister);
		cfb_btn=(Button)v.findViewById(R.id.cfb_btn);	
		cfb_btn.setTag("2");
		cfb_btn.setOnClickListener(expandedselectorBtnLister);
		nhl_btn=(Button)v.findViewById(R.id.nhl_btn);	
		nhl_btn.setTag("3");
		nhl_btn.setOnClickListener(expandedselectorBtnLister);
		nba_btn=(Button)v.findViewById(R.id.nba_btn);	
		nba_btn.setTag("4");
		nba_btn.setOnClickListener(expandedselectorBtnLister);
		cbk_btn=(Button)v.findViewById(R.id.cbk_btn);	
		cbk_btn.setTag("5");
		cbk_btn.setOnClickListener(expandedselectorBtnLister);

		// The opener reveals the hidden selector row; the row starts hidden just below and is
		// hidden again when a league is picked.
		selector_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectorContainer.setVisibility(View.VISIBLE);
				extended_selector_containerHS.setVisibility(View.VISIBLE);
			}
		});
		selectorContainer.setVisibility(View.GONE);
		extended_selector_containerHS.setVisibility(View.GONE);

		//added for leaderboard and fantasy games
		SpannableString spannableText = new SpannableString(btnLeaderboards.getText());
		spannableText.setSpan(new StyleSpan(Typeface.ITALIC), 3, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		spannableText.setSpan(new CustomTypefaceSpan("", BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface()), 0, 2,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bww_yellow_themecolor)), 0, 7,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		btnLeaderboards.setText(spannableText);
		// Logged-in users open their game session, logged-out users go to login; any exception is
		// printed and the tap is dropped.
		rLayLiveGameContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					boolean already_logged_in = pref.getBoolean("already_logged_in", false);
					if (already_logged_in) {
						// A logged-in user with no team data or no game URL gets no response to
						// the tap.
						if(teamData!=null && teamData.url!=null && !teamData.url.isEmpty()){
						new GamesAsync().execute(teamData.url);
					}
					} else {
						Intent intent = new Intent(ctx, LoginActivity.class);
						ctx.startActivity(intent);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * setting type face
	 *  
	 */
	public void setFont() {
		// Title headings and selector buttons use the Aachen face, while description, ticker text
		// and the two game buttons use the bold condensed face.
		txtTopHeadLines.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());
		txtMyFantasyTeams.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());
		txtFantasyGames.setTypeface(BWWFontSingleton.getInstance(this).getAachennTypeface());
		txtGameDes.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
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

	/**
	 * set Headline data come from server
	 * to horizontal scrollview
	 * 
	 * @param headlinedata
	 */
	public void setHeaderData( ArrayList<HeadlineItem> headlinedata) {

		// Adds one tapped-through card per headline to layTopHeadlinesContainer; existing cards
		// are not removed, so each call appends.
		LayoutInflater inflaterHeadline =getLayoutInflater();
		// A null list adds nothing; an empty list also adds nothing.
		if(headlinedata!=null){
			for (int i = 0; i < headlinedata.size(); i++) {

				View view =inflaterHeadline.inflate(R.layout.layout_hscroll_topheadlines_mainactivity, null, false);

				TextView txtTopHeadlinesHeader=(TextView)view.findViewById(R.id.txtTopHeadlinesHeader);
				// The setTypeface two lines below replaces this one, so headline titles end up in
				// the Roboto bold face.
				txtTopHeadlinesHeader.setTypeface(BWWFontSingleton.getInstance(this).getTgBoldCondenceTypeface());
				ImageView imgTopHeadlines=(ImageView)view.findViewById(R.id.imgTopHeadlines);
				txtTopHeadlinesHeader.setTypeface(BWWFontSingleton.getInstance(this).getRobotoBoldTypeface());

				String iamgeurl=headlinedata.get(i).imageUrl;
				String title=headlinedata.get(i).title;
				String link=headlinedata.get(i).link;
				// The link rides on the view tag so the click listener reads the link of the card
				// that was tapped.
				view.setTag(link);

				// A null or empty image URL leaves the card's image view at its layout default;
				// load errors are printed and skipped.
				if(iamgeurl!=null && !(iamgeurl.length()==0)) {
					try {
						Picasso.with(this)
						.load(iamgeurl )
						.into(imgTopHeadlines);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				txtTopHeadlinesHeader.setText(title);

				layTopHeadlinesContainer.addView(view);

				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String link = (String)v.getTag();

						Intent i = new Intent(BWWMainActivity.this, BWWHeadlinesWebViewActivity.class);
						i.putExtra("url", link);
						startActivity(i);
					}
				});

			}
		}
	}

		/**
		 * Shows the ticker for the given league index from the data Ticker1Async last published.
		 */
		void setTickerData(int leagueIndex){ 
			
			hideAndShowTicker(globalmaindata,leagueIndex);
			
			
		}
		/**
		 * Toggles between the score scroller and the plain ticker text; leagueIndex must be below
		 * tickerData.size(), which callers get by checking it against the config size.
		 */
		void hideAndShowTicker( ArrayList<ArrayList<GameItem>> tickerData,int leagueIndex){
		
			
			// A null or empty outer list changes nothing, so the views keep whatever visibility
			// they had.
			if(tickerData!=null && !tickerData.isEmpty()){
			// A null entry marks a failed or null feed and an empty entry marks no games; both
			// hide the scroller and the selector row and show tv_ticker instead.
			if(tickerData.get(leagueIndex)==null){
				scollview.setVisibility(View.GONE);
				selectorContainer.setVisibility(View.GONE);
				tv_ticker.setVisibility(View.VISIBLE);
			}else if(tickerData.get(leagueIndex).isEmpty()){
				scollview.setVisibility(View.GONE);
				selectorContainer.setVisibility(View.GONE);
				tv_ticker.setVisibility(View.VISIBLE);
			}else{
				// The config list is passed along with the games so the scroller can read
				// per-league settings by the same index.
				scollview.setFeatureItems(tickerData.get(leagueIndex), arrayDynamicTickerFields,leagueIndex);
				tv_ticker.setVisibility(View.GONE);
				scollview.setVisibility(View.VISIBLE);
				}
			}
		}
		
	/**
	 * Returns today's date in the device's default time zone as year-month-day with hyphens, the
	 * form appended to dated score feed URLs.
	 */
	static String getCurrentDate()
	{
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(c.getTime());
		return formattedDate;
	}
	
	/**
	 * Shared by the six XML buttons and the config-generated buttons; the tag string is parsed as
	 * the league index.
	 */
	private OnClickListener expandedselectorBtnLister=new OnClickListener() {

		@Override
		public void onClick(View v) {
			selectorContainer.setVisibility(View.GONE);
			extended_selector_containerHS.setVisibility(View.GONE);
			// The selector row is hidden first either way; for example a tag "3" with only two
			// config entries is ignored, while tag "1" shows league 1 and labels the opener with
			// its gamename.
			if(Integer.parseInt(v.getTag().toString()) < arrayDynamicTickerFields.size()){
				setTickerData(Integer.parseInt(v.getTag().toString()));
				selector_btn.setText(arrayDynamicTickerFields.get(Integer.parseInt(v.getTag().toString())).gamename);
			}
		}	
	};

	/**
	 * Dispatches by view id for the leaderboards and fantasy games buttons; exceptions in either
	 * branch are swallowed.
	 */
	public void onButtonClicked(View v) {

		switch (v.getId()) {

		case R.id.btnLeaderboards:
			try {
				boolean already_logged_in = pref.getBoolean("already_logged_in", false);
				// Logged-in users go through the session check in LeaderBoardsAsync; others are
				// sent to login.
				if (already_logged_in) {
					new LeaderBoardsAsync().execute("");
					
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}

			} catch (Exception e) {
			}
				break;
				
		case R.id.btnFantasyGames:
			// The stored flag is read but not used here, so this branch opens the promo page for
			// every user.
			try {
				pref.getBoolean("already_logged_in", false);
				Intent intent = new Intent(this, BWWMGLeaderboardsActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("url", "http://www.fanportal.example/Home/Promo?wv=1");
				intent.putExtras(bundle);
				startActivity(intent);

			} catch (Exception e) {
			}
			break;
		}
	}
	/**
	 * Gets a signed session URL for the stored customer, calls it, and opens the fantasy games
	 * screen only when the body is "true" in any case.
	 */
	class FantasyGamesAsync extends AsyncTask<String, Void, String>{

		String response="";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layProgressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {

			String custID = BWWMainLevelDataAccess.getInstance(BWWMainActivity.this).getCustomerId();

			// A null or empty URL makes doInBackground return null, which hides the progress bar
			// and stops.
			String url=BWWCommonMethods.generateSignaturenAuthorization(custID);

			//If url is avaliable then hit it to server
			if(null!=url && !(url.length()==0)){

				try {
					// If the call throws, response stays empty, which is not "true", so the screen
					// does not open.
					response=new Connectivity().getStringData(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The progress overlay is hidden on all three outcomes: null, "true" and any other
			// body.
			if(result!=null) {
				if(result.equalsIgnoreCase("true")) {

					layProgressbar.setVisibility(View.GONE);
					Intent intent = new Intent(BWWMainActivity.this, BWWMGFantasyGamesActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("url", "http://www.fanportal.example/Home/Promo?wv=1");
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					layProgressbar.setVisibility(View.GONE);
				}	
			}
			else{
				layProgressbar.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * This class is used to got the Games data
	 * for logged in user from Server
	 *
	 */
	class GamesAsync extends AsyncTask<String, Void, String>{

		/**
		 * Holds the game URL from params[0] so onPostExecute can pass it on; AsyncTask runs
		 * onPostExecute after doInBackground, so the field is set by then.
		 */
		String response="";
		String url="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			
			// Expects exactly one parameter, the teamData.url passed from the live game click.
			url=params[0];
			String custID = BWWMainLevelDataAccess.getInstance(ctx).getCustomerId();

			// Uses this activity's own signing method rather than the one in BWWCommonMethods used
			// by the other session tasks.
			String urlstr = generateSignaturenAuthorization(custID);

			//If url is avaliable then hit it to server
			if (null != urlstr && !(urlstr.length() == 0)) {

				try {
					response = new Connectivity().getStringData(urlstr);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only a "true" body opens BWWTempActivity with the game URL; any other outcome does
			// nothing visible since this task shows no progress bar.
			if (null != result) {
				if (result.equalsIgnoreCase("true")) {
					Intent intent = new Intent(ctx, BWWTempActivity.class);
					Bundle bundle=new Bundle();
					
					bundle.putString("url", url);
					intent.putExtras(bundle);
					ctx.startActivity(intent);
				}
			}
		}
	}

	/**
	 * This class is used to got the LeaderBoards data
	 * for logged in user from Server
	 *
	 */
	class LeaderBoardsAsync extends AsyncTask<String, Void, String>{

		/**
		 * Same session check as FantasyGamesAsync, but on success it opens the leaderboards screen
		 * with the portal page.
		 */
		String response="";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layProgressbar.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... params) {

			String custID = BWWMainLevelDataAccess.getInstance(BWWMainActivity.this).getCustomerId();

			String url=BWWCommonMethods.generateSignaturenAuthorization(custID);


			//If url is avaliable then hit it to server
			if(null!=url && !(url.length()==0)){

				try {
					response=new Connectivity().getStringData(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress overlay is hidden on every outcome, and the next screen opens only for
			// a "true" body in any case.
			if(result!=null) {
				if(result.equalsIgnoreCase("true")) {

					layProgressbar.setVisibility(View.GONE);
					Intent intent = new Intent(BWWMainActivity.this, BWWMGLeaderboardsActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("url", "http://www.fanportal.example/entry/myportal?wv=1");
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					layProgressbar.setVisibility(View.GONE);
				}	
			}
			else{
				layProgressbar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Lets the shared helper check on each pause whether the whole application has gone to the
		// background.
		BWWCommonMethods.isApplicationSentToBackground(this);
	}

	/**
	 * This methods is used to create Tokken and 
	 * HAsh tokken and combined it to get the url for 
	 * logged in users
	 * @param custID
	 * @return signed session URL, or null if no signature could be made.
	 */
	
	public String generateSignaturenAuthorization(String custID){

		//MD5 String for Hash Tokken
		String signature=BWWCommonMethods.generateMD5("BWW"+custID+"YOUR_SIGNATURE_SALT");

		// The signature is the MD5 of "BWW", the customer id and a fixed salt; authorization is
		// the MD5 of "BWW", that signature and the same salt, so it can only be computed after the
		// signature.
		String authorization=null;

		//If signature is avaliable then only generate it
		if(null!=signature && !(signature.length()==0)){
		
			// Chained hashing: the second digest covers the first, and both go into the URL with
			// the customer id as the id, s and x query parameters.
			authorization=BWWCommonMethods.generateMD5("BWW"+signature+"YOUR_SIGNATURE_SALT");

			String url = "http://www.fanportal.example/Account/StartWebViewSession?id=" + custID + "&s=" 
							+ signature + "&x=" + authorization;

			return url;
		}
		// Reached when generateMD5 returns null or empty; callers treat null as "no session call".
		return null;
	}

	/*
	 * sub class to hold dynamic ticker		
	 */
	class DynamicTickerAsync extends AsyncTask<String, Void , String>{

		/**
		 * Loads the ticker config, rebuilds arrayDynamicTickerFields, adds one selector button per
		 * entry and then starts Ticker1Async.
		 */
		String  response="";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// The config URL is a constant, so the emptiness check below always passes.
			String url="http://mobileapps.scores.example/iphone/BWW/bww_client_config_final.txt";

			if(null!=url & !(url.length()==0)){

				try {
					HandleJson obj=new HandleJson(url);
					 // On a fetch exception response stays empty, so onPostExecute gets an empty
					 // string rather than null.
					 response=obj.fetchJSON();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// An empty string still enters this branch: the JSON constructor throws, the list
			// stays empty, no buttons are added and Ticker1Async runs with no feeds.
			if(result!=null){

				// Cleared before parsing so a repeated run does not keep stale entries.
				arrayDynamicTickerFields.clear();

				try {

					// The body must be an object with a "gameticker" array; trim removes
					// surrounding whitespace first.
					JSONObject main_json = new JSONObject(result.trim());

					JSONArray array_json=main_json.getJSONArray("gameticker");

					for(int i=0;i<array_json.length();i++){

						JSONObject jsonObject = array_json.getJSONObject(i);  
						DynamicTickerFields  dynamicTickerFields=new DynamicTickerFields();
						
						// getString throws when a key is missing, which ends the loop there;
						// entries parsed before that stay in the list.
						dynamicTickerFields.gametype=jsonObject.getString("gametype");
						dynamicTickerFields.gamename=jsonObject.getString("gamename");
						dynamicTickerFields.serviceurl=jsonObject.getString("serviceurl");
						dynamicTickerFields.servicedataurl=jsonObject.getString("servicedataurl");
						dynamicTickerFields.isdate=jsonObject.getString("isdate");

						arrayDynamicTickerFields.add(dynamicTickerFields);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				//adding the custom button for the Header
				DynamicTickerFields tempDynamicTickerFields;
				// Buttons are appended to selectorContainer after the six XML buttons and are not
				// removed on a later run.
				for(int i = 0; i < arrayDynamicTickerFields.size(); i++) {
					Button myButton = new Button(BWWMainActivity.this);
					tempDynamicTickerFields=arrayDynamicTickerFields.get(i);
					myButton.setText(tempDynamicTickerFields.gametype.toUpperCase());
					myButton.setTypeface(BWWFontSingleton.getInstance(BWWMainActivity.this).getAachennTypeface());
					myButton.setTextSize(14);
					myButton.setTextColor(getResources().getColor(R.color.bww_yellow_themecolor));
					// An Integer tag whose toString gives the same digits as the XML string tags,
					// so the shared listener parses both alike.
					myButton.setTag(i);


					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
					selectorContainer.addView(myButton,lp);
					// Set te onClickListener
					myButton.setOnClickListener(expandedselectorBtnLister);
				}
				// Started only here, after the config is parsed, because Ticker1Async iterates
				// arrayDynamicTickerFields to build its URLs.
				new Ticker1Async().execute("");

			}

		}
	}

	/*
	 * sub calss for ticker implementation.
	 */
	class Ticker1Async extends AsyncTask<String, Void, String>{

		/**
		 * Fetches one score feed per config entry in order and publishes the results as
		 * globalmaindata.
		 */
		String response="";
		
		/**
		 * Receives exactly one entry per config entry: parseData adds as its last step, and a
		 * throw before that adds null in doInBackground.
		 */
		ArrayList<ArrayList<GameItem>> tempmaindata = new ArrayList<ArrayList<GameItem>>();
		private ArrayList<GameItem> maindata;

		@Override
		protected String doInBackground(String... params) {  

			String url="";
			// The date is computed once so every dated feed in one run uses the same day.
			String date=getCurrentDate();
			
			//to call the ever SPORTS available web URL to parse
			for(int i=0;i<arrayDynamicTickerFields.size();i++){
				
				// When isdate is "1" in any case the feed URL gets "/" and today's date appended;
				// otherwise the serviceurl is used as given.
				if(arrayDynamicTickerFields.get(i).isdate.equalsIgnoreCase("1")){
					
					url=arrayDynamicTickerFields.get(i).serviceurl+"/"+date;
				}else{
					url=arrayDynamicTickerFields.get(i).serviceurl;
				}
				try {

					parseData(url);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed fetch or parse still adds a null so later feeds keep their index.
					tempmaindata.add(null);
				}
			}

			return null;
		}

		/**
		 * Builds one feed's GameItem list and appends it to tempmaindata; a null response appends
		 * null and an empty body appends an empty list.
		 */
		void parseData( String mainurl) throws Exception {
			maindata=new ArrayList<GameItem>();
			Connectivity connectivity=new Connectivity();
			String resp=connectivity.getStringData(mainurl);
			 if(resp==null)
			 {
				 maindata=null;
			 }
			 else if (!resp.isEmpty()) {
				// A non-empty body must be a JSON array; anything else throws and is recorded as
				// null by the caller.
				JSONArray jsonarray = new JSONArray(resp);
				for (int i = 0; i < jsonarray.length(); i++) {
					GameItem item = new GameItem();

					JSONObject jsonObj = jsonarray.optJSONObject(i);
					item.gameStatus = jsonObj.optString("TickerText");
					item.League = jsonObj.optString("League");
					// If Away or Home is absent, optJSONObject returns null and the call throws,
					// so the whole feed is recorded as null.
					item.awayTeamName 							= jsonObj.optJSONObject("Away").optString("Abbr");
					item.homeTeamName 							= jsonObj.optJSONObject("Home").optString("Abbr");
					String homeScoreStr 						= jsonObj.optJSONObject("Home").optString("Total");
					String awayScoreStr 						= jsonObj.optJSONObject("Away").optString("Total");
					item.homeScore = homeScoreStr;
					item.awayScore = awayScoreStr;

					item.eventId = jsonObj.optString("EventId");

					// EventStatusId 1 marks a pre-game event; a missing id reads as 0 and counts
					// as started.
					int statusid 								= jsonObj.optInt("EventStatusId");
					if (statusid == 1)
						item.isPreGame 							= true;
					else
						item.isPreGame 							= false;
					// Started games show "0" for a blank score, while pre-game events show no
					// score at all.
					if(item.isPreGame == false){
						if(item.homeScore.isEmpty())
							item.homeScore 						= "0";
						if(item.awayScore.isEmpty())
							item.awayScore 						= "0";
					} else {
						item.homeScore 							= "";
						item.awayScore 							= "";
					}
						
					// The index this feed will take, since one entry was already added per earlier
					// feed; for the third config entry the size is 2, so type is 2.
					item.type = tempmaindata.size();
					maindata.add(item);
				}
			}
			
			tempmaindata.add(maindata);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Publishes the finished list in one assignment on the main thread, then shows the
			// first league.
			globalmaindata=tempmaindata;
			
			setTickerData(0);
			// The opener is enabled only once ticker data exists, so a pick always has
			// globalmaindata to index.
			selector_btn.setEnabled(true);
		}

	}
	
	/**
	 * Fetches headlines and fills per-sport GameItem lists with fixed types 0 to 5, matching the
	 * XML selector tags, then hands them to the activity.
	 */
	private class TickerAsync extends AsyncTask<Void, Void, Void> 
	{
		private ArrayList<GameItem> mlbdata,nfldata,cfbdata,nhldata,nbadata,cbkdata;
		private ArrayList<HeadlineItem> headlinedata;

		@Override
		protected Void doInBackground(Void... params) {

			// Dated score feed URLs are built from today's date; only headline parsing runs in
			// this method.
			String date=getCurrentDate();
			String mlburl="http://api.scores.example/Baseball/Service.svc/league/mlb/events/"+date;//json url MLB
			String nhlurl="http://api.scores.example/hockey/Service.svc/league/nhl/events/"+date;//json url NHL
			Log.d("", "devuser date"+date);
			String headlineurl = "http://www.fanportal.example/Dataservices/ContentService.svc/content/1/top/10/multi/headlines";
				try {
				parseHeadlineData(headlineurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
		}
		/**
		 * Parses a JSON array of headline objects; a null or empty body leaves an empty list.
		 */
		private void parseHeadlineData(String headlineurl) throws Exception {
			headlinedata=new ArrayList<HeadlineItem>();
			Connectivity connectivity=new Connectivity();
			String resp=connectivity.getStringData(headlineurl);
			 if (resp != null && !resp.isEmpty()) {
				 JSONArray jsonarray = new JSONArray(resp);
			
				for (int i = 0; i < jsonarray.length(); i++) {
					HeadlineItem item = new HeadlineItem();

					JSONObject jsonObj = jsonarray.optJSONObject(i);
					item.title 							= jsonObj.optString("Title");
					item.imageUrl 							= jsonObj.optString("ImageUrl");
					// "&wv=1" is appended to every link, so each Link value is expected to already
					// carry a query string.
					item.link 							= jsonObj.optString("Link")+"&wv=1";
					headlinedata.add(item);
				}}
		
		
		}
		/**
		 * Baseball reads the "Runs" field for scores, where the other sport parsers read "Total";
		 * the type is fixed at 0.
		 */
		void parseMLBData(String mlburl) throws Exception {
			mlbdata=new ArrayList<GameItem>();
			Connectivity connectivity=new Connectivity();
			String resp=connectivity.getStringData(mlburl);
			 if(resp!=null && !resp.isEmpty()) {
				 JSONArray jsonarray = new JSONArray(resp);
				for (int i = 0; i < jsonarray.length(); i++) {
					GameItem item = new GameItem();

					JSONObject jsonObj = jsonarray.optJSONObject(i);
					item.gameStatus = jsonObj.optString("TickerText");
					item.awayTeamName 							= jsonObj.optJSONObject("Away").optString("Abbr");
					item.homeTeamName 							= jsonObj.optJSONObject("Home").optString("Abbr");
					String homeScoreStr 						= jsonObj.optJSONObject("Home").optString("Runs");
					String awayScoreStr 						= jsonObj.optJSONObject("Away").optString("Runs");
					item.homeScore = homeScoreStr;
					item.awayScore = awayScoreStr;

					item.eventId = jsonObj.optString("EventId");

					int statusid 								= jsonObj.optInt("EventStatusId");
					if (statusid == 1)
						item.isPreGame 							= true;
					else
						item.isPreGame 							= false;
					if(item.isPreGame == false){
						if(item.homeScore.isEmpty())
							item.homeScore 						= "0";
						if(item.awayScore.isEmpty())
							item.awayScore 						= "0";
					} else {
						item.homeScore 							= "";
						item.awayScore 							= "";
					}

					item.type = 0;
					mlbdata.add(item);
				}}}
		/**
		 * Same shape as parseMLBData with "Total" scores and type 1.
		 */
		void parseNFLData(String nflurl) throws Exception {
			nfldata=new ArrayList<GameItem>();
			Connectivity connectivity=new Connectivity();
			String resp=connectivity.getStringData(nflurl);
			if(resp!=null && !resp.isEmpty()) {
				JSONArray jsonarray = new JSONArray(resp);
			for (int i = 0; i < jsonarray.length(); i++) {
				GameItem item = new GameItem();

				JSONObject jsonObj = jsonarray.optJSONObject(i);
				item.gameStatus = jsonObj.optString("TickerText");
				item.awayTeamName 							= jsonObj.optJSONObject("Away").optString("Abbr");
				item.homeTeamName 							= jsonObj.optJSONObject("Home").optString("Abbr");
				String homeScoreStr 						= jsonObj.optJSONObject("Home").optString("Total");
				String awayScoreStr 						= jsonObj.optJSONObject("Away").optString("Total");
				item.homeScore = homeScoreStr;
				item.awayScore = awayScoreStr;

				item.eventId = jsonObj.optString("EventId");

				int statusid 								= jsonObj.optInt("EventStatusId");
				if (statusid == 1)
					item.isPreGame 							= true;
				else
					item.isPreGame 							= false;
				if(item.isPreGame == false){
					if(item.homeScore.isEmpty())
						item.homeScore 						= "0";
					if(item.awayScore.isEmpty())
						item.awayScore 						= "0";
				} else {
					item.homeScore 							= "";
					item.awayScore 							= "";
				}

				item.type = 1;
				nfldata.add(item);
			}
		}}
		/**
		 * Same shape with "Total" scores and type 2.
		 */
		void parseCFBData(String cfburl) throws Exception {
			cfbdata=new ArrayList<GameItem>();
			Connectivity connectivity=new Connectivity();
			String resp=connectivity.getStringData(cfburl);
			if (resp != null && !resp.isEmpty()) {
				 JSONArray jsonarray = new JSONArray(resp);
			for (int i = 0; i < jsonarray.length(); i++) {
				GameItem item = new GameItem();

				JSONObject jsonObj = jsonarray.optJSONObject(i);
				item.gameStatus = jsonObj.optString("TickerText");
				item.awayTeamName 							= jsonObj.optJSONObject("Away").optString("Abbr");
				item.homeTeamName 							= jsonObj.optJSONObject("Home").optString("Abbr");
				String homeScoreStr 						= jsonObj.optJSONObject("Home").optString("Total");
				String awayScoreStr 						= jsonObj.optJSONObject("Away").optString("Total");
				item.homeScore = homeScoreStr;
				item.awayScore = awayScoreStr;

				item.eventId = jsonObj.optString("EventId");

				int statusid 								= jsonObj.optInt("EventStatusId");
				if (statusid == 1)
					item.isPreGame 							= true;
				else
					item.isPreGame 							= false;
				if(item.isPreGame == false){
					if(item.homeScore.isEmpty())
						item.homeScore 						= "0";
					if(item.awayScore.isEmpty())
						item.awayScore 						= "0";
				} else {
					item.homeScore 							= "";
					item.awayScore 							= "";
				}

				item.type = 2;
				cfbdata.add(item);
			}
		}}
		/**
		 * Same shape with "Total" scores and type 3.
		 */
		void parseNHLData(String nhlurl) throws Exception {
			nhldata=new ArrayList<GameItem>();
			Connectivity connectivity=new Connectivity();
			String resp=connectivity.getStringData(nhlurl);
			 if (resp != null && !resp.isEmpty()) {
				 JSONArray jsonarray = new JSONArray(resp);
				for (int i = 0; i < jsonarray.length(); i++) {
					GameItem item = new GameItem();

					JSONObject jsonObj = jsonarray.optJSONObject(i);
					item.gameStatus 							= jsonObj.optString("TickerText");
					item.awayTeamName 							= jsonObj.optJSONObject("Away").optString("Abbr");
					item.homeTeamName 							= jsonObj.optJSONObject("Home").optString("Abbr");
					String homeScoreStr 						= jsonObj.optJSONObject("Home").optString("Total");
					String awayScoreStr 						= jsonObj.optJSONObject("Away").optString("Total");
					item.homeScore 								= homeScoreStr;
					item.awayScore 								= awayScoreStr;

					item.eventId 								= jsonObj.optString("EventId");

					int statusid 								= jsonObj.optInt("EventStatusId");
					if (statusid == 1)
						item.isPreGame 							= true;
					else
						item.isPreGame 							= false;
					if(item.isPreGame == false){
						if(item.homeScore.isEmpty())
							item.homeScore 						= "0";
						if(item.awayScore.isEmpty())
							item.awayScore 						= "0";
					} else {
						item.homeScore 							= "";
						item.awayScore 							= "";
					}
					item.type 									= 3;
					nhldata.add(item);
				}}}
		/**
		 * Same shape with "Total" scores and type 4.
		 */
		void parseNBAData(String nbaurl) throws Exception {
			nbadata=new ArrayList<GameItem>();
			Connectivity connectivity=new Connectivity();
			String resp=connectivity.getStringData(nbaurl);
			 if(resp!=null && !resp.isEmpty()) {
				 JSONArray jsonarray = new JSONArray(resp);
			
				for (int i = 0; i < jsonarray.length(); i++) {
					GameItem item = new GameItem();

					JSONObject jsonObj = jsonarray.optJSONObject(i);
					item.gameStatus = jsonObj.optString("TickerText");
					item.awayTeamName 							= jsonObj.optJSONObject("Away").optString("Abbr");
					item.homeTeamName 							= jsonObj.optJSONObject("Home").optString("Abbr");
					String homeScoreStr 						= jsonObj.optJSONObject("Home").optString("Total");
					String awayScoreStr 						= jsonObj.optJSONObject("Away").optString("Total");
					item.homeScore = homeScoreStr;
					item.awayScore = awayScoreStr;

					item.eventId = jsonObj.optString("EventId");

					int statusid 								= jsonObj.optInt("EventStatusId");
					if (statusid == 1)
						item.isPreGame 							= true;
					else
						item.isPreGame 							= false;
					if(item.isPreGame == false){
						if(item.homeScore.isEmpty())
							item.homeScore 						= "0";
						if(item.awayScore.isEmpty())
							item.awayScore 						= "0";
					} else {
						item.homeScore 							= "";
						item.awayScore 							= "";
					}

					item.type = 4;
					nbadata.add(item);
				}

			}}
		/**
		 * Same shape with "Total" scores and type 5.
		 */
		void parseCBKData(String cbkurl) throws Exception {
			cbkdata=new ArrayList<GameItem>();
			Connectivity connectivity=new Connectivity();
			String resp=connectivity.getStringData(cbkurl);
			 if(resp!=null && !resp.isEmpty()) {
				 JSONArray jsonarray = new JSONArray(resp);
			
				for (int i = 0; i < jsonarray.length(); i++) {
					GameItem item = new GameItem();

					JSONObject jsonObj = jsonarray.optJSONObject(i);
					item.gameStatus = jsonObj.optString("TickerText");
					item.awayTeamName 							= jsonObj.optJSONObject("Away").optString("Abbr");
					item.homeTeamName 							= jsonObj.optJSONObject("Home").optString("Abbr");
					String homeScoreStr 						= jsonObj.optJSONObject("Home").optString("Total");
					String awayScoreStr 						= jsonObj.optJSONObject("Away").optString("Total");
					item.homeScore = homeScoreStr;
					item.awayScore = awayScoreStr;

					item.eventId = jsonObj.optString("EventId");

					int statusid 								= jsonObj.optInt("EventStatusId");
					if (statusid == 1)
						item.isPreGame 							= true;
					else
						item.isPreGame 							= false;
					if(item.isPreGame == false){
						if(item.homeScore.isEmpty())
							item.homeScore 						= "0";
						if(item.awayScore.isEmpty())
							item.awayScore 						= "0";
					} else {
						item.homeScore 							= "";
						item.awayScore 							= "";
					}

					item.type = 5;
					cbkdata.add(item);
				}}
			}
		/**
		 * Copies the per-sport lists into the activity fields and adds the headline cards, all on
		 * the main thread.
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
	 * Plain holder for a headline card: title, image URL and tap-through link.
	 */
	public static class HeadlineItem {
		
		String title,imageUrl,link;
		
		
	}
	

	/*
	 * class which implements the background thread 
	 * to used to get and parse data
	 */
	public class TeamsAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Built by parseHeadlineData on the background thread and handed to setHeaderData in
		 * onPostExecute.
		 */
		ArrayList<HeadlineItem> headlinedata; 

		/**
		 * Read when the task object is constructed, so one run keeps a single login state for
		 * choosing the URL and the lists.
		 */
		boolean already_logged_in =pref.getBoolean("already_logged_in", false);

		/**
		 * Built in onPreExecute on the main thread and read later by doInBackground.
		 */
		String url ="";
		ArrayList<GameItem> mlbdata,nfldata,cfbdata,nhldata,nbadata,cbkdata;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layProgressbar.setVisibility(View.VISIBLE);
		
				// Only the logged-out list is emptied here before new data is added.
				loggedoutActiveProdutArrayL.clear();

			String custID = BWWMainLevelDataAccess.getInstance(BWWMainActivity.this).getCustomerId();

			// The active-products signature is the one embedded in the logged-in URL as the s
			// parameter.
			String signature = BWWCommonMethods.generateSignaturenAuthorizationActiveProducts(custID);

			BWWCommonMethods.generateSignaturenAuthorization(custID);

			// Logged-in users request their personal teams with customer id, signature and l=1;
			// logged-out users call the bare URL.
			if(already_logged_in){
				url = BWWURL.ACTIVE_PRODUCT_TEAM_URL+"?c="+custID+"&s="+signature+"&args=&l=1";

			}else{
				url = BWWURL.ACTIVE_PRODUCT_TEAM_URL;
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String date = getCurrentDate();			
				String headlineurl = "http://www.fanportal.example/Dataservices/ContentService.svc/content/1/top/10/multi/headlines";
				// Headlines are parsed first in the same try block, so if that throws, the team
				// fetch is skipped and teamData keeps its previous value.
				parseHeadlineData(headlineurl);

				//getting  data class after parsing
				teamData = BWWMainLevelDataAccess.getInstance(ctx).updateBWWActiveProductTeams(url);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Same parsing as TickerAsync.parseHeadlineData, kept per task; a null or empty body
		 * leaves an empty list.
		 */
		private void parseHeadlineData(String headlineurl) throws Exception {
			headlinedata=new ArrayList<HeadlineItem>();
			Connectivity connectivity=new Connectivity();
			String resp=connectivity.getStringData(headlineurl);
			
			if (resp != null && !resp.isEmpty()) {
				 JSONArray jsonarray = new JSONArray(resp);

				for (int i = 0; i < jsonarray.length(); i++) {
					HeadlineItem item = new HeadlineItem();

					JSONObject jsonObj = jsonarray.optJSONObject(i);
					item.title 							= jsonObj.optString("Title");
					item.imageUrl 							= jsonObj.optString("ImageUrl");
					item.link 							= jsonObj.optString("Link")+"&wv=1";
					headlinedata.add(item);
				}
			}
	
	
	}

		/**
		 * Hides the progress overlay, adds headline cards, then fills and shows the lists for the
		 * current login state when team data exists.
		 */
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			try {
				layProgressbar.setVisibility(View.GONE);

				
				globalmlbdata=mlbdata;
				globalnfldata=nfldata;
				globalcfbdata=cfbdata;
				globalnhldata=nhldata;
				globalnbadata=nbadata;
				globalcbkdata=cbkdata;
				
				// The headlines heading is shown even when the headline list is empty.
				txtTopHeadLines.setVisibility(View.VISIBLE);

				setHeaderData(headlinedata);
				// With no team data the lists, live game box and sponsor image are left untouched.
				if (teamData != null) {
					if(already_logged_in){

						// Lists are added to only when the server sent a non-empty list.
						if(teamData.activeFTeams!=null && teamData.activeFTeams.size()!=0){
							loggedinActiveTeamsArrayL.addAll(teamData.activeFTeams);
						}
						if(teamData.activeProducts!=null && teamData.activeProducts.size()!=0){
							loggedinActiveProdutArrayL.addAll(teamData.activeProducts);
						}

					}else{

						if(teamData.activeProducts!=null && teamData.activeProducts.size()!=0){
							loggedoutActiveProdutArrayL.addAll(teamData.activeProducts);
						}
					}

					// The live game box appears only when there is a description, and its badge
					// then depends on isActiveTeam.
					if (teamData.description != null && !teamData.description.isEmpty()) {
						rLayLiveGameContainer.setVisibility(View.VISIBLE);

						if (teamData.isActiveTeam) {
							imgActive.setVisibility(View.VISIBLE);
							imgProduct.setVisibility(View.GONE);
						}else{
							imgActive.setVisibility(View.GONE);
							imgProduct.setVisibility(View.VISIBLE);
						}

					}
					
					// Concatenating with "" turns the description into a String for setText.
					txtGameDes.setText(teamData.description + "");

					// Adapters are notified after the addAll calls above so each list view redraws
					// from its filled list.
					if (already_logged_in) {
						loggedInActiveTeamsAdapter.notifyDataSetChanged();
						loggedinActiveProdutAdapter.notifyDataSetChanged();

						layLoggedInContainer.setVisibility(View.VISIBLE);
						layLoggedOutContainer.setVisibility(View.GONE);

						// Each logged-in heading is hidden when its list came back null or empty.
						if (teamData.activeFTeams != null && teamData.activeFTeams.size() != 0) {
							txtMyFantasyTeams.setVisibility(View.VISIBLE);
						} else {
							txtMyFantasyTeams.setVisibility(View.GONE);
						}

						if (teamData.activeProducts != null && teamData.activeProducts.size() != 0) {
							txtFantasyGames.setVisibility(View.VISIBLE);
						} else {
							txtFantasyGames.setVisibility(View.GONE);
						}

					} else {
						loggedoutActiveProdutAdapter.notifyDataSetChanged();

						layLoggedInContainer.setVisibility(View.GONE);
						layLoggedOutContainer.setVisibility(View.VISIBLE);

					}

					// Heights are set after the data change for all three lists, whichever
					// container is visible.
					setListViewHeight(listLoggedOut);
					setListViewHeight(listLoggedInFantasyGames);
					setListViewHeight(listLoggedInMyFantasyTeams);

					// Shows the sponsor box and loads the URL picked in init when it is non-empty;
					// all three density branches load that same URL.
					if(MyApplication.getInstance().isImageAvailable()){

						rLayImgContainer.setVisibility(View.VISIBLE);

						if (density > 4 || density==4) {
							//higher resolution
							if (url_sponsor_img != null && url_sponsor_img.length() != 0) {

								Picasso.with(ctx)
								.load(url_sponsor_img)
								.into(imgSposnsor);
							}

						}else if(density < 4 && density>=2){

							if (url_sponsor_img != null && url_sponsor_img.length() != 0) {

								Picasso.with(ctx)
								.load(url_sponsor_img)
								.into(imgSposnsor);
							}
						}else{

							//smallest resolution
							if (url_sponsor_img != null && url_sponsor_img.length() != 0) {

								Picasso.with(ctx)
								.load(url_sponsor_img)
								.into(imgSposnsor);
							}
						}

					}
				}

			} catch (Exception ex) {
				// Any error while filling the screen is printed and the progress overlay is still
				// hidden.
				ex.printStackTrace();

				layProgressbar.setVisibility(View.GONE);
			}
}}}
