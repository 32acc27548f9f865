/*
 * A horizontally scrolling strip of game score tiles. Each constructor hides the scrollbar and
 * adds a single horizontal LinearLayout as the only direct child. setFeatureItems clears that
 * wrapper and inflates one tile per GameItem, filling it with text and with typefaces from
 * BWWFontSingleton. Tapping a tile reads the tile's event id and joins it to the chosen
 * DynamicTickerFields entry's servicedataurl. It then opens BWWScoreBoardWebviewActivity with that
 * URL.
 */
package com.renlaro.bww.common;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.scoreboard.BWWScoreBoardWebviewActivity;
import com.renlaro.bww.login.DynamicTickerFields;

import java.util.ArrayList;

public class BWWCustomScoreTickerHScrollView extends HorizontalScrollView {

	/**
	 * Kept for font loading and for starting the web activity from tile clicks.
	 */
	Context ctx;
	public BWWCustomScoreTickerHScrollView(
			Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx=context;
		setHorizontalScrollBarEnabled(false);
		// A HorizontalScrollView may host only one direct child, so every tile is added to this
		// wrapper instead of to the view itself.
		internalWrapper = new LinearLayout(getContext());
		internalWrapper.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
		addView(internalWrapper);
	}
	public BWWCustomScoreTickerHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx=context;
		setHorizontalScrollBarEnabled(false);
		internalWrapper = new LinearLayout(getContext());
		internalWrapper.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
		addView(internalWrapper);
	}
	public BWWCustomScoreTickerHScrollView(Context context) {
		super(context);
		ctx=context;
		setHorizontalScrollBarEnabled(false);
		internalWrapper = new LinearLayout(getContext());
		internalWrapper.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
		addView(internalWrapper);
	}
	/**
	 * Has no initializer, so the value assigned in whichever constructor ran is kept.
	 */
	private LinearLayout internalWrapper;
	public static final String mlb_base_url = "http://hosted.tickerhost.example/gz-dev/";
	/**
	 * Rebuilds the strip from items, which must be non-null. arrayDynamicTickerFields and
	 * indexForWebActivity are only read when a tile is tapped, so a bad index fails at tap time
	 * rather than here.
	 */
	public void setFeatureItems(ArrayList<GameItem> items,final ArrayList<DynamicTickerFields> arrayDynamicTickerFields,final int indexForWebActivity) {
		// Clearing first makes repeated calls replace the tiles instead of appending to them.
		internalWrapper.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			final RelativeLayout tv = (RelativeLayout) View.inflate(getContext(),R.layout.layout_hscroll_scoreticker_mainactivity, null);
			final TextView txtGameStatus = (TextView) tv.findViewById(R.id.txtGameStatus);
			final TextView txtTeamName1 = (TextView) tv.findViewById(R.id.txtTeamName1);
			final TextView txtTeamName2 = (TextView) tv.findViewById(R.id.txtTeamName2);
			final TextView txtTeamScore1= (TextView) tv.findViewById(R.id.txtTeamScore1);
			final TextView txtTeamScore2 = (TextView) tv.findViewById(R.id.txtTeamScore2);
			txtGameStatus.setTypeface(BWWFontSingleton.getInstance(ctx).getRobotoMediumTypeface());
			txtTeamName1.setTypeface(BWWFontSingleton.getInstance(ctx).getRobotoBoldTypeface());
			txtTeamName2.setTypeface(BWWFontSingleton.getInstance(ctx).getRobotoBoldTypeface());
			txtTeamScore1.setTypeface(BWWFontSingleton.getInstance(ctx).getRobotoBoldTypeface());
			txtTeamScore2.setTypeface(BWWFontSingleton.getInstance(ctx).getRobotoBoldTypeface());
			// Tile ids run 0 to n-1, matching each tile's position in items.
			tv.setId(i);

			GameItem item = items.get(i);
			txtGameStatus.setText(item.gameStatus);
			txtTeamName1.setText(item.homeTeamName);
			txtTeamName2.setText(item.awayTeamName);
			txtTeamScore1.setText(item.homeScore);
			txtTeamScore2.setText(item.awayScore);
			// The event id rides on the tile as its tag so the click handler can read it back from
			// the clicked view.
			tv.setTag(item.eventId);
			internalWrapper.addView(tv);
			tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String eventId = (String) v.getTag();
					// For example, a servicedataurl ending in "/gz" and eventId "123" give
					// ".../gz/123?wv=1". The list is read as it stands at tap time.
					String url = arrayDynamicTickerFields.get(indexForWebActivity).servicedataurl+"/"+eventId+"?wv=1";
					Log.d("", "tester ticket url: "+url);
					Intent intent = new Intent(tv.getContext(), BWWScoreBoardWebviewActivity.class);
					intent.putExtra("url", url);
					 // The intent carries no new-task flag, so ctx has to be an Activity context
					 // for this call to succeed.
					 ctx.startActivity(intent);
				}
			});
		}
	}
	/**
	 * Plain data holder for one game. Only the status, team names, scores and eventId feed a tile
	 * here.
	 */
	public static class GameItem {
		public String awayScore;
		public String awayTeamName;
		public String gameStatus;
		public String eventId;
		public int type;
		public boolean isPreGame;
		public String League;
		public String homeTeamName;
		public String homeScore;
	}
	OnCustomScrollClick onclickListener;
	public void setOnCustomScrollClick(OnCustomScrollClick onclick) {
		onclickListener = onclick;
	}

	/**
	 * Callback that receives a tile position.
	 */
	public interface OnCustomScrollClick {
		public void onClick(int pos);
	}
	
	
}
