/*
 * Holds one of the user's teams, with the IDs that are needed to open its game and its orientation
 * setting.
 */
package com.renlaro.bww.login;

public class BWWMyTeams {
	public String GameTypeDescription;  //:"HybOG"
	public String TeamName;  //:"WHidndfldWR"
	public String OrientationId;
	public String ProductID;
	public String PackageID;
	public String FTeamID;
}
