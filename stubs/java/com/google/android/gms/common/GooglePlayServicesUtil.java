/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common, served
 * by no registry): a plain stand-in for the push service, on which Play services are always
 * present, so the check answers SUCCESS and there is no error to recover from.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	/** A dialog telling the user the error code (never needed while Play services are present). */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services error " + errorCode).create();
	}
}
