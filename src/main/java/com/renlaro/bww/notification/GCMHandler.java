/*
 * Registers the device with Google Cloud Messaging and caches the registration id in default
 * shared preferences, together with the app version code it was obtained under. The constructor
 * casts the context to onGCMRegistered, and checkPlayServices casts it to Activity to show a
 * dialog for user-recoverable errors. checkGCMRegID initialises mPrefs, which the background task
 * and onPostExecute both use, so it must run before regsiterGCM. Results reach the listener
 * through onTaskCompleted: null on success, or a gcmDetails whose regId holds the error message.
 */
package com.renlaro.bww.notification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMHandler  
{

	private static final String PROPERTY_APP_VERSION = "appVersion";
	
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	private static final String TAG = "GCMHandler";
	
	public static final String GCM_REGID = "gcm_regId";
		
	/**
	 * readConfigFile replaces a null or empty value with a fixed placeholder before registering.
	 */
	public static String SENDER_ID = "";

	String mServerURL = "";
	
	GoogleCloudMessaging gcm;
	
	String regid = "";
	
	SharedPreferences mPrefs;
	
	Context mContext;
	
	gcmDetails gcm_result;
	
	/**
	 * Static, so each new handler replaces the listener seen by every instance, including a
	 * background task already running.
	 */
	private static onGCMRegistered mListener;
	
	public GCMHandler(Context cc) 
	{
	    mContext = cc;
	    gcm_result = new gcmDetails();
	    gcm_result.regId = "";
	    gcm_result.isExists = false;
	    
	    // Throws ClassCastException if the context does not implement onGCMRegistered.
	    mListener = (onGCMRegistered) cc;
	}

	public boolean checkPlayServices() 
	{
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
	    if (resultCode != ConnectionResult.SUCCESS) 
	    {
	        System.out.println("GCMHandler CheckPlayServices Error: Result Code " + resultCode);
	        
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) 
	        {
	        	GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) mContext,PLAY_SERVICES_RESOLUTION_REQUEST).show();
	        	
	        	System.out.println("GCMHandler CheckPlayServices Dialog Displayed");
	        	
	        }
	        else 
	        {
	            Log.i(TAG, "CheckPlayServices Error: This device is not supported.");
	            
	        }
	        Log.i(TAG, "CheckPlayServices Error: No valid Google Play Services APK found.");
	        return false;
	    }
	    else
	    {
	    	System.out.println("GCMHandler CheckPlayServices Success: Result Code " + resultCode);
	    }
	    return true;
	}
	
	public void regsiterGCM()
	{
		registerInBackground();
	}
	
	public gcmDetails checkGCMRegID()
	{
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
		gcm = GoogleCloudMessaging.getInstance(mContext);
		regid = getRegistrationId();
		 
		// When no valid id is stored, gcm_result comes back unchanged, so isExists keeps its last
		// value.
		if (!regid.isEmpty()) 
		{
		 gcm_result.regId = regid;
		 gcm_result.isExists = true;
		}
		
		return gcm_result;
	}
	
	private String getRegistrationId()
	{
		String registrationId = mPrefs.getString(GCM_REGID, "");
	    if (registrationId.isEmpty()) 
	    {
	        Log.i(TAG, "Registration not found.");
	        return "";
	    }
	    
	    int registeredVersion = Integer.MIN_VALUE;
	    // Example: a stored version of 3 and a current versionCode of 4 return empty, forcing
	    // re-registration. With no stored version, the current one is written and the stored id is
	    // accepted.
	    if(mPrefs.contains(PROPERTY_APP_VERSION))
	    {
		     registeredVersion = mPrefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		     
		     int currentVersion = getAppVersion();
		     
		     // a stored registration id is not valid after an app update
		     if (registeredVersion != currentVersion) 
		     {
		         Log.i(TAG, "App version changed.");
		           
		         return "";
		     }
	    }
	    else
	    {
	    	
	     int currentVersion = getAppVersion();
	     
	     SharedPreferences.Editor editor = mPrefs.edit();
	     editor.putInt(PROPERTY_APP_VERSION, currentVersion);
	     editor.commit();
	    
	    }
	    
	    return registrationId;
	}
	private int getAppVersion()
	{
	    try 
	    {
	        PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } 
	    catch (PackageManager.NameNotFoundException e) 
	    {
	        // Rethrown unchecked; inside the background task the catch-all turns it into an ERROR
	        // message.
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}
	
	private void registerInBackground() 
	{
        new AsyncTask<Object,Object,Object>()
        {
			@Override
			protected Object doInBackground(Object... params) 
			{
				String msg = "";
	            try 
	            {
	            	// Covers registration without checkGCMRegID; mPrefs has no such fallback, and
	            	// a null mPrefs makes edit() throw after registering, which the catch reports
	            	// as an ERROR message.
	            	if(gcm==null)
	            	{
	            		 gcm = GoogleCloudMessaging.getInstance(mContext);
	            	}
	            	
	            	if(readConfigFile())
            		{
	            		// register blocks on the network, which is why it runs in doInBackground
	            		// and not on the main thread.
	            		regid = gcm.register(SENDER_ID);
	            		
	            		System.out.println("GCM Handler Registration Success. Registration ID: "+regid);
	            		
	            		// onPostExecute tests this SUCCESS prefix to choose its branch.
	            		msg = "SUCCESS: Device registered, registration ID=" + regid;
	            		
	            		gcm_result.regId = regid;
	            		// isExists stays false even on success; only checkGCMRegID sets it true,
	            		// for an id read back from preferences.
	            		gcm_result.isExists = false;
	            		
	            		int appVersion = getAppVersion();
	            		
	            	    SharedPreferences.Editor editor = mPrefs.edit();
	            	    editor.putInt(PROPERTY_APP_VERSION, appVersion);
	            	    editor.commit();
            		}
	            	else
	            	{
	            		System.out.println("GCM Handler Read Config Failed");
	            		
	            		msg = "ERROR: SENDER ID not set. Check Config File.";
	            	}
	          
	            } 
	            catch (Exception ex) 
	            {
	                // Any exception, including one from getAppVersion, becomes an ERROR message
	                // instead of ending the task.
	                msg = "ERROR: " + ex.getLocalizedMessage();
	            }
	            return msg;
			}
	        
	        @Override
	        protected void onPostExecute(Object result) 
	        {
	        	String res = String.valueOf(result);
	        	
	        	System.out.println("GCMHandler RegisterInBackground OnPostExecute result "+res);
	            
	        	if(res.startsWith("SUCCESS"))
	        	{
		            // The id is saved here on the main thread, while the version was saved in
		            // doInBackground. getRegistrationId needs both to accept the id later.
		            SharedPreferences.Editor editor = mPrefs.edit();
		    	    editor.putString(GCM_REGID, gcm_result.regId);
		    	    editor.commit();
		    	    
		    		// Success is signalled with null; the id itself is not passed and is available
		    		// under GCM_REGID in preferences.
		    		mListener.onTaskCompleted(null);
	        	}
	        	else
	        	{
	        		// On failure regId carries the message text, for example "ERROR: " followed by
	        		// the exception's message.
	        		gcm_result.regId = res;
	        		gcm_result.isExists = false;
	        		
	        		mListener.onTaskCompleted(gcm_result); 
	        	}
	        	
	        }
        }.execute();
    }
	
	/**
	 * Returns true on both branches; its only effect is giving an empty SENDER_ID a default.
	 */
	public boolean readConfigFile()
	{
		if(SENDER_ID==null || SENDER_ID.isEmpty())
		{
		 SENDER_ID = "YOUR_GCM_SENDER_ID";
		}
		else
		{
			System.out.println("senderid gcmhandler "+SENDER_ID);
		}
		return true;
	}
	
	/**
	 * Non-static inner class, so each instance belongs to a GCMHandler.
	 */
	public class gcmDetails
	{
		public String regId;
		public boolean isExists;
	}
	
	public interface onGCMRegistered
	{
		public void onTaskCompleted(gcmDetails result);
	}
}
