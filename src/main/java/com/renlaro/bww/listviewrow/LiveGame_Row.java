/*
 * Builds and binds one list row for a live game from a Score, picking the layout by the sport id
 * read from MyApplication: id 1 shows an inning status, and other ids show period and clock.
 * Tapping the row opens the scoreboard web view at a per-sport base URL from default shared
 * preferences, followed by the event id. Tapping the live image starts a signed session request on
 * a background task when the user is logged in, and opens the live page only if the server answers
 * "true"; otherwise it opens the login screen.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public class LiveGame_Row implements Row {
	public Score score;
	Activity ctx;
	int gameIds;
	Typeface tgBoldCTypeface,proximaRegularTypeface;
	boolean isLinkClicked=false;
	String aunthenticationURL="http://subscribe.streamportal.example/portal/test/iOSStream.aspx?url=";
	/**
	 * Default shared preferences hold the per-sport base URLs and the login flag read by the click
	 * handlers.
	 */
	private SharedPreferences pref;

	public LiveGame_Row(Score _score, Activity ctx, int gameId) {
		this.score = _score;
		this.ctx = ctx;
		this.gameIds = gameId;
		pref = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(View convertView, ViewGroup parent, final int pos) {

		ViewHolder holder = null;
		final LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			// Inflated without a parent, so the inflater does not apply layout params from the row
			// XML's root.
			convertView = (ViewGroup) inflater.inflate(R.layout.row_livegame,
					null);
			holder = new ViewHolder();
			// The typeface is cached in a field only on inflation; recycled views already carry
			// it.
			tgBoldCTypeface = BWWFontSingleton.getInstance(ctx).getTgBoldCondenceTypeface();
		
			holder.imgLive = (ImageView) convertView.findViewById(R.id.imgLive);
			holder.txtHomeTeam = (AutoResizeTextView) convertView
					.findViewById(R.id.txtHomeTeam);
			holder.txtAwayTeam = (AutoResizeTextView) convertView
					.findViewById(R.id.txtAwayTeam);
			holder.btnStatus = (Button) convertView
					.findViewById(R.id.btnStatus);
			holder.txtAwayTeamScore = (TextView) convertView
					.findViewById(R.id.txtAwayTeamScore);
			holder.txtHomeTeamScore = (TextView) convertView
					.findViewById(R.id.txtHomeTeamScore);
			
			holder.txtQuarter = (TextView) convertView
					.findViewById(R.id.txtQuarter);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			holder.imgHomeTeam = (ImageView) convertView
					.findViewById(R.id.imgHomeTeam);
			holder.imgAwayTeam = (ImageView) convertView
					.findViewById(R.id.imgAwayTeam);
			holder.rLayLiveButtonContainer = (RelativeLayout) convertView
					.findViewById(R.id.rLayLiveButtonContainer);
			holder.rLayMLBContainer = (RelativeLayout) convertView
					.findViewById(R.id.rlayMLBContainer);
			holder.rLayOtherContainer = (RelativeLayout) convertView
					.findViewById(R.id.rlayOtherContainer);
			holder.rLayParentContainer = (RelativeLayout) convertView.findViewById(R.id.rLayParentContainer);
			holder.viewLive= convertView.findViewById(R.id.viewLive);
			holder.eventNamerel= (RelativeLayout) convertView.findViewById(R.id.eventNamerel);
			holder.eventName=(TextView) convertView.findViewById(R.id.eventNametxt);
			
			holder.txtHomeTeam.setTypeface(tgBoldCTypeface);
			holder.txtAwayTeam.setTypeface(tgBoldCTypeface);	
			holder.txtHomeTeamScore.setTypeface(tgBoldCTypeface);	
			holder.txtAwayTeamScore.setTypeface(tgBoldCTypeface);	
			holder.txtQuarter.setTypeface(tgBoldCTypeface);
			holder.txtTime.setTypeface(tgBoldCTypeface);		
			holder.btnStatus.setTypeface(tgBoldCTypeface);
			holder.eventName.setTypeface(tgBoldCTypeface);
			
			// The holder is stored in the tag so the else branch can recover the child views
			// without searching again.
			convertView.setTag(holder);
			// The id is set only at first inflation, so a recycled view keeps the position of the
			// row it was first built for.
			convertView.setId(pos);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Copied into a final local so the listener below uses this row's event id.
		final String eventId=score.EventId;
		// The listener is replaced on every bind, so a recycled view opens the event of the row it
		// now shows.
		holder.rLayParentContainer.setOnClickListener(new OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	            /** Click of a particular row to launch the webview */
	            try {
					// The sport id is read at click time. Ids 1 to 6 map to the preference keys
					// below; any other id leaves url empty, so the extra becomes just "/" plus the
					// event id plus "?wv=1".
					int gameId=MyApplication.getInstance().getGameId();
					String url="";
					if(gameId==1){
						url=pref.getString("mlb_url", "");
					}else if(gameId==2){
						url=pref.getString("nfl_url", "");
					}else if(gameId==3){
						url=pref.getString("cfb_url", "");
					}else if(gameId==4){
						url=pref.getString("nhl_url", "");
					}else if(gameId==5){
						url=pref.getString("nba_url", "");
					}else if(gameId==6){
						url=pref.getString("cbk_url", "");
					}
					
					Intent intent = new Intent(ctx, BWWScoreBoardWebviewActivity.class);
					Bundle bundle = new Bundle();
					// For example, base B and event 42 give B/42?wv=1.
					bundle.putString("url", url+"/"+eventId+"?wv=1");
					intent.putExtras(bundle);
					ctx.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
	    });
		try {
			int gameId=MyApplication.getInstance().getGameId();
			// A null EventName throws here, and the outer catch then skips binding everything
			// after it in the row.
			if(!score.EventName.equalsIgnoreCase("")){		
				holder.eventNamerel.setVisibility(View.VISIBLE);
				holder.eventName.setText(score.EventName);
			}else{
				holder.eventNamerel.setVisibility(View.GONE);
			}
		
		
			// Text size is reset from the dimension resource on every bind so a recycled view
			// starts from the same size.
			holder.txtHomeTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ctx.getResources().getDimension(R.dimen.text_size));
			holder.txtAwayTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ctx.getResources().getDimension(R.dimen.text_size));
			// Ids 3 and 6 put the rank before the team name; rank 5 and team T give "5 T".
			if(gameId==3||gameId==6){
				holder.txtHomeTeam.setText(score.HomeTeamRank+" "+score.HomeTeam);
				holder.txtAwayTeam.setText(score.AwayTeamRank+" "+score.AwayTeam);
			}else{
				holder.txtHomeTeam.setText(score.HomeTeam);
				holder.txtAwayTeam.setText(score.AwayTeam);
			}
			holder.txtHomeTeamScore.setText(score.HomeTeamScore);
			holder.txtAwayTeamScore.setText(score.AwayTeamScore);
			
			// The live button and its view show only when the flag is set and the URL is
			// non-empty; every other case hides both, so recycled rows do not keep an earlier
			// visibility.
			if(score.isGamebreakLiveUrlAvailable){
				if(score.GamebreakLiveUrl.isEmpty()){
					holder.rLayLiveButtonContainer.setVisibility(View.GONE);
					holder.viewLive.setVisibility(View.GONE);
				}else{
					holder.rLayLiveButtonContainer.setVisibility(View.VISIBLE);	
				holder.viewLive.setVisibility(View.VISIBLE);
				}
			}else{
				holder.rLayLiveButtonContainer.setVisibility(View.GONE);
				holder.viewLive.setVisibility(View.GONE);
			}
			
			// Id 1 uses the inning container, and all other ids use the period and clock
			// container.
			if (gameId == 1) {
				holder.rLayOtherContainer.setVisibility(View.GONE);
				holder.rLayMLBContainer.setVisibility(View.VISIBLE);
				holder.btnStatus.setVisibility(View.VISIBLE);
				
				// With a division, the status reads division then inning, so D and 7 give "D 7".
				// Without one it reads "Inning 7", and an empty Inning leaves btnStatus with
				// whatever text it had before.
				if(score.isInningDivisionAvailable){
					String strCurrentInnning=score.InningDivision+" "+score.Inning;
					holder.btnStatus.setText(strCurrentInnning);
				}else {
					if(!score.Inning.isEmpty()){
						String strCurrentInnning="Inning "+score.Inning;
						holder.btnStatus.setText(strCurrentInnning);
					}
				}
				
			} else {
				holder.rLayMLBContainer.setVisibility(View.GONE);
				holder.rLayOtherContainer.setVisibility(View.VISIBLE);

				// Overtime shows the raw period text in capitals and the clock in white.
				if (score.Period.equalsIgnoreCase("ot")) {
					holder.txtQuarter.setText("" + score.Period);
					holder.txtTime.setText("" + score.TimeRemaining);
					holder.txtTime.setTextColor(ctx.getResources().getColor(R.color.bww_white_themecolor));

					holder.txtQuarter.setAllCaps(true);
				} else {
					try {
						
						// A clock of "0:00" shows the game state in yellow in place of a quarter.
						// Otherwise Period is parsed and mapped by getQuarter, so "2" gives "2nd".
						// A non-numeric Period throws before the time is set, and the catch blanks
						// only the quarter.
						if(score.TimeRemaining.equalsIgnoreCase("0:00")){
							holder.txtQuarter.setText("");
							holder.txtTime.setText(score.gameState);
							holder.txtTime.setTextColor(ctx.getResources().getColor(R.color.bww_yellow_themecolor));

						}else{						
							holder.txtQuarter.setText(getQuarter(Integer.parseInt(score.Period)));
							holder.txtQuarter.setAllCaps(false);
							holder.txtTime.setText("" + score.TimeRemaining);holder.txtTime.setTextColor(ctx.getResources().getColor(R.color.bww_white_themecolor));

						}
						
					} catch (Exception e) {
						holder.txtQuarter.setText("");
					}
				}
			}

			// A tap needs a non-empty GamebreakLiveUrl. A user with the already_logged_in flag
			// starts GamesAsync with that URL, and anyone else is sent to LoginActivity.
			holder.imgLive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (score.GamebreakLiveUrl != null
								&& !score.GamebreakLiveUrl.isEmpty()) {
							
							boolean already_logged_in=pref.getBoolean("already_logged_in", false);
							if(already_logged_in){	    
								new GamesAsync().execute(score.GamebreakLiveUrl); 
							}else{		
								Intent intent=new Intent(ctx,LoginActivity.class);
								ctx.startActivity(intent);
									
							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			holder.txtAwayTeamScore.setText(""+score.AwayTeamScore);
			
			// Logo URLs are TEAM_URL, then the sport name, then "/" and the team id; fit() scales
			// each image to its ImageView.
			Picasso.with(ctx).load(BWWURL.TEAM_URL+BWWUtility.getGameName(gameId)+"/"+score.HomeTeamId).fit().into(holder.imgHomeTeam);
			Picasso.with(ctx).load(BWWURL.TEAM_URL+BWWUtility.getGameName(gameId)+"/"+score.AwayTeamId).fit().into(holder.imgAwayTeam);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static class ViewHolder {

		public ImageView imgLive,imgHomeTeam,imgAwayTeam;
		public Button btnStatus;
		public AutoResizeTextView txtHomeTeam,txtAwayTeam ;
		public TextView txtAwayTeamScore, txtHomeTeamScore, txtQuarter,
				txtTime,eventName;
		public RelativeLayout rLayLiveButtonContainer, rLayOtherContainer,
				rLayMLBContainer,rLayParentContainer,eventNamerel;
		public View viewLive;

	}
	
	@Override
	public int getViewType() {
		return RowType.LIVEGAME_ROW.ordinal();
	}

	/**
	 * Maps periods 1 to 4 to ordinal labels; any other number gives an empty string.
	 */
	public String getQuarter(int period) {
		String value = "";
		switch (period) {
		case 1:
			value = "1st";
			break;
		case 2:
			value = "2nd";
			break;
		case 3:
			value = "3rd";
			break;
		case 4:
			value = "4th";
			break;

		default:
			break;
		}
		return value;
	}
	  /**
     * generating a authentcate URL 
     * @param custID
     * @return - the session URL for the user, or null if no signature could be generated
     */
    public String generateSignaturenAuthorization(String custID){
		String authenticationString = null;
		
		//Generating a signature first
		final String PrivateKey="YOUR_PRIVATE_KEY";
		final String temporaryKeyword="YOUR_SIGNING_SALT";
		// The signature is the MD5 of key, customer id and salt joined in that order. The x value
		// is the MD5 of key, signature and salt, so both change with the customer id.
		String tempsignatureValue=PrivateKey+custID+temporaryKeyword;
		String signature=BWWCommonMethods.generateMD5(tempsignatureValue);
	  
		
		// Only a non-empty signature produces a URL; otherwise authenticationString stays null.
		if(signature!=null&signature.length()!=0){
			
			//Generating an authorization code from the signature
			String tempXValue=PrivateKey+signature+temporaryKeyword;
			String xValue=BWWCommonMethods.generateMD5(tempXValue);
			
			StringBuffer buffer=new StringBuffer();
			
			// The session URL carries id, s and x as query parameters, in that order.
			buffer.append("http://www.sportsportal.example/Account/StartWebViewSession?" );
			buffer.append("id="+custID);
			buffer.append("&s="+signature);
			buffer.append("&x="+xValue);
			
			authenticationString=buffer.toString();
		}
		
		return authenticationString;
	}
	
	/**
	 * Runs the session request off the main thread; game_url keeps the live path from
	 * doInBackground for onPostExecute.
	 */
	class GamesAsync extends AsyncTask<String,Void,String>{
		String response="",game_url="";
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		// params[0] is the score's GamebreakLiveUrl, which is later appended to the site root.
		game_url=params[0];
		String custID = "";
		custID = BWWMainLevelDataAccess.getInstance(ctx).getCustomerId();
		String url = generateSignaturenAuthorization(custID);

		if(url!=null&url.length()!=0){
			try {
				// A failed request is logged, and response stays "", which onPostExecute does not
				// treat as success.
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

		// Only a body equal to "true", ignoring case, opens the web view; null or any other answer
		// does nothing.
		if(result!=null&&result.equalsIgnoreCase("true")){
			String url="http://www.sportsportal.example";

			Intent intent=new Intent(ctx, BWWScoreBoardWebviewActivity.class);
			Bundle bundle=new  Bundle();
			// A live path such as /live/9 opens the site root followed by /live/9.
			bundle.putString("url",url+game_url);
			intent.putExtras(bundle);
			ctx.startActivity(intent);

		}

	}
	}
}
