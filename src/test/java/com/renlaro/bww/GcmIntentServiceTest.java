/*
 * Tests push handling under AppTestRunner. A broadcast with the push action and the app's category
 * reaches GcmBroadcastReceiver, which starts GcmIntentService. The test then runs the service's
 * onHandleIntent and checks the single notification it posts. One test checks the alert text and
 * that tapping the notification opens SplashActivity. The other checks what the service shows for
 * deleted-message and empty messages.
 */
package com.renlaro.bww;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.renlaro.bww.common.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class GcmIntentServiceTest {

	/** Sends a push broadcast as the system does and returns the one notification it leaves. */
	private static Notification push(Bundle extras) {
		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.renlaro.bww").putExtras(extras);
		// Fails the test if the manifest no longer routes this action and category first to
		// GcmBroadcastReceiver.
		assertEquals(GcmBroadcastReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(push, 0).get(0).activityInfo.name);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing earlier notifications makes the count of one below cover only this push, since
		// the second test pushes twice.
		nm.cancelAll();
		app.sendOrderedBroadcast(push, null);
		// Idling the main looper runs the receiver's onReceive, which records the service it
		// starts.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
		// Calling onHandleIntent directly runs the service's work on the test thread, before the
		// notifications are read.
		Robolectric.buildIntentService(GcmIntentService.class, service).create().get().onHandleIntent(service);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("GameBreak Notification", shadowOf(shown.get(0)).getContentTitle());
		assertNotNull(shown.get(0).getSmallIcon());
		return shown.get(0);
	}

	@Test
	public void pushMessageShowsItsAlertAndTheTapOpensTheApp() throws Exception {
		Bundle message = new Bundle();
		message.putString("alert", "Halftime: Boston 21, New York 14");
		Notification n = push(message);
		assertEquals("Halftime: Boston 21, New York 14", shadowOf(n).getContentText());
		// Sending the content intent and then idling lets the shadow record the activity the tap
		// starts.
		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void deletedAndEmptyMessagesShowWhatTheServiceMakesOfThem() {
		Bundle deleted = new Bundle();
		deleted.putString("message_type", "deleted_messages");
		deleted.putString("total_deleted", "3");
		String text = shadowOf(push(deleted)).getContentText().toString();
		// The text includes the whole extras bundle, so only its prefix and the total_deleted
		// entry are checked, not the order of the bundle's keys.
		assertTrue(text, text.startsWith("Deleted messages on server: Bundle[{") && text.contains("total_deleted=3"));
		// the receiver's wake lock id rides along, so an empty message is an ordinary one with no alert
		assertNull(shadowOf(push(new Bundle())).getContentText());
	}
}
