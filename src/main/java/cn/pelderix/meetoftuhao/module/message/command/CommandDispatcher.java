/*
 * Routes incoming RongIM command messages by name to handlers that raise call screens, chat
 * invitations, notifications, inserted chat texts and a coupon screen. dispatch matches the
 * command name, parses the command data as JSON and passes it to one private handler; a parse
 * failure is printed and the command is dropped. Most handlers follow one pattern: read the top
 * activity name, do nothing when it is one of a fixed set of payment, call, loading or coupon
 * screens or when DialogState.isShowing is set, then start activities from
 * BaseActivity.currentActivity if set, or else from the application context with
 * FLAG_ACTIVITY_NEW_TASK. routeIncomingCall, startPrivateChat2 and showChatInvite are static
 * synchronized, so they share the class lock and never run at the same time.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.CallUtil;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.base.state.AppStateChecker;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.view.DialogState;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinPrivacyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.RongIMNotificationReceiver;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.H5PayActivity;

import frame.analytics.EventShortcuts;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandDispatcher {

    /**
     * The command name is compared with each known name in turn, and only the first match runs. A
     * name that matches none is ignored. From message, only the sender id (the conversation target
     * for invitations) and, for inserted texts, the target id and sent time are used.
     */
    public static void dispatch(Message message, CommandMessage commandMessage) {
        String commandMessageName = commandMessage.getName();

        // Records an analytics event first. When the call plugin is ready and call invites are
        // enabled in the user config, the payload is turned into an invitation. Otherwise it is
        // handled as an incoming call.
        if (TextUtils.equals(commandMessageName, StringDecryptor.decrypt(""))) {
            EventShortcuts.trackEvent18();
            if (CallUtil.isPluginReady() && MyApplication.userDataConfig.isCallInviteEnabled()) {
                try {
                    JSONObject jsonObject = new JSONObject(commandMessage.getData());
                    // Adds fixed values (1, 0, 22) and copies some existing fields under other
                    // keys, so the payload carries what showChatInvite and
                    // ResponseParser.parseUser read. put replaces any value already stored under a
                    // key. optLong and optString give 0 and "" when the source key is missing, so
                    // a sparse payload still produces every field.
                    jsonObject.put(StringDecryptor.decrypt(""), 1);
                    jsonObject.put(StringDecryptor.decrypt(""), jsonObject.optLong(StringDecryptor.decrypt("")));
                    jsonObject.put(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")));
                    jsonObject.put(StringDecryptor.decrypt(""), 0);
                    jsonObject.put(StringDecryptor.decrypt(""), 22);
                    jsonObject.put(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")));
                    // The value saved in the application is attached so it travels with the
                    // invitation payload stored in the chat.
                    jsonObject.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
                    showChatInvite(jsonObject, message.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Fallback for the same command when the plugin is not ready or invites are
                // disabled. The untouched payload goes to the incoming-call path.
                try {
                    routeIncomingCall(new JSONObject(commandMessage.getData()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (TextUtils.equals(commandMessageName, StringDecryptor.decrypt(""))) {
            // The raw string is passed on unparsed. showPushNotification does its own parsing, so
            // malformed JSON still produces a notification with the default text.
            showPushNotification(commandMessage.getData());
        } else if (TextUtils.equals(commandMessageName, StringDecryptor.decrypt(""))) {
            try {
                startPrivateChat2(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(commandMessageName, StringDecryptor.decrypt(""))) {
            // With the call plugin not ready, this invitation command is dropped without a log.
            if (CallUtil.isPluginReady()) {
                try {
                    showChatInvite(new JSONObject(commandMessage.getData()), message.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(commandMessageName, StringDecryptor.decrypt(""))) {
            // Empty data is only logged. Data that fails AppUtils2.isValidJson is dropped
            // silently. The catch still guards the JSONObject constructor.
            if (TextUtils.isEmpty(commandMessage.getData())) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            } else {
                if (AppUtils2.isValidJson(commandMessage.getData())) {
                    try {
                        insertTextMessage(message, new JSONObject(commandMessage.getData()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (TextUtils.equals(commandMessageName, StringDecryptor.decrypt(""))) {
            // showGainCoupon is public, so this branch is only one way into it.
            try {
                showGainCoupon(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The call screen is shown only when a stored boolean preference is true and the top activity
     * is not in the exclusion list. PhoneBoundActivity blocks the call only while
     * hasActiveMembership is true. Any blocked case just logs the top activity name.
     */
    private static synchronized void routeIncomingCall(JSONObject json) {
        final String topActivityName = AppUtils2.getTopActivityName(MyApplication.getInstance2());
        // not show calling interface while more important activities are shown
        if (PrefsHelper.getBoolean(StringDecryptor.decrypt("")) && !TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName, MyApplication.getInstance2().getPackageName() + StringDecryptor.decrypt("")) && !TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName, QuickPayFcoinPrivacyActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName,PayActivity1.class.getCanonicalName())&& !TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, VideoCallActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, LaunchMiniProActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, GainCouponActivity.class.getCanonicalName())
                && !(TextUtils.equals(topActivityName, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasActiveMembership()) && !DialogState.isShowing) {
            // optInt returns 0 when the key is missing or not numeric, so such payloads fall to
            // the default branch.
            int incomingType = json.optInt(StringDecryptor.decrypt(""));

            switch (incomingType) {
                // Type 2 may carry a media URL. An empty URL launches with a null path. A cached
                // URL launches at once with its cache path. Otherwise the file is downloaded first
                // and the launch happens afterwards.
                case 2:
                    EventShortcuts.trackEvent22();
                    final String url = json.optString(StringDecryptor.decrypt(""));
                    if (TextUtils.isEmpty(url)) {
                        launchVideoCall(topActivityName, json, null);
                    } else {
                        final MediaCache cache = new MediaCache();
                        if (cache.isCached(url)) {
                            launchVideoCall(topActivityName, json, cache.getCachePath(url));
                        } else {
                            // download off the calling thread, then launch the call
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Whatever path download returns is passed on unchecked as the
                                    // media path extra.
                                    String cachePath = cache.download(url);
                                    launchVideoCall(topActivityName, json, cachePath);
                                }
                            }).start();
                        }
                    }
                    break;
                // Every type other than 2, including 0 for a missing key, launches without a media
                // path.
                default:
                    launchVideoCall(topActivityName, json, null);
            }
        } else {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + topActivityName);
        }
    }

    /**
     * Copies three string fields and three int fields from the payload into extras, plus scrPath
     * (null when there is no media). It then opens the private conversation with the caller and
     * starts VideoCallActivity afterwards, so the call screen sits above the chat. If neither an
     * activity nor the application instance is available, nothing happens.
     */
    private static void launchVideoCall(String topActivityName, JSONObject jsonObject, String scrPath) {
        Intent intent = new Intent()
                .putExtra(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")))
                .putExtra(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")))
                .putExtra(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")))
                .putExtra(StringDecryptor.decrypt(""), jsonObject.optInt(StringDecryptor.decrypt("")))
                .putExtra(StringDecryptor.decrypt(""), jsonObject.optInt(StringDecryptor.decrypt("")))
                .putExtra(StringDecryptor.decrypt(""), jsonObject.optInt(StringDecryptor.decrypt("")))
                .putExtra(StringDecryptor.decrypt(""), scrPath);

        if (BaseActivity.currentActivity != null) {
            // Wakes the display but does not vibrate, unlike startPrivateChat2.
            wakeScreenAndVibrate(BaseActivity.currentActivity, false);
            RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, jsonObject.optString(StringDecryptor.decrypt("")), jsonObject.optString(StringDecryptor.decrypt("")));
            intent.setClass(BaseActivity.currentActivity, VideoCallActivity.class);
            // No NEW_TASK flag is needed because the intent is started from an activity context.
            BaseActivity.currentActivity.startActivity(intent);
        } else if (MyApplication.getInstance2() != null) {
            wakeScreenAndVibrate(MyApplication.getInstance2(), false);
            // Without an activity, the conversation is opened through a URI. The URI is built from
            // a prefix plus the package name, a fixed path segment, the lowercase private
            // conversation type, and two query parameters taken from the payload. NEW_TASK is
            // required because the application context is not an activity.
            MyApplication.getInstance2().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(StringDecryptor.decrypt("") + MyApplication.getInstance2().getPackageName())
                    .buildUpon()
                    .appendPath(StringDecryptor.decrypt(""))
                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                    .appendQueryParameter(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")))
                    .appendQueryParameter(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")))
                    .build()));
            // The application context again requires NEW_TASK for the call screen. It is started
            // after the conversation so that it ends up on top.
            intent.setClass(MyApplication.getInstance2(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance2().startActivity(intent);
        }
    }

    /**
     * Posts nothing unless AppStateChecker.shouldNotify() allows it. The notification has no
     * conversation type, its text comes from one field of the data, and the whole raw data string
     * is kept as push data.
     */
    private static void showPushNotification(String data) {
        if (AppStateChecker.shouldNotify()) {
            PushNotificationMessage message = new PushNotificationMessage();
            message.setConversationType(RongPushClient.ConversationType.NONE);
            String pushText = StringDecryptor.decrypt("");
            try {
                // A parse failure keeps the default text. But valid JSON that lacks the key gives
                // "" from optString, so the notification text becomes empty rather than the
                // default.
                pushText = new JSONObject(data).optString(StringDecryptor.decrypt(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.setPushContent(pushText);
            message.setPushData(data);
            message.setSenderName(StringDecryptor.decrypt(""));
            // Prefers the current activity as the context and falls back to the application
            // instance. With neither available, no notification is shown.
            if (BaseActivity.currentActivity != null) {
                RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(BaseActivity.currentActivity, message);
            } else {
                if (MyApplication.getInstance2() != null) {
                    RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(MyApplication.getInstance2(), message);
                }
            }
        }
    }

    /**
     * Wakes the screen and vibrates, then opens the private conversation named in the payload. The
     * chat is skipped when ChatFragmentActivity is already on top, but the wake and vibration
     * still happen in that case.
     */
    private static synchronized void startPrivateChat2(JSONObject jsonObject) {
        final String topActivityName = AppUtils2.getTopActivityName(MyApplication.getInstance2());
        if (BaseActivity.currentActivity != null) {
            wakeScreenAndVibrate(BaseActivity.currentActivity, true);
            if (!TextUtils.equals(topActivityName, ChatFragmentActivity.class.getCanonicalName())) {
                RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity
                        , jsonObject.optString(StringDecryptor.decrypt(""))
                        , jsonObject.optString(StringDecryptor.decrypt("")));
            }
        } else if (MyApplication.getInstance2() != null) {
            wakeScreenAndVibrate(MyApplication.getInstance2(), true);
            if (!TextUtils.equals(topActivityName, ChatFragmentActivity.class.getCanonicalName())) {
                MyApplication.getInstance2().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(StringDecryptor.decrypt("") + MyApplication.getInstance2().getPackageName())
                        .buildUpon()
                        .appendPath(StringDecryptor.decrypt(""))
                        .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                        .appendQueryParameter(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")))
                        .appendQueryParameter(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")))
                        .build()));
            }
        }
    }


    /**
     * Wakes the display and optionally vibrates for 200 ms.
     */
    private static void wakeScreenAndVibrate(Context context, boolean isVibrate) {
        PowerManager pm = context.getSystemService(PowerManager.class);
        PowerManager.WakeLock wl = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, StringDecryptor.decrypt(""));
        // The wake lock is acquired only when the screen is off, and it is released straight away.
        // Acquiring it with ACQUIRE_CAUSES_WAKEUP is what turns the display on; nothing keeps the
        // lock held afterwards.
        if (!pm.isScreenOn()) {
            wl.acquire();
            wl.release();
        }
        if (isVibrate) {
            Vibrator vibrator = context.getSystemService(Vibrator.class);
            // hasVibrator exists from API 11. On newer devices, devices without a vibrator are
            // skipped. Older ones vibrate without the check.
            if (Build.VERSION.SDK_INT >= 11) {
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(200);
                }
            } else {
                vibrator.vibrate(200);
            }
        }
    }

    /**
     * First records the invitation in the sender's private conversation as a rich-content message,
     * with the whole payload serialized into its extra. That insert happens even when the screen
     * below is suppressed. The screen then follows the same exclusion list as routeIncomingCall,
     * but without its preference check.
     */
    private static synchronized void showChatInvite(JSONObject jsonObject, String senderId) {
        try {
            // This put changes the caller's object. Because it happens before toString and
            // parseUser, both the stored extra and the parsed user include it.
            jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            RichContentMessage richContentMessage = RichContentMessage.obtain(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""), null);
            richContentMessage.setExtra(jsonObject.toString());
            // The sender id is used as both target and sender. A JSONException from put skips the
            // insert but still lets the screen logic run.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, senderId, senderId, richContentMessage, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String topActivityName = AppUtils2.getTopActivityName(MyApplication.getInstance2());
        if (!TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName, MyApplication.getInstance2().getPackageName() + StringDecryptor.decrypt("")) && !TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName, QuickPayFcoinPrivacyActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName,PayActivity1.class.getCanonicalName()) && !TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, VideoCallActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())  && !TextUtils.equals(topActivityName, LaunchMiniProActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName, GainCouponActivity.class.getCanonicalName()) && !(TextUtils.equals(topActivityName, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasActiveMembership()) && !DialogState.isShowing) {
            // The conversation is opened first and ChatSingleCallActivity is started over it. The
            // parsed user, a true flag and the value 1002 are passed as extras.
            if (BaseActivity.currentActivity != null) {
                RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, jsonObject.optString(StringDecryptor.decrypt("")), jsonObject.optString(StringDecryptor.decrypt("")));
                BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, ChatSingleCallActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(StringDecryptor.decrypt(""), ResponseParser.parseUser(jsonObject))
                        .putExtra(StringDecryptor.decrypt(""), true)
                        .putExtra(StringDecryptor.decrypt(""), 1002));
            } else if (MyApplication.getInstance2() != null) {
                // Without an activity, two separate new-task starts are made: the conversation
                // through the same kind of URI as launchVideoCall, then the call screen with the
                // same three extras.
                MyApplication.getInstance2().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse(StringDecryptor.decrypt("") + MyApplication.getInstance2().getPackageName())
                                .buildUpon()
                                .appendPath(StringDecryptor.decrypt(""))
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")))
                                .appendQueryParameter(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")))
                                .build()));
                MyApplication.getInstance2().startActivity(new Intent(MyApplication.getInstance2(), ChatSingleCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(StringDecryptor.decrypt(""), ResponseParser.parseUser(jsonObject))
                        .putExtra(StringDecryptor.decrypt(""), true)
                        .putExtra(StringDecryptor.decrypt(""), 1002));
            }
        } else {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + topActivityName);
        }
    }


    /**
     * Adds the payload's text to the private conversation of message's target. If the user is
     * viewing ChatFragmentActivity and the target equals MyApplication.pendingAction, the text
     * goes in through insertMessage. Otherwise it goes in as an incoming message. Both keep the
     * original sent time. In either case the recall screen is then requested.
     */
    private static void insertTextMessage(Message message, JSONObject jsonObject) {
        if (TextUtils.equals(AppUtils2.getTopActivityName(MyApplication.getInstance2()), ChatFragmentActivity.class.getCanonicalName())
                && TextUtils.equals(message.getTargetId(), MyApplication.pendingAction)) {
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                    message.getTargetId(),
                    message.getTargetId(),
                    TextMessage.obtain(jsonObject.optString(StringDecryptor.decrypt(""))), message.getSentTime(), null);
        } else {
            // The incoming insert uses a ReceivedStatus built from flag value 0. On success, the
            // inserted message's sent status is set to RECEIVED.
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE,
                    message.getTargetId(), message.getTargetId(),
                    new Message.ReceivedStatus(0),
                    TextMessage.obtain(jsonObject.optString(StringDecryptor.decrypt(""))), message.getSentTime(), new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The callback is a raw type, so the result arrives as Object and is
                            // cast back to Message here.
                            markReceived((Message) o);
                        }

                        public void markReceived(Message message) {
                            RongIM.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.RECEIVED, null);
                        }

                        // Insert failures are ignored, so the status update is simply skipped.
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
        // Runs whichever insert branch was taken. It is called right after the insert is issued,
        // not from its callback.
        startRecallActivity(jsonObject.optString(StringDecryptor.decrypt("")), jsonObject.optString(StringDecryptor.decrypt("")));
    }


    /**
     * Starts RecallActivity only when the keyguard is locked or
     * MyApplication.isNotificationEnabled is set, and only with a non-empty fromUserId. For
     * example, unlocked with the flag set and id "u1" starts it with locked=false; unlocked with
     * the flag clear does nothing. The lock state is passed so the screen can tell the two cases
     * apart.
     */
    public static void startRecallActivity(final String fromUserId, final String fromUserName) {
        final boolean locked = AppUtils2.isKeyguardLocked(MyApplication.getInstance2());
        if (locked || MyApplication.isNotificationEnabled) {
            if (!TextUtils.isEmpty(fromUserId)) {
                if (BaseActivity.currentActivity != null) {
                    BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, RecallActivity.class)
                            .putExtra(StringDecryptor.decrypt(""), fromUserId)
                            .putExtra(StringDecryptor.decrypt(""), fromUserName)
                            .putExtra(StringDecryptor.decrypt(""), locked));
                } else if (MyApplication.getInstance2() != null) {
                    // The application context needs NEW_TASK. The activity branch above starts
                    // without it.
                    MyApplication.getInstance2().startActivity(new Intent(MyApplication.getInstance2(), RecallActivity.class)
                            .putExtra(StringDecryptor.decrypt(""), fromUserId)
                            .putExtra(StringDecryptor.decrypt(""), fromUserName)
                            .putExtra(StringDecryptor.decrypt(""), locked)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }

    /**
     * Saves the payload through GainCouponActivity.saveCache before any checks, so it is stored
     * even when the screen is suppressed. GainCouponActivity is itself in the exclusion list, so
     * no second copy is started while one is on top.
     */
    public static void showGainCoupon(JSONObject jsonData) {
        GainCouponActivity.saveCache(jsonData.toString());
        final String topActivityName = AppUtils2.getTopActivityName(MyApplication.getInstance2());
        if (!TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName, MyApplication.getInstance2().getPackageName() + StringDecryptor.decrypt("")) && !TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName, QuickPayFcoinPrivacyActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName,PayActivity1.class.getCanonicalName()) && !TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, VideoCallActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName()) && !TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())  && !TextUtils.equals(topActivityName, LaunchMiniProActivity.class.getCanonicalName())
                && !TextUtils.equals(topActivityName, GainCouponActivity.class.getCanonicalName()) && !(TextUtils.equals(topActivityName, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasActiveMembership()) && !DialogState.isShowing) {
            if (BaseActivity.currentActivity != null) {
                BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, GainCouponActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (MyApplication.getInstance2() != null) {
                // Without an activity, the screen is started through an implicit intent with an
                // action and a category rather than by class, using NEW_TASK because the context
                // is not an activity.
                MyApplication.getInstance2().startActivity(new Intent()
                        .setAction(StringDecryptor.decrypt(""))
                        .addCategory(StringDecryptor.decrypt(""))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + topActivityName);
        }
    }
}
