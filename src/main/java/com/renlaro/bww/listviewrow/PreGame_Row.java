/*
 * Binds one upcoming game's Score into a list row built from row_pregame. It uses the same
 * inflate-once ViewHolder pattern and the same tap-to-open score board web view as the post game
 * row. Depending on the sport id, it shows win-loss records instead of scores, plus a start time
 * taken from StartTime's 24-hour clock and shown as a 12-hour ET label. Sports other than 1, 4, 5
 * and 6 also get a separate date line. When the Score marks a live URL as available, a live panel
 * replaces the time views. Tapping its image sends a logged-out user to LoginActivity, or else
 * runs GamesAsync, which builds a signed session URL, calls it off the main thread and opens the
 * live page only if the reply is true.
 */
package com.renlaro.bww.listviewrow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.common.AutoResizeTextView;
import com.renlaro.bww.common.BWWCommonMethods;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.common.BWWURL;
import com.renlaro.bww.common.BWWUtility;
import com.renlaro.bww.common.MyApplication;
import com.renlaro.bww.login.BWWMainLevelDataAccess;
import com.renlaro.bww.login.LoginActivity;
import com.renlaro.bww.scoreboard.BWWScoreBoardWebviewActivity;
import com.renlaro.bww.scoreboard.Score;
import com.renlaro.connectivity.Connectivity;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Class PreGame_Row define row for listview adapter which identify that row is a pre game row.
 */
public class PreGame_Row implements Row {

	/**
	 * The game this row shows; each bind and both click listeners read it.
	 */
	public Score score;
	Activity ctx;
	Typeface proximaRegularTypeface;
	Typeface tgBoldCTypeface;
	private SharedPreferences pref;	
	boolean isLinkClicked = false;
    String aunthenticationURL = "http://subscribe.example/portal/test/iOSStream.aspx?url=";
	int gameIds;
	public PreGame_Row(Score scoreData, Activity ctx, int id) {
		super();
		this.score = scoreData;
		this.ctx = ctx;
		this.gameIds = id;
		// Read by both click listeners: for the sport's base URL and for the already_logged_in
		// flag.
		pref = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	@Override
	public int getViewType() {
		// RowType lists PREGAME_ROW first, so this is 0.
		return RowType.PREGAME_ROW.ordinal();
	}

	@SuppressLint("NewApi") @Override
	public View getView(View convertView, ViewGroup parent, final int position) {
		ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Views are looked up and styled only for a fresh view; recycled views reuse the
		// ViewHolder stored in the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.row_pregame, null);
			holder = new ViewHolder();
			tgBoldCTypeface = BWWFontSingleton.getInstance(ctx).getTgBoldCondenceTypeface();

			holder.imgLive = (ImageView) convertView.findViewById(R.id.imgLive);
			holder.layPreLiveGameContainer = (LinearLayout) convertView.findViewById(R.id.layPreLiveGameContainer);

			holder.txtHomeTeam = (AutoResizeTextView) convertView.findViewById(R.id.txtHomeTeam);
			holder.txtLiveGameTime = (TextView) convertView.findViewById(R.id.txtLiveGameTime);
			holder.txtAwayTeam = (AutoResizeTextView) convertView.findViewById(R.id.txtAwayTeam);
			holder.txtTimeMlb = (TextView) convertView.findViewById(R.id.txtMLBTime);
			holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			holder.txtAwayTeamScore = (TextView) convertView.findViewById(R.id.txtAwayTeamScore);
			holder.txtHomeTeamScore = (TextView) convertView.findViewById(R.id.txtHomeTeamScore);
			holder.imgHomeTeam = (ImageView) convertView.findViewById(R.id.imgHomeTeam);
			holder.imgAwayTeam = (ImageView) convertView.findViewById(R.id.imgAwayTeam);
			holder.rLayParentContainer = (RelativeLayout) convertView.findViewById(R.id.rLayParentContainer);
			holder.viewPregameNFLCFB = (View)convertView.findViewById(R.id.viewPregame);
			holder.eventNamerel = (RelativeLayout)convertView.findViewById(R.id.eventNamerel);
			holder.eventName = (TextView) convertView.findViewById(R.id.eventNametxt);

			holder.txtHomeTeam.setTypeface(tgBoldCTypeface);
			holder.txtAwayTeam.setTypeface(tgBoldCTypeface);
			holder.txtHomeTeamScore.setTypeface(tgBoldCTypeface);
			holder.txtAwayTeamScore.setTypeface(tgBoldCTypeface);
			holder.txtTimeMlb.setTypeface(tgBoldCTypeface);
			holder.txtTime.setTypeface(tgBoldCTypeface);
			holder.txtDate.setTypeface(tgBoldCTypeface);
			holder.txtLiveGameTime.setTypeface(tgBoldCTypeface);
			holder.eventName.setTypeface(tgBoldCTypeface);
			
			
			// resetTextSize runs only when a view is inflated; later binds rely on the setTextSize
			// calls further down.
			holder.txtHomeTeam.resetTextSize();
			holder.txtAwayTeam.resetTextSize();
			
			convertView.setTag(holder);
			convertView.setId(position);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final String eventId = score.EventId;
		// Replaced on every bind so a recycled view opens the event of the row now bound.
		holder.rLayParentContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Ids 1 to 6 pick mlb_url, nfl_url, cfb_url, nhl_url, nba_url or cbk_url; any
					// other id leaves the base empty, giving /eventId?wv=1.
					int gameTempId = MyApplication.getInstance().getGameId();
					String gameUrl = "";
					if (gameTempId == 1) {
						gameUrl = pref.getString("mlb_url", "");
					} else if (gameTempId == 2) {
						gameUrl = pref.getString("nfl_url", "");
					} else if (gameTempId == 3) {
						gameUrl = pref.getString("cfb_url", "");
					}else if(gameTempId==4){
						gameUrl = pref.getString("nhl_url","");
					}else if(gameTempId==5){
						gameUrl = pref.getString("nba_url","");
					}
					else if (gameTempId == 6) {
						gameUrl = pref.getString("cbk_url", "");
					}
					Intent intent = new Intent(ctx, BWWScoreBoardWebviewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", gameUrl+"/"+eventId+"?wv=1");
					intent.putExtras(bundle);
					ctx.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		try {
			int gameId = MyApplication.getInstance().getGameId();
			
			if(!score.EventName.equalsIgnoreCase("")){
				holder.eventNamerel.setVisibility(View.VISIBLE);
				holder.eventName.setText(score.EventName);
			}else{
				holder.eventNamerel.setVisibility(View.GONE);	
			}
			
			// Restores the dimension text size on each bind so a size from a previously bound row
			// does not carry over.
			holder.txtHomeTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.text_size));
			holder.txtAwayTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.text_size));
			
