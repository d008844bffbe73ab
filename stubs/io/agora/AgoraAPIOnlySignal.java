// Stand-in for Agora Signaling's AgoraAPIOnlySignal (io.agora, the legacy signalling SDK), the API
// object that module.agoracall.service.SignalingService holds (as signal / manager / agoraAPI);
// written for this project from the app's calls; not the vendor's code. A plain signalling service
// with no server and no peer: login, logout, channel joins and leaves and the end of one's own
// invitation answer through the CallBack (posted to the main looper, as the SDK's own thread would
// call it); a user-status query answers "0" (offline: no peer is reachable); invitations, accepts
// and refusals reach nobody.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AgoraAPIOnlySignal extends AgoraAPI {

    private static AgoraAPIOnlySignal instance;

    private CallBack callBack;
    private int status;

    private AgoraAPIOnlySignal() {
    }

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public void callbackSet(CallBack handler) {
        callBack = handler;
    }

    /**
     * Always succeeds, whatever the token; the SDK checks it with its server.
     */
    public void login(String appId, String account, String token, final int uid, String deviceID) {
        status = 2;
        post(new Event() {
            @Override
            void run(CallBack cb) {
                cb.onLoginSuccess(uid, 0);
            }
        });
    }

    public void logout() {
        status = 0;
        post(new Event() {
            @Override
            void run(CallBack cb) {
                cb.onLogout(0);
            }
        });
    }

    public int getStatus() {
        return status;
    }

    public int isOnline() {
        return status == 2 ? 1 : 0;
    }

    public void channelJoin(final String channelID) {
        post(new Event() {
            @Override
            void run(CallBack cb) {
                cb.onChannelJoined(channelID);
            }
        });
    }

    public void channelLeave(final String channelID) {
        post(new Event() {
            @Override
            void run(CallBack cb) {
                cb.onChannelLeaved(channelID, 0);
            }
        });
    }

    public void queryUserStatus(final String account) {
        post(new Event() {
            @Override
            void run(CallBack cb) {
                cb.onQueryUserStatusResult(account, "0");
            }
        });
    }

    /**
     * No callback ever follows here, unlike the SDK.
     */
    public void channelInviteUser2(String channelID, String account, String extra) {
    }

    public void channelInviteAccept(String channelID, String account, int uid, String extra) {
    }

    public void channelInviteRefuse(String channelID, String account, int uid, String extra) {
    }

    public void channelInviteEnd(final String channelID, final String account, final int uid) {
        post(new Event() {
            @Override
            void run(CallBack cb) {
                cb.onInviteEndByMyself(channelID, account, uid);
            }
        });
    }

    private abstract static class Event {
        abstract void run(CallBack cb);
    }

    private void post(final Event event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CallBack cb = callBack;
                if (cb != null) {
                    event.run(cb);
                }
            }
        });
    }
}
