/*
 * One conference entry, with every field copied as a string.
 */
package com.renlaro.bww.scoreboard;

public class CFBConferences {
	public String ConferenceId;
	public String ConferenceName;
	public String SortOrder;
}