			// Ids 3 and 6 put each team's rank and a space before its name.
			if(gameId == 3 || gameId==6){
				holder.txtHomeTeam.setText(score.HomeTeamRank+" "+score.HomeTeam);
				holder.txtAwayTeam.setText(score.AwayTeamRank+" "+score.AwayTeam);
			}else{
				holder.txtHomeTeam.setText(score.HomeTeam);
				holder.txtAwayTeam.setText(score.AwayTeam);
			}
			// For id 2 the home tie count picks the format for both teams. A value above 0 gives
			// "( W - L - T )"; 0 or less, null or empty gives "( W - L )". A non-numeric value
			// throws NumberFormatException, which the outer catch takes, so this bind leaves the
			// time, live panel and logos unset.
			if(gameId == 2){
				if(score.HomeTeamTies!=null && !score.HomeTeamTies.isEmpty()){
					int parseValue = Integer.parseInt(score.HomeTeamTies);
					if(parseValue>0){
						holder.txtHomeTeamScore.setText("( "+score.HomeTeamWins+" - "+score.HomeTeamLosses+" - "+score.HomeTeamTies+" )");
						holder.txtAwayTeamScore.setText("( "+score.AwayTeamWins+" - "+score.AwayTeamLosses+" - "+score.AwayTeamTies+" )");
					}else{
						holder.txtHomeTeamScore.setText("( "+score.HomeTeamWins+" - "+score.HomeTeamLosses+" )");
						holder.txtAwayTeamScore.setText("( "+score.AwayTeamWins+" - "+score.AwayTeamLosses+" )");
					}
				}else{
					holder.txtHomeTeamScore.setText("( "+score.HomeTeamWins+" - "+score.HomeTeamLosses+" )");
					holder.txtAwayTeamScore.setText("( "+score.AwayTeamWins+" - "+score.AwayTeamLosses+" )");
				}
			}else if(gameId ==4){
					// For id 4, any non-empty home ties string, even "0", gives the three-part
					// record for both teams.
					if(score.HomeTeamTies!=null && !score.HomeTeamTies.isEmpty()){
							holder.txtHomeTeamScore.setText("( "+score.HomeTeamWins+" - "+score.HomeTeamLosses+" - "+score.HomeTeamTies+" )");
							holder.txtAwayTeamScore.setText("( "+score.AwayTeamWins+" - "+score.AwayTeamLosses+" - "+score.AwayTeamTies+" )");
						
					}else{
						holder.txtHomeTeamScore.setText("( "+score.HomeTeamWins+" - "+score.HomeTeamLosses+" )");
						holder.txtAwayTeamScore.setText("( "+score.AwayTeamWins+" - "+score.AwayTeamLosses+" )");
					}
				}else{
					
					// Other ids show only wins and losses. A side whose wins and losses are both
					// the text NULL, in any case, gets an empty label; if only one of them is
					// NULL, it is shown as is.
					if(score.HomeTeamWins.equalsIgnoreCase("NULL") && score.HomeTeamLosses.equalsIgnoreCase("NULL")){
						holder.txtHomeTeamScore.setText("");	
					}else{
						holder.txtHomeTeamScore.setText("( "+score.HomeTeamWins+" - "+score.HomeTeamLosses+" )");
					}
					if(score.AwayTeamWins.equalsIgnoreCase("NULL") && score.AwayTeamLosses.equalsIgnoreCase("NULL")){
						holder.txtAwayTeamScore.setText("");
					}else{
						holder.txtAwayTeamScore.setText("( "+score.AwayTeamWins+" - "+score.AwayTeamLosses+" )");
					}
			}
			
