/*
 * Holds one product's details as public fields, much like ActiveFTeams.Product, but without
 * minimumAge, myTeamsDisplayType or orientation, and with leagues kept as a list of plain strings.
 * Values other than leagues are Strings, so dates and counts must be parsed by whoever reads them.
 */
package com.renlaro.bww.login;

import java.util.ArrayList;

public class ActiveProducts {

	public String productID;
	public String gameUrl;
	public String gameUrlNative;
	public String packageID;
	public String iconUrl;
	public String season;
	public String scoringType;
	public ArrayList<String> leagues;
	public String startRegistration;
	public String endRegistration;
	public String startScoring;
	public String endScoring;
	public String periodType;
	public String teamLimitPerAccount;
	public String status;
	public String shortDescription;
	public String longDescription;
	public String overviewModule;
	public String rulesModule;
	public String prizesModule;
	public String howToPlayModule;
	public String displayOnMyGameBreakSortOrder;
	public String displayOnLeaderboardSortOrder;
	public String displayOnLeaderboardWidgetSortOrder;
	public String description;
	public String sport;
	
}
