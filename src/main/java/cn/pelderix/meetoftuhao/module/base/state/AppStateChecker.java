/*
 * Every method here ignores its arguments and does nothing, or returns false, or returns an empty
 * string for the String methods. Callers therefore always see this state support as unavailable,
 * disabled and empty.
 */
package cn.pelderix.meetoftuhao.module.base.state;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

public class AppStateChecker {

    public static boolean isSupported() {
        return false;
    }

    /**
     * Any flag value, including an unknown one, reports disabled.
     */
    public static boolean isFlagEnabled(int flag) {
        return false;
    }

    public static String getChannel(Context context) {
        return "";
    }

    public static void registerCallback(Context context, HomeView view) {
    }

    public static void bindFragment(FragmentTransaction fragment) {
    }

    public static void reset() {
    }

    public static void setUserId(Context context, String value) {
    }

    public static void clearCache(Context context) {
    }

    public static void refresh(Context context) {
    }

    public static void release(Context context) {
    }

    public static void stop() {
    }

    public static void checkState() {
    }

    public static void handlePushData(Context context, String pushData) {
    }

    /**
     * Callers get an empty string rather than null, so the result can be used without a null
     * check.
     */
    public static String getPayTips(Context context) {
        return "";
    }

    public static boolean shouldNotify() {
        return false;
    }
}
