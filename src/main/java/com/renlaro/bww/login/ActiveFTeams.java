/*
 * Holds one active team's record as plain public fields: an id, a name, a list of per-period
 * Standings and a nested Product, which has its own nested Orientation and list of Leagues. Every
 * scalar value is a String, so code that reads numbers or dates from it must parse them itself.
 * The adapter in this document reads teamName and the product's description, longDescription,
 * iconUrl and gameUrlNative.
 */
package com.renlaro.bww.login;

import java.util.ArrayList;

public class ActiveFTeams {
	
	public String fTeamID;
	public String teamName;
	/**
	 * A team can carry several Standings entries, which are held in the standings list declared
	 * further down.
	 */
	public static class Standings {
		public String period;
		public String rank;
		public String fantasyPoints;
		public String incorrect;
		public String finalGames;
		
	}

	public static class Product {
		public String productID;
		public String gameUrl;
		public String gameUrlNative;
		public String packageID;
		public String iconUrl;
		public String season;
		public String scoringType;
		public String startRegistration;
		public String endRegistration;
		public String startScoring;
		public String endScoring;
		public String periodType;
		public String teamLimitPerAccount;
		public String status;
		public String minimumAge;
		public String shortDescription;
		public String longDescription;
		public String overviewModule;
		public String rulesModule;
		public String prizesModule;
		public String howToPlayModule;
		public String myTeamsDisplayType;
		public String displayOnMyGameBreakSortOrder;
		public String displayOnLeaderboardSortOrder;
		public String displayOnLeaderboardWidgetSortOrder;
		public String description;
		public Orientation orientation;
		public String sport;
		public static class Orientation {
			public String orientationID;
			public String description;
		}
		/**
		 * Here leagues is a list of Leagues objects, while ActiveProducts keeps its leagues as
		 * plain strings.
		 */
		public ArrayList<Leagues> leagues;
		public static class Leagues {
			public String leagueID;
			public String sportID;
			public String description;
			public String abbreviation;
			
		}
		
	}

	public String points;
	public String preferences;
	/**
	 * isActive is the only boolean field, and it stays false unless something sets it.
	 */
	public boolean isActive;
	public ArrayList<Standings> standings;
	public Product product;

}
