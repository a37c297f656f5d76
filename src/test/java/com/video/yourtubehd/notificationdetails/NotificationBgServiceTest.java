/*
 * Tests NotificationBgService and RestartReceiver through the notification SharedPreferences file.
 * isschedule records whether the repeating alarm is set, and time holds a moment in milliseconds,
 * stored as a string, that the service measures against. A first start arms a five-day RTC_WAKEUP
 * alarm, a start five days or more after time posts one reminder that opens SplashActivity, and
 * boot clears isschedule and starts the service again.
 */
package com.video.yourtubehd.notificationdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.video.yourtubehd.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationBgServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("notification", Context.MODE_PRIVATE);

	private List<Notification> startAfter(long millisSinceLastTime) {
		// Marks the alarm as already set and backdates time by the given amount. It then runs one
		// start command and returns every notification posted so far.
		prefs.edit().putBoolean("isschedule", true).putString("time", System.currentTimeMillis() - millisSinceLastTime + "").commit();
		Robolectric.buildService(NotificationBgService.class).create().startCommand(0, 1);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void firstStartArmsTheFiveDayAlarm() {
		Robolectric.buildService(NotificationBgService.class).create().startCommand(0, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY * 5, alarm.getIntervalMs());
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(prefs.getBoolean("isschedule", false));
	}

	@Test
	public void aStartFiveDaysLaterPostsTheReminderThatOpensTheSplash() {
		// Four days after time is too soon. Five days and one second posts exactly one
		// notification.
		assertTrue(startAfter(AlarmManager.INTERVAL_DAY * 4).isEmpty());
		List<Notification> posted = startAfter(AlarmManager.INTERVAL_DAY * 5 + 1000);
		assertEquals(1, posted.size());
		assertEquals("Touch to watch some new videos.", shadowOf(posted.get(0)).getContentText());
		Intent[] opens = shadowOf(posted.get(0).contentIntent).getSavedIntents();
		// The content intent may hold several intents; the last one must target SplashActivity.
		assertEquals(SplashActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
	}

	@Test
	public void bootReArmsTheReminder() {
		prefs.edit().putBoolean("isschedule", true).commit();
		new RestartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Clearing isschedule after boot lets the restarted service arm the alarm again, since
		// alarms do not survive a reboot.
		assertFalse(prefs.getBoolean("isschedule", true));
		assertEquals(NotificationBgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
