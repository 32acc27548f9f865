/*
 * Stand-in for Google Analytics v2's EasyTracker (com.google.analytics.tracking.android, served by
 * no registry): a plain stand-in for the analytics service with no network. It hands out the one
 * Tracker.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	/** Accepted; with no service to reach, the stand-in needs no context. */
	public void setContext(Context context) {
	}
}
