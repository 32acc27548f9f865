package com.renlaro.bww;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(String str) {
        this.mNotificationManager = (NotificationManager) getSystemService("notification");
        try {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(603979776);
            intent.setAction(Long.toString(System.currentTimeMillis()));
            intent.addCategory("com.renlaro.bww");
            PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 0);
            int identifier = getResources().getIdentifier("ic_launcher", "drawable", getPackageName());
            NotificationCompat.Builder contentText = new NotificationCompat.Builder(this).setSmallIcon(identifier).setContentTitle("GameBreak Notification").setStyle(new NotificationCompat.BigTextStyle().bigText(str)).setContentText(str);
            contentText.setContentIntent(activity);
            Random random = new Random();
            int NOTIFICATION_ID = random.nextInt(9999);
            this.mNotificationManager.notify(NOTIFICATION_ID, contentText.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
