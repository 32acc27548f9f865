/*
 * Groups one product's description and identifiers with its list of parsed preference entries.
 */
package com.renlaro.bww.notification;

import java.util.ArrayList;

public class BWWNotificationGameType
{
	public String Description;
	
	public ArrayList<BWWNotificationChild> ObjBWWNotificationChild;
	
	public String PackageID;
	
	public String ProductID;
}
