/*
 * Plays through the plug-in calls in the order a game script would make them, printing each
 * observed result to standard output instead of asserting. The activity is built and
 * DXNotification is initialised first. Then come an immediate notification and its cancellation, a
 * toast, an alert dialog, and a five-second scheduled notification. The last step minimises the
 * app.
 */
package com.ralrorel.dxpushnotification;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import dxp.ralrorel.overridenativeactivity.OverrideNativeActivity;

/** Plays the game's part: Android launches the activity, then a script calls the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {
	@Test
	public void run() {
		// Sends Android log output to standard output, so lines that UnityPlayer logs under the
		// tag "Unity" appear next to the prints.
		ShadowLog.stream = System.out;
		OverrideNativeActivity activity = Robolectric.buildActivity(OverrideNativeActivity.class).setup().get();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		DXNotification.getInstance().init(activity);

		DXNotification.showNotification("Daily bonus", "Your reward is ready", "Bonus!");
		print("showNotification", shadowOf(manager).getNotification(2));
		DXNotification.stopNotification();
		print("stopNotification", shadowOf(manager).getNotification(2));

		DXNotification.showToast("Saved");
		System.out.println("showToast: " + ShadowToast.getTextOfLatestToast());

		DXNotification.showAlertDialog("No connection", "Network", "OK");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("showAlertDialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
				+ " / " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());

		DXNotification.scheduleNotification("Come back", "Your energy is full", "Energy", 5000);
		// Robolectric only records the started service, so BackgroundTimerService is created and
		// run here with the Intent that scheduleNotification sent.
		Robolectric.buildService(BackgroundTimerService.class, shadowOf(activity).getNextStartedService())
				.create().startCommand(0, 1);
		// Expected to print "no notification posted", because the 5000 ms delay has not passed.
		print("scheduleNotification, at once", shadowOf(manager).getNotification(2));
		// Five seconds equals the 5000 ms delay, so the scheduled post runs during this idle.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		print("scheduleNotification, 5 s later", shadowOf(manager).getNotification(2));

		DXNotification.minimizeApp();
		System.out.println("minimizeApp: task moved to back " + shadowOf(activity).isTaskMovedToBack());
	}

	/**
	 * A null notification prints as "no notification posted"; otherwise title, text and ticker are
	 * joined with " / ".
	 */
	private static void print(String call, Notification notification) {
		System.out.println(call + ": " + (notification == null ? "no notification posted"
				: "notification " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
						+ notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " / " + notification.tickerText));
	}
}
