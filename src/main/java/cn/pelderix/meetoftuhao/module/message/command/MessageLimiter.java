package cn.pelderix.meetoftuhao.module.message.command;

import android.app.Activity;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

/**
 * The chat limits that hang on whom the user talks to: the app's own accounts that the user
 * configuration names (the assistant and the matchmaker) chat freely, with no VIP lock, no calls or
 * gifts, and are not reported or blocked.
 */
public class MessageLimiter {

    /**
     * False when there is no user configuration or the id is empty. The configured ids are turned
     * to text, so the match is on the string form.
     */
    public static boolean isFreeChat(String targetId) {
        UserDataConfig config = MyApplication.userDataConfig;
        return config != null && !TextUtils.isEmpty(targetId)
                && (TextUtils.equals(targetId, "" + config.getAssistantId())
                || TextUtils.equals(targetId, "" + config.getMatchmakerId()));
    }

    /**
     * Only chats outside the free ones may be reported or blocked.
     */
    public static boolean canReport(String targetId) {
        return !isFreeChat(targetId);
    }

    // a reply in a free chat is never locked behind the cover or the VIP prompt
    public static boolean isReplyUnlocked(String targetId) {
        return isFreeChat(targetId);
    }

    // counts the lock that a free chat skipped
    public static void handleUnlock(Activity activity) {
        MobclickAgent.onEvent(activity, StringDecryptor.decrypt(""));
    }
}
