/*
 * Plain data holder of public, mutable string fields for one ticker entry; it has no behavior.
 */
package com.renlaro.bww.login;

public class DynamicTickerFields {
	public String serviceurl;
	public String servicedataurl;
	public String isdate;
	public String sportsname;
	public String sportsshortname;
	public String sportsurl;
	public String gamename;
	public String gametype;
}
