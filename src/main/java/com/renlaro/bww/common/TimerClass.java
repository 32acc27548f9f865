/*
 * Keeps a process-wide countdown: about five minutes after startTimer, it reads a location from
 * GPSTracker and sends it through BWWMainLevelDataAccess on a background task. Completion of that
 * task calls startTimer again, so sends repeat roughly every five minutes until resetTimer stops
 * them. clearLoginData and closeApp act on the activity given to setCurrentActivity, which must be
 * set before they are called. sendUderDataStart sends one update without touching the countdown.
 */
package com.renlaro.bww.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.renlaro.bww.location.GPSTracker;
import com.renlaro.bww.login.BWWMainLevelDataAccess;
import com.renlaro.bww.login.LoginActivity;

public class TimerClass {
	
	Handler handler;
	/**
	 * Count of minute ticks since startTimer; the send happens once it reaches 5.
	 */
	int timeinmin = 0;
	
	/**
	 * 999 is the stop flag set by resetTimer; startTimer sets it back to 0.
	 */
	int tempvalue = 0;
	
	 Activity curractivity;
	 
	private  static TimerClass singleton=null;
	
	/**
	 * Set only on the first getInstance call; contexts passed later are ignored.
	 */
	static Context ctx;
	
	public void setCurrentActivity(Activity activity){
		curractivity = activity;
	}
	 
	
	Runnable runnable = new Runnable() {
	
		// Trace: startTimer posts immediately and the count goes 0 to 1. Reposts at 1, 2, 3 and 4
		// minutes raise it to 5. The run at minute 5 fails the check and sends the location.
		public void run() {
			
			if(timeinmin<5 && tempvalue!=999){
				timeinmin++;
				
				try
				{
					handler.postDelayed(runnable, 1000*60); //for 1 min
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			else
			{
				// Once stopped, a pending run does nothing and posts nothing, ending the cycle.
				if(tempvalue!=999){
					
					GPSTracker gpsTracker = new GPSTracker(ctx);
					
					sendUderData(gpsTracker);

				}
			} 

		}
	};
	
	public void startTimer(){
		
		timeinmin = 0;
		tempvalue = 0;
		if(handler!=null)
			handler.removeCallbacks(runnable); // a count still pending would run beside the new one
		// A Handler made without a Looper binds to the calling thread's looper, so startTimer must
		// run on a thread that has one.
		handler = new Handler();
		handler.post(runnable);
	
	}
	
	public void resetTimer()
	{
		// Takes effect at the next scheduled run; no callbacks are removed here.
		tempvalue = 999;
	}
	
	public static TimerClass getInstance(Context appContext){
		
		if(singleton==null)
		{
			singleton = new TimerClass();
			ctx = appContext;
		}
				
			return singleton;
	}
	
	public void clearLoginData()
	{
		// Mode 0 is private preferences of the current activity; the token and expiry are cleared
		// there, while profile fields and the login flag are cleared in default preferences.
		SharedPreferences mPrefs = curractivity.getPreferences(0);
		 SharedPreferences.Editor editor = mPrefs.edit();
	     
	     editor.putString("access_token", null);
	     editor.putLong("access_expires", 0);
	     editor.commit();
	     
	     SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(curractivity.getApplicationContext());
	     SharedPreferences.Editor editor1 = sharedPreferences.edit();
		 editor1.putString("emailid_sd","");
		 editor1.putString("username_sd",""); 
		 editor1.putString("favstoreid_sd","");
		 editor1.putString("address_sd","");
		 editor1.putString("city_sd","");
		 editor1.putBoolean("already_logged_in", false);
		 editor1.commit();
	}
	
	public void closeApp()
	{
		// Returns to LoginActivity with CLEAR_TOP and an EXIT extra, then finishes the current
		// activity.
		Intent intent=new Intent(curractivity.getApplicationContext(),LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXIT", true);
		curractivity.startActivity(intent);
		curractivity.finish();
	}
	

	public  void sendUderData(GPSTracker gpsTracker)
	{
		String longitude = String.valueOf(gpsTracker.getLongitude());
		String latitude = String.valueOf(gpsTracker.getLatitude());
		String accuracy=String.valueOf(gpsTracker.getAccuracy());
		
		if(longitude!=null && latitude!=null && accuracy!=null){
		// If the task cannot start, the countdown restarts so periodic sends continue.
		try
		{
			new AsyncForLiveLocation().execute(longitude,latitude,accuracy);
		}
		catch (Exception e){
			e.printStackTrace();
			startTimer();
		}
		}
		else
		{
			startTimer();
		}
	
	}
	
	class AsyncForLiveLocation extends AsyncTask<String, Void, String> {
	
		String Response;
		
		@Override
		protected String doInBackground(String... params) {
			try {
				Response = BWWMainLevelDataAccess.getInstance(ctx).updateCurrentLiveLocation(params[0], params[1], params[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		
				// Both branches restart the countdown, so the cycle continues whether or not the
				// update returned a response.
				if(Response!=null)
				{
					startTimer();	
				}
				else
				{
						startTimer();
				}
		}
	}
	
	/**
	 * One-off send, such as at startup; failures are only printed and no countdown is started.
	 */
	public  void sendUderDataStart(GPSTracker gpsTracker)
	{
		String longitude = String.valueOf(gpsTracker.getLongitude());
		String latitude = String.valueOf(gpsTracker.getLatitude());
		String accuracy=String.valueOf(gpsTracker.getAccuracy());
		
		if(longitude!=null && latitude!=null && accuracy!=null){
		try
		{
			
			new AsyncForLiveLocationOnStart().execute(longitude,latitude,accuracy);
		}
		catch (Exception e){
			e.printStackTrace();
			
		}
		}
		
	
	}
	
	class AsyncForLiveLocationOnStart extends AsyncTask<String, Void, String> {
	
		String Response;
		
		@Override
		protected String doInBackground(String... params) {
			try {
				Response = BWWMainLevelDataAccess.getInstance(ctx).updateCurrentLiveLocation(params[0], params[1], params[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
		}
	}
	
	

}
