/*
 * Everything happens in onCreate. The service starts at once, while the switch to
 * FirstListActivity is posted on a Handler of the main thread and waits SPLASH_TIME milliseconds.
 */
package com.video.yourtubehd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.video.yourtubehd.notificationdetails.NotificationBgService;
import com.video.yourtubehd.userinterface.FirstListActivity;

/**
 * Shows the icon, starts the reminder service, then hands over to the main list.
 */
public class SplashActivity extends Activity {

	private static final int SPLASH_TIME = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
		startService(new Intent(this, NotificationBgService.class));

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, FirstListActivity.class));
				// Finishing takes the splash off the back stack, so Back from the list does not
				// return here.
				finish();
			}
		}, SPLASH_TIME);
	}
}
