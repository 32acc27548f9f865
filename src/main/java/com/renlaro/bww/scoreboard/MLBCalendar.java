/*
 * Holds text for three adjacent days (current, next and previous): a day, day of month, month and
 * full date for each.
 */
package com.renlaro.bww.scoreboard;

public class MLBCalendar {
	public String current_day;
	public String current_day_of_month;
	public String current_month;
	public String current_full_date;
	
	public String next_day;
	public String next_day_of_month;
	public String next_month;
	public String next_full_date;

	public String pre_day;
	public String pre_day_of_month;
	public String pre_month;
	public String pre_full_date;

}
