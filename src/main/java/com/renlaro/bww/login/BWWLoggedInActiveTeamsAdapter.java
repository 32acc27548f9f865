/*
 * Adapts a list of ActiveFTeams into list rows that show the team name, the product description,
 * the long description and the icon. Tapping a row reads the already_logged_in preference. If the
 * user is logged in, GamesAsync builds a signed session URL from the customer id, requests it, and
 * opens BWWTempActivity with the product's gameUrlNative only when the reply is "true". Otherwise
 * LoginActivity is started. The adapter keeps the caller's list itself rather than a copy.
 */
package com.renlaro.bww.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.common.AutoResizeTextView;
import com.renlaro.bww.common.BWWCommonMethods;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.mygames.BWWTempActivity;
import com.renlaro.connectivity.Connectivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BWWLoggedInActiveTeamsAdapter extends BaseAdapter {

	public Context ctx;
	public LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with its argument, which must not be null because
	 * getCount calls size on it.
	 */
	ArrayList<ActiveFTeams> activeFTeams = new ArrayList<ActiveFTeams>();
	public ViewHolder holder;
	SharedPreferences pref;
	
	public BWWLoggedInActiveTeamsAdapter(
			Context context,ArrayList<ActiveFTeams> tempactiveFTeams) {

		ctx = context;
		activeFTeams = tempactiveFTeams;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pref = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static class ViewHolder {
		ImageView imgProductIcon;
		AutoResizeTextView txt_Description;
		TextView txt_ShortDescription;
		TextView txt_LongDescription;
		TextView txt_Play;
	}

	@Override
	public int getCount() {
		return activeFTeams.size();
	}

	@Override
	public Object getItem(int position) {
		return activeFTeams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 1;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		// A new holder is made on every call but is replaced by the tagged one when a recycled
		// view is passed in, so the holder field always points to the last row bound.
		holder = new ViewHolder();
		if (convertview == null) {
			convertview = inflater.inflate(
					R.layout.loggedin_listitems, parent, false);

			holder.imgProductIcon = (ImageView) convertview
					.findViewById(R.id.imgProductIcon);
			holder.txt_Description = (AutoResizeTextView) convertview
					.findViewById(R.id.txt_Description);
			holder.txt_ShortDescription = (TextView) convertview
					.findViewById(R.id.txt_ShortDescription);
			holder.txt_LongDescription = (TextView) convertview
					.findViewById(R.id.txt_LongDescription);

			// Typefaces are set only when a row is first inflated, because recycled rows keep
			// them.
			holder.txt_Description.setTypeface(BWWFontSingleton.getInstance(ctx).getAachennTypeface());
			holder.txt_ShortDescription.setTypeface(BWWFontSingleton.getInstance(ctx).getTgBoldCondenceTypeface());
			holder.txt_LongDescription.setTypeface(BWWFontSingleton.getInstance(ctx).getTgBoldCondenceTypeface());
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		// The size is set on every bind, so a recycled row starts again from the text_size
		// dimension before the new team name goes in.
		holder.txt_Description.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.text_size));
		holder.txt_Description.setText(activeFTeams.get(position).teamName);

		// Every team must have a non-null product, since its fields are read without a check.
		holder.txt_ShortDescription
				.setText(activeFTeams.get(position).product.description);
		holder.txt_LongDescription
				.setText(activeFTeams.get(position).product.longDescription);

		String imgUrl = activeFTeams.get(position).product.iconUrl;
		// The icon load runs for recycled rows too, so each row's image follows the team it now
		// shows.
		Picasso.with(ctx).load(imgUrl).into(holder.imgProductIcon);

		if(convertview != null){
			// A new listener is attached on each bind and captures this call's position, so a
			// recycled row always acts on the team it currently shows.
			convertview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is read when the row is tapped, not when it is built, so a login
					// made elsewhere takes effect without rebuilding the list.
					boolean already_logged_in = pref.getBoolean("already_logged_in", false);
					if (already_logged_in) {
						try {
							String strURL = activeFTeams.get(position).product.gameUrlNative;
							// A null or empty native URL makes the tap do nothing for a logged-in
							// user.
							if(strURL != null && !strURL.isEmpty())
								new GamesAsync().execute(strURL);
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}
					else {
						Intent in = new Intent(ctx, LoginActivity.class);
						ctx.startActivity(in);
					}
				}
			});
		}

		return convertview;
	}

	class GamesAsync extends AsyncTask<String, Void, String> {

		/**
		 * url carries the game URL from doInBackground to onPostExecute, where it becomes the
		 * "url" extra.
		 */
		String url = "";
		String response = "";

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... param) {

			url = param[0];
			String customerId = BWWMainLevelDataAccess.getInstance(ctx).getCustomerId();

			// The request goes to the signed session URL; the game URL itself is only opened after
			// that request succeeds.
			String genurl = generateSignaturenAuthorization(customerId);

			if(genurl != null && genurl.length() != 0) {

				try {
					// If the request throws, response keeps its initial empty string, which
					// onPostExecute treats like any reply other than "true".
					response = new Connectivity().getStringData(genurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				response = null;
			}

			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Only a reply equal to "true", ignoring case, opens the game. A null, empty or any
			// other reply leaves the user on the list with no message.
			if (result != null && result.equalsIgnoreCase("true")) {
				Intent in = new Intent(ctx,
						BWWTempActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("url", url);
				in.putExtras(mBundle);
				ctx.startActivity(in);

			} 
		}
	}

	// Builds the web-view session URL from MD5 signatures of the customer id
	public String generateSignaturenAuthorization(String customerId){
		String SALT = "YOUR_SALT";
		// Example: customer id 42 gives the input "BWW42" followed by SALT, and its MD5 becomes s.
		// The MD5 of "BWW", then s, then SALT becomes x, so x depends on both the id and the salt.
		String temp1 = "BWW" + customerId + SALT;
		String signature = BWWCommonMethods.generateMD5(temp1);
		String authorization = "";
		String url = null;
		// If generateMD5 returns null or an empty string, url stays null, and GamesAsync then
		// skips the request and passes null to onPostExecute.
		if (signature != null && signature.length() != 0) {
			String temp2 = "BWW" + signature + SALT;
			authorization = BWWCommonMethods.generateMD5(temp2);
			// customerId is joined into the query string without encoding, so it must already be
			// valid in a URL.
			url = "http://www.sportsapp.example/Account/StartWebViewSession?id="+customerId+"&s="+signature+"&x="+authorization;
		}

		return url;
	}

}
