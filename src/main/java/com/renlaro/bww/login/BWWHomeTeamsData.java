/*
 * Groups a url and description with lists of active products and active teams.
 */
package com.renlaro.bww.login;

import java.util.ArrayList;

public class BWWHomeTeamsData {
	
	public String url;
	public String description;
	public ArrayList<ActiveProducts> activeProducts;
	public ArrayList<ActiveFTeams> activeFTeams;
	boolean isActiveTeam = false;

}
