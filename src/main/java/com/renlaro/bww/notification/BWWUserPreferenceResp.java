/*
 * One device record from the customer preference response; pasrseGetUserPrefereceUrl fills only
 * Token and Preferences, leaving the other fields null.
 */
package com.renlaro.bww.notification;

public class BWWUserPreferenceResp
{
	
	public String CreatedDate;
	
	public String Customer;
	
	public String CustomerID;
	
	public String DeviceId;
	
	public String DeviceName;
	
	public String DeviceRoleType;
	
	public String FacebookUserID;
	
	public String FirstName;
	
	public String IsReturning;
	
	public String LastName;
	
	public String OsType;
	
	public String Preferences;
	
	public String Token;
	
	public String UpdatedDate;
	
	public String UserTypeID;
	
}
