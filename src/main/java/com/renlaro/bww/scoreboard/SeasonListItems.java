/*
 * Plain holder for a season segment's name and its start and end dates.
 */
package com.renlaro.bww.scoreboard;

public class SeasonListItems {

	public String SegmentName;
	public String StartDate;
	public String EndDate;

}
