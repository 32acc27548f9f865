/*
 * Plain holder for one game week's id, display text and game day.
 */
package com.renlaro.bww.scoreboard;

public class Week {

	public String gameWeekId;
	public String gameWeekDisplayText;
	public String gameday;
}
