/*
 * Pairs a product identifier with its preference string value.
 */
package com.renlaro.bww.notification;

public class BWWProdcuctUpdatePrefrence {

	public String ProductID;
	
	public String Prefrences;
}
