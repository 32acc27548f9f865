/*
 * Holds one welcome content block as strings: body text, ID, language key, sort order and its
 * outer HTML tag and classes.
 */
package com.renlaro.bww.login;

public class BWWMainLevelWelcomeDes {

	public String BodyText;
	public String ContentId;
	public String LanguageFK;
	public String OuterHTMLClasses;
	public String OuterHTMLTag;
	public String SortOrder;	
}
