/*
 * Tests DXNotification's static calls against an OverrideNativeActivity built by Robolectric, and
 * check what reaches the shadowed notification manager, toasts, dialogs and started or stopped
 * services. Before each test, launch builds the activity, keeps the shadow notification manager
 * and initialises the singleton, so the static calls have a context to work with. The scheduling
 * tests go through schedule, which checks the Intent handed to BackgroundTimerService and then
 * starts that service by hand. After that, the main looper is advanced to run the delayed post.
 * Each notification check looks up id 2.
 */
package com.ralrorel.dxpushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import dxp.ralrorel.overridenativeactivity.OverrideNativeActivity;

@RunWith(RobolectricTestRunner.class)
public class DXNotificationTest {
	private OverrideNativeActivity activity;
	private ShadowNotificationManager notifications;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(OverrideNativeActivity.class).setup().get();
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		// Runs after the activity exists because the static DXNotification calls below depend on
		// this initialisation.
		DXNotification.getInstance().init(activity);
	}

	@Test
	public void showNotificationPostsNotificationTwoAndStopNotificationCancelsIt() {
		DXNotification.showNotification("Title", "Text", "Ticker");
		// getNotification returns null when nothing is posted under id 2, so a wrong id fails at
		// the first extras lookup.
		Notification notification = notifications.getNotification(2);
		assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
		// tickerText is a CharSequence, so String.valueOf turns it into a String that assertEquals
		// can compare with "Ticker".
		assertEquals("Ticker", String.valueOf(notification.tickerText));
		assertEquals(android.R.drawable.ic_notification_overlay, notification.icon);
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
		assertEquals(activity.getComponentName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent());

		// Passing an icon resource to init replaces the default overlay icon, and the repost under
		// the same id 2 replaces the first notification.
		DXNotification.getInstance().init(activity, android.R.drawable.star_on);
		DXNotification.showNotification("Title", "Text", "Ticker");
		assertEquals(android.R.drawable.star_on, notifications.getNotification(2).icon);

		DXNotification.stopNotification();
		assertNull(notifications.getNotification(2));
	}

	@Test
	public void scheduledNotificationShowsOnceTheDelayHasPassed() {
		ServiceController<BackgroundTimerService> service = schedule();
		// 999 ms is one short of the 1000 ms delay, so nothing may be posted yet; the next 1 ms
		// reaches the delay exactly.
		ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
		assertNull(notifications.getNotification(2));
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals("Later", notifications.getNotification(2).extras.getString(Notification.EXTRA_TITLE));
		// After posting, the service is expected to call stopSelf and not keep running.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void stoppedScheduleShowsNothingAndANullIntentStopsTheService() {
		ServiceController<BackgroundTimerService> service = schedule();
		DXNotification.stopScheduleNotification();
		shadowOf(activity).getNextStoppedService(); // scheduleNotification's own restart
		// The second stopped-service record is the one caused by stopScheduleNotification.
		assertEquals(BackgroundTimerService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		// Robolectric does not destroy a service when it is stopped, so it is destroyed here;
		// idling 2 s, past the 1 s delay, then shows the pending post was dropped.
		service.destroy();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(notifications.getNotification(2));

		BackgroundTimerService restarted = Robolectric.setupService(BackgroundTimerService.class);
		// A null intent is the form Android uses when it restarts a service without redelivering
		// its intent; with no delay or text, the service must stop itself.
		restarted.onStartCommand(null, 0, 1);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}

	@Test
	public void toastDialogAndMinimize() {
		DXNotification.showToast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		DXNotification.showAlertDialog("Message", "Title", "OK");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", String.valueOf(shadowOf(dialog).getTitle()));
		assertEquals("Message", String.valueOf(shadowOf(dialog).getMessage()));
		assertEquals("OK", String.valueOf(dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()));

		DXNotification.minimizeApp();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	/**
	 * Starts the service with the exact Intent that scheduleNotification sent: flags 0 and start
	 * id 1.
	 */
	private ServiceController<BackgroundTimerService> schedule() {
		DXNotification.scheduleNotification("Later", "Text", "Ticker", 1000);
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(BackgroundTimerService.class.getName(), started.getComponent().getClassName());
		// The default of 0 makes a missing "delay" extra fail as 1000 against 0.
		assertEquals(1000, started.getLongExtra("delay", 0));
		assertEquals("Later", started.getStringExtra("title"));
		assertEquals("Text", started.getStringExtra("message"));
		assertEquals("Ticker", started.getStringExtra("ticker"));
		return Robolectric.buildService(BackgroundTimerService.class, started).create().startCommand(0, 1);
	}
}
