/*
 * Schedules and cancels one wake-up broadcast alarm for ACTION, set to fire a day after a given
 * time. Both methods build the same PendingIntent (request code 0, same action and flags), so
 * cancel matches the alarm that schedule registered.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class AlarmScheduler {
	public static final String ACTION = StringDecryptor.decrypt("");

	// Schedules the broadcast one day after the given time.
	public static void schedule(Context context, long time) {
		AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
		Intent intent = new Intent(ACTION);
    	intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    	// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this action and request code,
    	// so only the newest alarm stays live.
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    	
		// One day is 86,400,000 ms, which still fits in int before the addition widens it to long;
		// time 1,000 gives trigger 86,401,000.
		long trigger = time + (24 * 60 * 60 * 1000);

	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        // A window length of 0 asks for delivery at the trigger time instead of an inexact,
	        // batched time.
	        alarmManager.setWindow(AlarmManager.RTC_WAKEUP, trigger, 0, pendingIntent);
	    } else {
	        alarmManager.set(AlarmManager.RTC_WAKEUP, trigger, pendingIntent);
	    }
	}

	public static void cancel(Context context) {
		Intent intent = new Intent(ACTION);
    	intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    	// Rebuilt the same way as in schedule so AlarmManager.cancel can match the registered
    	// alarm.
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    	
		AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
		alarmManager.cancel(pendingIntent);
	}
}
