/*
 * Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms.gcm, served by
 * no registry): a plain stand-in for the push service with no network. register() gives a
 * registration id derived from the sender ids, the app's package and the device's ANDROID_ID, so
 * it is the same on every call on one device; getMessageType() reads the push intent's
 * "message_type" extra, an ordinary message when there is none.
 */
package com.google.android.gms.gcm;

import java.io.IOException;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class GoogleCloudMessaging {

	/** Message type of an ordinary push message. */
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		StringBuilder key = new StringBuilder();
		for (String senderId : senderIds) {
			key.append(senderId).append(',');
		}
		key.append(context.getPackageName()).append(',');
		key.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		return "APA91-" + UUID.nameUUIDFromBytes(key.toString().getBytes("UTF-8"));
	}

	public String getMessageType(Intent intent) {
		String messageType = intent.getStringExtra("message_type");
		return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
	}
}
