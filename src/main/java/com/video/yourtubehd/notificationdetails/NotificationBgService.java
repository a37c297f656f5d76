/*
 * Posts a reminder notification that opens SplashActivity, and schedules its own restarts through
 * AlarmManager. Its state lives in the private "notification" preferences. "isschedule" marks that
 * the repeating alarm is set, and "time" holds the last scheduling or notification time as a
 * millisecond string. The first start after that flag is cleared sets up the alarm. Later starts,
 * including those fired by the alarm, post a notification only once five days have passed since
 * "time".
 */
package com.video.yourtubehd.notificationdetails;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.video.yourtubehd.R;
import com.video.yourtubehd.SplashActivity;

import java.util.Calendar;
import java.util.Random;

public class NotificationBgService extends Service {
	
	/**
	 * Five days in milliseconds, used both as the alarm interval and as the minimum gap between
	 * notifications.
	 */
	private long repeatTime = AlarmManager.INTERVAL_DAY*5;
	SharedPreferences prefs;
	@Override
	public IBinder onBind(Intent arg0)
	{
	  return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		prefs=getSharedPreferences("notification", MODE_PRIVATE);
		
		if(!prefs.getBoolean("isschedule", false))
		{	
			Calendar calendar=Calendar.getInstance();
			Intent alarmIntent = new Intent(this, NotificationBgService.class);
			PendingIntent pendingIntent = PendingIntent.getService(this, 0, alarmIntent, 0);
			AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

			long timeStamp=System.currentTimeMillis();
			// The first trigger comes five days after the stored "time", or five days after now
			// when nothing is stored. Because the PendingIntent is the same one (request code 0),
			// setting it again replaces any earlier alarm for this service.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,Long.parseLong(prefs.getString("time", timeStamp+"")) + repeatTime, repeatTime, pendingIntent);
			prefs.edit().putBoolean("isschedule",true).commit();
			prefs.edit().putString("time", System.currentTimeMillis()+"").commit();
		}
		else
		{
			// When "time" is missing, the default is now minus five days, so the check passes and
			// a notification is shown at once.
			if(Long.parseLong(prefs.getString("time", (System.currentTimeMillis()-repeatTime)+""))+repeatTime<=System.currentTimeMillis())
			{
				showNotification("Touch to watch some new videos.");
			}
		}
		
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}
	private void showNotification(String text)
	{
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.icon);
		builder.setContentTitle(getResources().getString(R.string.app_name));
		builder.setContentText(text);
		builder.setPriority(NotificationCompat.PRIORITY_HIGH);
		Intent resultIntent = new Intent(this, SplashActivity.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(SplashActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent =	stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(resultPendingIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// A random id makes successive notifications usually stack rather than replace each other.
		int notificationId = new Random().nextInt();

		Notification notif = builder.build();
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(notificationId, notif);
		// Resetting "time" starts a fresh five-day wait before the next notification.
		prefs.edit().putString("time", System.currentTimeMillis()+"").commit();
	}
}
