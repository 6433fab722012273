/*
 * Shows a notification that opens the main screen when tapped, then sets a system alarm aimed at
 * this same receiver for the next day. Each delivery both notifies and re-arms, so the daily cycle
 * goes on only as long as each alarm is delivered.
 */
package com.ixranix.horoscopepro;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AlarmaReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.mipmap.ic_launcher);
		mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
		mBuilder.setContentText(context.getResources().getString(R.string.notificacion));
		
		Intent resultIntent = new Intent(context, MainActivity.class);
		
		// Adding MainActivity's declared parent stack means Back from the opened screen walks up
		// through those parents instead of leaving the app.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MainActivity.class);
		
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		
		mBuilder.setAutoCancel(true);
		
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// A fixed id makes each new notification replace the previous one instead of stacking.
		int mId = 1;
		mNotificationManager.notify(mId, mBuilder.build());
		
		
		// Next alarm: tomorrow at 01:00
		GregorianCalendar mCalendar = new GregorianCalendar();
		// Rebuilding from year, month and day drops the time of day. For example, 15:30 on the
		// 10th becomes 00:00 on the 10th, then 00:00 on the 11th, then 01:00 on the 11th.
		GregorianCalendar tCalendar = new GregorianCalendar(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
		tCalendar.add(Calendar.DAY_OF_MONTH, 1);
		tCalendar.add(Calendar.HOUR, 1);
		
		Intent mAlarmaIntent = new Intent(context, AlarmaReceiver.class);
		// The same request code with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
		// this alarm.
		PendingIntent mAlarmaPendingIntent = PendingIntent.getBroadcast(context, 12345, mAlarmaIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// RTC does not wake the device; while it sleeps, delivery waits until it wakes.
		mAlarmManager.set(AlarmManager.RTC, tCalendar.getTimeInMillis(),  mAlarmaPendingIntent);
	}
}
