/*
 * Runs a one-to-one paid voice call screen: it rings, lets the user answer, refuse or place a
 * call, joins an Agora RTC channel, bills talk time against the balance and lets the user send
 * gifts during the call. Most button presses, and both once-a-second timer ticks (444 while
 * ringing, 555 while connected), become message codes handled by uiHandler, so state changes run
 * on the main thread. Agora engine callbacks and SignalingManager callbacks are moved onto the UI
 * thread and drive the shared flags channelJoined, channelLeft, cancelledByPeer, remoteEnded and
 * hangupHandled. Server requests are enqueued with numeric ids, and onResponse uses those ids to
 * update call ids, the balance and maxDurationSeconds. Call type 1001 carries its ids and peer in
 * the intent, while 1002 either receives an Agora invite or, as the caller, requests a channel
 * from the server.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.CallUtil;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.SignalingManager;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.token.AgoraTokenBuilder;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentListAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinPrivacyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.EventShortcuts;
import frame.listener.DebouncedClickListener;
import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声网语音视频通话页面[单人互聊]
 */
public class ChatSingleCallActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SignalingManager.SignalingCallback {

    private static final String TAG = ChatSingleCallActivity.class.getSimpleName();
    /**
     * RING_ASSET is played on a loop by playAsset from onCreate until the ringing is stopped by
     * stopRingtone.
     */
    private static final String RING_ASSET = StringDecryptor.decrypt("");
    private static final String SPARE_ASSET = StringDecryptor.decrypt("");
    /**
     * If either permission is missing, ensurePermission requests both together. The join or invite
     * goes ahead only after both checks pass.
     */
    private static final String[] PERMISSIONS = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };
    public static final String EXTRA_CALL_TYPE = StringDecryptor.decrypt("");
    private PopupWindow presentPopup;
    private PresentListAdapter presentAdapter;
    /**
     * Holds the gifts sent successfully during this call, one map per gift with a label and an
     * image URL. It backs recordAdapter and the list under the call controls.
     */
    private List<Map<String, String>> presentRecords = new LinkedList<Map<String, String>>();

    /**
     * The field initializer builds this adapter with the application context, so it exists before
     * onCreate runs. bindViews attaches it to presentListView.
     */
    private SimpleAdapter recordAdapter = new SimpleAdapter(MyApplication.getInstance2(), presentRecords,
            R.layout.jm_conversation_present_list_item, new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt("")},
            new int[]{R.id.jm_conversation_present_list_item_text, R.id.jm_conversation_present_list_item_img});

    {
        // The text views get the raw string and the drawee views load it as an image URI.
        // Returning true stops SimpleAdapter from binding the view itself.
        recordAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object o, String s) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(s);
                }

                if (view instanceof SimpleDraweeView) {
                    ((SimpleDraweeView) view).setImageURI(Uri.parse(s));
                }

                return true;
            }
        });
    }

    /**
     * The gift currently highlighted in the popup. It goes back to the first gift each time the
     * popup opens and is cleared when a send fails or throws.
     */
    private Present selectedPresent;
    private User remoteUser;
    /**
     * The popup height plus the gift icon height plus 12dp. It is measured once and reused as a
     * negative offset, so the popup opens above the icon.
     */
    private int presentPopupHeight;

    private SimpleDraweeView headerImage;
    private TextView nickNameView;
    private TextView remindInfoView;
    private TextView timeView;
    private TextView incomingTipsView;
    private TextView rechargeView;
    private ImageView muteImage;
    private ImageView handFreeImage;
    private ImageView presentImage;

    private RelativeLayout muteLayout;
    private RelativeLayout handFreeLayout;
    private RelativeLayout connectedLayout;
    private RelativeLayout incomingLayout;

    private TextView hangUpView;
    private TextView connectedTipsView;
    private TextView answerView;
    private TextView refuseView;

    private ListView presentListView;

    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;

    private PowerManager.WakeLock wakeLock;

    private KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Hang-up button icons: countdownDrawable while hang-up is locked, idleDrawable once it is
     * allowed. bindViews sets their bounds because setCompoundDrawables needs them to draw.
     */
    private Drawable countdownDrawable;
    private Drawable idleDrawable;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Each startTimer call resets startMillis. The ringing tick compares lastTickMillis with it to
     * detect the ring timeout.
     */
    private long startMillis;
    private long lastTickMillis;

    private RtcEngine rtcEngine;
    private String callId;
    private String callKey;
    /**
     * Either 1001 or 1002 from the intent. With any other value no ids are loaded and endCall
     * sends nothing.
     */
    private int callType;
    private Agora agoraCall;
    private boolean muted = false;
    private boolean speakerOn = false;
    /**
     * channelJoined is set only after a successful RTC join, and channelLeft only after
     * onLeaveChannel. A join that finishes after handleCancel has run sees cancelledByPeer and
     * tears the call down instead of showing the connected layout.
     */
    private boolean channelJoined = false;
    /**
     * Consumed by wasHandled, so the end-of-call toast and the report that goes with it happen
     * once.
     */
    private boolean hangupHandled = false;
    private boolean cancelledByPeer = false;
    private boolean remoteEnded = false;
    private boolean channelLeft = false;
    private boolean connectedFlag = false;
    /**
     * Set by onCallInfoExtra. It tells onRequestPermissionsResult to join the channel instead of
     * sending a fresh invite.
     */
    private boolean pendingJoin = false;
    /**
     * Ringing gives up once 30 whole seconds have passed since startMillis. Each 444 tick checks
     * this.
     */
    private int ringTimeoutSeconds = 30;
    private boolean isCaller = false;
    private int elapsedSeconds = 0;
    /**
     * Seconds of warning shown once less than one billing period of allowance is left. Each
     * connected tick lowers it by one, and at zero the call ends. onResume can reset it to 60.
     */
    private int rechargeCountdown = 60;
    /**
     * elapsedSeconds is the connected-time counter, and stopTimer sets it back to zero.
     * elapsedTicks copies it on each tick and keeps its value through stopTimer, so billing and
     * reports still see the last duration.
     */
    private int elapsedTicks = 0;
    /**
     * 1 when this side placed a 1002 call, otherwise 0. It is sent with every reportCallState.
     */
    private int callRole = 0;
    /**
     * True once a call is ringing on either side. While it is true, the ringing tick keeps hang-up
     * disabled for the first redialCountdown ticks.
     */
    private boolean callActive = false;
    /**
     * Sent in the invite payload. It starts from isFirstLaunch, and the gift-list response
     * overwrites it: 1 when the response flag is true, otherwise 0.
     */
    private int vipFlag = MyApplication.isFirstLaunch() ? 1 : 0;
    private int redialCountdown = 10;
    /**
     * How many seconds of talk the balance covers: whole call-price units of getLongitude, times
     * 60. Example: a balance of 25 at price 10 gives (int) 2.5 = 2, so 120 seconds; a balance
     * below one price gives 0.
     */
    private int maxDurationSeconds;

    /**
     * Agora calls these methods off the main thread. Each one that touches state posts its work
     * with runOnUiThread and does nothing once the activity is finishing.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        // Marks the channel joined, tells signaling, and applies any mute chosen before the join.
        // If the peer cancelled while the join was in flight, handleCancel tears down. Otherwise
        // the screen switches to the connected layout, the 555 call timer starts and status 2 is
        // reported.
        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    channelJoined = true;
                    SignalingService.manager.channelJoin(channel);
                    rtcEngine.muteLocalAudioStream(muted);

                    if (cancelledByPeer) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        remoteEnded = true;
                        handleCancel(null);
                    } else {
                        if (callType == 1001) {
                            EventShortcuts.trackEvent35();
                        } else if (callType == 1002) {
                            if (isCaller) {
                                EventShortcuts.trackEvent32();
                            } else {
                                EventShortcuts.trackEvent29();
                            }
                        }
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        showConnectedLayout();
                        startTimer(true);
                        // A 444 tick still queued from the ringing timer would otherwise overwrite
                        // the hang-up button state after the switch.
                        uiHandler.removeMessages(444);
                        reportCallState(2, 2, System.currentTimeMillis(), 0, callRole);
                    }
                }
            });
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

        }

        // Unless onLeaveChannel has already reported, this reports an end with the seconds talked,
        // or 0 when the remote side ended. It then re-enables hang-up and closes the screen.
        @Override
        public void onError(final int err) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + err);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        if (!channelLeft) {
                            reportCallState(2, 4, System.currentTimeMillis(), remoteEnded ? 0 : elapsedTicks, callRole);
                        }

                        hangUpView.setEnabled(true);
                        exitCall();
                    }
                }
            });
        }

        // Stops the call timer and records the outcome. If the remote side did not end the call,
        // it sets a preference flag, inserts a local chat record with Agora's total duration, and
        // reports that duration. Otherwise it reports 0 seconds. This method does not close the
        // screen.
        @Override
        public void onLeaveChannel(final RtcStats stats) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        SignalingService.manager.channelLeave(callId);
                        channelLeft = true;
                        stopTimer();

                        if (!remoteEnded) {
                            PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                            insertCallMessage(StringDecryptor.decrypt(""),
                                    TextMessage.obtain(StringDecryptor.decrypt("") +
                                            formatDuration(stats.totalDuration)),
                                    remoteUser.getUserId() + "", remoteUser.getUserId() + "");
                            reportCallState(2, 4, System.currentTimeMillis(), stats.totalDuration,
                                    callRole);
                        } else {
                            reportCallState(2, 4, System.currentTimeMillis(), 0, callRole);
                        }
                    }
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }

        // Only reason code 1 ends the call; other offline reasons are ignored.
        @Override
        public void onUserOffline(int uid, final int reason) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && reason == 1) {
                        endCall();
                    }
                }
            });
        }

        @Override
        public void onUserMuteAudio(int uid, final boolean muted) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {

                    }
                }
            });
        }

        // Each stats callback sends a type 1, status 2 report. After more than 10 connected
        // seconds, a channel user count other than 2 ends the call, unless the end is already
        // handled. Example: at elapsedTicks 11 with users 1, endCall ends the invite.
        @Override
        public void onRtcStats(final RtcStats rtcStats) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + rtcStats.users);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        reportCallState(1, 2, System.currentTimeMillis(), 0, callRole);

                        if (elapsedTicks > 10 && rtcStats.users != 2) {
                            if (!hangupHandled) {
                                endCall();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onAudioRouteChanged(final int routing) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + routing);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {

                    }
                }
            });
        }

        // An interruption shows a toast and ends the invite through signaling.
        @Override
        public void onConnectionInterrupted() {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showToast2(StringDecryptor.decrypt(""));
                        endCall();
                    }
                }
            });
        }

        // A lost connection only leaves the RTC channel, and onLeaveChannel does the bookkeeping.
        @Override
        public void onConnectionLost() {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        leaveChannel();
                    }
                }
            });
        }
    };

    /**
     * Every report goes out as request id 110. Its result reaches the 110 branch of onResponse,
     * and a failed request ends the call through onRequestFailed. Type 2 with status 4 is the end
     * report sent by the leave, error and cancel paths, and its time cost is also logged.
     */
    private void reportCallState(int type, int status, long timestamp, int timeCost, int role) {
        if (type == 2 && status == 4) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + timeCost);
        }

        RequestFactory.buildMixedRequest(type, status, timestamp, timeCost, role)
                .enqueue(self(), 110, StringDecryptor.decrypt(""));
    }

    /**
     * Ends the signaling invite rather than leaving the RTC channel directly. For 1002 it uses the
     * channel and peer account from agoraCall and does nothing while that is null. For 1001 it
     * uses callId and callKey.
     */
    private void endCall() {
        if (callType == 1002 && agoraCall != null) {
            SignalingService.manager.channelInviteEnd(agoraCall.getChannel(), agoraCall.getPeerAccount(), 0);
        } else if (callType == 1001) {
            SignalingService.manager.channelInviteEnd(callId, callKey, 0);
        }
    }

    /**
     * The central dispatcher on the main looper, created when the activity is constructed. Codes
     * 101 to 108 come from buttons and the gift adapter, 444 and 555 from the timer thread, and
     * 666 is posted one second ahead to close the screen.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Mute toggles only once an engine exists, but the icon follows the muted field
                // either way. onJoinChannelSuccess applies the field to the engine again after the
                // join.
                case 101:
                    if (rtcEngine != null) {
                        muted = !muted;
                        rtcEngine.muteLocalAudioStream(muted);
                    }

                    if (muted) {
                        // 开启静音
                        muteImage.setImageResource(R.drawable.btn_mute_pressed);
                    } else {
                        // 关闭静音
                        muteImage.setImageResource(R.drawable.btn_mute_normal);
                    }
                    break;

                // Before the join, hang-up cancels the outgoing invite. With no Agora call yet, it
                // disables hang-up and closes after a second instead. After the join it ends the
                // invite. The network check is separate and can schedule a close as well.
                case 102:
                    if (!channelJoined) {
                        if (agoraCall != null) {
                            SignalingService.manager.channelInviteEnd(agoraCall.getChannel(), agoraCall.getPeerAccount(), 0);
                        } else {
                            showToast2(StringDecryptor.decrypt(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                            hangUpView.setEnabled(false);
                        }
                    } else {
                        endCall();
                    }

                    if (!NetworkUtil.isNetworkAvailable(self())) {
                        showToast2(StringDecryptor.decrypt(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }
                    break;

                // Speaker toggle. It works like mute: the engine changes only if it exists, and
                // the icon follows speakerOn.
                case 103:
                    if (rtcEngine != null) {
                        speakerOn = !speakerOn;
                        rtcEngine.setEnableSpeakerphone(speakerOn);
                    }

                    if (speakerOn) {
                        // 开启扬声器
                        handFreeImage.setImageResource(R.drawable.btn_hf_pressed);
                    } else {
                        // 关闭扬声器
                        handFreeImage.setImageResource(R.drawable.btn_hf_normal);
                    }
                    break;

                // Refuse. As caller it cancels its own invite. As callee it refuses the invite,
                // reports status 3, shows the toast only on the first end, and closes after a
                // second. The refuse button stays disabled afterwards.
                case 104:
                    if (!NetworkUtil.isNetworkAvailable(self())) {
                        showToast2(StringDecryptor.decrypt(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }

                    if (isCaller) {
                        EventShortcuts.trackEvent33();
                        if (agoraCall != null) {
                            SignalingService.manager.channelInviteEnd(agoraCall.getChannel(), agoraCall.getPeerAccount(), 0);
                        } else {
                            showToast2(StringDecryptor.decrypt(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                        }
                    } else {
                        SignalingService.manager.channelInviteRefuse(callId, callKey, 0, "");
                        reportCallState(2, 3, System.currentTimeMillis(), 0, callRole);

                        if (!wasHandled()) {
                            showToast2(StringDecryptor.decrypt(""));
                        }

                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }

                    refuseView.setEnabled(false);
                    break;

                // Answer button. If the call plugin is not ready, it refuses the call, reports
                // status 3, disables the button and closes after a second.
                case 105:
                    if (!NetworkUtil.isNetworkAvailable(self())) {
                        showToast2(StringDecryptor.decrypt(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }

                    if (!CallUtil.isPluginReady()) {
                        showToast2(StringDecryptor.decrypt(""));
                        if (SignalingService.manager != null) {
                            SignalingService.manager.channelInviteRefuse(callId, callKey, 0, "");
                        }

                        reportCallState(2, 3, System.currentTimeMillis(), 0, callRole);
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                        answerView.setEnabled(false);
                        return;
                    }

                    // getLongitude below one call price keeps the button enabled and opens a VIP
                    // or payment screen instead of connecting. Example: a balance of 5 at price 10
                    // is blocked; a balance of 10 passes.
                    double distance = MyApplication.currentUser.getLongitude();
                    if (distance < MyApplication.userDataConfig.getCallPrice()) {
                        answerView.setEnabled(true);
                        EventShortcuts.trackEvent36();

                        if (!MyApplication.hasActiveMembership()
                                && MyApplication.userDataConfig != null) {

                            // Non-members see VipActivity when VIP mode is 2, or when mode is 1
                            // and the stored flag is set. Otherwise pay mode decides which extras
                            // the payment screen gets. Members go straight to the payment screen.
                            if ((MyApplication.userDataConfig.getVipMode() == 1 &&
                                    PrefsHelper.getFlag(StringDecryptor.decrypt("")))
                                    || MyApplication.userDataConfig.getVipMode() == 2) {
                                showToast2(StringDecryptor.decrypt(""));
                                startActivity2(VipActivity.class);
                            } else if (MyApplication.userDataConfig.getPayMode() == 1) {
                                startActivityWithExtras(QuickPayFcoinPrivacyActivity.class,
                                        StringDecryptor.decrypt(""),
                                        1,
                                        StringDecryptor.decrypt(""),
                                        StringDecryptor.decrypt(""));
                            } else {
                                startActivityWithExtras(QuickPayFcoinPrivacyActivity.class,
                                        StringDecryptor.decrypt(""),
                                        1,
                                        StringDecryptor.decrypt(""),
                                        StringDecryptor.decrypt(""));
                            }
                        } else {
                            startActivityWithExtras(QuickPayFcoinPrivacyActivity.class,
                                    StringDecryptor.decrypt(""),
                                    1,
                                    StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""));
                        }

                        return;
                    }

                    // As caller, this button places the call. The ringing timer restarts with a
                    // fresh startMillis so the 30-second timeout counts from now, and requestCall
                    // asks the server for a channel (response 331).
                    if (isCaller) {
                        EventShortcuts.trackEvent31();
                        stopTimer();
                        stopVibrate();
                        startTimer(false);
                        requestCall(remoteUser.getStatus(), callRole);
                    } else {
                        // As callee, a cancellation that arrived first turns the answer into a
                        // refusal. Otherwise ringing stops, the engine is created and the channel
                        // is joined. If a permission is missing, the join and accept happen later
                        // in onRequestPermissionsResult.
                        if (cancelledByPeer) {
                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            remoteEnded = true;
                            SignalingService.manager.channelInviteRefuse(callId, callKey, 0, "");
                            reportCallState(2, 3, System.currentTimeMillis(), 0, callRole);

                            if (!wasHandled()) {
                                showToast2(StringDecryptor.decrypt(""));
                            }

                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                        } else {
                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            resetCallResources();
                            createRtcEngine();

                            if (ensurePermission(PERMISSIONS[0], 7) && ensurePermission(PERMISSIONS[1], 7)) {
                                joinChannel(callId);
                                SignalingService.manager.channelInviteAccept(callId, callKey, 0, "");
                            }
                        }
                    }

                    answerView.setEnabled(false);
                    break;

                case 666:
                    exitCall();
                    break;

                // Ringing tick, once a second. While callActive, hang-up stays locked for 10 ticks
                // and the reminder shows a countdown; the post-decrement shows 10 first, then 9.
                // After that, or when no call is active, hang-up is enabled with the idle icon.
                case 444:
                    lastTickMillis = System.currentTimeMillis();

                    if (!callActive || redialCountdown <= 0) {
                        hangUpView.setEnabled(true);
                        remindInfoView.setText(StringDecryptor.decrypt(""));
                        hangUpView.setCompoundDrawables(null, idleDrawable, null, null);
                    } else {
                        hangUpView.setEnabled(false);
                        remindInfoView.setText(StringDecryptor.decrypt("") +
                                redialCountdown-- + StringDecryptor.decrypt(""));
                        hangUpView.setCompoundDrawables(null, countdownDrawable, null, null);
                    }

                    // Integer division turns 29,900 ms into 29, so the timeout first fires on the
                    // tick at or after 30 s. Then 1002 ends the invite, 1001 refuses it and
                    // closes, and any other case just closes.
                    if ((lastTickMillis - startMillis) / 1000 >= ringTimeoutSeconds) {
                        if (callType == 1002 && agoraCall != null) {
                            SignalingService.manager.channelInviteEnd(agoraCall.getChannel(), agoraCall.getPeerAccount(), 0);
                        } else if (callType == 1001 && remoteUser != null) {
                            SignalingService.manager.channelInviteRefuse(callId, callKey, 0, "");
                            reportCallState(2, 3, System.currentTimeMillis(), 0, callRole);
                            showToast2(StringDecryptor.decrypt(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                        } else {
                            showToast2(StringDecryptor.decrypt(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                        }
                    }
                    break;

                // Connected tick. The label shows the value before the increment, so the first
                // tick shows zero and sets elapsedTicks to 1.
                case 555:
                    timeView.setText(formatDuration(elapsedSeconds++) + "");
                    elapsedTicks = elapsedSeconds;

                    // connectedFlag is set on the first tick of a 1002 call and the third tick of
                    // a 1001 call.
                    if (callType == 1002 && elapsedTicks == 1 ||
                            callType == 1001 && elapsedTicks == 3) {
                        connectedFlag = true;
                    }

                    // The remaining allowance is cut down to whole billing periods when the period
                    // is an integer. Example: max 600, elapsed 10, period 60 gives 590/60*60 =
                    // 540, so the warnings stay hidden. With 50 seconds left the result is 0: the
                    // warning and recharge link appear and rechargeCountdown starts falling, and
                    // the call ends when it reaches zero.
                    if ((maxDurationSeconds - elapsedSeconds) / MyApplication.userDataConfig.getBillingSeconds() *
                            MyApplication.userDataConfig.getBillingSeconds() > 1) {
                        incomingTipsView.setVisibility(View.GONE);
                        rechargeView.setVisibility(View.GONE);

                        if (presentPopup != null && presentPopup.isShowing()) {
                            updateBalanceText();
                        }
                    } else {
                        incomingTipsView.setVisibility(View.VISIBLE);
                        rechargeView.setVisibility(View.VISIBLE);

                        if (rechargeCountdown > 0) {
                            incomingTipsView.setText(Html.fromHtml(StringDecryptor.decrypt("") +
                                    rechargeCountdown-- + StringDecryptor.decrypt("")));
                        } else {
                            endCall();
                        }
                    }
                    break;

                case 107:
                    showPresentPopup();
                    break;

                // Send button in the gift popup. Once talking has started, the gift price must fit
                // the balance left after the elapsed periods are charged; before that, the server
                // decides. Any exception clears the selection and is logged.
                case 108:
                    presentPopup.dismiss();

                    try {
                        if (remoteUser != null) {
                            if (elapsedTicks != 0 && remainingBalance() < selectedPresent.getPrice()) {
                                showToast2(StringDecryptor.decrypt(""));
                            } else {
                                requestPresentSend(remoteUser.getUserId(), callKey, selectedPresent.getId());
                            }
                        }
                    } catch (Exception e) {
                        selectedPresent = null;
                        Logger.log(TAG, e.toString());
                    }
                    break;

                // Recharge link. It routes to VIP or payment the same way as answering does, but
                // the payment screen also gets the seconds left on rechargeCountdown.
                case 106:
                    EventShortcuts.trackEvent36();

                    if (!MyApplication.hasActiveMembership()
                            && MyApplication.userDataConfig != null) {

                        if ((MyApplication.userDataConfig.getVipMode() == 1 &&
                                PrefsHelper.getFlag(StringDecryptor.decrypt("")))
                                || MyApplication.userDataConfig.getVipMode() == 2) {
                            showToast2(StringDecryptor.decrypt(""));
                            startActivity2(VipActivity.class);
                        } else if (MyApplication.userDataConfig.getPayMode() == 1) {
                            startActivityWithExtras(QuickPayFcoinPrivacyActivity.class,
                                    StringDecryptor.decrypt(""),
                                    1,
                                    StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""),
                                    rechargeCountdown);
                        } else {
                            startActivityWithExtras(QuickPayFcoinPrivacyActivity.class,
                                    StringDecryptor.decrypt(""),
                                    1,
                                    StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""),
                                    rechargeCountdown);
                        }
                    } else {
                        startActivityWithExtras(QuickPayFcoinPrivacyActivity.class,
                                StringDecryptor.decrypt(""),
                                1,
                                StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""),
                                rechargeCountdown);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Splits seconds into days, hours, minutes and seconds, with hours and minutes taken within
     * their larger unit. Example: 3725 gives hour 1, minute 2, second 5 and uses the three-field
     * format. 125 gives minute 2, second 5 in the two-field format. A day prefix is added for one
     * day, and in a different format for more than one.
     */
    public String formatDuration(long secs) {
        long day = Math.round(secs) / (3600 * 24);
        long hour = Math.round(secs) / 3600 - 24 * day;
        long minute = Math.round(secs) / 60 - 24 * 60 * day - 60 * hour;
        long second = Math.round(secs) % 60;
        String str = "";

        if (day == 1) {
            str = String.format(StringDecryptor.decrypt(""), day);
        }

        if (day > 1) {
            str = String.format(StringDecryptor.decrypt(""), day);
        }

        if (hour < 1) {
            str += String.format(StringDecryptor.decrypt(""), minute, second);
        } else {
            str += String.format(StringDecryptor.decrypt(""), hour, minute, second);
        }

        return str;
    }

    /**
     * Reads the call type and fills the call state from intent extras. For 1001 the peer arrives
     * as JSON; the phone vibrates and a type 1, status 2 report goes out. For 1002 a boolean extra
     * picks the side. The caller sees the answer panel, whose answer button places the call. The
     * callee takes the Agora invite from the intent, rings with callActive set, reports status 1
     * and queries the peer's status. Nothing is shown unless the peer status is 1.
     */
    private void handleIntent(Intent intent) {
        callType = intent.getIntExtra(EXTRA_CALL_TYPE, -1);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        switch (callType) {
            case 1001:
                callId = intent.getStringExtra(StringDecryptor.decrypt(""));
                callKey = intent.getStringExtra(StringDecryptor.decrypt(""));

                try {
                    remoteUser = ResponseParser.parseUser(new JSONObject(
                            intent.getStringExtra(StringDecryptor.decrypt(""))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                vibrateOnce();
                reportCallState(1, 2, System.currentTimeMillis(), 0, callRole);

                switch (remoteUser.getStatus()) {
                    case 1:
                        EventShortcuts.trackEvent34();
                        showAnsweredLayout();
                        showUserInfo(remoteUser);
                        break;

                    default:
                        break;
                }

                break;

            case 1002:
                remoteUser = (User) intent.getSerializableExtra(StringDecryptor.decrypt(""));
                isCaller = intent.getBooleanExtra(StringDecryptor.decrypt(""), false);
                callRole = isCaller ? 1 : 0;

                if (remoteUser != null) {
                    switch (remoteUser.getStatus()) {
                        case 1:
                            showUserInfo(remoteUser);

                            if (isCaller) {
                                EventShortcuts.trackEvent30();
                                vibrateOnce();
                                showAnsweredLayout();
                            } else {
                                EventShortcuts.trackEvent28();
                                showRingingLayout();
                                callActive = true;
                                agoraCall = (Agora) intent.getSerializableExtra(StringDecryptor.decrypt(""));
                                callId = agoraCall.getChannel();
                                callKey = agoraCall.getPeerAccount();
                                reportCallState(2, 1, System.currentTimeMillis(), 0, callRole);
                                SignalingService.manager.queryUserStatus(agoraCall.getPeerAccount());
                            }
                            break;

                        default:
                            break;
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Builds a token from the current time in seconds and a random nonce, with uid 0, and joins
     * with it. An empty channel name is ignored. A failed or empty token ends the invite instead
     * of joining. rtcEngine must already exist, so createRtcEngine is called first.
     */
    private void joinChannel(String channelName) {
        if (!TextUtils.isEmpty(channelName)) {
            int timestamp = (int) (System.currentTimeMillis() / 1000);
            int nonce = new Random().nextInt();
            String token = "";

            try {
                token = AgoraTokenBuilder.generateToken(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), channelName, timestamp, nonce, 0L, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(token)) {
                rtcEngine.joinChannel(token, channelName, "", 0);
            } else {
                endCall();
            }
        }
    }

    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Returns true when this one permission is held. Otherwise it requests the whole PERMISSIONS
     * set and returns false. In the && chains at the call sites, the second permission is checked
     * only after the first is granted. The action then resumes in onRequestPermissionsResult.
     */
    public boolean ensurePermission(String permission, int requestCode) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + permission + " " + requestCode);

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
            return false;
        }

        return true;
    }

    /**
     * Passes only when the results are non-empty and each one is granted; the loop stops at the
     * first denial. The request code is not checked. On success, 1001 joins and accepts, and 1002
     * joins when pendingJoin is set or otherwise sends the invite. On denial, 1001 ends the call,
     * and 1002 ends it only when a join was pending.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allGranted = grantResults.length > 0;

        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                allGranted = true;
            } else {
                allGranted = false;
            }

            if (!allGranted) {
                break;
            }
        }

        if (allGranted) {
            if (callType == 1001) {
                joinChannel(callId);
                SignalingService.manager.channelInviteAccept(callId, callKey, 0, "");
            } else if (callType == 1002) {
                if (!pendingJoin) {
                    if (remoteUser != null && agoraCall != null) {
                        sendAgoraInvite(remoteUser, agoraCall);
                    }
                } else {
                    joinChannel(callId);
                }
            }
        } else {
            if (callType == 1001) {
                endCall();
                showToast2(StringDecryptor.decrypt(""));
            } else if (callType == 1002) {
                if (pendingJoin) {
                    endCall();
                    showToast2(StringDecryptor.decrypt(""));
                }
            }
        }
    }

    /**
     * Releases any previous player first, so only one sound plays at a time. The asset is read
     * through its file descriptor range and prepared synchronously before it starts. An
     * IOException is only printed, and the player is left unstarted.
     */
    private void playAsset(String path, boolean isLooping,
                           MediaPlayer.OnCompletionListener completionListener,
                           MediaPlayer.OnErrorListener errorListener) {
        stopRingtone();
        mediaPlayer = new MediaPlayer();

        try {
            AssetFileDescriptor afd = getAssets().openFd(path);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(isLooping);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the player and clears the field, so a second call here does nothing.
     */
    private void stopRingtone() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * finish runs first: it releases the wake lock and dismisses the gift popup. Then timers and
     * vibration stop. The RTC engine is destroyed later, in onDestroy.
     */
    private void exitCall() {
        finish();
        stopTimer();
        stopVibrate();
    }

    /**
     * The pattern waits 1000 ms and vibrates 1000 ms, and repeat index 0 loops it until
     * stopVibrate cancels it. On API 11 and up it first checks that the device has a vibrator.
     */
    private void vibrateOnce() {
        if (Build.VERSION.SDK_INT >= 11) {
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(new long[]{1000, 1000}, 0);
            }
        } else {
            vibrator.vibrate(new long[]{1000, 1000}, 0);
        }
    }

    /**
     * Cancels the vibration and drops the reference, so the vibrator taken in onCreate is gone
     * after the first stop.
     */
    private void stopVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Runs a task on a new Timer thread: first at once, then every 1000 ms. The task only posts
     * 444 (ringing) or 555 (connected) to uiHandler, so the UI work stays on the main thread. It
     * overwrites timer and timerTask, so the old timer is stopped first, for example by
     * resetCallResources.
     */
    private void startTimer(final boolean isCalling) {
        startMillis = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!isCalling) {
                    uiHandler.sendEmptyMessage(444);
                } else {
                    uiHandler.sendEmptyMessage(555);
                }
            }
        };

        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Also sets elapsedSeconds to zero, so the next connected timer counts from 0. elapsedTicks
     * keeps its last value.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        elapsedSeconds = 0;
    }

    /**
     * Stops the ringtone, the tick timer and vibration. It runs before moving from ringing to
     * connecting, on cancellation and in onDestroy.
     */
    private void resetCallResources() {
        stopRingtone();
        stopTimer();
        stopVibrate();
    }

    /**
     * Without a logged-in user it relaunches this screen through ActivityJumper and finishes.
     * Without a network it shows a toast and finishes. Otherwise the order matters: the vibrator
     * is fetched before handleIntent may vibrate, and views are bound before handleIntent updates
     * them. The first ringing tick runs only after onCreate returns, because uiHandler uses the
     * main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MyApplication.currentUser == null) {
            ActivityJumper.jump(self(), ChatSingleCallActivity.class);
            finish();
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast2(StringDecryptor.decrypt(""));
            finish();
        } else {
            setContentView(R.layout.yh_voip_call_video_voice);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            vibrator = getSystemService(Vibrator.class);
            playAsset(RING_ASSET, true, null, null);
            startTimer(false);
            bindViews();
            SignalingManager.getInstance().setCallback(this);
            handleIntent(getIntent());

            // maxDurationSeconds stays 0 when calling is not enabled.
            if (CallUtil.isCallEnabled()) {
                maxDurationSeconds = (int) (MyApplication.currentUser.getLongitude() /
                        MyApplication.userDataConfig.getCallPrice()) * 60;
            }
        }
    }

    /**
     * Asks the server about the peer account. A successful 332 response then sends the invite.
     */
    private void refreshAgoraInfo() {
        if (agoraCall != null) {
            RequestFactory.buildTextQueryRequest(agoraCall.getPeerAccount()).enqueue(self(), 332, StringDecryptor.decrypt(""));
        }
    }

    /**
     * If the call service is connected, it requests a call as id 331 with the peer id, the peer
     * status and the role. Otherwise it shows the configured hint.
     */
    private void requestCall(int status, int prefix) {
        if (CallUtil.isCallConnected()) {
            RequestFactory.buildLongIntIntRequest(remoteUser.getUserId(), status, prefix)
                    .enqueue(self(), 331, StringDecryptor.decrypt(""));
        } else {
            CallUtil.notifyCallRequest(self(), MyApplication.userDataConfig.getCallHint());
        }
    }

    /**
     * Creates the engine only once per screen, bound to rtcEventHandler, and sets channel profile
     * 0 right after. onDestroy destroys it and clears the field.
     */
    private void createRtcEngine() {
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(getBaseContext(), StringDecryptor.decrypt(""), rtcEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }

            rtcEngine.setChannelProfile(0);
        }
    }

    /**
     * The second argument is the Agora peer account. It is passed to channelInviteUser2 along with
     * the JSON payload.
     */
    private void inviteUser(String channelName, String callId, String peerMessage) {
        SignalingService.manager.channelInviteUser2(channelName, callId, peerMessage);
    }

    /**
     * Hides incomingLayout, shows connectedLayout with answer and refuse enabled, and hides the
     * timer and the gift button.
     */
    private void showAnsweredLayout() {
        incomingLayout.setVisibility(View.INVISIBLE);
        connectedLayout.setVisibility(View.VISIBLE);
        remindInfoView.setText(StringDecryptor.decrypt(""));
        remindInfoView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.INVISIBLE);
        presentImage.setVisibility(View.INVISIBLE);
        answerView.setEnabled(true);
        refuseView.setEnabled(true);
    }

    /**
     * Shows incomingLayout and hides and disables mute and speaker. Hang-up is disabled with the
     * countdown icon until a 444 tick unlocks it.
     */
    private void showRingingLayout() {
        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);
        muteLayout.setEnabled(false);
        handFreeLayout.setEnabled(false);
        hangUpView.setEnabled(false);
        muteLayout.setVisibility(View.INVISIBLE);
        handFreeLayout.setVisibility(View.INVISIBLE);
        remindInfoView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.INVISIBLE);
        presentImage.setVisibility(View.INVISIBLE);
        hangUpView.setCompoundDrawables(null, countdownDrawable, null, null);
    }

    /**
     * Mute, speaker and hang-up become usable, and the timer replaces the reminder text. The gift
     * button shows only for members on a first launch.
     */
    private void showConnectedLayout() {
        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);
        muteLayout.setEnabled(true);
        handFreeLayout.setEnabled(true);
        hangUpView.setEnabled(true);
        muteLayout.setVisibility(View.VISIBLE);
        handFreeLayout.setVisibility(View.VISIBLE);
        remindInfoView.setVisibility(View.INVISIBLE);
        timeView.setVisibility(View.VISIBLE);
        presentImage.setVisibility(MyApplication.hasActiveMembership() &&
                MyApplication.isFirstLaunch() ? View.VISIBLE : View.INVISIBLE);
        hangUpView.setCompoundDrawables(null, idleDrawable, null, null);
    }

    /**
     * The avatar comes from getPassword through filterImageUrl, and the nickname from getEmail, as
     * the User bean supplies them.
     */
    private void showUserInfo(User remoteUser) {
        headerImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(
                remoteUser.getPassword())));
        nickNameView.setText(remoteUser.getEmail());
    }

    /**
     * Each control bound here is wrapped in DebouncedClickListener with its own interval: 2000 ms
     * for hang-up, 500 ms for the recharge texts and 1000 ms for the rest. Bounds are set on both
     * hang-up drawables so setCompoundDrawables can draw them.
     */
    private void bindViews() {
        headerImage = findViewById(R.id.yh_chat_video_voice_call_header_img);
        nickNameView = findViewById(R.id.yh_chat_video_voice_call_header_nick_name);
        remindInfoView = findViewById(R.id.yh_chat_video_voice_call_remind_info);
        timeView = findViewById(R.id.yh_chat_video_voice_call_time);
        incomingTipsView = findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);
        rechargeView = findViewById(R.id.yh_chat_voip_bottom_recharge_tx);
        muteImage = findViewById(R.id.yh_chat_voip_call_mute_iv);
        muteLayout = findViewById(R.id.yh_chat_voip_call_mute);
        hangUpView = findViewById(R.id.yh_chat_voip_call_hang_up);
        handFreeImage = findViewById(R.id.yh_chat_voip_call_hand_free_iv);
        handFreeLayout = findViewById(R.id.yh_chat_voip_call_hand_free);
        incomingLayout = findViewById(R.id.yh_chat_voip_bottom_call_incoming);
        connectedTipsView = findViewById(R.id.yh_chat_voip_bottom_call_connected_tips);
        answerView = findViewById(R.id.yh_chat_voip_call_answer);
        refuseView = findViewById(R.id.yh_chat_voip_call_refuse);
        connectedLayout = findViewById(R.id.yh_chat_voip_bottom_call_connected);
        presentImage = findViewById(R.id.yh_chat_voip_present);
        presentListView = findViewById(R.id.yh_chat_voip_present_list);

        muteLayout.setOnClickListener(new DebouncedClickListener(this, 1000));
        hangUpView.setOnClickListener(new DebouncedClickListener(this, 2000));
        handFreeLayout.setOnClickListener(new DebouncedClickListener(this, 1000));
        answerView.setOnClickListener(new DebouncedClickListener(this, 1000));
        refuseView.setOnClickListener(new DebouncedClickListener(this, 1000));
        incomingTipsView.setOnClickListener(new DebouncedClickListener(this, 500));
        rechargeView.setOnClickListener(new DebouncedClickListener(this, 500));
        presentImage.setOnClickListener(new DebouncedClickListener(this, 1000));
        presentListView.setAdapter(recordAdapter);
        idleDrawable = getResources().getDrawable(R.drawable.btn_drop);
        countdownDrawable = getResources().getDrawable(R.drawable.btn_drop_normal);
        idleDrawable.setBounds(0, 0, idleDrawable.getMinimumWidth(), idleDrawable.getMinimumHeight());
        countdownDrawable.setBounds(0, 0, countdownDrawable.getMinimumWidth(),
                countdownDrawable.getMinimumHeight());
        presentImage.setVisibility(MyApplication.hasActiveMembership() &&
                MyApplication.isFirstLaunch() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Maps each control to a uiHandler code, so all call actions go through one switch. The
     * recharge row in the popup opens the payment screen directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_chat_voip_call_refuse:
                uiHandler.sendEmptyMessage(104);
                break;

            case R.id.yh_chat_voip_call_answer:
                uiHandler.sendEmptyMessage(105);
                break;

            case R.id.yh_chat_voip_present:
                uiHandler.sendEmptyMessage(107);
                break;

            case R.id.yh_chat_voip_call_hand_free:
                uiHandler.sendEmptyMessage(103);
                break;

            case R.id.yh_chat_voip_call_hang_up:
                uiHandler.sendEmptyMessage(102);
                break;

            case R.id.yh_chat_voip_call_mute:
                uiHandler.sendEmptyMessage(101);
                break;

            case R.id.yh_chat_voip_bottom_recharge_tx:
                uiHandler.sendEmptyMessage(106);
                break;

            case R.id.jm_conversation_presents_give_btn:
                uiHandler.sendEmptyMessage(108);
                break;

            case R.id.jm_conversation_presents_recharge_ll:
                startActivityWithExtras(QuickPayFcoinPrivacyActivity.class, StringDecryptor.decrypt(""),
                        1,
                        StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""));
                break;

            default:
                break;
        }
    }

    /**
     * Takes the wake and keyguard locks each time the screen shows. When the stored flag is set
     * and calling is enabled, it recomputes maxDurationSeconds from the current balance, restarts
     * the 60-second recharge countdown and clears the flag so this runs once per setting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();

        if (PrefsHelper.getBoolean(StringDecryptor.decrypt(""), false) &&
                CallUtil.isCallEnabled()) {
            maxDurationSeconds = (int) (MyApplication.currentUser.getLongitude() /
                    MyApplication.userDataConfig.getCallPrice()) * 60;
            rechargeCountdown = 60;
            PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
        }
    }

    /**
     * Posts a notification while the screen is in the background. onDestroy cancels the same id.
     */
    @Override
    protected void onPause() {
        super.onPause();
        NotificationHelper.showNotification(this, null, StringDecryptor.decrypt(""),
                NotificationHelper.primaryNotificationId, 1);
    }

    /**
     * Releases the locks and dismisses the popup before finishing, so exits through exitCall or
     * back get this cleanup.
     */
    @Override
    public void finish() {
        releaseWakeLock();

        if (presentPopup != null) {
            presentPopup.dismiss();
        }

        super.finish();
    }

    /**
     * Each lock is created only once. The dim wake lock with ACQUIRE_CAUSES_WAKEUP turns the
     * screen on. The keyguard is disabled only when it currently blocks input, so releaseWakeLock
     * re-enables it only in that case.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = getSystemService(PowerManager.class);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    getClass().getCanonicalName());
            wakeLock.acquire();
        }

        if (keyguardLock == null) {
            KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);

            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                keyguardLock = keyguardManager.newKeyguardLock(getClass().getCanonicalName());
                keyguardLock.disableKeyguard();
            }
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }

        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    /**
     * Consumes the back key without passing it to the superclass, so pressing back does not leave
     * the call screen. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handled = true;
                break;

            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    /**
     * Destroys the engine and clears the field, and detaches from SignalingManager so later
     * signaling events do not reach this instance. It also stops leftover sound, timers and
     * vibration and removes the background notification.
     */
    @Override
    protected void onDestroy() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        RtcEngine.destroy();
        rtcEngine = null;
        SignalingManager.getInstance().setCallback(null);
        resetCallResources();
        NotificationHelper.cancelNotification(this, NotificationHelper.primaryNotificationId);
        super.onDestroy();
    }

    /**
     * Only a failed call-state report (id 110) ends the call; other failed requests are ignored
     * here.
     */
    @Override
    public void onRequestFailed(int requestId) {
        if (requestId == 110) {
            endCall();
        }
    }

    /**
     * Branches on the id given at enqueue time: 501 gift list, 502 gift send, 331 call request,
     * 110 call-state report, 332 peer query and 120 balance refresh. Each branch checks an integer
     * result field for 0 before acting.
     */
    @Override
    public void onResponse(ApiResponse response, int requestId) {
        JSONObject object = response.getJson();
        List<Present> presents;

        switch (requestId) {
            // When the response flag is true, the gift popup is built and opened. When it is
            // false, vipFlag drops to 0 and the gift button is hidden.
            case 501:
                dismissDialog();
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    if (object.optBoolean(StringDecryptor.decrypt(""))) {
                        vipFlag = 1;
                        presents = ResponseParser.parsePresentList(object);

                        if (presents != null && presents.size() > 0) {
                            showPresentList(presents);
                            showPresentPopup();
                        }
                    } else {
                        vipFlag = 0;
                        presentImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                }

                break;

            // On success the gift is also sent as a chat message, the balance is updated from the
            // response and the allowance is recomputed. On failure the server message is shown and
            // the selection is cleared.
            case 502:
                dismissDialog();
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    if (selectedPresent != null) {
                        sendCallMessage(selectedPresent.getId(), selectedPresent.getName(),
                                selectedPresent.getImageUrl(), selectedPresent.getImageId(),
                                selectedPresent.getPrice());
                    }

                    MyApplication.updateLocation(null, object.optDouble(StringDecryptor.decrypt("")));

                    if (CallUtil.isCallEnabled()) {
                        maxDurationSeconds = (int) (MyApplication.currentUser.getLongitude() /
                                MyApplication.userDataConfig.getCallPrice()) * 60;
                    }
                } else {
                    showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
                    selectedPresent = null;
                }

                break;

            // A second field of 1 means a channel record came back. Identical own and peer
            // accounts close the screen. Otherwise ringing starts, callActive turns on the hang-up
            // countdown, ids come from the record, status 1 is reported and the peer status is
            // queried. Any other value shows a toast and closes.
            case 331:
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    if (object.optInt(StringDecryptor.decrypt("")) == 1) {
                        agoraCall = ResponseParser.parseAgora(response.getJson());

                        if (TextUtils.equals(agoraCall.getOwnAccount(), agoraCall.getPeerAccount())) {
                            showToast2(StringDecryptor.decrypt(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                            // This break leaves the switch, so the balance update below is
                            // skipped.
                            break;
                        } else {
                            EventShortcuts.trackEvent26();
                            showRingingLayout();
                            callActive = true;
                            callId = agoraCall.getChannel();
                            callKey = agoraCall.getPeerAccount();
                            reportCallState(2, 1, System.currentTimeMillis(), 0, callRole);
                            SignalingService.manager.queryUserStatus(agoraCall.getPeerAccount());
                        }
                    } else {
                        EventShortcuts.trackEvent27();
                        callActive = false;
                        showToast2(StringDecryptor.decrypt(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }

                    // A balance value in the response is stored whether or not a channel was
                    // allocated.
                    if (!object.isNull(StringDecryptor.decrypt(""))) {
                        MyApplication.updateLocation(null, object.optDouble(StringDecryptor.decrypt("")));
                    }
                } else {
                    // A non-zero result reports an end and closes.
                    showToast2(StringDecryptor.decrypt(""));
                    reportCallState(2, 4, System.currentTimeMillis(), 0, callRole);
                    uiHandler.sendEmptyMessageDelayed(666, 1000);
                }

                break;

            // States 3, 4 and 5 end the invite, but only if wasHandled has not been consumed yet.
            // States 1 and 5 also start a balance refresh (id 120). A non-zero result ends the
            // call.
            case 110:
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    agoraCall = ResponseParser.parseAgora2(response.getJson());
                    int state = agoraCall.getState();
                    if ((state == 3 || state == 4 || state == 5) && !wasHandled()) {
                        endCall();
                    }

                    if (state == 1 || state == 5) {
                        RequestFactory.buildInfoRequest().enqueue(self(), 120, StringDecryptor.decrypt(""));
                    }
                } else {
                    endCall();
                }
                break;

            // Once the peer query succeeds and both permissions are held, the invite goes out.
            case 332:
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    if (ensurePermission(PERMISSIONS[0], 7) && ensurePermission(PERMISSIONS[1], 7)) {
                        if (remoteUser != null && agoraCall != null) {
                            sendAgoraInvite(remoteUser, agoraCall);
                        }
                    }
                }
                break;
            // Stores both returned values through updateLocation and recomputes
            // maxDurationSeconds, so the billing warnings follow the new balance.
            case 120:
                if (object.optInt(StringDecryptor.decrypt("")) == 0) {
                    Double longitude = object.optDouble(StringDecryptor.decrypt(""));
                    Double latitude = object.optDouble(StringDecryptor.decrypt(""));
                    MyApplication.updateLocation(longitude, latitude);

                    if (CallUtil.isCallEnabled()) {
                        maxDurationSeconds = (int) (MyApplication.currentUser.getLongitude() /
                                MyApplication.userDataConfig.getCallPrice()) * 60;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Packs the peer status, this user's and the peer's fields in matching order, and vipFlag into
     * JSON. It then invites the peer account on the Agora channel.
     */
    private void sendAgoraInvite(User user, Agora call) {
        String ext = JsonBuilder.buildDetailedRequest(user.getStatus(),
                MyApplication.currentUser.getUserId(),
                MyApplication.currentUser.getEmail(),
                MyApplication.currentUser.getSex(),
                MyApplication.currentUser.getVipFlag(),
                MyApplication.currentUser.getPassword(),
                MyApplication.getSavedStringFour(),
                user.getUserId(),
                user.getEmail(),
                user.getSex(),
                user.getVipFlag(),
                user.getPassword(),
                MyApplication.getSavedStringFour(),
                vipFlag);
        inviteUser(call.getChannel(), call.getPeerAccount(), ext);
    }

    /**
     * Puts the duration label in a JSON extra, which is null if building it fails. The message is
     * then added to the local private conversation with RongIM's insertMessage, so a record
     * appears without being sent.
     */
    private void insertCallMessage(String callDuration, TextMessage textMessage,
                                   String senderUserId, String targetId) {
        JSONObject extra = null;

        try {
            extra = new JSONObject()
                    .put(StringDecryptor.decrypt(""), callDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        textMessage.setExtra(extra != null ? extra.toString() : null);
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                senderUserId, targetId, textMessage, null);
    }

    /**
     * Returns false on the first call and true after that, setting hangupHandled. Callers use it
     * to show end toasts once; onRtcStats reads the field directly.
     */
    private boolean wasHandled() {
        boolean handled = true;

        if (!hangupHandled) {
            hangupHandled = true;
            handled = false;
        }

        return handled;
    }

    /**
     * onMode, onCode and onState all leave the RTC channel, and onLeaveChannel then does the
     * bookkeeping.
     */
    @Override
    public void onMode(int arg) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    @Override
    public void onError3(int arg) {

    }

    @Override
    public void onPair(int arg1, int arg2) {

    }

    @Override
    public void onCode(int arg) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    @Override
    public void onState(int arg) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    @Override
    public void onMessage(String arg) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onPeerCode(String arg1, int arg2) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    /**
     * Closes the screen at once, with hang-up disabled so no further tap goes out while the screen
     * finishes.
     */
    @Override
    public void onUserCode(String arg1, int arg2) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    hangUpView.setEnabled(false);
                    exitCall();
                }
            }
        });
    }

    @Override
    public void onUserStatus(String arg1, int arg2) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onRoomStatus(String s, int i) {

    }

    @Override
    public void onRoomCode(String arg1, int arg2) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onStringCode(String arg1, String arg2, int arg3, String arg4) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public void onCallInfo(String arg1, String arg2, int arg3) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    /**
     * Acts only on events for the current callId. Unless the call was cancelled, it stops ringing,
     * creates the engine, sets pendingJoin and joins once both permissions are held. A
     * cancellation that got here first is handled through handleCancel.
     */
    @Override
    public void onCallInfoExtra(final String callIndex, String arg2, int arg3, String arg4) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(callIndex, callId)) {
                    if (!cancelledByPeer) {
                        resetCallResources();
                        showToast2(StringDecryptor.decrypt(""));
                        createRtcEngine();
                        pendingJoin = true;

                        if (ensurePermission(PERMISSIONS[0], 7) && ensurePermission(PERMISSIONS[1], 7)) {
                            joinChannel(callIndex);
                        }
                    } else {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        remoteEnded = true;
                        handleCancel(null);
                    }
                }
            }
        });
    }

    @Override
    public void onCallFull(String s, String s1, int i, String s2, String s3, String s4) {

    }

    /**
     * For the current call, it shows the toast once, reports status 3 and closes after one second.
     */
    @Override
    public void onCallMessage(final String callIndex, String arg2, int arg3, String arg4) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(callIndex, callId)) {
                    if (!wasHandled()) {
                        showToast2(StringDecryptor.decrypt(""));
                    }

                    reportCallState(2, 3, System.currentTimeMillis(), 0, callRole);
                    uiHandler.sendEmptyMessageDelayed(666, 1000);
                }
            }
        });
    }

    /**
     * Only reports an end with zero duration for the current call; closing is left to other paths.
     */
    @Override
    public void onCallDetail(final String callIndex, String arg2, int arg3, int arg4, String arg5) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(callIndex, callId)) {
                    reportCallState(2, 4, System.currentTimeMillis(), 0, callRole);
                }
            }
        });
    }

    /**
     * Sends the current call's event to handleCancel with a message, as onCallDuration does.
     */
    @Override
    public void onCallTag(final String callIndex, String arg2, int arg3, String arg4) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(callIndex, callId)) {
                    handleCancel(StringDecryptor.decrypt(""));
                }
            }
        });
    }

    @Override
    public void onCallDuration(final String callIndex, String arg2, int arg3) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(callIndex, callId)) {
                    handleCancel(StringDecryptor.decrypt(""));
                }
            }
        });
    }

    /**
     * Sets cancelledByPeer first, so an answer or join still in flight backs out. Before a join it
     * shows the toast and sends the end report once, then closes after a second. After a join it
     * leaves the channel, or closes directly if the channel is already left.
     */
    private void handleCancel(String message) {
        cancelledByPeer = true;
        resetCallResources();

        if (!channelJoined) {
            if (!wasHandled()) {
                showToast2(message);
                reportCallState(2, 4, System.currentTimeMillis(), 0, callRole);
            }

            uiHandler.sendEmptyMessageDelayed(666, 1000);
        } else {
            if (!wasHandled()) {
                showToast2(message);
            }

            if (!channelLeft) {
                leaveChannel();
            } else {
                uiHandler.sendEmptyMessageDelayed(666, 1000);
            }
        }
    }

    @Override
    public void onRoomInfo(String s, String s1, int i, String s2) {

    }

    @Override
    public void onNotice(String s) {

    }

    /**
     * When the message matches the expected text and both permissions are held, the Agora invite
     * is sent now. Any other message asks the server again through refreshAgoraInfo, whose 332
     * response sends the invite.
     */
    @Override
    public void onStringPair(String code, final String message) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(StringDecryptor.decrypt(""), message)) {
                    if (ensurePermission(PERMISSIONS[0], 7) && ensurePermission(PERMISSIONS[1], 7)) {
                        if (remoteUser != null && agoraCall != null) {
                            sendAgoraInvite(remoteUser, agoraCall);
                        }
                    }
                } else {
                    refreshAgoraInfo();
                }
            }
        });
    }

    @Override
    public void onTriple(String s, int i, int i1) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + i1);
    }

    @Override
    public void onText(String s) {

    }

    @Override
    public void onIntString(String s, int i, String s1) {

    }

    /**
     * The first tap only fetches the gift list (501); that response builds the popup and calls
     * back here. Later taps reselect the first gift and show the popup above the icon. Example:
     * content 200 px plus icon 48 px plus 12 dp gives the offset.
     */
    private void showPresentPopup() {
        if (presentPopup == null) {
            requestPresentList(2, 501);
        } else {
            updatePresentSelection();

            if (presentPopupHeight == 0) {
                presentPopup.getContentView().measure(0, 0);
                presentPopupHeight = presentPopup.getContentView().getMeasuredHeight() +
                        presentImage.getMeasuredHeight() + AppUtils2.dpToPx(this, 12);
            }

            if (!isFinishing()) {
                presentPopup.showAsDropDown(presentImage, 0, -presentPopupHeight);
            }
        }
    }

    /**
     * Refreshes the balance label and selects the first gift again each time the popup opens.
     */
    private void updatePresentSelection() {
        updateBalanceText();
        selectedPresent = presentAdapter.getPresent(0);
        presentAdapter.selectPresent(0);
        presentAdapter.notifyDataSetChanged();
    }

    /**
     * The balance TextView is the content view's tag, set in showPresentList, so the popup must
     * already be built.
     */
    private void updateBalanceText() {
        String balance = AppUtils2.formatNumber(remainingBalance());
        ((TextView) (presentPopup.getContentView().getTag())).setText(balance);
    }

    /**
     * Charges each started billing period. Example: balance 100, 61 ticks, period 60 and price 10
     * give ceil(1.02) = 2, so 100 - 20 = 80.
     */
    private double remainingBalance() {
        return MyApplication.currentUser.getLongitude() - Math.ceil(
                elapsedTicks * 1.0F / MyApplication.userDataConfig.getBillingSeconds()) *
                MyApplication.userDataConfig.getCallPrice();
    }

    /**
     * Shows a loading dialog, which the matching onResponse branch dismisses, and requests gifts
     * under the given id.
     */
    private void requestPresentList(int type, int wi) {
        showLoadingDialog(StringDecryptor.decrypt(""));
        RequestFactory.buildIntOffsetRequest(type)
                .enqueue(self(), wi, StringDecryptor.decrypt(""));
    }

    /**
     * Builds the popup for the fetched gifts, with the first one selected. The adapter gets
     * uiHandler so item views can post codes to it. Send and recharge clicks go to onClick, and
     * gift taps go to onItemClick.
     */
    private void showPresentList(List<Present> presents) {
        presentPopup = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
        HorizontalListView hlv = view.findViewById(R.id.jm_conversation_presents_hlv);
        TextView balance = view.findViewById(R.id.jm_conversation_presents_coin_tv);
        LinearLayout recharge = view.findViewById(R.id.jm_conversation_presents_recharge_ll);
        Button send = view.findViewById(R.id.jm_conversation_presents_give_btn);

        selectedPresent = presents.get(0);
        selectedPresent.setSelected(true);
        presentAdapter = new PresentListAdapter(this, uiHandler, presents);
        hlv.setAdapter(presentAdapter);
        hlv.setDividerWidth(AppUtils2.dpToPx(this, 10));
        hlv.setOnItemClickListener(this);
        recharge.setOnClickListener(this);
        send.setOnClickListener(this);
        view.setTag(balance);
        presentPopup.setContentView(view);
        presentPopup.setFocusable(true);
        presentPopup.setOutsideTouchable(true);
        presentPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Shows a loading dialog and sends the gift request as id 502. Its response dismisses the
     * dialog and, on success, posts the chat message.
     */
    private void requestPresentSend(long memberId, String callKey, int presentId) {
        showLoadingDialog(StringDecryptor.decrypt(""));
        RequestFactory.buildLongTextIntRequest(memberId, callKey, presentId)
                .enqueue(self(), 502, StringDecryptor.decrypt(""));
    }

    /**
     * Moves the highlight to the tapped gift and remembers it for the send button.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPresent = presentAdapter.getPresent(position);
        presentAdapter.selectPresent(position);
        presentAdapter.notifyDataSetChanged();
    }

    /**
     * Sends an empty-text private message to the peer, with the gift fields in its JSON extra. The
     * last field is filled with the price by the 502 handler. A JSON error only prints, and the
     * message is not sent.
     */
    private void sendCallMessage(int category, String name, final String presentUrl, int imageId,
                                 int shouldSave) {
        TextMessage content = TextMessage.obtain("");
        io.rong.imlib.model.Message msg = io.rong.imlib.model.Message.obtain(String.valueOf(remoteUser.getUserId()),
                Conversation.ConversationType.PRIVATE, content);
        JSONObject extra;

        try {
            extra = new JSONObject()
                    .put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                    .put(StringDecryptor.decrypt(""), category)
                    .put(StringDecryptor.decrypt(""), name)
                    .put(StringDecryptor.decrypt(""), presentUrl)
                    .put(StringDecryptor.decrypt(""), imageId)
                    .put(StringDecryptor.decrypt(""), shouldSave);

            content.setExtra(extra.toString());
            msg.setContent(content);

            RongIM.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    // Only a successful send adds a row (label plus gift image URL) to the in-call
                    // gift list; send errors are ignored.
                    Map<String, String> record = new HashMap<>();
                    record.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    record.put(StringDecryptor.decrypt(""), presentUrl);
                    presentRecords.add(record);
                    recordAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
