/*
 * Binds one finished game's Score into a list row built from row_postgame. The first call for a
 * row inflates the layout, looks its views up once into a ViewHolder kept as the view's tag, and
 * applies the bold condensed typeface. Every call then fills in team names, scores, status and
 * team logos for the current Score. Tapping the row reads a per-sport base URL from default shared
 * preferences, chosen by the app-wide game id, and opens the score board web view on this event.
 * The view type is the ordinal of POSTGAME_ROW, one of the three RowType values.
 */
package com.renlaro.bww.listviewrow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.common.AutoResizeTextView;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.common.BWWURL;
import com.renlaro.bww.common.BWWUtility;
import com.renlaro.bww.common.MyApplication;
import com.renlaro.bww.scoreboard.BWWScoreBoardWebviewActivity;
import com.renlaro.bww.scoreboard.Score;
import com.squareup.picasso.Picasso;

/**
 * The Class PostGame_Row define row for listview adapter which identify that row is a post game row.
 */
public class PostGame_Row implements Row {

	/**
	 * The game this row shows; getView reads it again on each bind, so replacing it changes what
	 * the next bind displays.
	 */
	public Score score;
	Activity ctx;
	int gameIds;
	
	Typeface proximaRegularTypeface;
	Typeface tgBoldCTypeface;
	SharedPreferences pref;	
	boolean isLinkClicked = false;
    String aunthenticationURL = "http://subscribe.example/portal/test/iOSStream.aspx?url=";

	public PostGame_Row(Score scoreData, Activity ctx,int id) {
		super();
		this.score = scoreData;
		this.gameIds = id;
		this.ctx = ctx;
		// Default shared preferences are fetched once here and read later by the click listener
		// for the sport's base URL.
		pref = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	@Override
	public int getViewType() {
		// RowType lists PREGAME_ROW, LIVEGAME_ROW, POSTGAME_ROW in that order, so this is 2;
		// reordering the enum changes the value.
		return RowType.POSTGAME_ROW.ordinal();
	}
	
	@SuppressLint("NewApi") @Override
	public View getView(View convertView, ViewGroup parent,final  int position) {
		
		ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation and view lookups happen only for a fresh view; a recycled convertView already
		// carries its ViewHolder in the tag, so the typeface is applied once per inflated view.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.row_postgame, null);
			holder = new ViewHolder();
			// The field is filled only when a view is inflated, because the typeface is applied to
			// the holder's views just below.
			tgBoldCTypeface = BWWFontSingleton.getInstance(ctx).getTgBoldCondenceTypeface();

			holder.btnStatus = (Button) convertView.findViewById(R.id.btnStatus);
			holder.txtHomeTeam = (AutoResizeTextView) convertView.findViewById(R.id.txtHomeTeam);
			holder.txtAwayTeam = (AutoResizeTextView) convertView.findViewById(R.id.txtAwayTeam);
			holder.txtAwayTeamScore = (TextView) convertView.findViewById(R.id.txtAwayTeamScore);
			holder.txtHomeTeamScore = (TextView) convertView.findViewById(R.id.txtHomeTeamScore);
			holder.imgHomeTeam = (ImageView) convertView.findViewById(R.id.imgHomeTeam);
			holder.imgAwayTeam = (ImageView) convertView.findViewById(R.id.imgAwayTeam);
			holder.rLayParentContainer = (RelativeLayout) convertView.findViewById(R.id.rLayParentContainer);
			holder.eventNamerel = (RelativeLayout)convertView.findViewById(R.id.eventNamerel);
			holder.eventName = (TextView) convertView.findViewById(R.id.eventNametxt);
			holder.txtHomeTeam.setTypeface(tgBoldCTypeface);
			holder.txtAwayTeam.setTypeface(tgBoldCTypeface);
			holder.txtHomeTeamScore.setTypeface(tgBoldCTypeface);
			holder.txtAwayTeamScore.setTypeface(tgBoldCTypeface);
			holder.btnStatus.setTypeface(tgBoldCTypeface);
			holder.eventName.setTypeface(tgBoldCTypeface);
			convertView.setTag(holder);
			convertView.setId(position);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final String eventId = score.EventId;
		// The listener is replaced on every bind, so a recycled view opens the event of the row
		// now bound rather than the row it was first made for.
		holder.rLayParentContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The game id is read at tap time, not bind time; ids 1 to 6 pick mlb_url,
					// nfl_url, cfb_url, nhl_url, nba_url or cbk_url, and any other id leaves the
					// base empty.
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
					// Example: base B and event 123 give B/123?wv=1; with an empty base the URL
					// becomes /123?wv=1.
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
			// An empty EventName hides the event banner; GONE also drops it from layout, so a
			// recycled row does not keep a banner from an earlier event.
			if(!score.EventName.equalsIgnoreCase("")){
				holder.eventNamerel.setVisibility(View.VISIBLE);
				holder.eventName.setText(score.EventName);
			}else{
				holder.eventNamerel.setVisibility(View.GONE);	
			}
			
			// The text size is set back to the dimension value on each bind, so a size left on a
			// recycled view does not carry over.
			holder.txtHomeTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.text_size));
			holder.txtAwayTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.text_size));
			
			// Ids 3 and 6 put each team's rank and a space before its name, e.g. rank 5 and name N
			// give "5 N".
			if(gameId==3 || gameId==6){
				holder.txtHomeTeam.setText(score.HomeTeamRank+" "+score.HomeTeam);
				holder.txtAwayTeam.setText(score.AwayTeamRank+" "+score.AwayTeam);
			}else{
				holder.txtHomeTeam.setText(score.HomeTeam);
				holder.txtAwayTeam.setText(score.AwayTeam);
			}
			
			
			holder.txtHomeTeamScore.setText(score.HomeTeamScore);
			holder.txtAwayTeamScore.setText(score.AwayTeamScore);
			holder.btnStatus.setText(score.EventStatusDescription);
			// The logo URL is TEAM_URL, the game name BWWUtility gives for the id, a slash and the
			// team id; Picasso's fit scales the image to the ImageView.
			Picasso.with(ctx).load(BWWURL.TEAM_URL+BWWUtility.getGameName(gameId)+"/"+score.HomeTeamId).fit().into(holder.imgHomeTeam);
			Picasso.with(ctx).load(BWWURL.TEAM_URL+BWWUtility.getGameName(gameId)+"/"+score.AwayTeamId).fit().into(holder.imgAwayTeam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Holds the child views found in one inflated row_postgame, so later binds skip findViewById.
	 */
	public static class ViewHolder{

		public RelativeLayout rLayParentContainer;
		public RelativeLayout eventNamerel;
		public AutoResizeTextView txtHomeTeam;
		public AutoResizeTextView txtAwayTeam;
		public ImageView imgHomeTeam;
		public ImageView imgAwayTeam;
		public Button btnStatus;
		public TextView txtHomeTeamScore;
		public TextView txtAwayTeamScore;
		public TextView eventName;
		
	}
}
