/*
 * Works out the next 01:00 in local time and sets a one-shot RTC alarm for it, or cancels that
 * alarm. Both paths build the broadcast PendingIntent the same way, so they address the same
 * alarm.
 */
package com.ixranix.horoscopepro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Arms or cancels the daily notification: the same AlarmaReceiver alarm (request code 12345) that
 * the receiver re-arms after each firing, due at the next 01:00.
 */
public class AlarmHelper {
	private final Context context;

	public AlarmHelper(Context context) {
		this.context = context;
	}

	public void scheduleAlarm() {
		GregorianCalendar now = new GregorianCalendar();
		GregorianCalendar next = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 1, 0);
		// At 00:30 the candidate is today's 01:00 and is kept; at exactly 01:00 or at 09:15 it is
		// not after now, so one day is added and it becomes tomorrow's 01:00.
		if (!next.after(now)) {
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		// RTC rather than RTC_WAKEUP: a device asleep at 01:00 gets the broadcast when it next
		// wakes.
		getAlarmManager().set(AlarmManager.RTC, next.getTimeInMillis(), getPendingIntent());
	}

	public void cancelAlarm() {
		getAlarmManager().cancel(getPendingIntent());
	}

	private PendingIntent getPendingIntent() {
		return PendingIntent.getBroadcast(context, 12345, new Intent(context, AlarmaReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
	}

	private AlarmManager getAlarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
