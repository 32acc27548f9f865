/*
 * Shows the manage-notification layout and reports a screen view to Google Analytics each time the
 * activity starts.
 */
package com.renlaro.bww.notification;

import android.app.Activity;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.renlaro.bww.R;

public class ManageNotificationActivity extends Activity
{
   Tracker tracker;
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_managenotification);
      // The tracker context is set before getTracker, and onStart relies on tracker being assigned
      // here, since onCreate runs first.
      EasyTracker.getInstance().setContext(this);
      tracker = EasyTracker.getTracker();
   }
   
   @Override
   protected void onStart()
   {
   	super.onStart();
   	tracker.sendView(getResources().getString(R.string.notification_screen));
   }
   
}
