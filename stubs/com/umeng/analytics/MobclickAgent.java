// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), written for this project from
// the app's calls (AnalyticsTracker, HomeActivity, MineActivity, ChatFragmentActivity...); not the
// vendor's code. A plain analytics service: it records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
    }

    /** onPause(context), under the obfuscated name the app calls. */
    public static void a(Context context) {
    }

    /** onResume(context), under the obfuscated name the app calls. */
    public static void b(Context context) {
    }
}
