/*
 * Sends one POST with Apache Commons HttpClient and reports the outcome as an ApiResponse.
 * postText encodes the text and delegates to postBytes. postBytes turns param entries into request
 * headers, applies an optional proxy from PrefsHelper and both timeouts, and keeps the body only
 * for a non-blank 200 reply. A failure, timeout or other status yields an ApiResponse built with
 * null.
 */
package frame.analytics.network;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpPoster  {

    /**
     * Wait for a connection from the connection manager, in milliseconds, while readTimeoutMs
     * bounds each socket read; both are 20000.
     */
    private int timeoutMs = 20 * 1000;
    /**
     * Fixed at construction and checked once before executing; true skips the network call. A null
     * value throws on unboxing, which postBytes catches, giving a null response.
     */
    private Boolean cancelled = false;
    private int readTimeoutMs = 20 * 1000;

    public HttpPoster() {
    }

    public HttpPoster(Boolean cancelled) {
        this.cancelled = cancelled;
    }

    public ApiResponse postText(String url, Map<String, String> param, String contentString, String contentType) {
        ApiResponse response;
        try {
            Logger.log(StringDecryptor.decrypt(""), contentString);
            // Only an unknown charset is caught here; getBytes on a null contentString throws
            // NullPointerException to the caller.
            response = postBytes(url, param, contentString.getBytes(StringDecryptor.decrypt("")), contentType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            response = new ApiResponse(null);
        }
        return response;
    }

    public ApiResponse postBytes(String url, Map<String, String> param, byte[] contentBytes, String contentType) {
        Logger.log(StringDecryptor.decrypt(""), url);
        try {
            long starttime = System.currentTimeMillis();
            PostMethod postMethod = new PostMethod(url);
            ByteArrayRequestEntity mRequestEntity = new ByteArrayRequestEntity(contentBytes, contentType);
            postMethod.setRequestEntity(mRequestEntity);
            if (param != null) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    String key = entry.getKey();
                    // Params become headers, not body fields; entries with a null or empty key are
                    // skipped.
                    if(!TextUtils.isEmpty(key)){
                        postMethod.addRequestHeader(key, entry.getValue());
                    }
                }
            }

            HttpClient httpClient = new HttpClient();

            // The proxy is set only when the stored host is non-empty; the port comes from a
            // separate stored int.
            if (!TextUtils.isEmpty(PrefsHelper.getString(StringDecryptor.decrypt("")))) {
                httpClient.getHostConfiguration().setProxy(PrefsHelper.getString(StringDecryptor.decrypt("")),
                        PrefsHelper.getInt(StringDecryptor.decrypt("")));
            }


            httpClient.getParams().setConnectionManagerTimeout(timeoutMs);
            httpClient.getParams().setSoTimeout(readTimeoutMs);
            if (cancelled)
                return new ApiResponse(null);

            int statusCode = httpClient.executeMethod(postMethod);
            if (statusCode == 200) {
                String callback_str = postMethod.getResponseBodyAsString();
                long endtime = System.currentTimeMillis();
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + (endtime - starttime)
                        + StringDecryptor.decrypt(""));
                // A 200 with a null or whitespace-only body counts as a failure and falls through
                // to the status log.
                if (callback_str != null && callback_str.trim().length() > 0) {
                    Logger.log(StringDecryptor.decrypt(""), callback_str);
                    return new ApiResponse(callback_str);
                }
            }
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ApiResponse(null);
    }
}
