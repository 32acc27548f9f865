/*
 * Runs the launch screen: when a connection exists, a background task reads a version and
 * sender-id config, then a client config whose sport data URLs, image names and refresh interval
 * go into default shared preferences and the application singleton, with up to six spinner entries
 * going to BWWScoreboardDataAccess. Back on the UI thread, a remote version newer than the
 * installed one shows an update dialog. Otherwise a GCM registration check chooses between calling
 * regsiterGCM and starting the TimerClass countdown before opening BWWMainActivity and finishing.
 * onTaskCompleted reaches the same hand-off through the GCMHandler callback.
 */
package com.renlaro.bww.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.Log;
import com.renlaro.bww.R;
import com.renlaro.bww.login.BWWMainActivity;
import com.renlaro.bww.login.HandleJson;
import com.renlaro.bww.notification.GCMHandler;
import com.renlaro.bww.scoreboard.BWWScoreboardDataAccess;
import com.renlaro.bww.scoreboard.SpinnerData;
import com.renlaro.connectivity.Connectivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity implements GCMHandler.onGCMRegistered{
	
	private SharedPreferences preferences;
	/**
	 * Shared by onCreate and SplashAsync; values put in the background task are saved only by its
	 * single commit, so an exception before that commit leaves all of them unsaved.
	 */
	SharedPreferences.Editor editor;
	

	/**
	 * Created in onPostExecute or in the update dialog's Exit handler; onTaskCompleted uses it
	 * without a null check.
	 */
	GCMHandler gcmhandler;
	Context context;
	
	
	//for checking version
	int old_ver_code;
	/**
	 * Stays 0 when getVersion throws or the config has no usable "version"; 0 suppresses the
	 * update dialog.
	 */
	int latestversionFromConfig = 0;


	/**
	 * getVersion also copies this into the static GCMHandler.SENDER_ID.
	 */
	String senderid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		context=this;
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		
		 
         // If the lookup throws, old_ver_code stays 0, so any positive remote version shows the
         // update dialog.
         try {  
             old_ver_code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
         } catch (PackageManager.NameNotFoundException e) {
             e.printStackTrace();
         } 
		

		
		// Without a connection only the dialog is shown; nothing here starts the config fetch
		// later.
		if(Connectivity.checkConnection(this))
		{
			new SplashAsync().execute();
		}
		else
		{
			Connectivity.noInternetDialog(this).show();
		}

		MyApplication.getInstance().setSelected_navigation_tab(0);
	}

	@Override
	public void onTaskCompleted(GCMHandler.gcmDetails gcmdata) {
		// A non-null result calls regsiterGCM again; only a null result starts the timer and moves
		// to the main screen.
		if(gcmdata!=null)
		{
			gcmhandler.regsiterGCM();
		}
		else
		{	
			
			TimerClass.getInstance(MyApplication.getInstance().getAppContext()).startTimer();
			//start next activity
			Intent intent = new Intent(SplashActivity.this, BWWMainActivity.class);
			startActivity(intent);
			
			//finish current activity
			finish();
		}

	}


	/**
	 * Called from doInBackground because it performs a network fetch. A null response throws a
	 * plain Exception, which skips the rest of the config work. optInt gives 0 when "version" is
	 * missing or not numeric, and the sender id is stored as a side effect.
	 */
	public int getVersion() throws Exception{
		Connectivity connect = new Connectivity();

		String url="http://android.config.example/Android/app_config.txt";
		String res= connect.getStringData(url);

		if(res == null)
		{
			throw (new Exception());
		}
		else
		{
			JSONObject jsonObj= new JSONObject(res);
			int version=jsonObj.optInt("version");
			senderid=jsonObj.optString("senderid");

			GCMHandler.SENDER_ID=senderid;
			return version;
		}
	}
	
/**
 * The dialog cannot be cancelled, so the user must pick a button. "Ok" opens the app's store
 * listing and leaves this screen showing. "Exit" runs the same GCM check and hand-off as
 * onPostExecute. Any exception while building the dialog is swallowed, and the isFinishing check
 * skips it for a closing activity.
 */
