/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common, served by no
 * registry): the result code for "Play services present and usable".
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
