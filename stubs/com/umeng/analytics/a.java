// Stand-in for Umeng analytics' config class, under the obfuscated name the app calls
// (com.umeng.analytics.a: AnalyticsConfig); written for this project from the app's call
// (ApiUrls.channelId); not the vendor's code. b(context) is getChannel: like the SDK it reads the
// channel from the application's UMENG_CHANNEL meta-data in the manifest; "" when there is none.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class a {

    public static String b(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