private void showUpdateDialog() {
		
		 try{
		    	if(!this.isFinishing()){
		    		new AlertDialog.Builder(this)
		            .setTitle("Version Update")
		            .setMessage("Please update to new version.")
		            .setCancelable(false)
		            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

		                public void onClick(DialogInterface dialog, int id) {

		                    Intent i = new Intent(Intent.ACTION_VIEW);
		                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.renlaro.bww"));
		                    startActivity(i);
		                }

		            })
		            .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							gcmhandler = new GCMHandler(context);
					    	GCMHandler.gcmDetails res = gcmhandler.checkGCMRegID();
					    	
					    	// An empty id or a missing registration triggers registration;
					    	// otherwise the timer starts and the main screen opens.
					    	if(res.regId.isEmpty() || !res.isExists)
					    	{
					    		gcmhandler.regsiterGCM();
					    	}
					    	else
					    	{	
					    		
					    		TimerClass.getInstance(MyApplication.getInstance().getAppContext()).startTimer();
					    		//start next activity
								Intent intent = new Intent(SplashActivity.this, BWWMainActivity.class);
								startActivity(intent);
								
								//finish current activity
								finish();
					    	}
						}
					})
		            .show();
		    	}
		    }
		    catch(Exception e)
		    {
		    	//Do nothing
		    }
	}
	
	/**
	 * Fetches remote config off the UI thread, filling the shared fields and editor that
	 * onPostExecute and later screens read.
	 */
	class SplashAsync extends AsyncTask<Void, String, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			String url="";
		          String refreshInterval="";
		         String res="";


				// getVersion runs first; if it throws, the client config is never fetched.
				try {
					latestversionFromConfig = getVersion();
					Log.d("latestversioncode  "+latestversionFromConfig); // VERSION CODE

					url= "http://client.config.example/iphone/client_config_final.txt" ;

					if(url!=null & url.length()!=0)
			          {
			             HandleJson json = new HandleJson(url);
			             res = json.fetchJSON();

			             // A null or empty response skips every preference write and the commit.
			             if(res!=null && res.length()!=0)
			             {
			                 JSONObject objParent= new JSONObject(res);
			                 refreshInterval=objParent.optString("refreshInterval");

							 //whether the sponsor image is shown

							 try{
								 // Only a value parsing to 1 enables the image. For example, "1"
								 // gives true, "0" gives false, and a missing or non-numeric value
								 // throws and gives false.
								 if(Integer.parseInt(objParent.optString("showSponserImage"))==1)
									 MyApplication.getInstance().setImageAvailable(true);
								 else
									 MyApplication.getInstance().setImageAvailable(false);
							 }
							 catch(Exception e)
							 {
								 e.printStackTrace();
								 MyApplication.getInstance().setImageAvailable(false);

							 }

					         if(refreshInterval!=null && refreshInterval.length()!=0)
					         {
					        	 // A non-numeric interval throws into the outer catch, skipping
					        	 // everything after it, including the commit.
					        	 MyApplication.getInstance().setRefreshInterval(Integer.parseInt(refreshInterval));
					         }
					         
					         JSONObject objChild;
			                 JSONArray objTickerArray = objParent.optJSONArray("gameticker");
			                 if(objTickerArray!=null && objTickerArray.length()!=0)
			                 {
		                         // Maps each gametype, case-insensitively, to one of six
		                         // preference keys; for example "NFL" stores its servicedataurl
		                         // under nfl_url. Unknown types are ignored, and a later entry of
		                         // the same type overwrites an earlier one.
		                         for(int i = 0; i < objTickerArray.length(); i++)
		          		         {
		          		           objChild = objTickerArray.getJSONObject(i);
		          		           String type = objChild.optString("gametype");
		          		           String value = objChild.optString("servicedataurl");
		          		           
		          		           if(type!=null)
		          		           {
		          		        	   if(type.equalsIgnoreCase("nfl"))
		          		        		   editor.putString("nfl_url", value);
		          		        	   else if(type.equalsIgnoreCase("mlb"))
		          		        		   editor.putString("mlb_url", value);
		          		        	   else if(type.equalsIgnoreCase("cfb"))
		          		        		   editor.putString("cfb_url", value);
		          		        	   else if(type.equalsIgnoreCase("nhl"))
		          		        		   editor.putString("nhl_url", value);
		          		        	   else if(type.equalsIgnoreCase("nba"))
		          		        		   editor.putString("nba_url", value);
		          		        	   else if(type.equalsIgnoreCase("cbk"))
		          		        		   editor.putString("cbk_url", value);
		          		           }
		          		         }
		                         ArrayList<SpinnerData> spnArrayL = new ArrayList<SpinnerData>();
		                         SpinnerData spndata;
								 JSONObject gametickerObject ;
		                         // A second pass over the same array builds the spinner list;
		                         // entries at index 6 and beyond are skipped, so at most six are
		                         // kept, with upper-cased titles.
		                         for(int i = 0; i < objTickerArray.length(); i++)
		          		         {
									 gametickerObject = objTickerArray.optJSONObject(i);
		          		           
									 spndata=new SpinnerData();
		          		             spndata.title = gametickerObject.optString("gamename").toUpperCase();
		          		        	 spndata.id = gametickerObject.optString("gameId");
		          		        	 if(i<6)
		          		        	 spnArrayL.add(spndata);
		          		         }
		          		       BWWScoreboardDataAccess.getInstance(getBaseContext()).setSpinnerdata(spnArrayL);
			                 }

							 // get various size images for homepage and loginpage
							 JSONObject assertJsonObject=objParent.optJSONObject("asserts");
							 JSONObject homeJsonObject=assertJsonObject.optJSONObject("homepage");
							 JSONObject loginJsonObject=assertJsonObject.optJSONObject("loginpage");

							 JSONObject largeHomeJsonObject=homeJsonObject.optJSONObject("large");
							 String largeHomeImage=largeHomeJsonObject.optString("android");
							 JSONObject mediumHomeJsonObject=homeJsonObject.optJSONObject("medium");
							 String mediumHomeImage=mediumHomeJsonObject.optString("android");
							 JSONObject smallHomeJsonObject=homeJsonObject.optJSONObject("small");
							 String smallHomeImage=smallHomeJsonObject.optString("android");

							 editor.putString("largeHomeImage", largeHomeImage);
							 editor.putString("mediumHomeImage", mediumHomeImage);
							 editor.putString("smallHomeImage", smallHomeImage);

							 JSONObject homeJson_sponsor_logoObject=assertJsonObject.optJSONObject("homepage_sponsor_logo");

							 JSONObject largeHomeJsonObject_sponsor=homeJson_sponsor_logoObject.optJSONObject("large");
							 String largeHomeImage_sponsor=largeHomeJsonObject_sponsor.optString("android");
							 JSONObject mediumHomeJsonObject_sponsor=homeJson_sponsor_logoObject.optJSONObject("medium");
							 String mediumHomeImage_sponsor=mediumHomeJsonObject_sponsor.optString("android");
							 JSONObject smallHomeJsonObject_sponsor=homeJson_sponsor_logoObject.optJSONObject("small");
							 String smallHomeImage_sponsor=smallHomeJsonObject_sponsor.optString("android");

							 editor.putString("largeHomeImage_sponsor", largeHomeImage_sponsor);
							 editor.putString("mediumHomeImage_sponsor", mediumHomeImage_sponsor);
							 editor.putString("smallHomeImage_sponsor", smallHomeImage_sponsor);

							 JSONObject largeloginJsonObject=loginJsonObject.optJSONObject("large");
							 String largeLoginImage=largeloginJsonObject.optString("android");
							 JSONObject mediumloginJsonObject=loginJsonObject.optJSONObject("medium");
							 String mediumloginImage=mediumloginJsonObject.optString("android");
							 JSONObject smallloginJsonObject=loginJsonObject.optJSONObject("small");
							 String smallloginImage=smallloginJsonObject.optString("android");

							 editor.putString("largeLoginImage", largeLoginImage);
							 editor.putString("mediumloginImage", mediumloginImage);
							 editor.putString("smallloginImage", smallloginImage);

			                 // The one commit for every value put above, including the sport URLs.
			                 editor.commit();

			             }
			          }



				} catch (InterruptedException e) {
					e.printStackTrace();
				}  catch (Exception e) {
					e.printStackTrace();
				} 
			
				return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

				// Example: installed 12 and remote 13 shows the dialog; a remote value of 12 or 0
				// continues to GCM.
				if(latestversionFromConfig!=0 && latestversionFromConfig>old_ver_code)
					showUpdateDialog();
				else
				{
					// Connectivity is checked again because it may have changed while the task
					// ran.
					if(Connectivity.checkConnection(SplashActivity.this))
			    	{
						gcmhandler = new GCMHandler(context);
				    	GCMHandler.gcmDetails res = gcmhandler.checkGCMRegID();

				    	if(res.regId.isEmpty() || !res.isExists)
				    	{
				    		gcmhandler.regsiterGCM();
				    	}
				    	else
				    	{	
				    		
				    		TimerClass.getInstance(MyApplication.getInstance().getAppContext()).startTimer();
				    		//start next activity
							Intent intent = new Intent(SplashActivity.this, BWWMainActivity.class);
							startActivity(intent);
							
							//finish current activity
							finish();
				    	}
			    	}
			    	else
			    	{
			    		Connectivity.noInternetDialog(SplashActivity.this).show();;
			    	}
				}
		}
	}

}
