/*
 * Connects callers to BWWNotificationDataParser. Each public method checks connectivity with the
 * stored context and returns null when offline; otherwise it hands off to the parser. getInstance
 * keeps one shared instance but replaces the static context on every call, so later requests use
 * the context of whoever called getInstance last. The preference URL is built from the customer id
 * and GCM registration id kept in default shared preferences.
 */
package com.renlaro.bww.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renlaro.bww.common.BWWCommonMethods;
import com.renlaro.connectivity.Connectivity;

import java.util.ArrayList;

public class BWWNotificationDataAccess
{

	private static BWWNotificationDataAccess singleton = null;

	private static Context context;

	public static BWWNotificationDataAccess getInstance(Context cc)
	{
		// Assigned before the null check, so an existing instance also picks up the new context.
		context = cc;
		if (singleton == null)
			singleton = new BWWNotificationDataAccess();
		return singleton;
	}

	public ArrayList<BWWNotificationGameType> updateNotification()
	{
		
		if (!Connectivity.checkConnection(context))
		{
			return null;
		}
		else
		{
			return BWWNotificationDataParser.pasrseNotification();
		}
	}
	
	public BWWNotificationGameType updateGeneralNotification()
	{
		
		if (!Connectivity.checkConnection(context))
		{
			return null;
		}
		else
		{
			return BWWNotificationDataParser.pasrseGeneralNotification();
		}
	}
	
	/**
	 * Missing preferences default to empty strings, so the URL then has empty path segments
	 * instead of failing here.
	 */
	String getUserCurrentPreferenceUrl()
	{
		
		String url = "";
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String CustomerID = prefs.getString("customerid_ea", "");
		// GCMHandler writes this key in onPostExecute after a successful registration.
		String Token = prefs.getString(GCMHandler.GCM_REGID,"");
		
		String Signature = BWWCommonMethods.generateSignaturen(CustomerID);
		
		System.out.println("getUserCurrentPreferenceUrl https://www.service.example/Dataservices/CustomerService.svc/customer/"+CustomerID+"/device/"+Token+"?s=***&l="+1);
		
		url = "https://www.service.example/Dataservices/CustomerService.svc/customer/"+CustomerID+"/device/"+Token+"?s="+Signature+"&l="+1;
		
		return url;
	}
	
	public ArrayList<BWWUserPreferenceResp> updateGetUserPreferenceURL()
	{
		if (!Connectivity.checkConnection(context))
		{
			return null;
		}
		else
		{
			// Only this call goes through getUserCurrentPreferenceUrl, which reads shared
			// preferences with the stored context.
			return BWWNotificationDataParser.pasrseGetUserPrefereceUrl(getUserCurrentPreferenceUrl());
		}
	}

}
