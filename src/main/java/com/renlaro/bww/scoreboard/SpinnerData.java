/*
 * Plain holder pairing an id string with the title that ScoreBoardSpinnnerAdapter displays.
 */
package com.renlaro.bww.scoreboard;

public class SpinnerData {

	public String id;
	public String title;

}
