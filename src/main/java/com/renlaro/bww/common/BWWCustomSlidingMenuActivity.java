package com.renlaro.bww.common;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.aboutus.BWWAboutUsActivity;
import com.renlaro.bww.login.ActiveFTeams;
import com.renlaro.bww.login.ActiveProducts;
import com.renlaro.bww.login.BWWHomeTeamsData;
import com.renlaro.bww.login.BWWMainActivity;
import com.renlaro.bww.login.BWWMainLevelDataAccess;
import com.renlaro.bww.login.BWWMyTeams;
import com.renlaro.bww.login.BWWSports;
import com.renlaro.bww.login.ExpandableListAdapter;
import com.renlaro.bww.login.HandleJson;
import com.renlaro.bww.login.SettingsActivity;
import com.renlaro.bww.login.SportsExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the screens reached from the sliding menu. Its own layout holds the FrameLayout
 * Content_container, into which each child inflates its content after super.onCreate, and the
 * menu (a DrawerLayout's drawer, opened by the MENU button): Home, Settings, About Us, the user's
 * games, the sports of the client config, and Log out.
 */
public class BWWCustomSlidingMenuActivity extends FragmentActivity {

	/*
	 * Number of the child screen shown (1 home, 2 settings, 3 about us), set by the child.
	 */
	protected int slidingChildActivityNo;

	/*
	 * Menu entries of the child screens, in the order of their numbers.
	 */
	private static final int[] childMenuEntries = { R.id.txtMenuHome, R.id.txtMenuSettings, R.id.txtMenuAboutUs };

	DrawerLayout drawerLayout;
	ExpandableListView listMenuMyGames;
	ExpandableListView listMenuSports;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_menu);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listMenuMyGames = (ExpandableListView) findViewById(R.id.listMenuMyGames);
		listMenuSports = (ExpandableListView) findViewById(R.id.listMenuSports);

		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("already_logged_in", false)) {
			findViewById(R.id.layMenuMyGames).setVisibility(View.VISIBLE);
			findViewById(R.id.txtMenuLogout).setVisibility(View.VISIBLE);
			new MyGamesAsync().execute();
		}
		new SportsAsync().execute();
	}

	/**
	 * Marks the child screen's own entry in the menu.
	 */
	public void setSlidingChildActivityNo(int childNo) {
		this.slidingChildActivityNo = childNo;
		for (int i = 0; i < childMenuEntries.length; i++) {
			((TextView) findViewById(childMenuEntries[i])).setTextColor(getResources().getColor(
					i + 1 == childNo ? R.color.bww_yellow_themecolor : R.color.bww_white_themecolor));
		}
	}

	/**
	 * The MENU button and the menu's entries. The entry of the screen shown only closes the menu.
	 */
	public void onMenuClicked(View v) {
		switch (v.getId()) {
		case R.id.btnMenu:
			drawerLayout.openDrawer(GravityCompat.START);
			return;
		case R.id.txtMenuHome:
			if (slidingChildActivityNo != 1) {
				Intent home = new Intent(this, BWWMainActivity.class);
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);
			}
			break;
		case R.id.txtMenuSettings:
			if (slidingChildActivityNo != 2) {
				startActivity(new Intent(this, SettingsActivity.class));
			}
			break;
		case R.id.txtMenuAboutUs:
			if (slidingChildActivityNo != 3) {
				startActivity(new Intent(this, BWWAboutUsActivity.class));
			}
			break;
		case R.id.txtMenuLogout:
			TimerClass timer = TimerClass.getInstance(this);
			timer.setCurrentActivity(this);
			timer.clearLoginData();
			timer.closeApp();
			break;
		}
		drawerLayout.closeDrawers();
	}

	/*
	 * The user's teams (with the icons of their products), grouped by game type.
	 */
	class MyGamesAsync extends AsyncTask<Void, Void, ArrayList<BWWMyTeams>> {

		HashMap<String, String> icondata = new HashMap<String, String>();

		@Override
		protected ArrayList<BWWMyTeams> doInBackground(Void... params) {
			BWWMainLevelDataAccess dataAccess = BWWMainLevelDataAccess.getInstance(BWWCustomSlidingMenuActivity.this);
			String custID = dataAccess.getCustomerId();
			dataAccess.setSignature(BWWCommonMethods.generateSignaturenAuthorizationActiveProducts(custID));

			BWWHomeTeamsData teamData = dataAccess.updateBWWActiveProductTeams(BWWURL.ACTIVE_PRODUCT_TEAM_URL + "?c=" + custID
					+ "&s=" + dataAccess.getSignature() + "&args=&l=1");
			if (teamData != null && teamData.activeFTeams != null) {
				for (ActiveFTeams team : teamData.activeFTeams) {
					icondata.put(team.product.packageID, team.product.iconUrl);
				}
			}
			if (teamData != null && teamData.activeProducts != null) {
				for (ActiveProducts product : teamData.activeProducts) {
					icondata.put(product.packageID, product.iconUrl);
				}
			}
			return dataAccess.updateMyTeamURL();
		}

		@Override
		protected void onPostExecute(ArrayList<BWWMyTeams> result) {
			if (result == null) {
				return;
			}
			ArrayList<String> gameTypes = new ArrayList<String>();
			LinkedHashMap<String, List<BWWMyTeams>> teamsByGameType = new LinkedHashMap<String, List<BWWMyTeams>>();
			for (BWWMyTeams team : result) {
				if (!teamsByGameType.containsKey(team.GameTypeDescription)) {
					gameTypes.add(team.GameTypeDescription);
					teamsByGameType.put(team.GameTypeDescription, new ArrayList<BWWMyTeams>());
				}
				teamsByGameType.get(team.GameTypeDescription).add(team);
			}
			listMenuMyGames.setAdapter(new ExpandableListAdapter(BWWCustomSlidingMenuActivity.this, gameTypes, teamsByGameType, icondata));
		}
	}

	/*
	 * The sports of the client config's gameticker entries, in one group.
	 */
	class SportsAsync extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return new HandleJson(BWWURL.DYNAMIC_URL_SPORTS).fetchJSON();
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				return;
			}
			ArrayList<BWWSports> sports = new ArrayList<BWWSports>();
			try {
				JSONArray gameticker = new JSONObject(result.trim()).getJSONArray("gameticker");
				for (int i = 0; i < gameticker.length(); i++) {
					BWWSports sport = new BWWSports();
					sport.Name = gameticker.getJSONObject(i).getString("sportsname");
					sport.Url = gameticker.getJSONObject(i).getString("sportsurl");
					sports.add(sport);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String group = "SPORTS";
			HashMap<String, List<BWWSports>> sportsByGroup = new HashMap<String, List<BWWSports>>();
			sportsByGroup.put(group, sports);
			listMenuSports.setAdapter(new SportsExpandableListAdapter(BWWCustomSlidingMenuActivity.this, Collections.singletonList(group), sportsByGroup));
		}
	}

	/**
	 * Sets the list's height to the sum of its rows' measured heights plus the dividers between
	 * them, so a list inside a scrolling layout shows every row.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int widthSpec;
		if (listView.getWidth() > 0) {
			widthSpec = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);
		} else {
			widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int count = listAdapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, count - 1);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
