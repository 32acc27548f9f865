/*
 * Shows live, upcoming and finished scores for the league picked in the top spinner, for one week
 * or date at a time chosen from a horizontal strip. Picking a league sets gameId and starts
 * NFLAsyncTask. That task finds the league's current week or date, loads the list of weeks (and
 * conferences for ids 3 and 6), builds the strip and calls setData on the current entry. setData
 * records selected_week_date and starts MLBAsyncTask, which fetches the scores, orders them live,
 * then pregame, then the rest, and hands them to the list adapter. Each finished score load posts
 * the refresh runnable after interval milliseconds, and onPause cancels both tasks and that
 * pending refresh.
 */
package com.renlaro.bww.scoreboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWBottomNav;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.common.BWWURL;
import com.renlaro.bww.common.MyApplication;
import com.renlaro.bww.listviewrow.LiveGame_Row;
import com.renlaro.bww.listviewrow.PostGame_Row;
import com.renlaro.bww.listviewrow.PreGame_Row;
import com.renlaro.bww.listviewrow.Row;
import com.renlaro.bww.login.HandleJson;
import com.renlaro.connectivity.Connectivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import pt.privotor.pulltoupdatelibrary.IonRefreshListener;
import pt.privotor.pulltoupdatelibrary.PullToUpdateListView;

public class BWWScoreBoardActivity extends Activity {
	// View Variables
	HorizontalScrollView hScroll;
	/**
	 * Holds one inflated child per entry of weekArrayL, and is rebuilt from scratch by each
	 * NFLAsyncTask.onPostExecute.
	 */
	LinearLayout layDateWeekContainer;
	/**
	 * Pulling up triggers an immediate refresh through the runnable, and pulling down only ends
	 * the pull gesture.
	 */
	PullToUpdateListView listScoreBoard;
	/**
	 * Progress overlay, shown only while a load runs with isFirstTime set, or when a week load
	 * starts.
	 */
	RelativeLayout rLayPB, rLaySpinnerContainer;
	Spinner spnScore, spnConferences;
	Typeface tgBoldCTypeface;
	TextView txtEmpty;

	/** Variables **/
	ArrayList<Row> rowArrayL = new ArrayList<Row>();
	/**
	 * Buckets that each score load fills by event status, then merges into rowArrayL with the live
	 * rows first.
	 */
	ArrayList<Row> preRowArrayL = new ArrayList<Row>();
	ArrayList<Row> liveRowArrayL = new ArrayList<Row>();
	ArrayList<Row> otherRowArrayL = new ArrayList<Row>();
	/**
	 * Replaced by every score fetch, and read only inside MLBAsyncTask.doInBackground.
	 */
	ArrayList<Score> mlbScoreArrayL = new ArrayList<Score>();
	int spinner_value = 0;
	ScoreBoardAdapter listAdapter;
	/**
	 * Compared case-insensitively with Score.EventStatusId. Only the pregame and live ids get
	 * their own row classes, while the post, postponed, cancelled, delayed and any unknown status
	 * all become PostGame_Row.
	 */
	public static String PREGAME_ID = "1";
	public static String POSTGAME_ID = "4";
	public static String LIVEGAME_ID = "2";
	public static String POSTPONED_ID = "5";
	public static String CANCELGAME_ID = "9";
	public static String DELAYEDGAME_ID = "23";

	/**
	 * The current score load, or null after a cancel. checkNRunMLBAsync puts a new instance here
	 * each time, because an AsyncTask instance can be executed only once.
	 */
	MLBAsyncTask mlbAsynctask = null;
	ScoreBoardSpinnnerAdapter spnAdapter;
	Context context;
	/**
	 * gameWeekId of the selected strip entry. It stays empty until a week load has picked one, and
	 * onResume and the conference listener start a score load only when it is non-empty.
	 */
	String selected_week_date = "";
	/**
	 * -999 means no league has been picked yet, and in that case MLBAsyncTask leaves its URL
	 * empty.
	 */
	int gameId = -999;
	ConferencesSpinnnerAdapter conferencesSpnAdapter;
	/**
	 * ConferenceId sent for leagues 3 and 6. When it is empty, MLBAsyncTask substitutes the first
	 * entry of cfbConferencesArrayL and stores that choice here.
	 */
	String selcted_conferences = "";
	/**
	 * Handed to conferencesSpnAdapter in onCreate and only ever cleared and refilled in place,
	 * never reassigned, so the adapter keeps its reference to the list the activity fills.
	 */
	ArrayList<CFBConferences> cfbConferencesArrayL = new ArrayList<CFBConferences>();
	/**
	 * The first selection callback from the conference spinner only sets this flag, and each later
	 * one reloads the scores.
	 */
	boolean spnCFBFlag = false;
	int current_selected_tab_pos = 1;

