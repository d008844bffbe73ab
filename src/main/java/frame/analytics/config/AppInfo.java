/*
 * Static app values fixed once at class load and read by the request builders; userId holds the
 * app version code as text.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class AppInfo {
    public static final String appKey = StringDecryptor.decrypt("");
    public static final String userId = String.valueOf(MyApplication.getInstance2().getVersionCode());
    public static final String channel = MyApplication.getChannel();
}
