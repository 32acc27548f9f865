/*
 * Process-wide holder of the customer ID, signature and authorization, and a front for fetching
 * content through BWWMainLevelDataParser. Most update methods first check connectivity with the
 * stored context and return null when offline. Otherwise they hand the URL to the parser and
 * return its result unchanged. The team list URL embeds the current CustomerId and Signature, so
 * these should be set before updateMyTeamURL is called.
 */
package com.renlaro.bww.login;

import android.content.Context;
import android.preference.PreferenceManager;

import com.renlaro.connectivity.Connectivity;

import java.util.ArrayList;

public class BWWMainLevelDataAccess {

	private static BWWMainLevelDataAccess singleton; 
	/**
	 * Overwritten on every getInstance call. The constructor reads preferences through it, so it
	 * must be set before the first construction, which getInstance does.
	 */
	private static Context context;
	
	private BWWHomeTeamsData ActiveProductTeams;
	
	private String Signature = "";
	private String Authorization = "";
	private String CustomerId = "";
	
	private BWWMainLevelDataAccess(){
		// Read once, when the singleton is first built, from the "customerid_ea" preference, with
		// an empty default. A later change to the preference is not seen unless setCustomerId is
		// called.
		CustomerId = PreferenceManager.getDefaultSharedPreferences(context).getString("customerid_ea", "");
	}

	public static BWWMainLevelDataAccess getInstance(Context c) {
		context = c;
		if(singleton ==null)
			singleton = new BWWMainLevelDataAccess();
		return singleton;
	}

	public String getSignature() {
		return Signature;
	}

	public void setSignature(String signature) {
		Signature = signature;
	}

	public String getAuthorization() {
		return Authorization;
	}

	public void setAuthorization(String authorization) {
		Authorization = authorization;
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	/*Get all URLs here*/

	String getWelcomeDescriptionURL(){
		return ("http://www.fantasyplay.example/Dataservices/ContentService.svc/content/marketing/EN/1");
	}

	String getAboutUsURL(){
		return("http://www.fantasyplay.example/Dataservices/ContentService.svc/content/marketing/EN/2");
	}

	
	String getTermsAndConditionURL(){
		return("http://www.fantasyplay.example/Dataservices/ContentService.svc/content/marketing/EN/4");
	}
	
	/**
	 * Built at call time, so it reflects the latest CustomerId and Signature. With an empty
	 * signature the "s" parameter is sent empty.
	 */
	String getMyTeamsUrl(){
		return  "http://www.fantasyplay.example/Dataservices/FTeamService.svc/fteam/all?c="+CustomerId+"&s="+Signature+"&args=&l=1";
	}

	/*Get all APIs here*/
	public ArrayList<BWWMyTeams> updateMyTeamURL(){
		// The connectivity check comes first so no parse, and no network call, is attempted while
		// offline.
		if(!Connectivity.checkConnection(context))
			return null;
		ArrayList<BWWMyTeams> objActiveProductTeams = BWWMainLevelDataParser.pasrseBWWMyTeam(getMyTeamsUrl());
		return objActiveProductTeams;
	}
	
	public BWWHomeTeamsData updateBWWActiveProductTeams(String url){
		if(!Connectivity.checkConnection(context))
			return null;
		BWWHomeTeamsData ActiveProductTeams = BWWMainLevelDataParser.parseActiveTeamsData(url);
		return ActiveProductTeams;
	}
	
	public ArrayList<BWWMainLevelWelcomeDes> updateWelcomeDescriptionURL(String Url){
		if(!Connectivity.checkConnection(context))
			return null;
		ArrayList<BWWMainLevelWelcomeDes> objBWWMainLevelWelcomeDesArrayList = BWWMainLevelDataParser.pasrseBWWMainLevelWelcomeDes(Url);
		return objBWWMainLevelWelcomeDesArrayList;
	}

	public ArrayList<String> updateAboutUs(String Url){
		if(!Connectivity.checkConnection(context))
			return null;
		ArrayList<String> String_AboutUs = BWWMainLevelDataParser.pasrseBWWMainLevelAboutUs(Url);
		return String_AboutUs;
	}

	public String updateTermAndConditionURL(String Url){
		if(!Connectivity.checkConnection(context))
			return null;
		String String_TermsAndCondition = BWWMainLevelDataParser.pasrseTermAndConditionURL(Url);
		return String_TermsAndCondition;
	}
	
	
	
	/**
	 * Sends the location as query parameters, without the connectivity check the other update
	 * methods make, and returns the raw reply from Connectivity.
	 */
	public String updateCurrentLiveLocation(String longi,String latt,String accur ){
		String Longitude = longi;
		String Latitude = latt;
		String Accuracy = accur;
		String updateGameBreaksUrl = "http://www.fantasyplay.example/Account/UpdateMobileLocation?lat="+Latitude+"&lng="+Longitude+"&acc="+Accuracy;
		
		Connectivity con = new Connectivity();
		String response_new = con.getStringData(updateGameBreaksUrl);
		return response_new;
		
	}
	
	
	
}
