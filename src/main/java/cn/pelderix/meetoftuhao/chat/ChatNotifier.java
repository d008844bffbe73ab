/*
 * Holds one process-wide notifier. It forwards refresh and dial-back events to whichever
 * ChatCallback was set last, and drops them when none is set.
 */
package cn.pelderix.meetoftuhao.chat;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.callback.ChatCallback;

/**
 * Passes IM events on to the chat screen that is open, if any.
 */
public class ChatNotifier {

    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static ChatNotifier instance = new ChatNotifier();
    private ChatCallback callback;

    public static ChatNotifier getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier callback; passing null stops forwarding.
     */
    public void setCallback(ChatCallback callback) {
        this.callback = callback;
    }

    public void refresh(String key) {
        if (callback != null) {
            callback.onStartTalking(key);
        }
    }

    public void dialBack(User user) {
        if (callback != null) {
            callback.showUserInfo(user);
        }
    }
}
