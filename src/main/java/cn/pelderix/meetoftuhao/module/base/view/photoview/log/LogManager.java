package cn.pelderix.meetoftuhao.module.base.view.photoview.log;

import frame.util.Logger;

/**
 * The photo viewer's log, written through the app's Logger.
 */
public final class LogManager {

    /**
     * There is one shared instance, created when the class loads.
     */
    private static final LogManager logger = new LogManager();

    public static LogManager getLogger() {
        return logger;
    }

    public void info(String tag, String msg) {
        // tag and msg are passed straight to Logger.info.
        Logger.info(tag, msg);
    }
}
