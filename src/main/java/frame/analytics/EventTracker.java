/*
 * Keeps a cached LocalMicrospot record of analytics events and decides when to hand them to
 * MyBackService. Each onEvent call loads the record, appends the event, saves it back, then checks
 * the event count and the time since the stored session start. pauseSession and endSession close
 * the record, and recordSessionStart resets the clock the time check measures from.
 */
package frame.analytics;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.service.MyBackService;
import frame.cache.CacheUtil;
import frame.util.Logger;
import frame.cache.PrefsHelper;

public class EventTracker
{
	private static final String logTag		  = StringDecryptor.decrypt("");
	private static final String microspotKey  = StringDecryptor.decrypt("");
	/**
	 * When true, events go to the record's debug list via addDebugEvent instead of addEvent.
	 */
	public  static		 boolean debugMode	  = false;
	
	/**
	 * Synchronized so two onEvent callers cannot load the same record, add one event each and
	 * overwrite each other's save.
	 */
	public synchronized static void onEvent(String event)
	{
		Logger.log(logTag, StringDecryptor.decrypt("") + event + StringDecryptor.decrypt(""));
		LocalMicrospot microspot = loadMicrospot();
		if (microspot == null)
			microspot = new LocalMicrospot();
		
		if (!TextUtils.isEmpty(event))
		{
			if (!debugMode)
				microspot.addEvent(event);
			else
				microspot.addDebugEvent(event);
			saveMicrospot(microspot);
		}
		
		// Runs even for an empty event, so such a call can still start an upload.
		checkAndUpload(microspot);
	}
	
	private static void checkAndUpload(LocalMicrospot microspot) 
	{
		// 如果微事件条数达到设定值
		int count = microspot.getEventCount();
		Logger.log(logTag, StringDecryptor.decrypt("") + count );
		
		// 或者统计时长达到设定值
		int minutes = (int)((System.currentTimeMillis() - getSessionStartTime()) / 1000 / 60);
		Logger.log(logTag, StringDecryptor.decrypt("") + minutes);
		
		// Either limit is enough. For example, 1,800,000 ms since start gives 1800000/1000/60 = 30
		// minutes and starts the service even with one stored event.
		if (count>=30 || minutes>=30 )
		{
			//启动服务
			startBackService(MyApplication.currentUser, MyApplication.analyticsFlag);
		}
	}
	
	public static void startBackService(User currentUser, boolean analyticsFlag)
	{
		Logger.log(logTag,  StringDecryptor.decrypt(""));
		Intent intent = new Intent( MyApplication.getInstance2() , MyBackService.class);
		intent.setAction(StringDecryptor.decrypt("")); 
		intent.putExtra(StringDecryptor.decrypt("") , currentUser); 
		intent.putExtra(StringDecryptor.decrypt("")  , analyticsFlag);
		MyApplication.getInstance2().startService(intent); 
	}
	
	public static LocalMicrospot loadMicrospot()
	{
		return new CacheUtil<LocalMicrospot>().readObject(microspotKey);
	}

	private static void saveMicrospot(LocalMicrospot microspot)
	{
		CacheUtil.saveObject(microspotKey, microspot);
	}

	public static void endSession()
	{
		LocalMicrospot microspot = loadMicrospot();
		if (microspot == null)
			return;
		microspot.finish();
		
		if (microspot.isOpen())
			microspot.close();
		
		saveMicrospot(microspot);
	}

	public static void pauseSession() 
	{
		LocalMicrospot microspot = loadMicrospot();
		
		if (microspot != null && microspot.isOpen())
		{
			microspot.close();
			saveMicrospot(microspot);
		}
	}
	
	private static long getSessionStartTime()
	{
		long startTime = PrefsHelper.getLong(StringDecryptor.decrypt(""));
		
		// A stored 0 means no start time exists yet. The current time is saved, so that first
		// check measures 0 minutes.
		if (startTime == 0)
		{
			startTime = System.currentTimeMillis();
			PrefsHelper.putLong(StringDecryptor.decrypt(""), startTime);	
		}
		
		return startTime;
	}
	
	public static void recordSessionStart()
	{
		PrefsHelper.putLong(StringDecryptor.decrypt(""), System.currentTimeMillis());
	}
}
