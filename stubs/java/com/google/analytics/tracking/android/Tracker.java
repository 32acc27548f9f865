/*
 * Stand-in for Google Analytics v2's Tracker (com.google.analytics.tracking.android, served by no
 * registry): a plain stand-in for the analytics service with no network; a screen view is only
 * written to the log.
 */
package com.google.analytics.tracking.android;

public class Tracker {

	public void sendView(String screenName) {
		Log.d("sendView: " + screenName);
	}
}
