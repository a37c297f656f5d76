/*
 * Clears the "isschedule" flag in the "notification" preferences and then starts
 * NotificationBgService. With the flag cleared, the service sets up its repeating alarm again
 * instead of only checking whether a notification is due.
 */
package com.video.yourtubehd.notificationdetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class RestartReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		SharedPreferences prefs=context.getSharedPreferences("notification", Context.MODE_PRIVATE);
		// The flag has to be cleared before startService, or the service takes the notification
		// branch and skips rescheduling.
		prefs.edit().putBoolean("isschedule",false).commit();
		Intent startServiceIntent = new Intent(context, NotificationBgService.class);
		context.startService(startServiceIntent);
     	Log.e("BroadcastReceiver", "BroadcastReceiver");
	}
}
