package cn.pelderix.meetoftuhao.module.message.command;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The recall screens on show (RecallActivity, started by a server recall command), by the user who
 * wrote. Once that user's chat is open, the screen has done its job.
 */
public class MessageRecallManager {

    /**
     * One screen per user. Every method is synchronized on the class, so the map is never touched
     * by two threads at once.
     */
    private static final Map<String, Activity> screens = new HashMap<String, Activity>();

    public static synchronized void add(String fromUserId, Activity screen) {
        screens.put(fromUserId, screen);
    }

    public static synchronized void remove(String fromUserId, Activity screen) {
        // Removes the entry only while it still holds this very screen, so a closing older screen
        // leaves a newer one for the same user in place.
        if (screens.get(fromUserId) == screen) {
            screens.remove(fromUserId);
        }
    }

    // the chat with this user is on show: closes the recall screen that stands for the user
    public static synchronized void refresh(String targetId) {
        // The entry is removed before finish(), so a later remove() for this screen finds nothing
        // to do.
        Activity screen = screens.remove(targetId);
        if (screen != null) {
            screen.finish();
        }
    }
}
