/*
 * Builds RequestData objects for three kinds of report without sending them. User and legacy
 * reports wrap a JSON body and pass through buildRequest. buildRequest attaches fixed,
 * version-code and channel params, keeps the JSON string as the tag, and names ProfileUploader as
 * the handler at a URL from ChannelInfo.instance. Event reports are built separately: they get
 * signed params, a URL template filled with the event type, and AsyncRequestSender as the handler.
 */
package frame.analytics.network;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.config.AppInfo;
import frame.analytics.config.ChannelInfo;
import frame.analytics.upload.ProfileUploader;
import frame.d.handler.AsyncRequestSender;
import frame.d.request.RequestData;
import frame.util.Hashing;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRequests {
    private static final Class reportServiceClass = ProfileUploader.class;
    private static final Class uploadServiceClass = AsyncRequestSender.class;

    /**
     * The JSON body travels only as the tag; params carry three fixed pairs plus AppInfo.userId
     * and AppInfo.channel.
     */
    private static RequestData buildRequest(String url, String requestStr) {
        RequestData requestData = new RequestData(url);
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), AppInfo.userId);
        params.put(StringDecryptor.decrypt(""), AppInfo.channel);
        requestData.setParams(params);
        requestData.setTag(requestStr);
        requestData.setHandlerClass(reportServiceClass);
        return requestData;
    }

    @Deprecated
    public static RequestData buildLegacyRequest(String value) {
        JSONObject finalRequestJson = new JSONObject();
        try {
            finalRequestJson.put(StringDecryptor.decrypt(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses legacyPrefix where buildUserRequest uses prefix; both start with
        // ChannelInfo.channel.
        String requestUrl = ChannelInfo.instance.legacyPrefix;
        String requestJsonStr = finalRequestJson.toString();
        return buildRequest(requestUrl, requestJsonStr);
    }

    public static RequestData buildUserRequest(User user, boolean addUser, JSONObject data) {
        JSONObject finalRequestJson = new JSONObject();
        try {
            // A null user leaves only the data entry, and addUser is sent as 1 or 0. With
            // org.json, a null data removes that key, so the body can be an empty object.
            if (user != null) {
                finalRequestJson.put(StringDecryptor.decrypt(""), user.getUserId());
                finalRequestJson.put(StringDecryptor.decrypt(""), user.getSex());
                finalRequestJson.put(StringDecryptor.decrypt(""), user.getAge());
                finalRequestJson.put(StringDecryptor.decrypt(""), addUser ? 1 : 0);
            }
            finalRequestJson.put(StringDecryptor.decrypt(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestUrl = ChannelInfo.instance.prefix;
        String requestJsonStr = finalRequestJson.toString();
        return buildRequest(requestUrl, requestJsonStr);
    }

    public static RequestData buildEventRequest(String eventType, String eventCategory, String eventAction,
                                                String eventLabel, String apiKey, String appKey, Double amount) {
        // Seconds since the epoch, shared by the timestamp param and the signature input.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Overwrites the argument, so the lowercased hash, not the raw key, is both sent and
        // signed; a null apiKey throws NullPointerException.
        apiKey = Hashing.hash(apiKey.toLowerCase());
        String rawStr = StringDecryptor.decrypt("") + appKey
                + StringDecryptor.decrypt("") + timestamp
                + StringDecryptor.decrypt("") + apiKey
                + StringDecryptor.decrypt("") + eventAction;
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), "");
        params.put(StringDecryptor.decrypt(""), eventType);
        params.put(StringDecryptor.decrypt(""), apiKey);
        params.put(StringDecryptor.decrypt(""), timestamp);
        params.put(StringDecryptor.decrypt(""), appKey);
        // Signature over appKey, timestamp, hashed key and eventAction; eventAction is in no other
        // param, so it affects only this value.
        params.put(StringDecryptor.decrypt(""), Hashing.hash(rawStr));
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), eventCategory);
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), eventLabel);
        if (amount != null && amount > 0) {
            // Scales by 10000 and truncates: 2.5 gives 25000 and 0.00005 gives 0. Above
            // 214748.3647 the int narrowing clamps at 2147483647. A null, zero or negative amount
            // omits the param.
            Double priceLevel2 = 10000 * amount;
            params.put(StringDecryptor.decrypt(""), String.valueOf(priceLevel2.intValue()));
        }
        // The URL template has its placeholder replaced by eventType, which is also sent as a
        // param.
        String requestUrl = StringDecryptor.decrypt("").replace(StringDecryptor.decrypt(""), eventType);
        RequestData requestData = new RequestData(requestUrl);
        requestData.setParams(params);
        requestData.setHandlerClass(uploadServiceClass);
        return requestData;
    }
}
