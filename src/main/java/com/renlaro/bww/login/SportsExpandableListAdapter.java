/*
 * Supplies an expandable list in which each group name is a key into a map of BWWSports entries.
 * Group rows show the name with an arrow that points down when expanded and left when collapsed.
 * Child rows show an entry's Name in upper case; tapping one opens the fantasy games screen with
 * the entry's Url passed as the "url" extra. A nested AsyncTask offers a gated route to the same
 * screen: it builds a signed session URL for the stored customer id, fetches it, and opens the
 * screen only on a "true" response, using flag to mark a request in progress.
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
import com.renlaro.bww.mygames.BWWMGFantasyGamesActivity;
import com.renlaro.connectivity.Connectivity;

import java.util.List;
import java.util.Map;

public class SportsExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Must be an Activity, not a plain Context, because getChildView uses its layout inflater and
	 * both launch paths start activities from it.
	 */
	private Activity context;
	/**
	 * Every name in groupItem is expected to map to a list here, since the child lookups use the
	 * result directly.
	 */
	private Map<String, List<BWWSports>> sportsChildItem;
	private List<String> groupItem;
	/**
	 * Set true when a SportsAsync request starts and cleared when it fails or finishes.
	 */
	private boolean flag = false;

	public SportsExpandableListAdapter(
			Activity context,
			List<String> groupItem,
			Map<String, List<BWWSports>> sportsChildItem) {
		this.context = context;
		this.sportsChildItem = sportsChildItem;
		this.groupItem = groupItem;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Returns only the entry's Name, which getChildView shows; the Url is read separately when
		// the row is tapped.
		return sportsChildItem.get(groupItem.get(groupPosition))
				.get(childPosition).Name;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which hasStableIds below reports as stable.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final String childName = (String) getChild(groupPosition, childPosition);
		LayoutInflater inflater = context.getLayoutInflater();

		// A recycled row view is reused; a new row is inflated only when none is passed in.
		if (convertView == null)
			convertView = inflater.inflate(
					R.layout.expandable_sports_child_layout, null);

		RelativeLayout layParent = (RelativeLayout) convertView
				.findViewById(R.id.layParent);
		TextView item = (TextView) convertView.findViewById(R.id.txtName);
		item.setTypeface(BWWFontSingleton.getInstance(context)
				.getTgBoldCondenceTypeface());

		// A fresh listener is set on every bind, so a recycled row always opens the entry at its
		// current positions.
		layParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The entry is looked up when the row is tapped, using the positions captured when
				// the row was bound.
				List<BWWSports> child = sportsChildItem.get(groupItem
						.get(groupPosition));
				BWWSports obj = child.get(childPosition);

				
				Intent mgames = new Intent(context, BWWMGFantasyGamesActivity.class);
				Bundle playerInfo = new Bundle();

				playerInfo.putString("url", obj.Url);
				mgames.putExtras(playerInfo);
				context.startActivity(mgames);

			}
		});

		item.setText((childName.toUpperCase()));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return sportsChildItem.get(groupItem.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupItem.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupItem.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String groupName = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expandable_group_mygames_item, null);
		}

		ImageView imgIndicator = (ImageView) convertView
				.findViewById(R.id.imgGroupIndicator);

		// The arrow image is reset on every bind, so a recycled group view never keeps another
		// group's arrow state.
		if (isExpanded) {
			imgIndicator.setImageResource(R.drawable.arrow_down);
		} else {
			imgIndicator.setImageResource(R.drawable.arrow_left);
		}

		TextView item = (TextView) convertView
				.findViewById(R.id.expandableGroupTeamName);
		item.setTypeface(BWWFontSingleton.getInstance(context)
				.getTgBoldCondenceTypeface());

		item.setText(groupName);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The signature is the MD5 of the customer id between a fixed prefix and suffix, and the
	 * authorization is the MD5 of that signature wrapped the same way. Both go into the query
	 * string together with the id. An empty signature leaves url null.
	 */
	public String generateSignaturenAuthorization(String custID) {
		String url = null;

		String signatureInput = "BWW" + custID + "YOUR_SIGNATURE_SALT";
		String signature = BWWCommonMethods.generateMD5(signatureInput);

		if ((signature != null) & (signature.length() != 0)) {

			String authorizationInput = "BWW" + signature + "YOUR_SIGNATURE_SALT";
			String authorization = BWWCommonMethods.generateMD5(authorizationInput);

			url = "http://www.gamesession.example/Account/StartWebViewSession?id="
					+ custID + "&s=" + signature + "&x=" + authorization;

		}
		return url;
	}

	/**
	 * Requests the signed session URL and opens the games screen only when the server answers
	 * "true".
	 */
	class SportsAsync extends AsyncTask<BWWSports, Void, String> {

		String response = "";
		BWWSports obj = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			flag = true;
		}

		@Override
		protected String doInBackground(BWWSports... params) {

			// Only the first argument is used; it is kept in obj so that onPostExecute can read
			// its Url.
			obj = params[0];

			String custID = BWWMainLevelDataAccess.getInstance(context)
					.getCustomerId();
			String new_url = generateSignaturenAuthorization(custID);

			// If no URL could be built, the task returns null, and onPostExecute then opens
			// nothing.
			if ((new_url != null) & (new_url.length() != 0)) {
				try {

					response = new Connectivity().getStringData(new_url);

				} catch (Exception e) {
					e.printStackTrace();
					// A failed request leaves response as its initial empty string, which is not
					// "true", so onPostExecute opens nothing.
					flag = false;
				}

				return response;

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The comparison ignores case, so "TRUE" also passes; both branches clear flag.
			if (result != null && obj != null && result.equalsIgnoreCase("true")) {

				Intent mgames = new Intent(context, BWWMGFantasyGamesActivity.class);
				Bundle playerInfo = new Bundle();

				playerInfo.putString("url", obj.Url);
				mgames.putExtras(playerInfo);
				context.startActivity(mgames);

				flag = false;
			} else {
				flag = false;
			}

		}
	}
}
