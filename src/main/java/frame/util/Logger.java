/*
 * Static wrappers over android.util.Log: log, d and debug write at debug level, info at info and
 * error at error.
 */
package frame.util;

import android.util.Log;

/**
 * The app's log: every level goes to android.util.Log.
 */
public class Logger {

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