			// Example: a time part of 13:05:00 splits to 13 and 05, parses as 13:05 and formats as
			// 1:05 PM (AM/PM text follows the default locale), giving "1:05 PM ET". A StartTime
			// with no T, no minutes part or a non-numeric hour lands in the catch and shows TBA.
			String display_time = "";
			try {
				String[] splitStr = score.StartTime.split("T");
				
				String[] timeArr = splitStr[1].split(":");
				
				// validates the hour; a non-numeric value falls back to "TBA"
				Integer.parseInt(timeArr[0]);
				display_time = timeArr[0]+":"+timeArr[1];
				SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
	            SimpleDateFormat _12HourSDF = new SimpleDateFormat("h:mm a");
	            Date _24HourDt = _24HourSDF.parse(display_time);
	            display_time = _12HourSDF.format(_24HourDt).toString();
	            
	            display_time = display_time +" ET";
	            
			} catch (Exception e) {
				e.printStackTrace();
				display_time = "TBA";
			}
			
			
			// When the live flag is set, the live panel shows the time, and the date, time,
			// single-time views and divider are hidden, whatever the sport.
			if(score.isGamebreakLiveUrlAvailable){
				
				holder.layPreLiveGameContainer.setVisibility(View.VISIBLE);
				holder.txtDate.setVisibility(View.GONE);
				holder.txtTime.setVisibility(View.GONE);
				holder.txtTimeMlb.setVisibility(View.GONE);
				holder.viewPregameNFLCFB.setVisibility(View.GONE);
				holder.txtLiveGameTime.setText(display_time);
				
				
			}else{
				holder.layPreLiveGameContainer.setVisibility(View.GONE);
				// Ids 1, 4, 5 and 6 show the time alone in txtTimeMlb; every other id shows the
				// divider with separate date and time.
				if(gameId ==1 || gameId==4 || gameId==5 || gameId==6){
					holder.txtTimeMlb.setText(display_time);
					holder.txtDate.setVisibility(View.GONE);
					holder.txtTime.setVisibility(View.GONE);
					holder.viewPregameNFLCFB.setVisibility(View.GONE);
					holder.txtTimeMlb.setVisibility(View.VISIBLE);
					
				}
				else{
					try {
						holder.viewPregameNFLCFB.setVisibility(View.VISIBLE);
						holder.txtDate.setVisibility(View.VISIBLE);
						holder.txtTime.setVisibility(View.VISIBLE);
						holder.txtTimeMlb.setVisibility(View.GONE);
						
						// The date part before T is split on dashes as year-month-day, so index 1
						// is the month and index 2 the day.
						String[] splitDate = score.StartTime.split("T");
						String[] timeArr = splitDate[0].split("-");
						holder.txtTime.setText(display_time);
						holder.txtDate.setText(timeArr[1]+"/"+timeArr[2]);
						
						String month = timeArr[1];
						
						// A two-character month starting with 0 loses its zero, e.g. month 09 and
						// day 18 show 9/18; month 10 keeps both digits because its first character
						// is 1.
						if((timeArr[1]!=null && !timeArr[1].isEmpty()) && timeArr[1].length()>1){
							if(String.valueOf(timeArr[1].charAt(0)).contains("0")){

								month = timeArr[1].replace("0", "");
							}
						}
						
						holder.txtDate.setText(month+"/"+timeArr[2]);						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
			// Set on every bind so the tap uses this row's Score; nothing happens when
			// GamebreakLiveUrl is null or empty.
			holder.imgLive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						if(score.GamebreakLiveUrl!=null && !score.GamebreakLiveUrl.isEmpty()){
							// already_logged_in defaults to false, so a missing flag sends the
							// user to the login screen.
							boolean already_logged_in = pref.getBoolean("already_logged_in",false);
							if (already_logged_in) {
								new GamesAsync().execute(score.GamebreakLiveUrl);
							}else{
								Intent loginIntent = new Intent(ctx, LoginActivity.class);
								ctx.startActivity(loginIntent);
							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			String homeTeamImageUrl = BWWURL.TEAM_URL+BWWUtility.getGameName(gameId)+"/"+score.HomeTeamId;
			Picasso.with(ctx).load(BWWURL.TEAM_URL+BWWUtility.getGameName(gameId)+"/"+score.HomeTeamId).fit().into(holder.imgHomeTeam);
			Picasso.with(ctx).load(BWWURL.TEAM_URL+BWWUtility.getGameName(gameId)+"/"+score.AwayTeamId).fit().into(holder.imgAwayTeam);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
        
		return convertView;
	}
	
	
	

	/**
	 * Holds the child views found in one inflated row_pregame, so later binds skip findViewById.
	 */
	public static class ViewHolder{
		
		public LinearLayout layPreLiveGameContainer;
		public RelativeLayout rLayParentContainer;
		public RelativeLayout eventNamerel;
		public AutoResizeTextView txtHomeTeam;
		public AutoResizeTextView txtAwayTeam;
		public TextView txtLiveGameTime;
		public ImageView imgHomeTeam;
		public ImageView imgAwayTeam;
		public TextView txtTimeMlb;
		public TextView txtDate;
		public TextView txtTime;
		public TextView txtHomeTeamScore;
		public TextView txtAwayTeamScore;
		public ImageView imgLive;
		public View viewPregameNFLCFB;
		public TextView eventName;
	}


	/**
	 * Generate signaturen authorization.
	 *
	 * @param customerId the customer id
	 * @return String url
	 */
	public String generateSignaturenAuthorization(String customerId) {
		// Stays null when the first digest is null or empty, which GamesAsync takes as no request
		// to make.
		String url = null;
		// The signature is BWWCommonMethods' MD5 of BWW, the customer id and a fixed suffix; the
		// authorization is a second MD5 over BWW, that signature and the same suffix.
		String concateStr = "BWW"+customerId+"YOUR_SALT";
		String signature=BWWCommonMethods.generateMD5(concateStr);
		if((signature!=null) && (signature.length()!=0)){
			String authorization = BWWCommonMethods.generateMD5("BWW"+signature+"YOUR_SALT");
			String amp = "&";
			String equal = "=";
			String id = "id";
			// Query parameters are id for the customer id, s for the signature and x for the
			// authorization.
			url = "http://www.scoreportal.example/Account/StartWebViewSession?"+ id+equal+customerId+amp+"s"+equal+signature+amp+"x"+equal+authorization;
		}
		return url;
	}

	/** Starts the web session and opens the live game page when the session is confirmed. */
	class GamesAsync extends AsyncTask<String, Void, String> {
		/**
		 * Starts empty, so a request that throws yields an empty string rather than null.
		 */
		String response = "";
		/**
		 * Keeps the live path passed to execute so onPostExecute can append it to the site root.
		 */
		String game_url = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the Score's GamebreakLiveUrl, passed by the live image's click
			// listener.
			game_url = params[0];
			// doInBackground runs on AsyncTask's worker thread, so the customer lookup and network
			// call stay off the UI thread.
			String customerId = BWWMainLevelDataAccess.getInstance(ctx).getCustomerId();
			String url = generateSignaturenAuthorization(customerId);
			if(url!=null && url.length()!=0){
				try{
					response = new Connectivity().getStringData(url);
					
				}catch(Exception e){
					e.printStackTrace();
				}
				return response;
			}
			// Returned when no session URL could be built, so onPostExecute opens nothing.
			return null;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread; only a reply equal to true, ignoring case, opens the web
			// view, and null, empty or any other reply does nothing.
			if(result!=null && result.equalsIgnoreCase("true")){
				String url = "http://www.scoreportal.example";
				Intent intent = new Intent(ctx, BWWScoreBoardWebviewActivity.class);
				Bundle bundle  = new Bundle();
				// game_url is appended to the site root with no separator, so it forms a path only
				// when it begins with a slash.
				bundle.putString("url", url+game_url);
				intent.putExtras(bundle);
				ctx.startActivity(intent);
			}
		}
	}
}
