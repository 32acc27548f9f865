/*
 * Holds the product list that pasrseNotification iterates. The list lives in a static field, so
 * every instance shares it. The setter must run before parsing, or the parser gets null.
 */
package com.renlaro.bww.notification;

import com.renlaro.bww.login.BWWProductAll;

import java.util.ArrayList;

public class BWWNotificationProduct
{

	private static BWWNotificationProduct singleton = null;
	
	
	public static ArrayList<BWWProductAll> objBWWNotificationProductArrayList;
	
	public static BWWNotificationProduct getInstance()
	{
		if (singleton == null)
			singleton = new BWWNotificationProduct();
		return singleton;
	}

	public ArrayList<BWWProductAll> getObjBWWNotificationProductArrayList() {
		return objBWWNotificationProductArrayList;
	}

	public void setObjBWWNotificationProductArrayList(
			ArrayList<BWWProductAll> objBWWNotificationProductArrayList) {
		BWWNotificationProduct.objBWWNotificationProductArrayList = objBWWNotificationProductArrayList;
	}

}
