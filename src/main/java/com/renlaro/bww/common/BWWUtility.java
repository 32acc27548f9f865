/*
 * Two small lookups: a league code from a numeric type, and an AM/PM label from a 24-hour hour.
 */
package com.renlaro.bww.common;

public class BWWUtility {
	/**
	 * Maps 1 to 6 to league codes; any other value returns an empty string.
	 */
	public static String getGameName(int leagueType){
		String data = "";
		switch (leagueType) {
		case 1:// MLB
			data = "MLB";
			break;
		case 2:// NFL
			data = "NFL";
			break;
		case 3:// CFB
			data = "CFB";
			break;
		case 4:// NHL
			data = "NHL";
			break;
		case 5:// NBA
			data = "NBA";
			break;
		case 6:// CBK
			data = "CBK";
			break;
		}
		return data;

	}
	/**
	 * Hours of 12 and above give "PM", and anything below 12, including 0 and negatives, gives
	 * "AM". For example, 0 gives AM, 12 gives PM and 13 gives PM.
	 */
	public static String getTimeFormat(int hour) {
		String data = "";
		  if(hour > 12) 
		  {
			  data =  "PM";
		  }
		 if(hour == 12)
		{
			 data = "PM";
		}
		
		if(hour < 12)
		{
			if(hour != 0)
			{
				data = "AM";
			}
			else
			{
				data ="AM";
			}
		}
		return data;
	}
}
