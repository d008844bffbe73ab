package cn.pelderix.meetoftuhao.callback;

import cn.pelderix.meetoftuhao.bean.User;

/**
 * The open chat screen, as ChatNotifier reaches it.
 */
public interface ChatCallback {

    // the conversation state cached under this key changed
    void onStartTalking(String key);

    // the user asked to call this user back
    void showUserInfo(User user);
}
