/*
 * Plain holder for the ids and display texts of the current, previous and next games.
 */
package com.renlaro.bww.scoreboard;

public class WeekList {
	
	public String current_gameid;
	public String current_gamedisplaytext;
	public String pre_gameid;
	public String pre_gamedisplaytext;
	public String next_gameid;
	public String next_gamedisplaytext;

}
