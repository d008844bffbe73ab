/*
 * Keeps one signalling connection alive in a started Android service. The first start command
 * creates the shared signalling object and registers the callback, and later commands may log the
 * stored account in. Every signalling event is handed to the SignalingManager singleton, and an
 * incoming invitation also opens the call screen in a new task. The static manager field is shared
 * by the whole process, so it is created once and reused by every later start command while the
 * process lives.
 */
package cn.pelderix.meetoftuhao.module.agoracall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.signaling.SignalingManager;

import frame.util.Logger;

import io.agora.AgoraAPI;
import io.agora.AgoraAPIOnlySignal;

/**
 * Holds the call signalling (Agora Signaling) for the app: command 1000 logs the user in, command 1001
 * (a call asked for while signed out) logs in again and shows the hint it carries. The signalling's
 * events go to SignalingManager, whose callback is the call screen; an invitation starts the call
 * screen as an incoming call (1001).
 */
public class SignalingService extends Service {
    // the signalling object; null until the service starts, and after CallUtil.stopSignaling
    public static AgoraAPIOnlySignal manager;

    /**
     * Computed once when the class loads, and used both to create the signalling object and to log
     * in.
     */
    private static final String APP_ID = StringDecryptor.decrypt("");
    /**
     * Set only by command 1000. Command 1001 reuses the last stored account, and login does
     * nothing while this is null.
     */
    private String account;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service works only through started commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The callback is registered in the same step as creation, so each new signalling object
        // has it before any login is attempted.
        if (manager == null) {
            manager = AgoraAPIOnlySignal.getInstance(this, APP_ID);
            manager.callbackSet(callBack);
        }
        // A null intent, as a sticky restart delivers, reads as command 0. Command 0 matches
        // neither branch and only makes sure the signalling object exists.
        int command = intent != null ? intent.getIntExtra(StringDecryptor.decrypt(""), 0) : 0;
        if (command == 1000) {
            // The account is stored before the login call, because login reads it from the field.
            account = intent.getStringExtra(StringDecryptor.decrypt(""));
            login();
        } else if (command == 1001) {
            // If command 1000 never stored an account, this login is skipped but the toast still
            // shows.
            login();
            Toast.makeText(this, intent.getStringExtra(StringDecryptor.decrypt("")), Toast.LENGTH_SHORT).show();
        }
        // START_STICKY asks Android to recreate the service after it is killed and to pass a null
        // intent, which the command check above handles.
        return START_STICKY;
    }

    private void login() {
        // Guards the login call, since command 1001 may arrive before any account is known.
        if (account != null) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + account);
            manager.login(APP_ID, account, StringDecryptor.decrypt(""), 0, "");
        }
    }

    /**
     * Each callback passes its arguments unchanged to one SignalingManager method, and the manager
     * decides who hears them.
     */
    private final AgoraAPI.CallBack callBack = new AgoraAPI.CallBack() {
        @Override
        public void onLoginSuccess(int uid, int fd) {
            SignalingManager.getInstance().notifyPair(uid, fd);
        }

        @Override
        public void onLoginFailed(int ecode) {
            SignalingManager.getInstance().notifyError(ecode);
        }

        @Override
        public void onLogout(int ecode) {
            SignalingManager.getInstance().notifyMode(ecode);
        }

        @Override
        public void onReconnecting(int nretry) {
            // Passes the retry number through; the reconnecting itself is left to the signalling
            // library.
            SignalingManager.getInstance().notifyCode(nretry);
        }

        @Override
        public void onReconnected(int fd) {
            SignalingManager.getInstance().notifyState(fd);
        }

        @Override
        public void onChannelJoined(String channelID) {
            SignalingManager.getInstance().notifyMessage(channelID);
        }

        @Override
        public void onChannelJoinFailed(String channelID, int ecode) {
            SignalingManager.getInstance().notifyPeerCode(channelID, ecode);
        }

        @Override
        public void onChannelLeaved(String channelID, int ecode) {
            SignalingManager.getInstance().notifyUserCode(channelID, ecode);
        }

        @Override
        public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
            SignalingManager.getInstance().notifyTriple(channelID, ecode, num);
        }

        @Override
        public void onInviteReceived(String channelID, String account, int uid, String extra) {
            SignalingManager.getInstance().notifyStringCode(channelID, account, uid, extra);
            // After telling SignalingManager, the service opens the call screen itself.
            // FLAG_ACTIVITY_NEW_TASK is required because a Service has no activity task to start
            // into, and the channel, account and extra travel as intent extras.
            startActivity(new Intent(SignalingService.this, ChatSingleCallActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(ChatSingleCallActivity.EXTRA_CALL_TYPE, 1001)
                    .putExtra(StringDecryptor.decrypt(""), channelID)
                    .putExtra(StringDecryptor.decrypt(""), account)
                    .putExtra(StringDecryptor.decrypt(""), extra));
        }

        @Override
        public void onInviteReceivedByPeer(String channelID, String account, int uid) {
            SignalingManager.getInstance().notifyCallInfo(channelID, account, uid);
        }

        @Override
        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
            SignalingManager.getInstance().notifyCallInfoExtra(channelID, account, uid, extra);
        }

        @Override
        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
            SignalingManager.getInstance().notifyCallMessage(channelID, account, uid, extra);
        }

        @Override
        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
            SignalingManager.getInstance().notifyCallDetail(channelID, account, uid, ecode, extra);
        }

        @Override
        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
            SignalingManager.getInstance().notifyCallTag(channelID, account, uid, extra);
        }

        @Override
        public void onInviteEndByMyself(String channelID, String account, int uid) {
            SignalingManager.getInstance().notifyCallDuration(channelID, account, uid);
        }

        @Override
        public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra) {
            SignalingManager.getInstance().notifyCallFull(channelID, account, uid, msgType, msgData, extra);
        }

        @Override
        public void onQueryUserStatusResult(String name, String status) {
            SignalingManager.getInstance().notifyStringPair(name, status);
        }

        @Override
        public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
            SignalingManager.getInstance().notifyRoomInfo(channelID, account, uid, msg);
        }

        @Override
        public void onMessageAppReceived(String msg) {
            SignalingManager.getInstance().notifyNotice(msg);
        }

        @Override
        public void onLog(String txt) {
            SignalingManager.getInstance().notifyText(txt);
        }

        @Override
        public void onError(String name, int ecode, String desc) {
            // Errors are forwarded like every other event; this class does not log them or retry.
            SignalingManager.getInstance().notifyIntString(name, ecode, desc);
        }
    };
}
