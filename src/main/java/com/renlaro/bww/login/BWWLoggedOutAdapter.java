/*
 * Feeds a list with one row per ActiveProducts entry, showing three text fields and an icon that
 * Picasso loads from the product's iconUrl. Tapping a row reads the "already_logged_in"
 * preference. When it is unset, the tap opens LoginActivity. When it is set, GamesAsync runs with
 * the product's gameUrlNative: it builds a signed session URL from the stored customer ID and
 * fetches it off the main thread. BWWTempActivity opens only when that reply reads "true". The row
 * listeners and the task share the adapter's context, preferences and globalURL.
 */
package com.renlaro.bww.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlaro.bww.R;
import com.renlaro.bww.common.BWWCommonMethods;
import com.renlaro.bww.common.BWWFontSingleton;
import com.renlaro.bww.mygames.BWWTempActivity;
import com.renlaro.connectivity.Connectivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BWWLoggedOutAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this with the caller's list object itself, not a copy.
	 */
	ArrayList<ActiveProducts> activeProducts = new ArrayList<ActiveProducts>();
	public LayoutInflater inflater;
	public Context ctx;
	public ViewHolder holder;
	SharedPreferences pref;
	/**
	 * Holds the tapped product's game URL while GamesAsync runs, and is reset to an empty string
	 * after a successful launch.
	 */
	String globalURL="";
	
	/**
	 * The context is used to inflate rows, get fonts, load icons, read default preferences and
	 * start activities.
	 */
	public BWWLoggedOutAdapter(Context context,ArrayList<ActiveProducts> tempactiveProducts){
		this.ctx=context;
		 this.activeProducts=tempactiveProducts;
		   inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		   pref=PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	@Override
	public int getCount() {
		
		return activeProducts.size();
	}

	@Override
	public Object getItem(int position) {
		
		return activeProducts.get(position);
	}

	@Override
	public long getItemId(final int position) {
		
		return 1;
	}

	/**
	 * Rows are recycled through a ViewHolder stored as the view's tag, so lookups and typefaces
	 * run only when a row is first inflated. Text and icon are rebound on every call.
	 */
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {

		
		holder = new ViewHolder();
		if(convertview==null)
		{
			convertview=inflater.inflate(R.layout.loggedout_listitems, parent, false);
			
			
			holder.imgProductIcon=(ImageView)convertview.findViewById(R.id.imgProductIcon);
			holder.txt_Description=(TextView)convertview.findViewById(R.id.txt_Description);
			holder.txt_ShortDescription=(TextView)convertview.findViewById(R.id.txt_ShortDescription);
			holder.txt_LongDescription=(TextView)convertview.findViewById(R.id.txt_LongDescription);
			
			holder.txt_Description.setTypeface(BWWFontSingleton.getInstance(ctx).getAachennTypeface());
			holder.txt_ShortDescription.setTypeface(BWWFontSingleton.getInstance(ctx).getTgBoldCondenceTypeface());
			holder.txt_LongDescription.setTypeface(BWWFontSingleton.getInstance(ctx).getTgBoldCondenceTypeface());
					
			convertview.setTag(holder);
		}
		else{
			holder=(ViewHolder)convertview.getTag();
		}
		
		 holder.txt_Description.setText(activeProducts.get(position).description);
		 holder.txt_ShortDescription.setText(activeProducts.get(position).shortDescription);
		 holder.txt_LongDescription.setText(activeProducts.get(position).longDescription);
		 String imgUrl=activeProducts.get(position).iconUrl;
		 
	        Picasso.with(ctx)
	                .load(imgUrl)
	                .into(holder.imgProductIcon);
	       
		
		if(convertview!=null)
		{
		// A new listener is set on each bind, so a recycled row always acts on the position it
		// currently shows.
		convertview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The flag is read at tap time, so a login completed after the list was drawn
				// applies without rebinding.
				boolean already_logged_in = pref.getBoolean("already_logged_in",false);
				if(already_logged_in)
				{
					//connect and go
					
					 globalURL=activeProducts.get(position).gameUrlNative;
					 new GamesAsync().execute(globalURL);
				
				}
				else
				{
					//go for login
					Intent intent = new Intent(ctx,LoginActivity.class);
					ctx.startActivity(intent);
				}
						
			}
		});
		}

		return convertview;
	}
	
	
	/**
	 * Builds the session URL from two chained MD5 hashes. The first hashes "BWW" plus the ID plus
	 * the salt literal to give the signature. The second hashes the signature wrapped the same way
	 * to give the authorization. The ID and both hashes go into the query string. Returns null if
	 * the signature comes back empty.
	 */
	public String generateSignaturenAuthorization(String custID){
		String url = null;
		String hashInput = "BWW"+custID+"SIGNATURE_SALT";
		String Signature = BWWCommonMethods.generateMD5(hashInput);
		if(Signature != null & Signature.length()!=0){
			hashInput = "BWW"+Signature+"SIGNATURE_SALT";
			String Authorization = BWWCommonMethods.generateMD5(hashInput);
			url = "http://www.fantasyplay.example/Account/StartWebViewSession?id="+custID+"&s="+Signature+"&x="+Authorization;
		}
		return url;
	}
	
	
	
	class GamesAsync extends AsyncTask<String, Void, String> {
		

		String url="";
		String response="";

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// Kept in a field so onPostExecute can pass the game URL on. The request itself goes
			// to the session URL.
			url = params[0];

			String CustomerId = BWWMainLevelDataAccess.getInstance(ctx)
					.getCustomerId();
			String urlTemp = generateSignaturenAuthorization(CustomerId);
			if(urlTemp != null & urlTemp.length()!=0){
				try {
					Connectivity con = new Connectivity();
					
					// Any exception is logged and response keeps its empty initial value, so
					// onPostExecute will not launch the game.
					response = con.getStringData(urlTemp);
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				return response;
			}
			else
				return null;
			}
		

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
				// Only the reply "true", in any letter case, opens the game. Null, empty or any
				// other reply leaves the user on the list with no message.
				if(result!=null && result.equalsIgnoreCase("true"))
				{
				Intent intent = new Intent(ctx,BWWTempActivity.class);
				Bundle b=new Bundle();
				// The "url" extra carries the product's game URL, not the session URL that was
				// fetched.
				b.putString("url", url);
				intent.putExtras(b);
				ctx.startActivity(intent);
				globalURL="";
				}
		}

	}
	
	public static class ViewHolder{
		ImageView imgProductIcon;
		TextView txt_Play,txt_Description,txt_ShortDescription,txt_LongDescription;
	}

}
