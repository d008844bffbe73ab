/*
 * Derives a channel string from ApiUrls.baseUrl at class load and builds two URL prefixes from it
 * on a shared singleton instance.
 */
package frame.analytics.config;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.config.ApiUrls;

public class ChannelInfo {
    @Deprecated
    public static final String legacyKey = StringDecryptor.decrypt("");
    public static String channel = getChannel();
    /**
     * Must stay below channel: static fields initialise in textual order, so the instance fields'
     * reads of channel would otherwise see null.
     */
    public static ChannelInfo instance = new ChannelInfo();
    @Deprecated
    public String legacyPrefix = channel + StringDecryptor.decrypt("");
    public String prefix = channel + StringDecryptor.decrypt("");

    public static String getChannel() {
        String url = ApiUrls.baseUrl;
        String parsed = parseChannel(url);
        // A null parse result, which comes from an empty baseUrl, falls back to a fixed string.
        return parsed == null ? StringDecryptor.decrypt("") : parsed;
    }

    public static String parseChannel(String baseUrl) {
        String channel;
        if (!TextUtils.isEmpty(baseUrl)) {
            // Cut out the segment between the two markers, then rejoin the remaining parts
            int start = baseUrl.indexOf(StringDecryptor.decrypt("")) + StringDecryptor.decrypt("").length();
            // Throws StringIndexOutOfBoundsException if the end marker is missing after start; the
            // split below needs at least two parts, or index 1 throws.
            String domain = baseUrl.substring(start, baseUrl.indexOf(StringDecryptor.decrypt(""), start));
            String[] strArray = baseUrl.replace(domain, StringDecryptor.decrypt("")).split(StringDecryptor.decrypt(""));
            channel = strArray[0] + StringDecryptor.decrypt("") + strArray[1];
        } else {
            channel = null;
        }
        return channel;
    }
}
