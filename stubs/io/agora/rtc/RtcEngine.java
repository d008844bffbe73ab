// Stand-in for Agora RTC's RtcEngine (io.agora.rtc), written for this project from the app's calls
// (ChatSingleCallActivity); not the vendor's code. A plain media engine with no audio device or
// network: joinChannel and leaveChannel answer through the app's IRtcEngineEventHandler
// (onJoinChannelSuccess, onLeaveChannel with the seconds spent in the channel), posted to the main
// looper, as the SDK's own thread would call them; the handler hands its work to runOnUiThread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Random;

public class RtcEngine {

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;
    private String channel;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.destroyed = true;
            instance = null;
        }
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    /**
     * Always joins; the token is not checked, unlike the SDK.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        final int joinedUid = uid != 0 ? uid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, joinedUid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        // Fixed at 1; the SDK counts the users in the call.
        stats.users = 1;
        channel = null;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    private void post(final Runnable event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && handler != null) {
                    event.run();
                }
            }
        });
    }
}
