package cn.pelderix.meetoftuhao.recevier;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.state.AppStateChecker;

import com.xiaomi.mipush.sdk.b;

import frame.cache.PrefsHelper;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云推送通知接收器
 */
@SuppressWarnings("ALL")
public class RongIMNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {//消息到达时回调：只处理推送服务类型的消息，其他类型返回 false
        // flag stays true for every push-service message, including suppressed ones, so they are
        // reported as handled. Every other conversation type returns false.
        boolean flag = true;
        if (message.getConversationType().equals(RongPushClient.ConversationType.PUSH_SERVICE)) {
            try {
                // A malformed extra throws JSONException, which is caught and printed, and the
                // message then falls through to be shown normally.
                JSONObject jsonObject = new JSONObject(message.getExtra());//将推送消息的 Extra 数据解析为 JSON 对象。
                if (!jsonObject.isNull("activeViewControl")) {//检查并获取活动视图控制参数：检查 JSON 对象中是否包含 activeViewControl 键。
                    // optInt gives 0 for a non-numeric value, and any value other than 1 or 2
                    // never suppresses the notification.
                    int activeViewControl = jsonObject.optInt("activeViewControl");
                    boolean appInForeground = isAppInForeground(context);//判断应用是不是在前台
                    // A suppressed message still runs handlePushConfig and returns true, so no
                    // notification is posted.
                    if ((activeViewControl == 2 && appInForeground) || (activeViewControl == 1 && !appInForeground)) { //activeViewControl 为2时前台不显示，为1时后台不显示
                        handlePushConfig(context);
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached when the key is absent, when the control value does not match the current
            // foreground state, or when parsing failed.
            handlePushConfig(context);
            CustomRongNotificationInterface.showNotification(context, message);//显示通知
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * 按保存的推送类型调用小米推送 SDK
     *
     * @param context
     */
    private void handlePushConfig(Context context) {
        // The push type comes from the private RongPushAppConfig preferences and is null when it
        // was never stored.
        final SharedPreferences prefs = context.getSharedPreferences("RongPushAppConfig", Context.MODE_PRIVATE);
        String pushType = prefs.getString("pushType", null);
        if (!TextUtils.isEmpty(pushType) && pushType.equals("")) {
            b.j(context);
        }
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        if (message.getConversationType() == RongPushClient.ConversationType.PRIVATE) {
            Intent intent = new Intent();
            // Starting an activity from a receiver context requires FLAG_ACTIVITY_NEW_TASK,
            // because there is no calling activity stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//启动新任务，以独立的栈运行。
            Uri.Builder uri = Uri.parse("rong://" + context.getPackageName()).buildUpon();//解析，建立
            uri.appendPath("conversationlist");
            intent.setData(uri.build());
            context.startActivity(intent);
        } else if (message.getConversationType() == RongPushClient.ConversationType.NONE && TextUtils.equals("", message.getSenderName())) {
            // Only this branch returns true; the message's push data is handed to AppStateChecker.
            AppStateChecker.handlePushData(context, message.getPushData());
            return true;
        }
        return false;
    }

    /**
     * 是否在前台
     *
     * @param context
     * @return
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = context.getApplicationContext().getPackageName();//应用包名
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();//运行中进程列表
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {//循环进程列表
                // Only the process named exactly like the package is checked, and only
                // IMPORTANCE_FOREGROUND counts, so visible or service importance gives false.
                if (appProcess.processName.equals(currentPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {//进程名为包名且在前台
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 自定义的通知接口，用于显示融云推送通知。
     * <p>
     * 使用方法：直接调用 showNotification(Context, PushNotificationMessage) 方法即可。
     */
    public static class CustomRongNotificationInterface {
        /**
         * Incremented on every call, so each notification gets a distinct id and request code. It
         * is static, so it restarts at 2000 whenever the process restarts.
         */
        private static int notificationId = 2000;//静态变量，表示通知的 ID，初始值为 2000。
        /**
         * True for one second after a notification is posted; any notification posted in that
         * window is silent.
         */
        private static boolean isThrottling = false;//静态变量，表示是否正在限制通知频率，初始值为 false。
        /**
         * One shared Timer thread runs the reset tasks for all calls.
         */
        private static Timer throttleTimer = new Timer();//静态变量，表示定时器，用于重置 isThrottling 的值

        /**
         * 显示通知
         *
         * @param context 上下文对象
         * @param message 推送通知消息对象
         */
        public static void showNotification(Context context, PushNotificationMessage message) {
            // Both switches default to on when unset, which yields SoundType.DEFAULT.
            boolean isVoice = PrefsHelper.getBoolean("switchVoiceClick", true);
            boolean isShock = PrefsHelper.getBoolean("switchShockClick", true);
            SoundType alarm = SoundType.DEFAULT;//默认声音和震动
            // The mapping is: throttled or both off gives SILENT, voice only gives SOUND, shock
            // only gives VIBRATE, and both on gives DEFAULT. Throttling is tested first, so a
            // second push within one second is silent even with both switches on.
            if (isThrottling || !isVoice && !isShock) {
                alarm = SoundType.SILENT;//频率限制中，或声音、震动都关闭时，为静默模式；
            } else if (isVoice && !isShock) {
                alarm = SoundType.SOUND;//如果只设置声音，不需要震动，即为 只响铃；
            } else if (!isVoice && isShock) {
                alarm = SoundType.VIBRATE;//如果只设置震动，不需要声音，则是只震动模式
            }
            String notificationTitle = message.getPushTitle();//发送消息的设置的标题
            if (TextUtils.isEmpty(notificationTitle)) {
                notificationTitle = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());//应用名
            }
            String notificationMessage = message.getPushContent();//消息内容
            // The local variable shadows the static counter. Because of post-increment, the first
            // call uses 2000 and leaves 2001 for the next.
            int notificationId = CustomRongNotificationInterface.notificationId++;//获取通知id值
            // Reusing the id as the request code keeps each PendingIntent distinct, so
            // FLAG_UPDATE_CURRENT does not overwrite the message extra of an earlier notification.
            int requestCode = notificationId;
            Notification notification = buildNotification(context, notificationTitle, createClickIntent(context, message, requestCode), notificationMessage, alarm);//创建通知对象
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // buildNotification returns null only when the pre-Honeycomb reflective path fails. In
            // that case nothing is posted, but the id is still used up and throttling still
            // starts.
            if (notification != null) {
                notificationManager.notify(notificationId, notification);
            }
            // Only the first notification of a burst schedules a reset, so the silent window ends
            // one second after that notification and is not extended by later ones.
            if (!isThrottling) {//如果当前没有在频率限制
                throttleTimer.schedule(new TimerTask() {//创建一秒后运行的定时器任务
                    @Override
                    public void run() {
                        isThrottling = false;//改变频率状态
                    }
                }, 1000);
                isThrottling = true;
            }
        }

        /**
         * 创建点击意图
         *
         * @param context 上下文对象
         * @param message 推送通知消息对象
         * @param reqCode 请求代码
         * @return 点击意图对象
         */
        private static PendingIntent createClickIntent(Context context, PushNotificationMessage message, int reqCode) {
            Intent intent = new Intent();
            // A click sends this broadcast, limited to the app's own package, carrying the
            // original message under the key "message".
            intent.setAction("io.rong.push.intent.MESSAGE_CLICKED");
            intent.putExtra("message", message);//将推送消息对象存储到intent额外数据中
            intent.setPackage(context.getPackageName());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);//当前pendingIntent若存在，则保留，并更新额外数据。否则，则创建一个新的 PendingIntent 。
            return pendingIntent;
        }

        /**
         * 创建通知
         *
         * @param context       上下文对象
         * @param label         通知标题
         * @param pendingIntent 通知的点击意向
         * @param content       通知内容
         * @param alarm         声音类型
         * @return 通知对象
         */
        private static Notification buildNotification(Context context, String label, PendingIntent pendingIntent, String content, SoundType alarm) {
            Notification mNotification = null;//设置通知对象
            // The ticker string is looked up by name at runtime. If no such resource exists,
            // getString throws Resources.NotFoundException to the caller.
            String ticker = context.getResources().getString(context.getResources().getIdentifier("rc_notification_ticker_text", "string", context.getPackageName()));//设置通知栏提示文字
            // Null or empty content is replaced by the app's default notification text.
            if (TextUtils.isEmpty(content)) {//判断消息内容
                content = context.getString(R.string.custom_notification_default_content);
            }
            // Before API 11 the old constructor is used and setLatestEventInfo is invoked through
            // reflection. Any failure returns null. This path always applies DEFAULT_ALL and
            // ignores the alarm argument.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                try {
                    mNotification = new Notification(context.getApplicationInfo().icon, ticker, System.currentTimeMillis());//new Notification(icon, text, when)

                    // 通过反射调用 setLatestEventInfo
                    Method method = Notification.class.getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                    method.invoke(mNotification, context, label, content, pendingIntent);

                    mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    mNotification.defaults = Notification.DEFAULT_ALL;

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                // From API 11 the notification uses the custom layout, filled with the app icon,
                // title, content and the current time text.
                int icon = context.getApplicationInfo().icon;
                RemoteViews mContentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);//新建一个视图对象
                mContentView.setImageViewResource(R.id.custom_notification_icon_iv, icon);
                mContentView.setTextViewText(R.id.custom_notification_title_tv, label);
                mContentView.setTextViewText(R.id.custom_notification_content_tv, content);
                String time = getCurrentTimeText();
                mContentView.setTextViewText(R.id.custom_notification_when_tv, time);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContent(mContentView);
                builder.setSmallIcon(icon);
                builder.setTicker(ticker);
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);
                if (Build.VERSION.SDK_INT >= 21) {
                    builder.setFullScreenIntent(null, true);
                }
                // DEFAULT_LIGHTS is kept in every non-default mode. SILENT adds nothing else,
                // SOUND adds sound, VIBRATE adds vibration, and DEFAULT turns on all defaults.
                if (alarm.equals(SoundType.SILENT)) {//处理声音，震动，静默
                    builder.setDefaults(Notification.DEFAULT_LIGHTS);
                } else if (alarm.equals(SoundType.SOUND)) {
                    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                } else if (alarm.equals(SoundType.VIBRATE)) {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                } else {
                    builder.setDefaults(Notification.DEFAULT_ALL);
                }
                mNotification = builder.build();
            }
            return mNotification;
        }

        /**
         * 得到当前时间
         *
         * @return
         */
        private static String getCurrentTimeText() {
            String timePattern = "";
            // Formats the current moment in the device's default locale for the layout's time
            // field.
            SimpleDateFormat sdf = new SimpleDateFormat(timePattern, Locale.getDefault());
            return sdf.format(new Date());
        }

        /**
         * 声音类型
         */
        private enum SoundType {
            DEFAULT(0),//默认模式,震动和声音
            SILENT(1),//静默
            SOUND(2),//声音
            VIBRATE(3);//震动

            int code;//值id

            SoundType(int code) {
                this.code = code;
            }
        }
    }

}
