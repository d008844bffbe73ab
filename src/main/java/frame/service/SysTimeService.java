/*
 * A started, non-bindable service. On creation it schedules two repeating alarms aimed at
 * TimerReceiver, both firing from now: the tick action every 1000 ms and the correction action
 * every 600,000 ms, which is ten minutes.
 */
package frame.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.receiver.TimerReceiver;

public class SysTimeService extends Service {
	

	@Override
	public void onCreate() {
		
		startAlarms();
		
		super.onCreate();
	}


	/** 启动计时广播 */
	public void startAlarms() {
		//启动秒计时
		PendingIntent tickIntent = createTickIntent();
		AlarmManager tickAlarmMgr = getSystemService(AlarmManager.class);
		// RTC_WAKEUP times the alarm by the wall clock and wakes the device from sleep to deliver
		// it.
		tickAlarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000, tickIntent);
		//启动每10分钟的时间校正
		PendingIntent minuteIntent = createMinuteIntent();
		AlarmManager minuteAlarmMgr = getSystemService(AlarmManager.class);
		minuteAlarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 600000, minuteIntent);
		
	}

	
	/** 创建发往TimerReceiver的每秒计时广播 */
	private PendingIntent createTickIntent() {		
		Intent intent = new Intent(this, TimerReceiver.class);
		intent.setAction(StringDecryptor.decrypt(""));
		return PendingIntent.getBroadcast(this, 0, intent, 0);
	}	
	
	/**创建时间校正的一个广播**/
	private PendingIntent createMinuteIntent() {
		Intent intent = new Intent(this, TimerReceiver.class);
		intent.setAction(StringDecryptor.decrypt(""));
		return PendingIntent.getBroadcast(this, 0, intent, 0);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service can only be started.
		return null;
	}




}
