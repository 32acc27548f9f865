/*
 * Stand-in for Google Analytics v2's Log (com.google.analytics.tracking.android, served by no
 * registry): writes the message to android.util.Log under the analytics tag.
 */
package com.google.analytics.tracking.android;

public class Log {

	private static final String TAG = "GAV2";

	public static void d(String message) {
		android.util.Log.d(TAG, message);
	}
}
