/*
 * A background service that acts on one of four actions carried by each start intent and receives
 * request results through FrameCallback. The alarm action arms a one-shot wake-up broadcast to
 * Receiver five minutes ahead and, with a logged-in user, requests the app configuration under tag
 * 114. The stop action sends a request under tag 115, and its response is applied as user data.
 * The delay action writes a stored flag and broadcasts after one minute, and the refresh action
 * sends a request under tag 116 built from the current user id. onResponse dispatches on these
 * tags, and onDestroy cancels any pending alarm.
 */
package cn.pelderix.meetoftuhao.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppConfig;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.CallUtil;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.CountedThread;
import frame.net.FrameCallback;
import frame.net.FrameHelper;
import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import org.json.JSONObject;

@SuppressWarnings("WrongConstant")
public class NewsService extends Service implements FrameCallback {
    /**
     * The four action strings are decrypted once at class load and compared against the intent
     * action in onStart.
     */
    private static String alarmAction = StringDecryptor.decrypt("");
    private static String stopAction = StringDecryptor.decrypt("");
    private static String delayAction = StringDecryptor.decrypt("");
    private static String refreshAction = StringDecryptor.decrypt("");
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;

    /**
     * The handler has no message cases. It is only used to post the delayed task onto the looper
     * of the thread that created the service.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
        };
    };

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // Returning null means the service cannot be bound and is driven only through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        try {
            // A null intent, as delivered when the system restarts a sticky service, does nothing.
            if (intent != null) {
                if (TextUtils.equals(intent.getAction(), alarmAction)) {//设置5分钟后的闹钟，并请求配置接口
                    Intent counterIntent = new Intent(this, Receiver.class);
                    counterIntent.setAction(StringDecryptor.decrypt(""));
                    // Request code 100 with flags 0 makes every alarm action reuse the same
                    // PendingIntent, so set replaces the pending alarm rather than adding one. It
                    // fires once, 5 × 60000 = 300000 ms later.
                    alarmIntent = PendingIntent.getBroadcast(this, 100, counterIntent, 0);
                    alarmManager = getSystemService(AlarmManager.class);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                            + 5 * 60000, alarmIntent);
                    // Without a logged-in user the alarm is still armed, but no configuration
                    // request goes out.
                    if (MyApplication.currentUser != null)
                        RequestFactory.buildConfigRequest().execute(this, 114, StringDecryptor.decrypt(""));
                } else if (TextUtils.equals(intent.getAction(), stopAction)) {
                    if (MyApplication.currentUser != null) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        RequestFactory.buildIntegerIntRequest(null, 0).execute(this, 115
                                , StringDecryptor.decrypt(""));
                    }
                } else if (TextUtils.equals(intent.getAction(), delayAction)) {//60秒后设置标识并发送广播
                    // Each delay action posts its own task, so two delay actions within a minute
                    // produce two flag writes and two broadcasts.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                            Intent intent = new Intent(StringDecryptor.decrypt(""));
                            sendBroadcast(intent);
                        }
                    }, 1 * 60000);
                } else if (TextUtils.equals(intent.getAction(), refreshAction)) {
                    // Unlike the other request branches, this one runs without checking
                    // currentUser.
                    RequestFactory.buildLongDetailRequest(MyApplication.getCurrentUserId()).execute(this,
                            116, StringDecryptor.decrypt(""));
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // alarmIntent is set only by the alarm action. When it exists, both the scheduled alarm
        // and the PendingIntent itself are cancelled.
        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
            alarmIntent.cancel();
        }
        FrameHelper.unregister(this);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onTaskEvent(CountedThread thread, String s) {
        FrameHelper.handleRequestError(this, thread, s);
    }

    @Override
    public void onPrepare(int tag) {

    }

    @Override
    public void onCancelled(int tag) {

    }

    @Override
    public void onRequestFailed(int tag) {

    }

    @Override
    public void onError(ApiResponse entity, int tag) {

    }

    @Override
    public void onResponse(ApiResponse entity, int tag) {
        // Each tag's branch proceeds only when a decrypted int field reads 0. Because optInt also
        // returns 0 for a missing key, a response without that field counts as success.
        JSONObject json = entity.getJson();
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + tag);
        if (tag == 114) {//应用配置
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                AppConfig config = new AppConfig();
                config.setSwitchEnabled(json.optBoolean(StringDecryptor.decrypt("")));
                config.setCheckEnabled(json.optBoolean(StringDecryptor.decrypt("")));
                config.setRate(json.optInt(StringDecryptor.decrypt("")));
                config.setInterval(json.optInt(StringDecryptor.decrypt("")));
                config.setLimit(json.optInt(StringDecryptor.decrypt("")));
                config.setMaxCount(json.optInt(StringDecryptor.decrypt("")));
                config.setNoticeEnabled(json.optBoolean(StringDecryptor.decrypt("")));
                config.setPrice(json.optDouble(StringDecryptor.decrypt("")));
                config.setRatio(json.optDouble(StringDecryptor.decrypt("")));
                config.setFeatureEnabled(json.optBoolean(StringDecryptor.decrypt("")));
                config.setMinValue(json.optInt(StringDecryptor.decrypt("")));
                config.setMaxValue(json.optInt(StringDecryptor.decrypt("")));
                // A missing or null value makes visibility default to true, instead of the false
                // that optBoolean would give.
                if (!json.isNull(StringDecryptor.decrypt("")))
                    config.setVisible(json.optBoolean(StringDecryptor.decrypt("")));
                else
                    config.setVisible(true);
                // When the server long is strictly greater than the stored long (which reads -1
                // when unset), the config is marked as updated and the server value is saved. For
                // example, stored 5 and server 6 marks an update, while server 5 does not.
                if (!json.isNull(StringDecryptor.decrypt("")) && json.optLong(StringDecryptor.decrypt(""))
                        > PrefsHelper.getLong(StringDecryptor.decrypt(""), -1L)) {//服务器返回的值比本地保存的新
                    config.setHasUpdate(true);
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), json.optLong(StringDecryptor.decrypt("")));
                }
                Logger.log(StringDecryptor.decrypt(""), "" + config.getStatus());
                // The config is published through the static MyApplication.appConfig before the
                // broadcast, so receivers of that broadcast can read it.
                MyApplication.appConfig = config;
                sendBroadcast(new Intent(StringDecryptor.decrypt("")));
            }
        } else if (tag == 115) {
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                // currentUser is dereferenced right after this, so it must be non-null at this
                // point.
                ResponseParser.applyUserData(json, true);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + MyApplication.currentUser.getStatus());
                Logger.log(StringDecryptor.decrypt(""), json.toString());
                // Signaling starts only when CallUtil reports the plugin ready, using the current
                // user's id turned into a string.
                if (CallUtil.isPluginReady()) {
                    CallUtil.startSignaling(
                            this, MyApplication.currentUser.getId() + "");
                }
                // This broadcast is sent whether or not signaling was started.
                sendBroadcast(new Intent(StringDecryptor.decrypt("")));
            } else {
                Logger.log(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + json.optString(StringDecryptor.decrypt("")));
            }
        } else if (tag == 116) {
            if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                Logger.log(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""));
                // On success a stored boolean is set to false. Failures only log the message field
                // together with a prefix.
                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
            } else {
                Logger.log(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + json.optString(StringDecryptor.decrypt("")));
            }
        }
    }

    @Override
    public boolean stopService(Intent name) {
        Logger.log(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""));
        return super.stopService(name);
    }

}
