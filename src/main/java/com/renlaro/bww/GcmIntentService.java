/*
 * Turns incoming cloud messages into status-bar notifications that open SplashActivity when
 * tapped. onHandleIntent reads the message type and extras and picks the text, then
 * sendNotification builds and posts the notification under a random id.
 */
package com.renlaro.bww;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.renlaro.bww.common.SplashActivity;

import java.util.Random;

public class GcmIntentService extends IntentService {
    private static final String TAG = "GOOGLE PLAY SERVICES";
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;
    int NOTIFICATION_ID = 1;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        // An empty extras bundle leads to the error notification. With extras present, only the
        // two message types below post anything, and any other type is dropped without a
        // notification.
        if (!extras.isEmpty()) {
            if ("deleted_messages".equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString());
            } else if ("gcm".equals(messageType)) {
                sendNotification(extras.getString("alert"));
                Log.i(TAG, "Received: " + extras.toString());
            }
        } else {
            sendNotification("Send error: " + extras.toString());
        }
        // Called after every branch, including the one that posts nothing, so the broadcast side
        // learns that work for this intent is done.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(String msg) {
        this.mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A fresh action on each call makes every intent differ, so PendingIntent.getActivity
            // with request code 0 builds a new pending intent instead of reusing an earlier one.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            intent.addCategory("com.renlaro.bww");
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
            int iconId = getResources().getIdentifier("ic_launcher", "drawable", getPackageName());
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(iconId).setContentTitle("GameBreak Notification").setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg);
            notificationBuilder.setContentIntent(contentIntent);
            Random random = new Random();
            // A random id in 0..9998 lets a new notification sit beside earlier ones instead of
            // replacing them, unless two draws collide.
            int NOTIFICATION_ID = random.nextInt(9999);
            this.mNotificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
