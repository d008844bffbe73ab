/*
 * Finds a reachable API host and moves the app onto it. checkAsync runs on a new thread and tries
 * the current base URL, then two domains that answer with host lists, then the secondary domain,
 * and fetches a remote configuration only if all of these fail. A host counts as reachable when a
 * CommandTask run against it reports success. Once a host is chosen, setActiveHost replaces
 * ApiUrls.baseUrl and ApiUrls.instance, saves the host, derives and saves an analytics channel,
 * and sends two broadcasts; each step records an event as well.
 */
package cn.pelderix.meetoftuhao.utils;

import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.config.ApiUrls;
import cn.pelderix.meetoftuhao.net.NetworkUtil;
import cn.pelderix.meetoftuhao.utils.shell.CommandRunner;
import cn.pelderix.meetoftuhao.utils.shell.CommandTask;

import frame.analytics.EventShortcuts;
import frame.analytics.config.ChannelInfo;
import frame.net.HttpRequester;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.util.Hashing;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostChecker {

    private static final String TAG = HostChecker.class.getSimpleName();


    // Tries the hosts one after another and asks for a new configuration only when none answers
    public static void checkAsync() {
        // Nothing runs without network. The checks change static state (ApiUrls.baseUrl,
        // ApiUrls.instance, ChannelInfo) from this background thread, and the || chain stops at
        // the first check that returns true.
        if (NetworkUtil.isNetworkAvailable(MyApplication.getInstance2())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (checkPrimaryHost() || checkFallbackHosts() || checkSecondaryHost()) {
                        return;
                    }
                    requestRemoteConfig();
                }
            }).start();
        }
    }

    /**
     * A failed check already switches the active host to secondaryDomain before the later checks
     * run, so they proceed with that host even if it also fails.
     */
    private static boolean checkPrimaryHost() {
        Logger.debug(TAG, StringDecryptor.decrypt(""));
        boolean isValid = isUrlHostValid(ApiUrls.baseUrl);
        if (isValid) {
            EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
        } else {
            EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
            setActiveHost(ApiUrls.ServerDomains.secondaryDomain);
        }
        return isValid;
    }

    private static boolean checkSecondaryHost() {
        Logger.debug(TAG, StringDecryptor.decrypt(""));
        boolean isValid = isUrlHostValid(ApiUrls.ServerDomains.secondaryDomain);
        if (isValid) {
            EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
        } else {
            EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
        }
        return isValid;
    }

    /**
     * uploadDomain and imageDomain are tried in turn: if reachable, a signed POST lists the three
     * current project values, and a reply naming one of them switches the host and returns true. A
     * reachable domain with an unusable reply falls through to the next.
     */
    private static boolean checkFallbackHosts() {
        Logger.debug(TAG, StringDecryptor.decrypt(""));
        if (isUrlHostValid(ApiUrls.ServerDomains.uploadDomain)) {
            EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
            ApiResponse apiResponse = buildRequest(ApiUrls.ServerDomains.uploadDomain +
                    StringDecryptor.decrypt(""),
                    ApiUrls.ServerDomains.primaryDomain, ApiUrls.ServerDomains.secondaryDomain, ApiUrls.baseUrl);
            if (applyHostFromJson(apiResponse.getBody())) {
                EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
                return true;
            } else {
                EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
            }
        } else {
            EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
        }

        if (isUrlHostValid(ApiUrls.ServerDomains.imageDomain)) {
            EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
            ApiResponse apiResponse = buildRequest(ApiUrls.ServerDomains.imageDomain +
                    StringDecryptor.decrypt(""),
                    ApiUrls.ServerDomains.primaryDomain, ApiUrls.ServerDomains.secondaryDomain, ApiUrls.baseUrl);

            if (applyHostFromJson(apiResponse.getBody())) {
                EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
                return true;
            } else {
                EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
            }
        } else {
            EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
        }

        return false;
    }


    /**
     * The JSON body carries fixed fields, the app channel, the number 1 and the projects as an
     * array; a JSONException is printed and the partly built object is still sent.
     */
    private static ApiResponse buildRequest(String url, String... projects) {
        JSONObject dataObj = new JSONObject();
        JSONArray projectArr;
        try {
            dataObj.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            dataObj.put(StringDecryptor.decrypt(""), MyApplication.getChannel());
            dataObj.put(StringDecryptor.decrypt(""), 1);
            projectArr = new JSONArray();
            for (String project : projects) {
                projectArr.put(project);
            }
            dataObj.put(StringDecryptor.decrypt(""), projectArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestData requestData = buildParams(url, dataObj.toString());
        return new HttpRequester().postForm(requestData.getUrl(), requestData.getParams());
    }

    private static void requestRemoteConfig() {
        Logger.debug(TAG, StringDecryptor.decrypt(""));
        // A plain GET through HttpRequester(false) with no signed fields; the reply goes through
        // the same parser as the POST replies.
        if (isUrlHostValid(ApiUrls.ServerDomains.sharedKey)) {
            EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
            HttpRequester httpRequester = new HttpRequester(false);
            ApiResponse apiResponse = httpRequester.doGet(ApiUrls.ServerDomains.sharedKey, null);
            if (applyHostFromJson(apiResponse.getBody())) {
                EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
                return;
            } else {
                EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
            }
        } else {
            EventShortcuts.trackEvent60(StringDecryptor.decrypt(""));
        }
    }


    /**
     * Scans the data array for the first entry whose project equals the current primary domain,
     * secondary domain or base URL, and applies that entry's host. Entries missing either key, or
     * holding null there, are skipped. Any parse error, including a null or non-JSON body, gives
     * false.
     */
    private static boolean applyHostFromJson(String json) {
        try {
            Logger.debug(TAG, StringDecryptor.decrypt("") + json);
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
                JSONArray dataArr = jsonObject.getJSONArray(StringDecryptor.decrypt(""));
                String primaryDomain = ApiUrls.ServerDomains.primaryDomain;
                String secondaryDomain = ApiUrls.ServerDomains.secondaryDomain;
                String baseUrl = ApiUrls.baseUrl;
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject propObj = dataArr.getJSONObject(i);
                    if (propObj.isNull(StringDecryptor.decrypt(""))) {
                        continue;
                    }
                    if (propObj.isNull(StringDecryptor.decrypt(""))) {
                        continue;
                    }
                    String project = propObj.getString(StringDecryptor.decrypt(""));
                    if (TextUtils.equals(primaryDomain, project) || TextUtils.equals(secondaryDomain, project) ||
                            TextUtils.equals(baseUrl, project)) {
                        String host = propObj.getString(StringDecryptor.decrypt(""));
                        Logger.info(TAG, StringDecryptor.decrypt("") + host);
                        setActiveHost(host);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.info(TAG, e.toString());
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isUrlHostValid(String url) {
        // Only the host part is checked, so a URL with no host, such as one without a scheme,
        // gives false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return checkHost(Uri.parse(url).getHost());
    }

    private static boolean checkHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            // runCommand runs on the calling thread, so the check blocks until it returns; the two
            // numbers and buffer are passed to CommandTask as they are.
            CommandTask task = new CommandTask(host, 1, 5, new StringBuffer());
            CommandRunner.runCommand(task);
            return task.isSuccessful();
        }
        return false;
    }

    private static void setActiveHost(String host) {
        // ApiUrls.instance is rebuilt only after baseUrl changes, and the broadcasts go last,
        // after the host and channel are stored.
        ApiUrls.baseUrl = host;
        ApiUrls.instance = new ApiUrls();
        PrefsHelper.save(StringDecryptor.decrypt(""), host);
        applyAnalyticsConfig(host);
        MyApplication.getInstance2().sendReceiverBroadcast();
        MyApplication.getInstance2().sendStartupBroadcast();
    }

    // Derives the analytics channel from the chosen host and stores it
    private static void applyAnalyticsConfig(String host) {
        if (!TextUtils.isEmpty(host)) {
            // Cuts the text between the end of one marker and the next occurrence of another,
            // removes that text wherever it appears in the host, then joins the first two split
            // parts into the channel. A host lacking the markers, or splitting into fewer than two
            // parts, throws from here.
            int idx = host.indexOf(StringDecryptor.decrypt("")) + StringDecryptor.decrypt("").length();
            host = host.replace(host.substring(idx, host.indexOf(StringDecryptor.decrypt(""), idx)), StringDecryptor.decrypt(""));
            String[] splits = host.split(StringDecryptor.decrypt(""));
            ChannelInfo.channel = splits[0] + StringDecryptor.decrypt("") + splits[1];
            ChannelInfo.instance = new ChannelInfo();
            PrefsHelper.save(StringDecryptor.decrypt(""), ChannelInfo.channel);
        }
    }

    private static RequestData buildParams(String url, String data) {
        RequestData requestData = new RequestData(url);
        HashMap<String, String> postParams = new HashMap<>();
        // The form carries the data, its signature, channelId, versionCode and several fixed
        // values.
        postParams.put(StringDecryptor.decrypt(""), data);
        postParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        postParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        String sign = computeSign(data);
        postParams.put(StringDecryptor.decrypt(""), sign);

        postParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        postParams.put(StringDecryptor.decrypt(""), ApiUrls.channelId);
        postParams.put(StringDecryptor.decrypt(""), ApiUrls.versionCode);
        postParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        requestData.setParams(postParams);
        return requestData;
    }

    private static String computeSign(String data) {
        Logger.info("", StringDecryptor.decrypt("") + data);
        // The signature is a hash of a hash: data with a fixed suffix appended is hashed, then
        // that result is hashed again.
        String dataCipher = Hashing.hash(data + StringDecryptor.decrypt(""));
        String sign = Hashing.hash(dataCipher);
        Logger.info("", StringDecryptor.decrypt("") + sign);
        return sign;
    }

    public static String getStoredHost() {
        return PrefsHelper.load(StringDecryptor.decrypt(""));
    }

    public static String getStoredKey() {
        return PrefsHelper.load(StringDecryptor.decrypt(""));
    }
}
