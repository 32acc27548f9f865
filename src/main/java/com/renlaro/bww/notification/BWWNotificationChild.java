/*
 * Plain data holder for one preference entry; BWWNotificationDataParser fills each field from a
 * JSON object.
 */
package com.renlaro.bww.notification;

public class BWWNotificationChild
{
	public String Description;
	
	public String ElementType;
	
	public String ErrorMessage;

	public boolean IsCustomizable;

	public boolean IsEditable;
	
	public boolean IsEnabled;

	public boolean IsRequired;

	public String PreferenceID;

	public String PreferenceOptions;
	
	public String UniqueName;
	
}
