package com.renlaro.bww.scoreboard;

/**
 * One scoreboard event. Each trailing comment gives the JSON key the field is read from. After
 * parsing, the win, loss and tie counts are never "" or "null".
 */
public class Score {

	public String AwayTeam; // "AwayTeam"
	public String AwayTeamId; // "AwayTeamId"
	public String AwayTeamLosses; // "AwayTeamLosses"
	public String AwayTeamRank; // "AwayTeamRank"
	public String AwayTeamScore; // "AwayTeamScore"
	public String AwayTeamTies; // "AwayTeamTies"
	public String AwayTeamWins; // "AwayTeamWins"
	public String gameState; // "GameState"
	public String EventId; // "EventId"

	public String EventName; // "EventName"
	public String EventStatusDescription; // "EventStatusDescription"
	public String EventStatusId; // "EventStatusId"
	public String HomeTeam; // "HomeTeam"
	public String HomeTeamId; // "HomeTeamId"
	public String HomeTeamLosses; // "HomeTeamLosses"
	public String HomeTeamRank; // "HomeTeamRank"
	public String HomeTeamScore; // "HomeTeamScore"
	public String HomeTeamTies; // "HomeTeamTies"
	public String HomeTeamWins; // "HomeTeamWins"
	public String Inning; // "Inning"
	public String GamebreakLiveUrl; // "GamebreakLiveUrl"
	/**
	 * True when the key exists. GamebreakLiveUrl is set only in that case.
	 */
	public boolean isGamebreakLiveUrlAvailable;
	public String InningDivision; // "InningDivision"
	/**
	 * True when the key exists. InningDivision is set only in that case.
	 */
	public boolean isInningDivisionAvailable;
	public boolean IsBWWSpecialEvent; // "IsBWWSpecialEvent"
	public String StartTime; // "StartTime"
	public String Period; // "Period"
	public String TimeRemaining; // "TimeRemaining"
}
