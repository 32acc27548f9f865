/*
 * Endpoint strings for the app's feeds. Several are built at class load by joining a base host to
 * a path. The non-final fields can be reassigned at runtime, but values already derived from them
 * keep their original text.
 */
package com.renlaro.bww.common;

public class BWWURL {
	public static final String gamezoneBaseURL = "http://api.zonefeed.example";
	public static final String BASE_URL = "http://www.scoreportal.example";
	public static final String BASE_URL_LOCATION = "http://www.scoreportal.example";
	public static final String BASE_URL_SPORTS = " http://hosted.tickerhost.example";
	public static final String BASE_URL_TEMP_MYGAMES = "http://www.scoreportal.example";
	
	public static final String GAME_TICKERITEM_CLICK_BASEURL = "http://hosted.tickerhost.example/gz/";
	public static final String DYNAMIC_URL_SPORTS = "http://mobileapps.feedhost.example/iphone/BWW/bww_client_config_final.txt";
	/**
	 * Not final, so code elsewhere may point this at another file at runtime.
	 */
	public static  String WEEK_URL = "http://mobileapps.feedhost.example/iphone/BWW/Resources/files/GameWeek_Updated.txt";
	
	/**
	 * Ends with a slash, so a logo file name can be appended directly.
	 */
	public static  String TEAM_URL = BASE_URL_LOCATION+"/Content/native/teams/logos/";
	public static  String ACTIVE_PRODUCT_TEAM_URL = BASE_URL+"/dataservices/fteamservice.svc/fteam/active";
	
	/**
	 * Score Board API
	 */
	public static  String SCOREBOARD__URL = BASE_URL+"/Dataservices/ScoreService.svc/score/league/";

	
	
	/**
	 * The league codes in these paths match the names BWWUtility.getGameName returns. MLB, NHL,
	 * NBA and CBK ask for a current date, while NFL and CFB ask for a current week.
	 */
	public static  String MLB_CURRENT_DATE_URL = BASE_URL+"/Dataservices/ScoreService.svc/score/league/MLB/currentDate";
	public static  String NHL_CURRENT_DATE_URL = BASE_URL+"/Dataservices/ScoreService.svc/score/league/NHL/currentDate";
	public static  String NFL_CURRENT_WEEK_URL = BASE_URL+"/Dataservices/ScoreService.svc/score/league/NFL/currentWeek";
	public static  String NBA_CURRENT_DATE_URL = BASE_URL+"/Dataservices/ScoreService.svc/score/league/NBA/currentDate";
	public static  String CBK_CURRENT_DATE_URL = BASE_URL+"/Dataservices/ScoreService.svc/score/league/CBK/currentDate";
	
	public static  String CFB_CURRENT_WEEK_URL = BASE_URL+"/Dataservices/ScoreService.svc/score/league/CFB/currentWeek";
	/**
	 * Conference lists exist only for the two college leagues, CFB and CBK.
	 */
	public static  String CFB_CONFERENCE_URL = BASE_URL+"/Dataservices/ScoreService.svc/score/league/CFB/conferences";
	
	
	public static  String CBK_CONFERENCE_URL = BASE_URL+"/Dataservices/ScoreService.svc/score/league/CBK/conferences";
}