	/**
	 * The same children as layDateWeekContainer, in strip order. Each child's tag holds its index
	 * here, and setData looks children up by that index.
	 */
	ArrayList<View> viewArrayL = new ArrayList<View>();
	/**
	 * Stays null until a week load succeeds, and hscrollClick ignores clicks while it is null or
	 * empty.
	 */
	ArrayList<Week> weekArrayL = null;
	Handler handler = new Handler();
	/**
	 * Holds seconds from MyApplication until onCreate turns it into milliseconds, so the 30 here
	 * does not survive onCreate.
	 */
	int interval = 30;
	/**
	 * While true, the next score load shows the progress overlay, hides the list and creates a new
	 * adapter. That load's onPostExecute clears it, so the timed refreshes that follow just swap
	 * the rows in place.
	 */
	boolean isFirstTime = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scoreboard);
		// Interval
		interval = 1000 * MyApplication.getInstance().getRefreshInterval();
		// Has to be set before init, because init passes context to the font singleton.
		context = BWWScoreBoardActivity.this;
		init();
		// getData reads the spinner entries from the data access object on every call, so this
		// adapter gets its own list.
		spnAdapter = new ScoreBoardSpinnnerAdapter(context, getData(), spnScore);
		spnScore.setAdapter(spnAdapter);
		conferencesSpnAdapter = new ConferencesSpinnnerAdapter(context, cfbConferencesArrayL, spnConferences);
		spnConferences.setAdapter(conferencesSpnAdapter);
		spnConferences.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				listScoreBoard.onRefreshUpComplete();
				// While a league's week load runs, a callback comes from the league change's reset:
				// the list may still hold the previous league's conferences, and that load fetches
				// the scores for the first of the new ones.
				if (nflAsyncTask != null && nflAsyncTask.getStatus() == Status.RUNNING)
					return;
				// pos indexes the conference list, so an empty list leaves the previous
				// selcted_conferences in place.
				if (cfbConferencesArrayL.size() != 0)
					selcted_conferences = cfbConferencesArrayL.get(pos).ConferenceId;
				if (!spnCFBFlag) {
					spnCFBFlag = true;
				} else {

					if (!selected_week_date.isEmpty()) {
						// Cancels the load for the old conference. isFirstTime brings back the
						// progress overlay and a fresh adapter for the new conference's scores.
						if (mlbAsynctask != null) {
							mlbAsynctask.cancel(true);
							mlbAsynctask = null;
						}
						isFirstTime = true;
						checkNRunMLBAsync(selected_week_date);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		listScoreBoard.setOnRefreshListener(new IonRefreshListener() {

			@Override
			public void onRefreshUp() {
				// Posting with no delay routes a manual refresh through the runnable, so it gets
				// the same connectivity check and rescheduling as a timed one.
				handler.postDelayed(runnable, 0);
				listScoreBoard.onRefreshUpComplete();
			}

			@Override
			public void onRefeshDown() {
				listScoreBoard.onRefreshDownComplete(null);
			}
		});

		spnScore.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
				try {
					listScoreBoard.onRefreshUpComplete();
					// On a league change the conference is cleared, so the score load falls back to
					// the first entry of the new league's list and an id from the previous league
					// (still in the list now) is never sent.
					spnConferences.setSelection(0);
					selcted_conferences = "";

					// The list stays hidden until a score load's onPostExecute makes it visible
					// again.
					listScoreBoard.setVisibility(View.INVISIBLE);

					// A non-numeric id throws here, and the empty catch below then skips the rest,
					// so gameId keeps the previous league.
					gameId = Integer.parseInt((getData().get(pos).id));
					MyApplication.getInstance().setGameId(gameId);
					// Only leagues 3 and 6 have conferences, so only they show the conference
					// spinner.
					if (getData().get(pos).id.equalsIgnoreCase("3")
							|| getData().get(pos).id.equalsIgnoreCase("6")) {
						spnConferences.setVisibility(View.VISIBLE);
						rLaySpinnerContainer.setVisibility(View.VISIBLE);
					} else {
						spnConferences.setVisibility(View.GONE);
						rLaySpinnerContainer.setVisibility(View.GONE);
					}

					// Only ids 1 to 6 start a week load. Any other id only updates the spinner
					// visibility above.
					if (getData().get(pos).id.equalsIgnoreCase("1")
							|| getData().get(pos).id.equalsIgnoreCase("2")
							|| getData().get(pos).id.equalsIgnoreCase("3")
							|| getData().get(pos).id.equalsIgnoreCase("4")
							|| getData().get(pos).id.equalsIgnoreCase("5")
							|| getData().get(pos).id.equalsIgnoreCase("6")) {

						// Removes the pending timed refresh, because it would fetch the old
						// selected_week_date under the new gameId's URL.
						handler.removeCallbacks(runnable);
						if (mlbAsynctask != null) {
							mlbAsynctask.cancel(true);
							mlbAsynctask = null;
						}
						isFirstTime = true;
						// Starts the week load. It replaces any running one, and the strip and
						// scores follow from its onPostExecute.
						checkNRunNFLAsync();
					}

				} catch (Exception e) {
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	public void init() {
		txtEmpty = (TextView) findViewById(android.R.id.empty);
		hScroll = (HorizontalScrollView) findViewById(R.id.hscrollWeekDate);
		layDateWeekContainer = (LinearLayout) findViewById(R.id.layWeekDateContainer);
		rLaySpinnerContainer = (RelativeLayout) findViewById(R.id.rLaySpinnerContainer);
		spnConferences = (Spinner) findViewById(R.id.spnConferences);
		listScoreBoard = (PullToUpdateListView) findViewById(R.id.listScoreBoard);
		// The list shows this text view in place of rows whenever its adapter is empty.
		listScoreBoard.setEmptyView((TextView) findViewById(android.R.id.empty));
		listScoreBoard.setPullMode(PullToUpdateListView.MODE.UP_AND_DOWN);
		listScoreBoard.setAutoLoad(true, 8);
		listScoreBoard.setPullMessageColor(Color.WHITE);
		listScoreBoard.setLoadingMessage("Loading Message");
		rLayPB = (RelativeLayout) findViewById(R.id.rlayPB);
		spnScore = (Spinner) findViewById(R.id.spnSportsScoreBoard);
		spnScore.setScrollbarFadingEnabled(false);
		spnScore.setVerticalScrollBarEnabled(true);
		spnScore.setVerticalFadingEdgeEnabled(false);
		tgBoldCTypeface = BWWFontSingleton.getInstance(context).getTgBoldCondenceTypeface();
		txtEmpty.setTypeface(tgBoldCTypeface);
		
		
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
		
		
		ImageView imgHome = (ImageView)findViewById(R.id.imgHomeSel);
		ImageView imgLeaderboard = (ImageView)findViewById(R.id.imgLeaderBoardsSel);
		ImageView imgNews = (ImageView)findViewById(R.id.imgNewsSel);
		ImageView imgScoreboard = (ImageView)findViewById(R.id.imgScoreBoardSel);
		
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
		
		// Every tab icon starts unselected, and the switch below swaps in the selected icon for
		// one position only. A stored position outside 0 to 3 leaves them all unselected.
		imgHome.setBackgroundResource(R.drawable.unselhome);
		imgLeaderboard.setBackgroundResource(R.drawable.unselleaderboard);
		imgNews.setBackgroundResource(R.drawable.unselnews);
		imgScoreboard.setBackgroundResource(R.drawable.unselscoreboard);
		
		// Positions follow the order in which txtArrayL and imgArrayL were filled: home,
		// leaderboard, news, scoreboard.
		int selected_pos = MyApplication.getInstance().getSelected_navigation_tab();
		
		for(int i=0;i<txtArrayL.size();i++){
			if(i==selected_pos){
				txtArrayL.get(i).setTextColor(getResources().getColor(R.color.bww_nav_tab_selected_bg_color));
			}
			else{
				txtArrayL.get(i).setTextColor(getResources().getColor(R.color.bww_nav_tab_unselected_bg_color));
			}
		}
		
		switch (selected_pos) {
		case 0://home
			imgHome.setBackgroundResource(R.drawable.selhome);
			break;
		case 1://leaderboard
			imgLeaderboard.setBackgroundResource(R.drawable.selleaderboard);;
			break;
		case 2://news
			imgNews.setBackgroundResource(R.drawable.selnews);;
			break;
		case 3://score
			imgScoreboard.setBackgroundResource(R.drawable.selscoreboard);
			break;

		default:
			break;
		}
		
		
		layHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWScoreBoardActivity.this).getHome();
			}
		});
		
		layLeaderBoard.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWScoreBoardActivity.this).getLeaderBoards();
			}
		});
		
		layNews.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BWWBottomNav.getInstance(BWWScoreBoardActivity.this).getNews();
			}
		});
		
		layScoreBoards.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first start selected_week_date is still empty, so no load starts here. The first
		// load comes through the league spinner's selection callback instead.
		if (!selected_week_date.isEmpty()) {
			isFirstTime = true;
			checkNRunMLBAsync(selected_week_date);
		}
	}

	/**
	 * A connected run reloads the selected week, and that load's onPostExecute schedules the next
	 * run. Without a connection the runnable reschedules itself every interval until the
	 * connection returns.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (Connectivity.checkConnection(BWWScoreBoardActivity.this)) {
				checkNRunMLBAsync(selected_week_date);
			} else {
				// Removing first keeps at most one copy of the runnable queued.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, interval);
			}

		}
	};

	/** Score spinner data **/
	public ArrayList<SpinnerData> getData() {
		// The league listener calls this several times per selection, and each call goes back to
		// the data access object.
		ArrayList<SpinnerData> spnArrayL = BWWScoreboardDataAccess.getInstance(getBaseContext()).getSpinnerdata();
		return spnArrayL;
	}

	/**
	 * Parses a yyyy-MM-dd string and fills an MLBCalendar with the day, weekday, month name and
	 * full date of that day, the day before and the day after. If parsing fails, the stack trace
	 * is printed and the current time is used instead.
	 */
	public MLBCalendar getCalendarData(String current_date) {
		Date date = new Date();
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		try {

			date = date_format.parse(current_date);

		} catch (Exception e) {
			e.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		MLBCalendar mlbDates = new MLBCalendar();

		// Current
		mlbDates.current_day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		mlbDates.current_day_of_month = new SimpleDateFormat("EEE").format(cal.getTime());
		mlbDates.current_month = new SimpleDateFormat("MMMM").format(cal.getTime());

		// Calendar.MONTH counts from 0, so 1 is added before getMonth pads it. For example, month
		// index 2 becomes "03".
		int month = (cal.get(Calendar.MONTH)) + 1;
		// Only the month is zero-padded, not the day, so day 5 of month 3 gives year + "-03-5".
		mlbDates.current_full_date = String.valueOf(cal.get(Calendar.YEAR)) + "-" + getMonth(month) + "-"
				+ String.valueOf(cal.get(Calendar.DATE));

		// Pre date
		cal.add(Calendar.DATE, -1);
		mlbDates.pre_day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		mlbDates.pre_day_of_month = new SimpleDateFormat("EEE").format(cal.getTime());
		mlbDates.pre_month = new SimpleDateFormat("MMMM").format(cal.getTime());
		int pre_month = (cal.get(Calendar.MONTH)) + 1;
		mlbDates.pre_full_date = String.valueOf(cal.get(Calendar.YEAR)) + "-" + getMonth(pre_month) + "-"
				+ String.valueOf(cal.get(Calendar.DATE));

		// Next Date
		cal.setTime(date);
		cal.add(Calendar.DATE, +1);
		mlbDates.next_day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		mlbDates.next_day_of_month = new SimpleDateFormat("EEE").format(cal.getTime());
		mlbDates.next_month = new SimpleDateFormat("MMMM").format(cal.getTime());
		int next_month = (cal.get(Calendar.MONTH)) + 1;
		mlbDates.next_full_date = String.valueOf(cal.get(Calendar.YEAR)) + "-" + getMonth(next_month) + "-"
				+ String.valueOf(cal.get(Calendar.DATE));

		return mlbDates;
	}// End of function

	/**
	 * A running task is cancelled with interruption before a new one starts. A finished one is
	 * simply replaced, since AsyncTask instances cannot run twice. Any exception from execute is
	 * swallowed.
	 */
	public void checkNRunMLBAsync(String date) {
		try {

			if (mlbAsynctask == null) {
				mlbAsynctask = new MLBAsyncTask();
				mlbAsynctask.execute(date);

			} else {
				if (mlbAsynctask.getStatus() == Status.RUNNING) {

					mlbAsynctask.cancel(true);
					mlbAsynctask = null;
				}

				mlbAsynctask = new MLBAsyncTask();
				mlbAsynctask.execute(date);

			}
		} catch (Exception e) {

		}
	}
	
	NFLAsyncTask nflAsyncTask = null;

	/**
	 * Follows the same replace-or-cancel rule as checkNRunMLBAsync, applied to the week load.
	 */
	public void checkNRunNFLAsync() {
		try {

			if (nflAsyncTask == null) {
				nflAsyncTask = new NFLAsyncTask();
				nflAsyncTask.execute();

			} else {
				if (nflAsyncTask.getStatus() == Status.RUNNING) {

					nflAsyncTask.cancel(true);
					nflAsyncTask = null;
				}

				nflAsyncTask = new NFLAsyncTask();
				nflAsyncTask.execute();

			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if (nflAsyncTask != null) {
			nflAsyncTask.cancel(true);
			nflAsyncTask = null;
		}
		if (mlbAsynctask != null) {
			mlbAsynctask.cancel(true);
			mlbAsynctask = null;

		}
		handler.removeCallbacks(runnable);
	}

	/**
	 * Loads the scores for one week or date, passed as params[0], for the current gameId and
	 * conference, and fills rowArrayL in display order.
	 */
	public class MLBAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Timed refreshes run with isFirstTime false, so they update the list without hiding
			// it behind the progress overlay.
			if (isFirstTime) {
				rLayPB.setVisibility(View.VISIBLE);
				listScoreBoard.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			// The lists are cleared here, on the one worker that runs these loads in turn, so a
			// cancelled load that is still filling them finishes before this one clears them. A
			// fetch that returns nothing therefore leaves an empty list.
			rowArrayL.clear();
			preRowArrayL.clear();
			liveRowArrayL.clear();
			otherRowArrayL.clear();
			// Url
			String url = "";
			// Each league has its own URL shape. Leagues 2 and 3 put the value under "week", and
			// the others put it under "score".
			if (gameId != -999) {

				// MLB
				if (gameId == 1) {
					url = BWWURL.SCOREBOARD__URL + "MLB/score/" + params[0];
				}
				// NFL
				else if (gameId == 2) {
					url = BWWURL.SCOREBOARD__URL + "NFL/week/" + params[0] + "/score";
				}
				// CFB
				else if (gameId == 3) {
					// An empty conference falls back to the first entry of the list, if it has one.
					if (selcted_conferences.equalsIgnoreCase("") && cfbConferencesArrayL.size() != 0)
						selcted_conferences = cfbConferencesArrayL.get(0).ConferenceId;

					url = BWWURL.SCOREBOARD__URL + "CFB/week/" + params[0] + "/conference/" + selcted_conferences
							+ "/score";
				}
				// NHL
				else if (gameId == 4) {
					url = BWWURL.SCOREBOARD__URL + "NHL/score/" + params[0];
				} 
				//NBA
				else if (gameId == 5) {
					url = BWWURL.SCOREBOARD__URL + "NBA/score/" + params[0];
				}
				//CBK
				else if (gameId == 6) {
					if (selcted_conferences.equalsIgnoreCase("") && cfbConferencesArrayL.size() != 0)
						selcted_conferences = cfbConferencesArrayL.get(0).ConferenceId;
					url = BWWURL.SCOREBOARD__URL + "CBK/score/" + params[0] + "/conference/" + selcted_conferences;
				}
			}
			mlbScoreArrayL = BWWScoreboardDataAccess.getInstance(context).updateScoreBoardScore(url);

			// A failed or empty fetch returns with all lists already cleared, so onPostExecute
			// shows the empty view.
			if (mlbScoreArrayL == null || mlbScoreArrayL.size() == 0) {
				return null;
			}
			// For ordering according to game status
			for (int i = 0; i < mlbScoreArrayL.size(); i++) {

				// Each score goes into a bucket by its status id, and the order within a bucket
				// follows the fetch.
				if (mlbScoreArrayL.get(i).EventStatusId.equalsIgnoreCase(PREGAME_ID)) {
					preRowArrayL.add(new PreGame_Row(mlbScoreArrayL.get(i), BWWScoreBoardActivity.this, gameId));
				} else if (mlbScoreArrayL.get(i).EventStatusId.equalsIgnoreCase(POSTGAME_ID)) {
					otherRowArrayL.add(new PostGame_Row(mlbScoreArrayL.get(i), BWWScoreBoardActivity.this, gameId));
				} else if (mlbScoreArrayL.get(i).EventStatusId.equalsIgnoreCase(LIVEGAME_ID)) {
					liveRowArrayL.add(new LiveGame_Row(mlbScoreArrayL.get(i), BWWScoreBoardActivity.this, gameId));
				}
				 else if(mlbScoreArrayL.get(i).EventStatusId.equalsIgnoreCase(CANCELGAME_ID)){
					 otherRowArrayL.add(new PostGame_Row(mlbScoreArrayL.get(i),BWWScoreBoardActivity.this,gameId));
				 }else if(mlbScoreArrayL.get(i).EventStatusId.equalsIgnoreCase(POSTPONED_ID)){
					 otherRowArrayL.add(new PostGame_Row(mlbScoreArrayL.get(i),BWWScoreBoardActivity.this,gameId));
				 }else if(mlbScoreArrayL.get(i).EventStatusId.equalsIgnoreCase(DELAYEDGAME_ID)){
					 otherRowArrayL.add(new PostGame_Row(mlbScoreArrayL.get(i),BWWScoreBoardActivity.this,gameId));
				 }
				 else {
					otherRowArrayL.add(new PostGame_Row(mlbScoreArrayL.get(i), BWWScoreBoardActivity.this, gameId));
				}
			}

			// Add in a single list
			if (liveRowArrayL.size() != 0)
				rowArrayL.addAll(liveRowArrayL);
			if (preRowArrayL.size() != 0)
				rowArrayL.addAll(preRowArrayL);
			if (otherRowArrayL.size() != 0)
				rowArrayL.addAll(otherRowArrayL);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A cancelled task gets onCancelled instead of this method, so only loads that finish
			// update the list and schedule the next refresh.
			super.onPostExecute(result);
			rLayPB.setVisibility(View.GONE);
			listScoreBoard.setVisibility(View.VISIBLE);

			if (isFirstTime) {

				// A fresh adapter wraps rowArrayL on the first load after a league, week,
				// conference or resume change.
				listAdapter = new ScoreBoardAdapter(rowArrayL);
				listScoreBoard.setAdapter(listAdapter);

				// data
				if (rowArrayL.size() != 0) {
					listAdapter.swapItems(rowArrayL);
					listAdapter.notifyDataSetChanged();
				}
				isFirstTime = false;
			} else {
				// Later loads hand the refilled list to the existing adapter, whether or not it
				// has rows.
				if (rowArrayL == null || rowArrayL.size() == 0) {
					listAdapter.swapItems(rowArrayL);
					listAdapter.notifyDataSetChanged();
				} else {
					listAdapter.swapItems(rowArrayL);
					listAdapter.notifyDataSetChanged();
				}
			}
			// Every completed load schedules the next refresh, replacing any one already pending.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, interval);
		}
	}

	/**
	 * Fetches a current date, turns it into an MLBCalendar, and on success starts a score load for
	 * that date. On failure it only hides the progress overlay.
	 */
	public class MLBCurrentDateAsyncTask extends AsyncTask<Void, Void, Void> {
		// Current date
		String response = null;
		String current_date = null;
		MLBCalendar mlbDates = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rLayPB.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Current Date
			String url = "http://dev-scores.example/Dataservices/ScoreService.svc/score/league/MLB/currentDate";
			response = new Connectivity().getStringData(url);

			try {
				// current date
				if (response != null) {
					JSONObject objResponse = new JSONObject(response);
					// optString returns an empty string rather than null when the key is missing.
					current_date = objResponse.optString("CurrentDate");
					if (current_date != null) {
						mlbDates = getCalendarData(current_date);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				current_date = null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (current_date == null || mlbDates == null) {
				rLayPB.setVisibility(View.GONE);
				return;
			} else
				checkNRunMLBAsync(current_date);

		}
	}

	/**
	 * Loads the week or date list for the current gameId and picks the position of the current
	 * entry. onPostExecute then builds the strip from that list and selects the position through
	 * setData.
	 */
	public class NFLAsyncTask extends AsyncTask<Void, Void, Void> {

		String response = null;
		String currentWeek = null;

		WeekList weekList = null;
		String url = "";
		/**
		 * -999 stays in place unless the search below picks an entry, and onPostExecute treats it
		 * as nothing found.
		 */
		int pos = -999;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay shows only when a league change, conference change or click set
			// isFirstTime.
			if (isFirstTime)
				rLayPB.setVisibility(View.VISIBLE);
			else
				rLayPB.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Reset the conferences array, here on the one worker that runs these loads in turn,
			// so that a cancelled load still filling it finishes first.
			cfbConferencesArrayL.clear();
			try {
				if (gameId == 1) {
					url = BWWURL.MLB_CURRENT_DATE_URL;
				}

				else if (gameId == 2) {
					url = BWWURL.NFL_CURRENT_WEEK_URL;
				} else if (gameId == 3) {
					url = BWWURL.CFB_CURRENT_WEEK_URL;
				} else if (gameId == 4) {
					url = BWWURL.NHL_CURRENT_DATE_URL;
				}
				else if (gameId == 5) {
					url = BWWURL.NBA_CURRENT_DATE_URL;
				}
				else if (gameId == 6) {
					url = BWWURL.CBK_CURRENT_DATE_URL;
				}
				// Current Week
				response = new HandleJson(url).fetchJSON();

				if (response != null) {
					JSONObject objResponse = new JSONObject(response);
					// Date leagues 1, 4, 5 and 6 read CurrentDate, and leagues 2 and 3 read
					// CurrentWeek.
					if (gameId == 1)
						currentWeek = objResponse.optString("CurrentDate");
					else if (gameId == 2)
						currentWeek = objResponse.optString("CurrentWeek");
					else if (gameId == 4)
						currentWeek = objResponse.optString("CurrentDate");
					else if (gameId == 5)
						currentWeek = objResponse.optString("CurrentDate");
					else if (gameId == 6)
						currentWeek = objResponse.optString("CurrentDate");
					else
						currentWeek = objResponse.optString("CurrentWeek");

					// For getting MLB Week
					if (gameId == 1) {
						BWWScoreboardDataAccess.getInstance(context).updateMLBWeek();
						weekArrayL = BWWScoreboardDataAccess.getInstance(context).getMlbWeek();
					}
					// For Getting NFL Week
					else if (gameId == 2) {
						BWWScoreboardDataAccess.getInstance(context).updateNFLWeek();
						weekArrayL = BWWScoreboardDataAccess.getInstance(context).getNflWeek();
					}
					// For Getting CFB Week
					else if (gameId == 3) {
						BWWScoreboardDataAccess.getInstance(context).updateCFBWeek();

						BWWScoreboardDataAccess.getInstance(context).updateCFBConferences();

						weekArrayL = BWWScoreboardDataAccess.getInstance(context).getCFBWeek();
						BWWScoreboardDataAccess.getInstance(context).getCfbConferences();
						cfbConferencesArrayL.addAll(BWWScoreboardDataAccess.getInstance(context).getCfbConferences());
					}
					// for Getting NHL Week
					else if (gameId == 4) {
						BWWScoreboardDataAccess.getInstance(context).updateNHLWeek();
						weekArrayL = BWWScoreboardDataAccess.getInstance(context).getNhlWeek();
					}
					// For Getting NBA WEEK
					else if (gameId == 5) {
						BWWScoreboardDataAccess.getInstance(context).updateNBAWeek();
						weekArrayL = BWWScoreboardDataAccess.getInstance(context).getNBAWeek();
					}
					// For Getting CBK WEEK
					else if (gameId == 6) {
						BWWScoreboardDataAccess.getInstance(context).updateCBKWeek();
						BWWScoreboardDataAccess.getInstance(context).updateCBKConferences();

						weekArrayL = BWWScoreboardDataAccess.getInstance(context).getCBKWeek();
						cfbConferencesArrayL
								.addAll(BWWScoreboardDataAccess.getInstance(context).getCbkConferences());
					}

					if (currentWeek == null || weekArrayL == null || weekArrayL.size() == 0) {
						// doInBackground runs off the UI thread, so the view changes are posted to
						// it. pos stays -999 for onPostExecute.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								rLayPB.setVisibility(View.GONE);
								listScoreBoard.setEmptyView(txtEmpty);
							}
						});
						return null;
					} else {
						// Date leagues take the first entry dated on or after the current date,
						// and the last entry when every date is earlier. For example, with dates
						// d1 < d2 < d3 and the current date between d1 and d2, the loop sets pos
						// to 2 at i = 0 and to 1 at i = 1. Week leagues take the first
						// case-insensitive match, or 0 when nothing matches.
						for (int i = 0; i < weekArrayL.size(); i++) {
							if (gameId == 1 || gameId == 4 || gameId == 5 || gameId == 6) {
								// Date based leagues
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								// A parse failure jumps to the catch and ends the search. pos is
								// then -999 if it failed on the first entry, or the last index set
								// by an earlier pass.
								Date currentDate = sdf.parse(currentWeek);
								Date checkDate = sdf.parse(weekArrayL.get(i).gameWeekId);
								if (checkDate.equals(currentDate)) {
									pos = i;
									break;
								}
								// first date after the current one
								else if (checkDate.after(currentDate)) {
									pos = i;
									break;
								} else
									pos = weekArrayL.size() - 1;
							} else {
								// For NFL,CFB
								if (weekArrayL.get(i).gameWeekId.equalsIgnoreCase(currentWeek)) {
									pos = i;
									break;
								} else {
									pos = 0;
								}

							}
						}
					}
				}
			} catch (Exception e) {

			}
			// End of try catch
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Reset the view arraylist
			viewArrayL.clear();
			// Clearing both the strip and viewArrayL keeps their indexes matched and drops the
			// previous league's entries.
			layDateWeekContainer.removeAllViews();

			// Start adding the weeks view
			if (pos != -999) {
				// pos is set only inside the loop over weekArrayL, so weekArrayL is non-null here.
				for (int i = 0; i < weekArrayL.size(); i++) {
					View child;
					if (gameId == 1) {
						child = getLayoutInflater().inflate(R.layout.row_hscroll_mlb, null);
					}

					else {
						child = getLayoutInflater().inflate(R.layout.row_hscroll_mlb, null);
					}
					// hscrollClick reads this index back to select the entry.
					child.setTag(i);
					TextView txtTitleTop = (TextView) child.findViewById(R.id.txtTitleTop);
					TextView txtTitleBottom = (TextView) child.findViewById(R.id.txtTitleBottom);
					TextView txtTitleCenter = (TextView) child.findViewById(R.id.txtTitleCenter);
					txtTitleTop.setTypeface(BWWFontSingleton.getInstance(BWWScoreBoardActivity.this)
							.getTgBoldCondenceTypeface());
					txtTitleBottom.setTypeface(BWWFontSingleton.getInstance(BWWScoreBoardActivity.this)
							.getTgBoldCondenceTypeface());
					txtTitleCenter.setTypeface(BWWFontSingleton.getInstance(BWWScoreBoardActivity.this)
							.getTgBoldCondenceTypeface());

					// Date leagues show the day on top and the display text below, while week
					// leagues show only the display text in the centre.
					if (gameId == 1 || gameId == 4 || gameId == 5 || gameId == 6) {
						txtTitleTop.setText("" + weekArrayL.get(i).gameday);
						txtTitleBottom.setText("" + weekArrayL.get(i).gameWeekDisplayText);
						txtTitleCenter.setText("");
					} else {
						txtTitleTop.setText("");
						txtTitleBottom.setText("");
						txtTitleCenter.setText("" + weekArrayL.get(i).gameWeekDisplayText);
					}

					if (pos == i) {
						txtTitleTop.setTextColor((getResources()
								.getColor(R.color.bww_scoreboard_tab_selected_text_color)));
						txtTitleCenter.setTextColor((getResources()
								.getColor(R.color.bww_scoreboard_tab_selected_text_color)));
						txtTitleBottom.setTextColor((getResources()
								.getColor(R.color.bww_scoreboard_tab_selected_text_color)));
					} else {
						txtTitleTop.setTextColor((getResources()
								.getColor(R.color.bww_scoreboard_tab_unselected_text_color)));
						txtTitleCenter.setTextColor((getResources()
								.getColor(R.color.bww_scoreboard_tab_unselected_text_color)));
						txtTitleBottom.setTextColor((getResources()
								.getColor(R.color.bww_scoreboard_tab_unselected_text_color)));
					}

					child.setOnClickListener(hscrollClick);
					viewArrayL.add(child);
					layDateWeekContainer.addView(child);
				}
				selected_week_date = weekArrayL.get(pos).gameWeekId;
			} else {
				// No entry could be picked (no weeks, no current value, or a failed load): the
				// progress ends and the empty view takes the place of the previous rows.
				rLayPB.setVisibility(View.GONE);
				if (listAdapter != null) {
					listAdapter.swapItems(new ArrayList<Row>());
					listAdapter.notifyDataSetChanged();
				}
				listScoreBoard.setEmptyView(txtEmpty);
			}

			// Plotting the data
			if (weekArrayL != null) {
				// The conference spinner is shown only when leagues 3 or 6 actually loaded
				// conferences.
				if (gameId == 3 || gameId == 6) {
					if (cfbConferencesArrayL == null || cfbConferencesArrayL.size() == 0) {
						spnConferences.setVisibility(View.GONE);
						rLaySpinnerContainer.setVisibility(View.GONE);
					} else {
						spnConferences.setVisibility(View.VISIBLE);
						rLaySpinnerContainer.setVisibility(View.VISIBLE);
						// Refreshes the spinner from the list that doInBackground refilled in
						// place.
						conferencesSpnAdapter.notifyDataSetChanged();
					}
				}
				// Redraw the view
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setData(pos);
					}
				});

			}
		}
	}

	/**
	 * Pads a month number to two digits, so 3 gives "03" and 11 gives "11".
	 */
	public String getMonth(int value) {
		String month = "";
		if (value >= 10)
			month = String.valueOf(value);
		else
			month = "0" + String.valueOf(value);
		return month;
	}

	/**
	 * A click on a strip entry drops the queued refresh and the running load, sets isFirstTime so
	 * the progress overlay shows, and selects the entry by its tag index.
	 */
	OnClickListener hscrollClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (weekArrayL == null || weekArrayL.size() == 0)
				return;
			// Handler & Asyck task.
			handler.removeCallbacks(runnable);
			if (mlbAsynctask != null) {
				mlbAsynctask.cancel(true);
				mlbAsynctask = null;
			}
			isFirstTime = true;
			setData((Integer) v.getTag());
		}
	};

	/**
	 * Recolours every strip child as unselected, then styles, scrolls to and records the chosen
	 * one and starts its score load. Any exception is printed and stops the remaining steps,
	 * including the load.
	 */
	public void setData(int value) {
		try {
			// -999 comes from a week load that found no position, and it maps to the first entry.
			if (value == -999) {
				value = 0;
			}
			TextView txtTitleTop;
			TextView txtTitleBottom;
			TextView txtTitleCenter;

			for (int i = 0; i < viewArrayL.size(); i++) {

				txtTitleTop = (TextView) viewArrayL.get(i).findViewById(R.id.txtTitleTop);
				txtTitleBottom = (TextView) viewArrayL.get(i).findViewById(R.id.txtTitleBottom);
				txtTitleCenter = (TextView) viewArrayL.get(i).findViewById(R.id.txtTitleCenter);
				txtTitleTop.setTypeface(BWWFontSingleton.getInstance(BWWScoreBoardActivity.this)
						.getTgBoldCondenceTypeface());
				txtTitleBottom.setTypeface(BWWFontSingleton.getInstance(BWWScoreBoardActivity.this)
						.getTgBoldCondenceTypeface());
				txtTitleCenter.setTypeface(BWWFontSingleton.getInstance(BWWScoreBoardActivity.this)
						.getTgBoldCondenceTypeface());
				txtTitleTop.setTextColor((getResources()
						.getColor(R.color.bww_scoreboard_tab_unselected_text_color)));
				txtTitleBottom.setTextColor((getResources()
						.getColor(R.color.bww_scoreboard_tab_unselected_text_color)));
				txtTitleCenter.setTextColor((getResources()
						.getColor(R.color.bww_scoreboard_tab_unselected_text_color)));
			}
			// set display text
			txtTitleTop = (TextView) viewArrayL.get(value).findViewById(R.id.txtTitleTop);
			txtTitleBottom = (TextView) viewArrayL.get(value).findViewById(R.id.txtTitleBottom);
			txtTitleCenter = (TextView) viewArrayL.get(value).findViewById(R.id.txtTitleCenter);
			txtTitleTop.setTypeface(BWWFontSingleton.getInstance(BWWScoreBoardActivity.this)
					.getTgBoldCondenceTypeface());
			txtTitleBottom.setTypeface(BWWFontSingleton.getInstance(BWWScoreBoardActivity.this)
					.getTgBoldCondenceTypeface());
			txtTitleCenter.setTypeface(BWWFontSingleton.getInstance(BWWScoreBoardActivity.this)
					.getTgBoldCondenceTypeface());

			if (gameId == 1 || gameId == 4 || gameId == 5 || gameId == 6) {
				txtTitleTop.setText("" + weekArrayL.get(value).gameday);
				txtTitleBottom.setText("" + weekArrayL.get(value).gameWeekDisplayText);
				txtTitleCenter.setText("");
			} else {
				txtTitleTop.setText("");
				txtTitleBottom.setText("");
				txtTitleCenter.setText("" + weekArrayL.get(value).gameWeekDisplayText);
			}

			txtTitleTop.setTextColor((getResources()
					.getColor(R.color.bww_scoreboard_tab_selected_text_color)));
			txtTitleBottom.setTextColor((getResources()
					.getColor(R.color.bww_scoreboard_tab_selected_text_color)));
			txtTitleCenter.setTextColor((getResources()
					.getColor(R.color.bww_scoreboard_tab_selected_text_color)));

			// Reads 0 until the strip has been laid out.
			int screenWidth = hScroll.getWidth();

			View parent = (View) viewArrayL.get(value).getParent();

			float density = context.getResources().getDisplayMetrics().density;
			// The scroll offset is the index times a fixed step of 135 dp, minus the distance that
			// centres one child. For example, at density 2 the step is 270 px, so index 3 gives
			// 810. With a width of 1080 and a child dimension of 200 the distance is 440, so the
			// strip scrolls to 370.
			float px = (30 + 70 + 35) * density;
			int total_scrollby = (int) (value * px);
			int dim = (int) getResources().getDimension(R.dimen.scroll_child_width);
			int distance = (screenWidth / 2) - (dim / 2);
			// scroll to the view
			focusOnView(total_scrollby - distance);

			// Stored so the timed runnable, onResume and conference changes reload this same week.
			selected_week_date = weekArrayL.get(value).gameWeekId;

			// Cancel and check to Run async task
			checkNRunMLBAsync(weekArrayL.get(value).gameWeekId);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posting on a Handler for the calling thread runs the scroll after the current message
	 * finishes, for example after the children just added to the strip.
	 */
	private void focusOnView(final int value) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				hScroll.smoothScrollTo(value, 0);
			}
		});
	}
}
