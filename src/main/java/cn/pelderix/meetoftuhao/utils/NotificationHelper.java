/*
 * Posts and cancels status-bar notifications, and checks through reflection on AppOpsManager
 * whether the app may post them. showNotification chooses a tap target from act and passes it to
 * buildNotification. Below API 11 that builds a legacy Notification through a reflectively found
 * method; otherwise it builds a NotificationCompat around a custom RemoteViews layout. The result
 * is posted under the caller's id. Each call also touches the shared notifyThrottled flag, which a
 * one-second timer clears again. The reflective method and field names are read from
 * StringDecryptor once, at class load.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationHelper {

	private static final String checkOpMethodName = StringDecryptor.decrypt("");
	private static final String opFieldName = StringDecryptor.decrypt("");

	/**
	 * This is written by showNotification and reset to false by throttleTimer's background thread
	 * one second later.
	 */
	private static boolean notifyThrottled = false;

	/**
	 * These are public id constants for callers to pass as notificationId. Posting again with the
	 * same id replaces the shown notification, and cancelNotification with that id removes it.
	 */
	public static int primaryNotificationId = 5555;
	public static int secondaryNotificationId = 6666;

	/**
	 * A single java.util.Timer runs all reset tasks on one background thread for the life of the
	 * process.
	 */
	private static Timer throttleTimer = new Timer();

	public static void showNotification(Context context, String title, String content,
			int notificationId, int act) {
		// A null or empty title falls back to the application label.
		if (TextUtils.isEmpty(title)) {
			title = (String) context.getPackageManager().getApplicationLabel(
					context.getApplicationInfo());
		}
		PendingIntent pendingIntent = null;
		// act 1 reopens the caller's own Activity class, and act 2 opens the package's launcher
		// entry. Any other value leaves pendingIntent null, so tapping the notification does
		// nothing.
		if (act == 1) {
			pendingIntent = buildActivityPendingIntent(context);
		} else if (act == 2) {
			pendingIntent = buildLaunchPendingIntent(context);
		}
		Notification notification = buildNotification(context, title,pendingIntent,  content, act);
		NotificationManager nm = context
				.getSystemService(NotificationManager.class);
		// buildNotification returns null only when the legacy reflective path fails, and then
		// nothing is posted.
		if (notification != null) {
			nm.notify(notificationId, notification);
		}
		// Only the first call in a quiet period schedules a reset. Calls made while the flag is
		// true add no extra timer tasks. For example, calls at 0 ms and 400 ms set the flag once,
		// and the task clears it at about 1000 ms.
		if (!notifyThrottled) {
			throttleTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					notifyThrottled = false;
				}

			}, 1000);
			notifyThrottled = true;
		}
	}

	public static void cancelNotification(Context context, int notificationId)
	{
		NotificationManager nm = context
				.getSystemService(NotificationManager.class);
		nm.cancel(notificationId);
	}
	
	
	private static PendingIntent buildActivityPendingIntent(Context context) {
		// The Intent targets context.getClass(), so context must be an Activity for a tap to land
		// back on that screen. Request code 0 with FLAG_UPDATE_CURRENT makes later calls reuse and
		// overwrite the same PendingIntent.
		Intent intent = new Intent(context, context.getClass());
		intent.setAction(StringDecryptor.decrypt(""));
		intent.addCategory(StringDecryptor.decrypt(""));
		
		return PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static PendingIntent buildLaunchPendingIntent(Context context) {
		PackageManager pm = context.getPackageManager();
		// NEW_TASK with RESET_TASK_IF_NEEDED brings the app's task forward from its launcher
		// entry, the way a launcher icon tap does.
		Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static Notification buildNotification(Context context, String title,
			PendingIntent pendingIntent, String content, int act) {
		Notification notification = null;
		// The ticker text is looked up by resource name at runtime, so a string with that name
		// must exist in the package, or getString throws.
		String tickerText = context.getResources().getString(
				context.getResources().getIdentifier(
						StringDecryptor.decrypt(""),
						StringDecryptor.decrypt(""), context.getPackageName()));

		if (TextUtils.isEmpty(content)) {
			content = context.getString(R.string.custom_notification_default_content);
		}
		// Before API 11 there is no builder, so the constructor-based Notification is filled in by
		// a method found by name through reflection. Any failure in that block yields null.
		if (Build.VERSION.SDK_INT < 11) {
			try{
				notification = new Notification(context.getApplicationInfo().icon, tickerText, System.currentTimeMillis());
		        Method setLatestEventInfo = Notification.class.getMethod(StringDecryptor.decrypt(""), Context.class,
		        		CharSequence.class, CharSequence.class, PendingIntent.class);
		        setLatestEventInfo.invoke(notification, context, title, content, pendingIntent);
		        
				if (act == 1) {
					// The flags are assigned rather than ORed, so act 1 ends up exactly ongoing
					// plus no-clear, and act 2 exactly auto-cancel.
					notification.flags = Notification.FLAG_ONGOING_EVENT;
					notification.flags |= Notification.FLAG_NO_CLEAR;
				} else if (act == 2) {
					notification.flags = Notification.FLAG_AUTO_CANCEL;
				}
				notification.defaults = Notification.DEFAULT_LIGHTS;
			} catch (Exception e) {
				e.printStackTrace();
				notification = null;
			}
		} else {
			int icon = context.getApplicationInfo().icon;
			// The custom layout shows the app icon, title, content and the current time from
			// formatNowTime, which is fixed when the notification is built.
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.custom_notification_layout);
			views.setImageViewResource(R.id.custom_notification_icon_iv, icon);
			views.setTextViewText(R.id.custom_notification_title_tv , title);
			views.setTextViewText(R.id.custom_notification_content_tv, content);
			views.setTextViewText(R.id.custom_notification_when_tv, formatNowTime());
			NotificationCompat.Builder nfb = new NotificationCompat.Builder(context);
			nfb.setContent(views);
			nfb.setSmallIcon(icon);
			nfb.setTicker(tickerText);

			nfb.setContentIntent(pendingIntent);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// On Lollipop and later a null full-screen intent is set with the high-priority
				// flag true.
				nfb.setFullScreenIntent(null, true);
			} 
			// For act 1 the notification is ongoing and cannot be swiped away. For act 2 it
			// disappears when tapped.
			if (act == 1) {
				nfb.setOngoing(true);
			} else if (act == 2) {
				nfb.setOngoing(false);
				nfb.setAutoCancel(true);
			}
			nfb.setDefaults(Notification.DEFAULT_LIGHTS);
			notification = nfb.build();
		}

		return notification;
	}

	private static String formatNowTime() {
		// A new SimpleDateFormat is made per call, since instances are not thread-safe. The
		// pattern comes from StringDecryptor, and the default locale is used.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				StringDecryptor.decrypt(""), Locale.getDefault());
		return dateFormat.format(new Date());
	}
	
	
	/**
	 * The result starts false and stays false if any of the caught reflection exceptions occurs.
	 * True means the reflectively called check returned MODE_ALLOWED for this app's uid and
	 * package.
	 */
	public static boolean isNotificationAllowed(Context mContext) {

		boolean allowed = false;
		AppOpsManager manager = mContext
				.getSystemService(AppOpsManager.class);

		ApplicationInfo appInfo = mContext.getApplicationInfo();
		String pkg = mContext.getApplicationContext().getPackageName();
		int uid = appInfo.uid;

		try {
			// The op check method and op constant are reached by reflection with names from
			// StringDecryptor. The method is looked up with the signature (int, int, String), and
			// the op code is read from a declared field.
			Class appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpMethod = appOpsClass.getMethod(checkOpMethodName,
					new Class[] { Integer.TYPE, Integer.TYPE, String.class });
			Field opField = appOpsClass.getDeclaredField(opFieldName);
			int value = (Integer) opField.get(Integer.class);
			// 获取通知权限
			allowed = ((Integer) checkOpMethod.invoke(manager, new Object[] {
					value, uid, pkg }) == AppOpsManager.MODE_ALLOWED);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return allowed;
	}
	
}
