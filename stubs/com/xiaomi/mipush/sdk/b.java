// Stand-in for the Xiaomi push SDK's client class, under the obfuscated name the app calls
// (com.xiaomi.mipush.sdk.b, MiPushClient); written for this project from the app's call
// (RongIMNotificationReceiver.handlePushConfig); not the vendor's code. A plain push service with
// no Xiaomi push channel: j(context) does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class b {

    public static void j(Context context) {
    }
}
