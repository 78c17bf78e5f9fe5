/*
 * SetAlarm arms a repeating RTC alarm whose broadcast comes back to this receiver, and onReceive
 * then builds and posts a reminder notification that launches the app's entry activity when
 * tapped. The two halves share only this class as the broadcast target and the fixed channel and
 * notification ids. Because the notification id is fixed, each broadcast replaces the last
 * reminder instead of stacking a new one.
 */
package com.jalbeza.app.fluffy.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalbeza.app.fluffy.R;

/**
 * Reminds the user to come back: a repeating alarm broadcasts here, and each broadcast posts a
 * notification whose tap opens the app.
 */
public class NotificationsBrodcastReceiver extends BroadcastReceiver {

	/**
	 * Registered again on every broadcast on API 26 and later; creating a channel whose id already
	 * exists adds no second channel.
	 */
	private static final String CHANNEL_ID = "fluffy_reminder";
	/**
	 * A single fixed id, so notify replaces any reminder still showing.
	 */
	private static final int NOTIFICATION_ID = 1;

	/**
	 * Schedules the daily reminder. The same PendingIntent replaces the alarm set before.
	 */
	public static void SetAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(context, NotificationsBrodcastReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// RTC does not wake the device, so a reminder that falls due while it sleeps waits for the
		// next wake. The first firing is one day after the call, then once each INTERVAL_DAY.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// This is the package's launcher intent, so a tap opens the app at its entry activity, the
		// one the menu test expects.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		// From Android 8.0 a notification needs a channel, so the channel is created before the
		// builder that names it. Older versions use the constructor without a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// With auto-cancel, tapping the reminder also removes it.
		builder.setSmallIcon(R.drawable.btn_info)
				.setContentTitle(context.getString(R.string.notification_title))
				.setContentText(context.getString(R.string.notification_text))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
