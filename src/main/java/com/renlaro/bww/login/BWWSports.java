/*
 * Pairs a sport's display name with its URL.
 */
package com.renlaro.bww.login;

public class BWWSports {
	public String Name;
	public String Url;

}
