/*
 * Backs an expandable list in which each group is a name from the group list and its children are
 * the teams stored under that name in the map. A child row shows the team name, the game type and
 * an icon that is loaded from the icon map by package ID. Tapping any part of a row starts
 * GamesAsync, which requests a signed web session for the customer. When the server answers
 * "true", it opens a game screen with the team's IDs. A single flag shared by all rows ignores
 * further taps until the current request finishes.
 */
package com.renlaro.bww.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWCommonMethods;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.mygames.BWWTempActivity;
import com.renlaro.bww.mygames.BWWTempPotraitActivity;
import com.renlaro.connectivity.Connectivity;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Activity context;
	private Map<String, List<BWWMyTeams>> teamsByGroup;
	private List<String> groupList;
	/**
	 * Maps a package ID to the image URL that is loaded into each child row's icon.
	 */
	HashMap<String, String> icondata;
	/**
	 * Set while a game request is in flight; every tap handler checks it, so only one GamesAsync
	 * starts at a time across the whole list. It is cleared in onPostExecute on every outcome.
	 */
	private  boolean flag = false;
	/**
	 * Keeps the given list and maps as they are; each name in mList must be a key in mHashmap,
	 * because group and child lookups use the result of get without a null check.
	 */
	public ExpandableListAdapter(Activity context, List<String> mList,Map<String, List<BWWMyTeams>> mHashmap,HashMap<String, String> tempIcondata) {
		this.context = context;
		this.teamsByGroup = mHashmap;
		this.groupList = mList;
		this.icondata = tempIcondata;
	}

	/**
	 * Returns only the team name; code that needs other team fields reads the BWWMyTeams entry
	 * from the map directly, as getChildView does.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return teamsByGroup.get(groupList.get(groupPosition)).get(childPosition).TeamName;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		String teamName = (String) getChild(groupPosition, childPosition);
		LayoutInflater inflater = context.getLayoutInflater();
		String gameTypeDescription = teamsByGroup.get(groupList.get(groupPosition)).get(childPosition).GameTypeDescription;
		String packageId = teamsByGroup.get(groupList.get(groupPosition)).get(childPosition).PackageID;
		// A new row is inflated only when no recycled view is passed. A recycled row has its
		// listeners, icon and text overwritten below, so nothing carries over from the team it
		// showed before.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandable_mygames_group_child_item, null);
		}
		final RelativeLayout layParent = (RelativeLayout) convertView.findViewById(R.id.layParent);
		final TextView item = (TextView) convertView.findViewById(R.id.expandableChildTeamName);		
		final TextView txtGameType = (TextView) convertView.findViewById(R.id.expandableGameType);
		txtGameType.setTypeface(BWWFontSingleton.getInstance(context).getTgBoldCondenceTypeface());
		item.setTypeface(BWWFontSingleton.getInstance(context).getTgBoldCondenceTypeface());
		ImageView imgGameIcon = (ImageView)convertView.findViewById(R.id.imageViewicon);
		ImageView imgView = (ImageView)convertView.findViewById(R.id.imageView);

		// The row background, icon, game type and name all run the same handler, so a tap anywhere
		// on the row opens the game. The captured positions tie each listener to the team this row
		// shows now.
		layParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// The shared flag is set before the task starts, so a second tap on this or any
				// other row is ignored until onPostExecute clears it.
				if(!flag){
					flag = true;
					List<BWWMyTeams> mList = teamsByGroup.get(groupList.get(groupPosition));
					BWWMyTeams mObj =mList.get(childPosition);
					new GamesAsync().execute(mObj);
				}

			}
		});

		Picasso.with(context).load(icondata.get(packageId)).into(imgGameIcon);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!flag){
					flag = true;
					List<BWWMyTeams> mList = teamsByGroup.get(groupList.get(groupPosition));
					BWWMyTeams mObj =mList.get(childPosition);	
					new GamesAsync().execute(mObj);
				}
			}
		});

		txtGameType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				if(!flag){
					flag = true;
					List<BWWMyTeams> mList = teamsByGroup.get(groupList.get(groupPosition));
					BWWMyTeams mObj =mList.get(childPosition);
					new GamesAsync().execute(mObj);
				}

			}
		});

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!flag){
					flag = true;
					List<BWWMyTeams> mList = teamsByGroup.get(groupList.get(groupPosition));
					BWWMyTeams mObj =mList.get(childPosition);
					new GamesAsync().execute(mObj);
				}
			}
		});
		txtGameType.setText(gameTypeDescription);
		item.setText(teamName);
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return teamsByGroup.get(groupList.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	public int getGroupCount() {
		return groupList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String groupName = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expandable_group_mygames_item, null);
		}
		ImageView imgIndicator = (ImageView) convertView.findViewById(R.id.imgGroupIndicator);

		// Down arrow when the group is open, left arrow when it is closed; it is set on every bind
		// because group views are recycled.
		if(isExpanded) 
			imgIndicator.setImageResource(R.drawable.arrow_down);
		else 
			imgIndicator.setImageResource(R.drawable.arrow_left);

		TextView item = (TextView) convertView.findViewById(R.id.expandableGroupTeamName);
		item.setTypeface(BWWFontSingleton.getInstance(context).getTgBoldCondenceTypeface());
		item.setText(groupName);
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	/**
	 * Runs the session request for one team off the main thread, then opens the game screen on the
	 * main thread.
	 */
	class GamesAsync extends AsyncTask<BWWMyTeams, Void, String>{

		String response = "";
		BWWMyTeams obj = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Sets the flag again on the main thread before the background work starts.
			flag = true;
		}

		@Override
		protected String doInBackground(BWWMyTeams... params) {
			String responseData = null;
			// Keeps the team so that onPostExecute can build the game URL from its IDs.
			obj = params[0];
			BWWMainLevelDataAccess mBWWdata = BWWMainLevelDataAccess.getInstance(context);
			String custID = mBWWdata.getCustomerId();
			String generatedURl = generateSignaturenAuthorization(custID);
			// The request is sent only when a session URL was built; with an empty URL the task
			// returns null and onPostExecute just clears the flag.
			if(generatedURl!=null&generatedURl.length()!=0){
				try
				{
					Connectivity mConnectivity = new Connectivity();
					response = mConnectivity.getStringData(generatedURl);
				}catch(Exception e){
					// After a failed request, response keeps its earlier value, which is the empty
					// string for a new task. onPostExecute then sees a result other than "true"
					// and opens nothing.
					e.printStackTrace();
					flag = false;
				}
				responseData = response;
			}
			return responseData;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Opens the game only when the server body is "true" (case ignored); any other body,
			// or a null or empty result, just clears the flag.
			if(result!=null && obj!=null&&result.equalsIgnoreCase("true")){
				// The game URL carries the team's FTeamID, ProductID and PackageID, e.g.
				// fteamID=7&productID=16090&packageID=16268.
				String url = "http://www.sportsportal.example/Entry/MobileGateway?fteamID="+obj.FTeamID+"&productID="+obj.ProductID+"&packageID="+obj.PackageID;
				// An OrientationId of "2" (case ignored) picks BWWTempPotraitActivity; any other
				// value, or null, picks BWWTempActivity. Each screen gets the URL under the "url"
				// extra.
				if(obj.OrientationId!=null){
					if(obj.OrientationId.equalsIgnoreCase("2")){
						Intent i = new Intent(context,BWWTempPotraitActivity.class);
						Bundle b = new Bundle();
						b.putString("url", url);
						i.putExtras(b);
						context.startActivity(i);
					}else{
						Intent i = new Intent(context,BWWTempActivity.class);
						Bundle b = new Bundle();
						b.putString("url", url);
						i.putExtras(b);
						context.startActivity(i);
					}
				}else{
					Intent i = new Intent(context,BWWTempActivity.class);
					Bundle b = new Bundle();
					b.putString("url", url);
					i.putExtras(b);
					context.startActivity(i);
				}
				flag = false;
			}else {
				flag = false;
			}
		}
	}
	/**
	 * Builds the session URL from the customer ID. The signature is the MD5 of "BWW", the ID and
	 * the fixed salt; the authorization is the MD5 of "BWW", that signature and the same salt. For
	 * ID 42, for example, the first hash input is "BWW42" followed by the salt. Returns null when
	 * the signature comes back null or empty.
	 */
	public  String generateSignaturenAuthorization(String customerid)
	{
		String Signature = BWWCommonMethods.generateMD5("BWW"+customerid+"YOUR_SALT_HERE");

		String urlString = null;

		if(Signature!=null&Signature.length()!=0){
			String Authorization= BWWCommonMethods.generateMD5("BWW"+Signature+"YOUR_SALT_HERE");
			urlString = "http://www.sportsportal.example/Account/StartWebViewSession?id="+customerid+"&s="+Signature+"&x="+Authorization;
		}

		return urlString;
	}
}
