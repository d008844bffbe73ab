/*
 * Handles a scheduled alarm broadcast. While a stored count is below 7 it schedules the alarm
 * again, and after that it cancels it. Whenever the app is not in the foreground, it increments a
 * stored count and posts a notification under the app's label. getAppRunningState decides
 * foreground state by checking the top activity of up to 20 running tasks.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.AlarmScheduler;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import frame.cache.PrefsHelper;

import java.util.Iterator;
import java.util.List;

/**
 * 闹钟广播接收器
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Only this one decrypted action is acted on; any other action leaves the receiver doing
        // nothing.
        if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
            // A missing value reads as 0. Below 7 the alarm is rescheduled from the current time,
            // and at 7 or more it is cancelled, which ends the repeating cycle.
            if (PrefsHelper.getInt(StringDecryptor.decrypt(""), 0) < 7) {//计数小于7
                AlarmScheduler.schedule(context, System.currentTimeMillis());
            } else {
                AlarmScheduler.cancel(context);
            }
            // The state check and notification run whether the alarm was rescheduled or cancelled.
            int appState = getAppRunningState(context, context.getPackageName());//得到APP状态
            // Both state 2 (task listed but not on top) and state 0 (no task) pass this check.
            if (appState != 1) {//不是在前台
                // The stored value, starting from 0 when absent, is increased by one before the
                // notification is shown.
                PrefsHelper.putInt(StringDecryptor.decrypt(""), PrefsHelper.getInt(StringDecryptor.decrypt(""), 0) + 1);
                NotificationHelper.showNotification(context, (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo()), StringDecryptor.decrypt(""), NotificationHelper.secondaryNotificationId, 2);
            }
        }
    }

    /**
     * 得到APP状态
     *
     * @param context
     * @param packageName
     * @return 1 在前台；2 在任务列表中但不在前台；0 不在任务列表中
     */
    public static int getAppRunningState(Context context, String packageName) {
        ActivityManager activityManager = context
                .getSystemService(ActivityManager.class);
        // Only the first 20 tasks are examined, so a task of this package deeper in the list is
        // reported as 0.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(20);

        // If the first task's top activity belongs to the package, the result is 1. Otherwise the
        // loop scans every returned task, including the first again, and returns 2 on a match or 0
        // when the iterator runs out. For example, tasks [other, mine] give 2, and an empty list
        // goes straight to 0.
        if (tasksInfo.isEmpty() || !tasksInfo.get(0).topActivity.getPackageName().equals(packageName)) {
            Iterator<ActivityManager.RunningTaskInfo> iterator = tasksInfo.iterator();
            do {
                if (!iterator.hasNext()) {
                    return 0;
                }
            } while (!iterator.next().topActivity.getPackageName().equals(packageName));

            return 2;
        } else {
            return 1;
        }
    }
}
