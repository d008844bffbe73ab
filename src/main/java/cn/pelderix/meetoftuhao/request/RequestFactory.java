/*
 * Builds the app's outgoing API calls as RequestData objects. Most builders fill an org.json
 * JSONObject with caller arguments, with the logged-in user's id and name when MyApplication
 * reports one, and with values read from MyApplication. They then pass its text to createRequest,
 * which wraps it in fixed envelope parameters and a signature from signPayload and selects the
 * AsyncRequestSender handler. The upload builders instead build a multipart map around a
 * FilePartList, hand it to setHeaders and pick a map or file handler, with no signature. The class
 * keeps no mutable state, so builders can be called in any order.
 */
package cn.pelderix.meetoftuhao.request;

import android.os.Build;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.ApiUrls;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.handler.AsyncRequestSender;
import frame.net.handler.FileResponseHandler;
import frame.net.handler.MapResponseHandler;
import frame.d.handler.SyncRequestSender;
import frame.d.request.FilePartList;
import frame.d.request.RequestData;
import frame.param.ParamSet;
import frame.util.Hashing;
import frame.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. Each result depends on what MyApplication and ApiUrls hold at the moment
 * of the call, such as whether a user id is present or deviceInfo is set. A request built before
 * login and sent after it still carries the logged-out body.
 */
@SuppressWarnings("all")
public class RequestFactory
{
    /**
     * Handler class that createRequest attaches, so every signed JSON request built here is
     * processed by AsyncRequestSender.
     */
    private static final Class jsonResultType = AsyncRequestSender.class;
    /**
     * Handler for the multipart uploads built by buildAvatarUploadRequest, buildFileUploadRequest
     * and buildFileOnlyRequest.
     */
    private static final Class mapResultType = MapResponseHandler.class;
    /**
     * Handler used only by buildPublishRequest, the one upload that also carries a ParamSet.
     */
    private static final Class fileResultType = FileResponseHandler.class;
    private static final Class plainResultType = SyncRequestSender.class;

    /**
     * Login body of eleven entries: a fixed 0, the account id, fingerprint and secret, one
     * constant, four saved strings, the channel and the build-time clock. Its text goes through
     * createRequest to accountUrl, which buildReportRequest and buildOrderRequest also use.
     */
    public static RequestData buildLoginRequest(String accountId, String secret, String fingerprint)
    {
        JSONObject body = new JSONObject();
        try {
            // Report sends the same 0 here, while buildOrderRequest opens its body with 2 instead.
            // The number is the first entry written into each of these bodies sent to the shared
            // accountUrl.
            body.put(StringDecryptor.decrypt(""), 0);
            // Android's JSONObject.put with a null object value removes the key instead of storing
            // JSON null. A null accountId therefore leaves this entry out of the body entirely,
            // and the same holds for every nullable argument in the builders below.
            body.put(StringDecryptor.decrypt(""), accountId);
            body.put(StringDecryptor.decrypt(""), fingerprint);
            body.put(StringDecryptor.decrypt(""), secret);
            body.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), MyApplication.getChannel());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringThree());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
            // The clock is read when the request is built, not when it is sent. The value becomes
            // part of the signed payload, so it cannot be refreshed later without rebuilding the
            // whole request.
            body.put(StringDecryptor.decrypt(""), System.currentTimeMillis());
        }
        catch (JSONException je) {
            // On a JSONException the entries written before the failing put stay in the body. The
            // request is still built and signed over that partial text, and no error reaches the
            // caller beyond the printed stack trace. Every JSON builder below handles failure in
            // this same way.
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.accountUrl, body.toString());
    }

    /**
     * Repeats the eleven login entries in the same order, then appends the reported id, report
     * type and detail text. The whole body is posted to accountUrl like the login.
     */
    public static RequestData buildReportRequest(String accountId, String secret, String fingerprint, String reportedId, int reportType, String detail)
    {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecryptor.decrypt(""), 0);
            body.put(StringDecryptor.decrypt(""), accountId);
            body.put(StringDecryptor.decrypt(""), fingerprint);
            body.put(StringDecryptor.decrypt(""), secret);
            body.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), MyApplication.getChannel());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringThree());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
            body.put(StringDecryptor.decrypt(""), System.currentTimeMillis());
            body.put(StringDecryptor.decrypt(""), reportedId);
            // reportType is a primitive int, so it is always written, including a zero. A null
            // reportedId or detail is dropped from the body by JSONObject.put.
            body.put(StringDecryptor.decrypt(""), reportType);
            body.put(StringDecryptor.decrypt(""), detail);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.accountUrl, body.toString());
    }

    /**
     * Order body for accountUrl: a fixed 2, one constant, the device id, two clock readings around
     * the saved strings and channel, then the product id, payment type and qrcode. An optional
     * extra value follows at the end.
     */
    public static RequestData buildOrderRequest(String productId, int paymentType, String qrcode, String extra)
    {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecryptor.decrypt(""), 2);
            body.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // MyApplication.deviceInfo must already be set. Reading deviceId from a null
            // deviceInfo throws NullPointerException, which the JSONException handler does not
            // catch, so the builder fails instead of returning a request.
            body.put(StringDecryptor.decrypt(""), MyApplication.deviceInfo.deviceId);
            body.put(StringDecryptor.decrypt(""), System.currentTimeMillis());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringThree());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
            body.put(StringDecryptor.decrypt(""), MyApplication.getChannel());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringSix());
            // This is a second, separate read of the clock. It can differ from the first read by a
            // few milliseconds when building is slow.
            body.put(StringDecryptor.decrypt(""), System.currentTimeMillis());
            body.put(StringDecryptor.decrypt(""), productId);
            body.put(StringDecryptor.decrypt(""), paymentType);
            body.put(StringDecryptor.decrypt(""), qrcode);
            // The extra entry is written only for a non-null value. For example, a call with extra
            // null yields the same body as one that never had an extra parameter.
            if (extra != null) {
                body.put(StringDecryptor.decrypt(""), extra);
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.accountUrl, body.toString());
    }

    /**
     * The caller supplies the timestamp and the signature that go into the body. No current-user
     * id or name is added here. userData must be non-null, because every later entry reads one of
     * its getters.
     */
    public static RequestData buildUserUpdateRequest(long timestamp, String signature, User userData)
    {
        JSONObject body = new JSONObject();
        try {
            // A timestamp of 0 is still written, since only object-valued nulls are dropped by
            // put.
            body.put(StringDecryptor.decrypt(""), timestamp);
            body.put(StringDecryptor.decrypt(""), signature);
            body.put(StringDecryptor.decrypt(""), userData.getNickname());
            body.put(StringDecryptor.decrypt(""), userData.getGender());
            body.put(StringDecryptor.decrypt(""), userData.getBirthday());
            body.put(StringDecryptor.decrypt(""), userData.getHeight());
            body.put(StringDecryptor.decrypt(""), userData.getWeight());
            body.put(StringDecryptor.decrypt(""), userData.getEducation());
            body.put(StringDecryptor.decrypt(""), userData.getIncome());
            body.put(StringDecryptor.decrypt(""), userData.getOccupation());
            body.put(StringDecryptor.decrypt(""), userData.getMarriage());
            body.put(StringDecryptor.decrypt(""), userData.getHometown());
            body.put(StringDecryptor.decrypt(""), userData.getResidence());
            body.put(StringDecryptor.decrypt(""), userData.getSignature());
            body.put(StringDecryptor.decrypt(""), userData.getInterests());
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.userUpdateUrl, body.toString());
    }

    /**
     * Config request: the user id and name only when logged in, then five saved strings. It goes
     * to configUrl through createRequest like the other JSON builders.
     */
    public static RequestData buildConfigRequest()
    {
        JSONObject body = new JSONObject();
        try {
            // Guests are detected only by getCurrentUserId returning null. In that case neither
            // the id nor the name key is written, even if a name is stored.
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringThree());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringSix());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return createRequest(ApiUrls.instance.configUrl, body.toString());
    }

    /**
     * Device request: the two caller values, one constant, the device id, Build.MODEL, five saved
     * strings and the clock. It adds no user id, so it builds the same way before and after login.
     */
    public static RequestData buildDeviceRequest(String gpsId, String fpVal)
    {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecryptor.decrypt(""), gpsId);
            body.put(StringDecryptor.decrypt(""), fpVal);
            body.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            body.put(StringDecryptor.decrypt(""), MyApplication.deviceInfo.deviceId);
            // Build.MODEL comes from the Android framework and is fixed for the device, so
            // repeated calls differ only in the clock entry.
            body.put(StringDecryptor.decrypt(""), Build.MODEL);
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringThree());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringSix());
            body.put(StringDecryptor.decrypt(""), System.currentTimeMillis());
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.deviceUrl, body.toString());
    }

    /**
     * Serializes every field of dateInfo, adds five saved strings and optional location and gift
     * entries, and posts to createDateUrl. dateInfo must be non-null; a null object throws
     * NullPointerException, which is not caught here.
     */
    public static RequestData buildCreateDateRequest(CreateDate dateInfo)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), dateInfo.theme);
            body.put(StringDecryptor.decrypt(""), dateInfo.dateType);
            body.put(StringDecryptor.decrypt(""), dateInfo.dateTime);
            body.put(StringDecryptor.decrypt(""), dateInfo.address);
            body.put(StringDecryptor.decrypt(""), dateInfo.payMode);
            body.put(StringDecryptor.decrypt(""), dateInfo.targetGender);
            body.put(StringDecryptor.decrypt(""), dateInfo.description);
            body.put(StringDecryptor.decrypt(""), dateInfo.cityId);
            body.put(StringDecryptor.decrypt(""), dateInfo.districtId);
            body.put(StringDecryptor.decrypt(""), dateInfo.price);
            body.put(StringDecryptor.decrypt(""), dateInfo.duration);
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringThree());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringSix());
            body.put(StringDecryptor.decrypt(""), dateInfo.imageUrl);
            body.put(StringDecryptor.decrypt(""), dateInfo.contact);
            body.put(StringDecryptor.decrypt(""), dateInfo.remark);
            body.put(StringDecryptor.decrypt(""), dateInfo.validDays);
            // Latitude and longitude are checked separately. For example, latitude 31.2 with
            // longitude null writes only the latitude key. A NaN or infinite coordinate makes put
            // throw JSONException, which leaves a partial body.
            if (dateInfo.latitude != null) {
                body.put(StringDecryptor.decrypt(""), dateInfo.latitude);
            }
            if (dateInfo.longitude != null) {
                body.put(StringDecryptor.decrypt(""), dateInfo.longitude);
            }
            // A giftId of 0 means no gift and is left out. For example, giftId 15 adds the entry,
            // while 0L writes nothing.
            if (dateInfo.giftId != 0L) {
                body.put(StringDecryptor.decrypt(""), dateInfo.giftId);
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        // The print runs after the try block, so it happens even when building the body failed
        // part-way.
        System.out.println(dateInfo.toString() + StringDecryptor.decrypt(""));
        return createRequest(ApiUrls.instance.createDateUrl, body.toString());
    }

    /**
     * Sends entityId before secondaryId. Only the argument order in the signature is reversed
     * compared with the body.
     */
    public static RequestData buildIdCountRequest(long secondaryId, int entityId)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), entityId);
            body.put(StringDecryptor.decrypt(""), secondaryId);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idCountUrl, body.toString());
    }

    /**
     * The body matches buildNameIdAltRequest key for key; the two differ only in target URL,
     * nameIdUrl here.
     */
    public static RequestData buildNameIdRequest(String textArg, long secondaryId)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), secondaryId);
            body.put(StringDecryptor.decrypt(""), textArg);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.nameIdUrl, body.toString());
    }

    /**
     * Same body as buildNameIdRequest, sent to nameIdAltUrl.
     */
    public static RequestData buildNameIdAltRequest(String textArg, long secondaryId)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), secondaryId);
            body.put(StringDecryptor.decrypt(""), textArg);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.nameIdAltUrl, body.toString());
    }

    /**
     * The city name and secondaryId are always written. Each coordinate is written only when its
     * Double is non-null, so a caller without a location fix passes null for both.
     */
    public static RequestData buildLocationRequest(String cityName, long secondaryId, Double latitude, Double longitude)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), secondaryId);
            body.put(StringDecryptor.decrypt(""), cityName);
            if (latitude != null) {
                body.put(StringDecryptor.decrypt(""), latitude);
            }
            if (longitude != null) {
                body.put(StringDecryptor.decrypt(""), longitude);
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.locationUrl, body.toString());
    }

    /**
     * The body matches buildNameCountAltRequest key for key; the two differ only in URL. The count
     * comes first, then the path.
     */
    public static RequestData buildNameCountRequest(String path, int count)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), count);
            body.put(StringDecryptor.decrypt(""), path);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.nameCountUrl, body.toString());
    }

    /**
     * Same body as buildNameCountRequest, sent to nameCountAltUrl.
     */
    public static RequestData buildNameCountAltRequest(String path, int count)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), count);
            body.put(StringDecryptor.decrypt(""), path);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.nameCountAltUrl, body.toString());
    }

    /**
     * Body order is count, codeArg, key, the reverse of the parameter list. cancelAppointment
     * forwards inviteId as key, appointmentId as codeArg and mode as count.
     */
    public static RequestData buildTextCountRequest(String key, String codeArg, int count)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), count);
            body.put(StringDecryptor.decrypt(""), codeArg);
            body.put(StringDecryptor.decrypt(""), key);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textCountUrl, body.toString());
    }

    /**
     * Wraps a JSON text into the signed envelope shared by all JSON builders. The payload is
     * stored under one parameter beside fixed values, its signature, the channel id, the version
     * code and the client id. The params map is then set on the request together with the JSON
     * handler.
     */
    private static RequestData createRequest(String path, String payload)
    {
        RequestData request = new RequestData(path);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The payload travels as a single string parameter, not as nested fields. Anything that
        // must be signed has to be inside the JSON text before this point.
        paramMap.put(StringDecryptor.decrypt(""), payload);
        paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // The signature is computed from the same payload string stored at the start of the map.
        // Both must come from one value; editing the params afterwards would make them disagree.
        paramMap.put(StringDecryptor.decrypt(""), signPayload(payload));
        paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        paramMap.put(StringDecryptor.decrypt(""), ApiUrls.channelId);
        paramMap.put(StringDecryptor.decrypt(""), ApiUrls.versionCode);
        paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // Reads clientId from MyApplication.deviceInfo, so deviceInfo must be initialized before
        // any JSON request is built, including the empty-body ones.
        paramMap.put(StringDecryptor.decrypt(""), MyApplication.deviceInfo.clientId);
        request.setParams(paramMap);
        request.setHandlerClass(jsonResultType);
        return request;
    }

    // Hashes the payload with a fixed suffix, then hashes the result again
    private static String signPayload(String input)
    {
        // Logs only the payload length, not its content. For example, the empty body "{}" from
        // buildPublicRequest logs 2. input must be non-null because length() is called first, and
        // the builders pass JSONObject.toString(), which never returns null.
        Logger.log(StringDecryptor.decrypt(""), "" + input.length());
        String signature = Hashing.hash(Hashing.hash(input + StringDecryptor.decrypt("")));
        // The finished signature is logged before being returned to createRequest.
        Logger.log(StringDecryptor.decrypt(""), "" + signature);
        return signature;
    }

    /**
     * Body: the user id and name when logged in, flagStr, two saved strings, uid and flag. A null
     * uid drops its key, while the boolean flag is always written.
     */
    public static RequestData buildFlagRequest(String flagStr, Long uid, boolean flag)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), flagStr);
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), flag);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.flagUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, then primaryId and typeCode, both primitives, so
     * both are always present.
     */
    public static RequestData buildIdTypeRequest(long primaryId, int typeCode)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), primaryId);
            body.put(StringDecryptor.decrypt(""), typeCode);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idTypeUrl, body.toString());
    }

    /**
     * Body: primaryId and three ints, then value4, which is dropped when null. The same body goes
     * to three URLs through this method and its Alt and Other variants.
     */
    public static RequestData buildTripleRequest(long primaryId, int value1, int value2, int value3, Integer value4)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), primaryId);
            body.put(StringDecryptor.decrypt(""), value1);
            body.put(StringDecryptor.decrypt(""), value2);
            body.put(StringDecryptor.decrypt(""), value3);
            body.put(StringDecryptor.decrypt(""), value4);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.tripleUrl, body.toString());
    }

    /**
     * Same body as buildTripleRequest, sent to tripleAltUrl.
     */
    public static RequestData buildTripleAltRequest(long primaryId, int value1, int value2, int value3, Integer value4)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), primaryId);
            body.put(StringDecryptor.decrypt(""), value1);
            body.put(StringDecryptor.decrypt(""), value2);
            body.put(StringDecryptor.decrypt(""), value3);
            body.put(StringDecryptor.decrypt(""), value4);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.tripleAltUrl, body.toString());
    }

    /**
     * Same body as buildTripleRequest, sent to tripleOtherUrl. getTrickleGoodsList forwards to
     * this variant with keyword as primaryId and typeId, sortType and page as the three ints.
     */
    public static RequestData buildTripleOtherRequest(long primaryId, int value1, int value2, int value3, Integer value4)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), primaryId);
            body.put(StringDecryptor.decrypt(""), value1);
            body.put(StringDecryptor.decrypt(""), value2);
            body.put(StringDecryptor.decrypt(""), value3);
            body.put(StringDecryptor.decrypt(""), value4);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.tripleOtherUrl, body.toString());
    }

    /**
     * Sends no user id, only the argument and the channel. The request therefore looks the same
     * whether or not someone is logged in.
     */
    public static RequestData buildSingleTextRequest(String singleParam)
    {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecryptor.decrypt(""), singleParam);
            body.put(StringDecryptor.decrypt(""), MyApplication.getChannel());
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.singleTextUrl, body.toString());
    }

    /**
     * Body order is strArg1, strArg2, value, primaryId, flag, not the parameter order.
     * buildStatusRequest posts to the same mediaUrl with different entries.
     */
    public static RequestData buildMediaRequest(long primaryId, String strArg1, String strArg2, int value, boolean flag)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), strArg1);
            body.put(StringDecryptor.decrypt(""), strArg2);
            body.put(StringDecryptor.decrypt(""), value);
            body.put(StringDecryptor.decrypt(""), primaryId);
            body.put(StringDecryptor.decrypt(""), flag);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.mediaUrl, body.toString());
    }

    /**
     * Body: primaryId, label and code. A null label is dropped while the two numbers are always
     * written.
     */
    public static RequestData buildTextTypeRequest(long primaryId, String label, int code)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), primaryId);
            body.put(StringDecryptor.decrypt(""), label);
            body.put(StringDecryptor.decrypt(""), code);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textTypeUrl, body.toString());
    }

    /**
     * Posts to mediaUrl, the same URL as buildMediaRequest. secondaryId and statusCode are boxed,
     * so a null for either removes that key.
     */
    public static RequestData buildStatusRequest(long primaryId, Long secondaryId, Integer statusCode, boolean flag)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), primaryId);
            body.put(StringDecryptor.decrypt(""), secondaryId);
            body.put(StringDecryptor.decrypt(""), statusCode);
            body.put(StringDecryptor.decrypt(""), flag);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.mediaUrl, body.toString());
    }

    /**
     * Body: two primitive ids and a label. Both ids are written even when 0.
     */
    public static RequestData buildIdPairRequest(long uid1, long uid2, String label)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid1);
            body.put(StringDecryptor.decrypt(""), uid2);
            body.put(StringDecryptor.decrypt(""), label);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idPairUrl, body.toString());
    }

    /**
     * Profile update that writes the target uid and only the optional parts that were supplied.
     * Empty strings and nulls are both skipped through TextUtils.isEmpty.
     */
    public static RequestData buildProfileRequest(Long uid, String nickname, String bio, String phone, long regTime, int userAge)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
            // For example, nickname "" and bio "hi" produce a body with the bio but no nickname
            // key.
            if (!TextUtils.isEmpty(nickname)) {
                body.put(StringDecryptor.decrypt(""), nickname);
            }
            if (!TextUtils.isEmpty(bio)) {
                body.put(StringDecryptor.decrypt(""), bio);
            }
            if (!TextUtils.isEmpty(phone)) {
                body.put(StringDecryptor.decrypt(""), phone);
            }
            // regTime and userAge are sent as a pair, both or neither. They are included only when
            // the decimal text of regTime, such as "1700000000" for that value, differs from the
            // decoded constant it is compared with.
            if (!TextUtils.equals("" + regTime, StringDecryptor.decrypt(""))) {
                body.put(StringDecryptor.decrypt(""), regTime);
                body.put(StringDecryptor.decrypt(""), userAge);
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.profileUrl, body.toString());
    }

    /**
     * Multipart avatar upload. The file and fixed values go into a raw map that is set through
     * setHeaders with the map handler, bypassing createRequest, so no signature or client id is
     * added.
     */
    public static RequestData buildAvatarUploadRequest(File avatarFile)
    {
        RequestData request = new RequestData(ApiUrls.instance.avatarUploadUrl);
        FilePartList fileParts = new FilePartList();
        HashMap paramMap = new HashMap();
        try {
            // Unlike buildFileOnlyRequest and buildPublishRequest, the user id and name are added
            // only when logged in.
            if (MyApplication.getCurrentUserId() != null) {
                paramMap.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                paramMap.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            // If addFile throws FileNotFoundException, only the user entries written before it
            // remain in the map. The file and fixed values are skipped.
            fileParts.addFile(StringDecryptor.decrypt(""), avatarFile);
            paramMap.put(StringDecryptor.decrypt(""), fileParts);
            paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            paramMap.put(StringDecryptor.decrypt(""), ApiUrls.channelId);
            paramMap.put(StringDecryptor.decrypt(""), ApiUrls.versionCode);
            paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // setHeaders and setHandlerClass run after the catch. A missing file therefore still
        // returns a request with the partial map and the map handler.
        request.setHeaders(paramMap);
        request.setHandlerClass(mapResultType);
        return request;
    }

    /**
     * Multipart upload of one file with primaryId, label, a fixed 1 and the fixed envelope values.
     * No user id is added.
     */
    public static RequestData buildFileUploadRequest(File uploadFile, long primaryId, String label)
    {
        RequestData request = new RequestData(ApiUrls.instance.fileUploadUrl);
        FilePartList fileParts = new FilePartList();
        try {
            // If addFile fails here, the rest of the try block is skipped, including setHeaders
            // and setHandlerClass. The returned request then holds only its URL, with no params
            // and no handler, unlike buildAvatarUploadRequest.
            fileParts.addFile(StringDecryptor.decrypt(""), uploadFile);
            HashMap paramMap = new HashMap();
            paramMap.put(StringDecryptor.decrypt(""), primaryId);
            paramMap.put(StringDecryptor.decrypt(""), label);
            paramMap.put(StringDecryptor.decrypt(""), fileParts);
            // The map is a raw HashMap, so values keep their Java types here, Long, String,
            // FilePartList and Integer. They are not converted to strings as in createRequest.
            paramMap.put(StringDecryptor.decrypt(""), 1);
            paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            paramMap.put(StringDecryptor.decrypt(""), ApiUrls.channelId);
            paramMap.put(StringDecryptor.decrypt(""), ApiUrls.versionCode);
            paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            request.setHeaders(paramMap);
            request.setHandlerClass(mapResultType);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Body: the user id and name when logged in, and uid, which is dropped when null.
     */
    public static RequestData buildIdRequest(Long uid)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and key.
     */
    public static RequestData buildTextQueryRequest(String key)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), key);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textQueryUrl, body.toString());
    }

    /**
     * Body: first and second in order. buildOrderQueryRequest forwards its key and orderId as
     * these two.
     */
    public static RequestData buildUserTextPairRequest(String first, String second)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), first);
            body.put(StringDecryptor.decrypt(""), second);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.userTextPairUrl, body.toString());
    }

    /**
     * Body: uid then mode. zanDynamic and buildPraiseRequest both forward here unchanged.
     */
    public static RequestData buildIdIntRequest(Long uid, int mode)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), mode);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idIntUrl, body.toString());
    }

    /**
     * Same shape as buildIdRequest, sent to idOnlyUrl.
     */
    public static RequestData buildIdOnlyRequest(Long uid)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idOnlyUrl, body.toString());
    }

    /**
     * Body: two saved strings, primaryId, amount and count, then saved strings four and five.
     * getNearbyUsers forwards page as primaryId, sex as amount and flag as count.
     */
    public static RequestData buildLocationTypeRequest(long primaryId, int amount, int count)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), primaryId);
            body.put(StringDecryptor.decrypt(""), amount);
            body.put(StringDecryptor.decrypt(""), count);
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFive());
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.locationTypeUrl, body.toString());
    }

    /**
     * Body: the text payload, then secondaryId. The parameter named payload is one field inside
     * the JSON, not the signed payload built by createRequest.
     */
    public static RequestData buildNameLongRequest(String payload, long secondaryId)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), payload);
            body.put(StringDecryptor.decrypt(""), secondaryId);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.nameLongUrl, body.toString());
    }

    /**
     * Body: two saved strings, uid, amount, count and index. A null uid or index is dropped while
     * the ints are always written.
     */
    public static RequestData buildTextDetailRequest(Long uid, int amount, int count, String index)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), amount);
            body.put(StringDecryptor.decrypt(""), count);
            body.put(StringDecryptor.decrypt(""), index);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textDetailUrl, body.toString());
    }

    /**
     * Carries only the user id and name. When logged out the body is "{}", which is still signed
     * and sent to sessionUrl.
     */
    public static RequestData buildSessionRequest()
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.sessionUrl, body.toString());
    }

    /**
     * Copies both lists into JSON arrays in list order. Both lists must be non-null because size()
     * is called on each; an empty list becomes [].
     */
    public static RequestData buildListsRequest(List<String> blacklist, List<String> whitelist)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            JSONArray blacklistJson = new JSONArray();
            for (int i = 0; i < blacklist.size(); i++) {
                blacklistJson.put(blacklist.get(i));
            }
            JSONArray whitelistJson = new JSONArray();
            for (int i = 0; i < whitelist.size(); i++) {
                whitelistJson.put(whitelist.get(i));
            }
            body.put(StringDecryptor.decrypt(""), blacklistJson);
            body.put(StringDecryptor.decrypt(""), whitelistJson);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.listsUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, plus the boolean, which is always written.
     */
    public static RequestData buildBoolRequest(boolean flag)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), flag);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.boolUrl, body.toString());
    }

    /**
     * Card request: a fixed 1, primaryId, cardType and one constant. Payment details are added
     * only when cardType is 4, and their content depends on paymentType.
     */
    public static RequestData buildCardRequest(long primaryId, int cardType, Object cardData, int paymentType)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), 1);
            body.put(StringDecryptor.decrypt(""), primaryId);
            body.put(StringDecryptor.decrypt(""), cardType);
            body.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // For example, cardType 2 sends no payment fields whatever paymentType and cardData
            // hold. cardType 4 always adds paymentType, even for values other than 3 or 4.
            if (cardType == 4) {
                body.put(StringDecryptor.decrypt(""), paymentType);
                if (paymentType == 3) {
                    // With paymentType 3, cardData must be a BankCard. Any other object throws
                    // ClassCastException, which the JSONException handler does not catch.
                    BankCard bankCard = (BankCard) cardData;
                    body.put(StringDecryptor.decrypt(""), bankCard.getBankName());
                    body.put(StringDecryptor.decrypt(""), bankCard.getCardNumber());
                    body.put(StringDecryptor.decrypt(""), bankCard.getHolderName());
                    body.put(StringDecryptor.decrypt(""), bankCard.getPhone());
                }
                else if (paymentType == 4) {
                    // With paymentType 4, cardData must be a RechangeCard, carrying only its
                    // number and password.
                    RechangeCard rechargeCard = (RechangeCard) cardData;
                    body.put(StringDecryptor.decrypt(""), rechargeCard.getCardNumber());
                    body.put(StringDecryptor.decrypt(""), rechargeCard.getPassword());
                }
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.cardUrl, body.toString());
    }

    /**
     * Same card branching as buildCardRequest, plus iconUrl and a nullable secondaryId, posted to
     * cardDetailUrl.
     */
    public static RequestData buildCardDetailRequest(long primaryId, Long secondaryId, int cardType, Object cardData, int paymentType, String iconUrl)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), 1);
            body.put(StringDecryptor.decrypt(""), primaryId);
            body.put(StringDecryptor.decrypt(""), iconUrl);
            body.put(StringDecryptor.decrypt(""), cardType);
            body.put(StringDecryptor.decrypt(""), secondaryId);
            body.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // For example, cardType 4 with paymentType 3 and a BankCard adds the bank name, card
            // number, holder name and phone after paymentType.
            if (cardType == 4) {
                body.put(StringDecryptor.decrypt(""), paymentType);
                if (paymentType == 3) {
                    BankCard bankCard = (BankCard) cardData;
                    body.put(StringDecryptor.decrypt(""), bankCard.getBankName());
                    body.put(StringDecryptor.decrypt(""), bankCard.getCardNumber());
                    body.put(StringDecryptor.decrypt(""), bankCard.getHolderName());
                    body.put(StringDecryptor.decrypt(""), bankCard.getPhone());
                }
                else if (paymentType == 4) {
                    // The cast needs a RechangeCard for paymentType 4, as in buildCardRequest.
                    RechangeCard rechargeCard = (RechangeCard) cardData;
                    body.put(StringDecryptor.decrypt(""), rechargeCard.getCardNumber());
                    body.put(StringDecryptor.decrypt(""), rechargeCard.getPassword());
                }
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.cardDetailUrl, body.toString());
    }

    /**
     * Body order: flag, primaryId, cardType, eventTime, duration, then regTime when set.
     */
    public static RequestData buildAmountRequest(long primaryId, int cardType, int duration, long eventTime, int flag, long regTime)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), flag);
            body.put(StringDecryptor.decrypt(""), primaryId);
            body.put(StringDecryptor.decrypt(""), cardType);
            body.put(StringDecryptor.decrypt(""), eventTime);
            body.put(StringDecryptor.decrypt(""), duration);
            // A regTime of 0 is treated as absent. For example, 0L leaves the key out, while any
            // other value, negative included, is written.
            if (regTime != 0L) {
                body.put(StringDecryptor.decrypt(""), regTime);
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.amountUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and uid, which is dropped when null.
     */
    public static RequestData buildIdCheckRequest(Long uid)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idCheckUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and entityId, always written.
     */
    public static RequestData buildLongRequest(long entityId)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), entityId);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longUrl, body.toString());
    }

    /**
     * Carries only the user id and name, "{}" when logged out. buildRefreshRequest forwards here.
     */
    public static RequestData buildInfoRequest()
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.infoUrl, body.toString());
    }

    /**
     * Shares longFlagUrl with buildLongOneRequest. The two bodies differ only in the fixed number
     * after targetId, 0 here.
     */
    public static RequestData buildLongZeroRequest(long targetId)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), targetId);
            body.put(StringDecryptor.decrypt(""), 0);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longFlagUrl, body.toString());
    }

    /**
     * Same as buildLongZeroRequest but with a fixed 1.
     */
    public static RequestData buildLongOneRequest(long targetId)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), targetId);
            body.put(StringDecryptor.decrypt(""), 1);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longFlagUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and primaryId.
     */
    public static RequestData buildLongDetailRequest(long primaryId)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), primaryId);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longDetailUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and secondaryId.
     */
    public static RequestData buildLongQueryRequest(long secondaryId)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), secondaryId);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longQueryUrl, body.toString());
    }

    /**
     * Writes uid, a fixed 0 and text, then the goods price and count only when goods is non-null.
     * buildGoodsTextRequest posts to the same goodsUrl with 1 instead of 0.
     */
    public static RequestData buildGoodsRequest(Long uid, String text, Goods goods)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), 0);
            body.put(StringDecryptor.decrypt(""), text);
            // For example, goods null produces a body of uid, 0 and text only.
            if (goods != null) {
                body.put(StringDecryptor.decrypt(""), goods.getPrice());
                body.put(StringDecryptor.decrypt(""), goods.getCount());
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.goodsUrl, body.toString());
    }

    /**
     * Same URL as buildGoodsRequest with a fixed 1 and no goods entries.
     */
    public static RequestData buildGoodsTextRequest(Long uid, String text)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), 1);
            body.put(StringDecryptor.decrypt(""), text);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.goodsUrl, body.toString());
    }

    /**
     * typeArg is written last although it is the first parameter. The body matches
     * buildIdTypeCountAltRequest, which differs only in URL.
     */
    public static RequestData buildIdTypeCountRequest(int typeArg, Long uid, int count)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), count);
            body.put(StringDecryptor.decrypt(""), typeArg);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idTypeCountUrl, body.toString());
    }

    /**
     * Same body as buildIdTypeCountRequest, sent to idTypeCountAltUrl.
     */
    public static RequestData buildIdTypeCountAltRequest(int typeArg, Long uid, int count)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), count);
            body.put(StringDecryptor.decrypt(""), typeArg);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idTypeCountAltUrl, body.toString());
    }

    /**
     * Body: uid and count.
     */
    public static RequestData buildIdCountAltRequest(Long uid, int count)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), count);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idCountAltUrl, body.toString());
    }

    /**
     * Body order is uid, secondaryId, timeArg, which differs from the parameter order.
     */
    public static RequestData buildIdLongRequest(Long uid, int timeArg, Long secondaryId)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), secondaryId);
            body.put(StringDecryptor.decrypt(""), timeArg);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idLongUrl, body.toString());
    }

    /**
     * Multipart upload that lets FileNotFoundException reach the caller instead of catching it.
     * When the call returns, the file part is always present.
     */
    public static RequestData buildFileOnlyRequest(File singleFile) throws FileNotFoundException
    {
        RequestData request = new RequestData(ApiUrls.instance.fileOnlyUrl);
        FilePartList fileParts = new FilePartList();
        fileParts.addFile(StringDecryptor.decrypt(""), singleFile);
        HashMap paramMap = new HashMap();
        // These entries are written whether or not a user is logged in. HashMap accepts null
        // values, so a logged-out call stores nulls here instead of leaving the keys out.
        paramMap.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        paramMap.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
        paramMap.put(StringDecryptor.decrypt(""), fileParts);
        paramMap.put(StringDecryptor.decrypt(""), 1);
        paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        paramMap.put(StringDecryptor.decrypt(""), ApiUrls.channelId);
        paramMap.put(StringDecryptor.decrypt(""), ApiUrls.versionCode);
        paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        request.setHeaders(paramMap);
        request.setHandlerClass(mapResultType);
        return request;
    }

    /**
     * A single-entry body with no user id, signed like every JSON request.
     */
    public static RequestData buildTextOnlyRequest(String codeArg)
    {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecryptor.decrypt(""), codeArg);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textOnlyUrl, body.toString());
    }

    /**
     * Body: code and key, with no user id.
     */
    public static RequestData buildTextPairRequest(String code, String key)
    {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecryptor.decrypt(""), code);
            body.put(StringDecryptor.decrypt(""), key);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textPairUrl, body.toString());
    }

    /**
     * Body: three tokens with no user id. buildStringTripleTypedRequest and
     * buildStringTripleFlaggedRequest post to the same stringTripleUrl with extra entries.
     */
    public static RequestData buildStringTripleRequest(String token1, String token2, String token3)
    {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecryptor.decrypt(""), token1);
            body.put(StringDecryptor.decrypt(""), token2);
            body.put(StringDecryptor.decrypt(""), token3);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.stringTripleUrl, body.toString());
    }

    /**
     * Body: baseValue, uid1 and uid2. A null id is dropped.
     */
    public static RequestData buildIntIdsRequest(int baseValue, Long uid1, Long uid2)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), baseValue);
            body.put(StringDecryptor.decrypt(""), uid1);
            body.put(StringDecryptor.decrypt(""), uid2);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.intIdsUrl, body.toString());
    }

    /**
     * Carries only the user id and name, "{}" when logged out.
     */
    public static RequestData buildStateRequest()
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.stateUrl, body.toString());
    }

    /**
     * Replaces one specific input with another fixed value before sending; every other input,
     * including null, is sent as given.
     */
    public static RequestData buildNormalizedTextRequest(String textArg)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            // TextUtils.equals is null-safe, so a null textArg matches only a null constant and
            // otherwise reaches the else branch. There a null value drops the key.
            if (TextUtils.equals(textArg, StringDecryptor.decrypt(""))) {
                body.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            }
            else {
                body.put(StringDecryptor.decrypt(""), textArg);
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.normalizedTextUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and the fourth saved string.
     */
    public static RequestData buildSavedValueRequest()
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.savedValueUrl, body.toString());
    }

    /**
     * Multipart publish of one image with price, text, optional flag and location. It attaches
     * photoInfo as the request's paramSet and uses the file handler. FileNotFoundException from
     * addFile propagates to the caller.
     */
    public static RequestData buildPublishRequest(File imageFile, int priceUnit, Double price, String detailText, ParamSet photoInfo, int flag2, double lati, double longi) throws FileNotFoundException
    {
        RequestData request = new RequestData(ApiUrls.instance.publishUrl);
        FilePartList fileParts = new FilePartList();
        fileParts.addFile(StringDecryptor.decrypt(""), imageFile);
        HashMap paramMap = new HashMap();
        paramMap.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
        paramMap.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
        paramMap.put(StringDecryptor.decrypt(""), fileParts);
        paramMap.put(StringDecryptor.decrypt(""), priceUnit);
        paramMap.put(StringDecryptor.decrypt(""), price);
        paramMap.put(StringDecryptor.decrypt(""), detailText);
        // Any positive flag2 sends 1. For example, flag2 = 5 sends 1, while 0 or -1 sends nothing.
        if (flag2 > 0) {
            paramMap.put(StringDecryptor.decrypt(""), 1);
        }
        // Both coordinates must be non-zero to be sent, and they are sent together. For example,
        // lati 0.0 with longi 116.4 leaves out both.
        if (0.0 != lati && 0.0 != longi) {
            paramMap.put(StringDecryptor.decrypt(""), lati);
            paramMap.put(StringDecryptor.decrypt(""), longi);
        }
        paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        paramMap.put(StringDecryptor.decrypt(""), ApiUrls.channelId);
        paramMap.put(StringDecryptor.decrypt(""), ApiUrls.versionCode);
        paramMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // The ParamSet is attached directly to the request, separate from the map set below, and
        // is the only builder that sets it.
        request.paramSet = photoInfo;
        request.setHeaders(paramMap);
        request.setHandlerClass(fileResultType);
        return request;
    }

    /**
     * Post body: five saved strings, content, category, tag and privacy, a tag array, x and y, and
     * an optional images array.
     */
    public static RequestData buildPostRequest(String content, Integer categoryId, String tag, Integer privacyLevel, List<String> tags, double x, double y, List<String> mediaUrls, List<PublishImgFileBean> imageList)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringThree());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringSix());
            body.put(StringDecryptor.decrypt(""), content);
            body.put(StringDecryptor.decrypt(""), categoryId);
            body.put(StringDecryptor.decrypt(""), tag);
            body.put(StringDecryptor.decrypt(""), privacyLevel);
            JSONArray tagArray = new JSONArray();
            // tags must be non-null because size() is called; an empty list still writes an empty
            // array.
            for (int i = 0; i < tags.size(); i++) {
                tagArray.put(tags.get(i));
            }
            body.put(StringDecryptor.decrypt(""), tagArray);
            // x and y are primitive doubles and are written even when 0. A NaN value makes put
            // throw JSONException, which leaves a partial body.
            body.put(StringDecryptor.decrypt(""), x);
            body.put(StringDecryptor.decrypt(""), y);
            // The images key is present only for a non-empty list. A null list and an empty list
            // both leave it out.
            if (imageList != null && !imageList.isEmpty()) {
                JSONArray imagesArray = new JSONArray();
                for (int i = 0; i < imageList.size(); i++) {
                    JSONObject imageObj = new JSONObject();
                    // Each image becomes one object with remote URL, width and height, in list
                    // order.
                    imageObj.put(StringDecryptor.decrypt(""), imageList.get(i).getRemoteUrl());
                    imageObj.put(StringDecryptor.decrypt(""), imageList.get(i).getWidth());
                    imageObj.put(StringDecryptor.decrypt(""), imageList.get(i).getHeight());
                    imagesArray.put(imageObj);
                }
                body.put(StringDecryptor.decrypt(""), imagesArray);
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.postUrl, body.toString());
    }

    /**
     * Body: uid, first and second. sendComment and buildCommentRequest both forward here with
     * dynamicId, text and replyUserId.
     */
    public static RequestData buildIdTextPairRequest(Long uid, String first, String second)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), first);
            body.put(StringDecryptor.decrypt(""), second);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idTextPairUrl, body.toString());
    }

    /**
     * mode is written before uid, the reverse of buildIdModeAltRequest, which takes the same
     * arguments.
     */
    public static RequestData buildIdModeRequest(Long uid, int mode)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), mode);
            body.put(StringDecryptor.decrypt(""), uid);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idModeUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and uid. deleteComment and
     * buildDeleteCommentRequest forward here.
     */
    public static RequestData buildIdDetailRequest(Long uid)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idDetailUrl, body.toString());
    }

    /**
     * Body: uid then mode.
     */
    public static RequestData buildIdModeAltRequest(Long uid, int mode)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), mode);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idModeAltUrl, body.toString());
    }

    /**
     * getDynamicDetail forwards here, mapping dynamicId to uid, lastId to secondaryId, isFirst to
     * isPublic, source to timestamp and sourceType to mode. Each null among the boxed values drops
     * its key.
     */
    public static RequestData buildSettingsRequest(Long uid, Long secondaryId, Boolean isPublic, Long timestamp, Integer mode)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), isPublic);
            // uid is written only when positive. For example, 0 or -1 is left out just like null.
            if (uid != null && uid > 0) {
                body.put(StringDecryptor.decrypt(""), uid);
            }
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), secondaryId);
            body.put(StringDecryptor.decrypt(""), timestamp);
            body.put(StringDecryptor.decrypt(""), mode);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.settingsUrl, body.toString());
    }

    /**
     * Body: key, uid and four saved strings. buildDynamicListRequest forwards startKey and userId
     * here.
     */
    public static RequestData buildTextIdRequest(String key, Long uid)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), key);
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringThree());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textIdUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and uid.
     */
    public static RequestData buildIdQueryRequest(Long uid)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), uid);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.idQueryUrl, body.toString());
    }

    /**
     * Same inputs as buildTextIdRequest in a different order, with a different saved-string set,
     * sent to textIdAltUrl.
     */
    public static RequestData buildTextIdAltRequest(String key, Long uid)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), key);
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textIdAltUrl, body.toString());
    }

    /**
     * Each null filter, such as an Integer bound or the region, is dropped. For example, ageMin 20
     * with ageMax null sends only the lower bound.
     */
    public static RequestData buildSearchRequest(String region, Integer ageMin, Integer ageMax, Integer heightMin, Integer heightMax, String geohash, String tags, String keyword)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), region);
            body.put(StringDecryptor.decrypt(""), geohash);
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringThree());
            body.put(StringDecryptor.decrypt(""), tags);
            body.put(StringDecryptor.decrypt(""), keyword);
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), ageMin);
            body.put(StringDecryptor.decrypt(""), ageMax);
            body.put(StringDecryptor.decrypt(""), heightMin);
            body.put(StringDecryptor.decrypt(""), heightMax);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.searchUrl, body.toString());
    }

    /**
     * This method and buildSummaryRequest, buildRecentRequest, buildPendingRequest and
     * buildLatestRequest build the same body, the user id and name or "{}" when logged out. They
     * differ only in URL.
     */
    public static RequestData buildOverviewRequest()
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.overviewUrl, body.toString());
    }

    /**
     * Same body as buildOverviewRequest, sent to summaryUrl.
     */
    public static RequestData buildSummaryRequest()
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.summaryUrl, body.toString());
    }

    /**
     * Same body as buildOverviewRequest, sent to recentUrl.
     */
    public static RequestData buildRecentRequest()
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.recentUrl, body.toString());
    }

    /**
     * Same body as buildOverviewRequest, sent to pendingUrl.
     */
    public static RequestData buildPendingRequest()
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.pendingUrl, body.toString());
    }

    /**
     * Same body as buildOverviewRequest, sent to latestUrl.
     */
    public static RequestData buildLatestRequest()
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.latestUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and baseValue.
     */
    public static RequestData buildIntRequest(int baseValue)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), baseValue);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.intUrl, body.toString());
    }

    public static RequestData buildIntPairRequest(int uid1, int uid2)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            // Five saved strings precede the int argument, in the order two, one, three, four,
            // six.
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringThree());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringSix());
            body.put(StringDecryptor.decrypt(""), uid1);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.intPairUrl, body.toString());
    }

    /**
     * Body: the fifth saved string, then uid.
     */
    public static RequestData buildIntAltRequest(int uid)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFive());
            body.put(StringDecryptor.decrypt(""), uid);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.intAltUrl, body.toString());
    }

    /**
     * Body: the fourth saved string, eventType, then entityId.
     */
    public static RequestData buildLongIntRequest(long entityId, int eventType)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
            body.put(StringDecryptor.decrypt(""), eventType);
            body.put(StringDecryptor.decrypt(""), entityId);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longIntUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and targetId. buildLongERequest forwards here.
     */
    public static RequestData buildLongTargetRequest(long targetId)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), targetId);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longTargetUrl, body.toString());
    }

    /**
     * The body is always "{}" with no user id. createRequest still signs it and adds the full
     * envelope. buildEmptyRequestK forwards here.
     */
    public static RequestData buildPublicRequest()
    {
        JSONObject body = new JSONObject();
        return createRequest(ApiUrls.instance.publicUrl, body.toString());
    }

    /**
     * Same empty, signed body as buildPublicRequest, sent to defaultUrl.
     */
    public static RequestData buildDefaultRequest()
    {
        JSONObject body = new JSONObject();
        return createRequest(ApiUrls.instance.defaultUrl, body.toString());
    }

    /**
     * Body: entityId then eventType. buildWantGoRequest forwards themeId and status here.
     */
    public static RequestData buildLongEventRequest(long entityId, int eventType)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), entityId);
            body.put(StringDecryptor.decrypt(""), eventType);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longEventUrl, body.toString());
    }

    /**
     * Body: userId, targetId and eventType.
     */
    public static RequestData buildLongLongIntRequest(long userId, long targetId, int eventType)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), userId);
            body.put(StringDecryptor.decrypt(""), targetId);
            body.put(StringDecryptor.decrypt(""), eventType);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longLongIntUrl, body.toString());
    }

    /**
     * Same shape as buildLongEventRequest, sent to longEventAltUrl.
     */
    public static RequestData buildLongEventAltRequest(long targetId, int eventType)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), targetId);
            body.put(StringDecryptor.decrypt(""), eventType);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longEventAltUrl, body.toString());
    }

    /**
     * Carries only the user id and name, "{}" when logged out.
     */
    public static RequestData buildHomeRequest()
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.homeUrl, body.toString());
    }

    /**
     * Body: five saved strings, two slots and referenceId converted to an int.
     */
    public static RequestData buildTextIntIntRequest(String referenceId, int slot1, int slot2)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringThree());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringSix());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringTwo());
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringOne());
            body.put(StringDecryptor.decrypt(""), slot1);
            body.put(StringDecryptor.decrypt(""), slot2);
            // referenceId must be a decimal int. For example, "42" becomes 42, while "abc" or a
            // value beyond int range throws NumberFormatException, which escapes the JSONException
            // handler.
            body.put(StringDecryptor.decrypt(""), Integer.parseInt(referenceId));
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textIntIntUrl, body.toString());
    }

    /**
     * Body: messageText, messageCategory and senderId.
     */
    public static RequestData buildTextIntLongRequest(String messageText, int messageCategory, long senderId)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), messageText);
            body.put(StringDecryptor.decrypt(""), messageCategory);
            body.put(StringDecryptor.decrypt(""), senderId);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textIntLongUrl, body.toString());
    }

    /**
     * Body: content and kind, with no user id.
     */
    public static RequestData buildTextKindRequest(String messageContent, int messageKind)
    {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecryptor.decrypt(""), messageContent);
            body.put(StringDecryptor.decrypt(""), messageKind);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textKindUrl, body.toString());
    }

    /**
     * Shares textActionUrl with buildTextIdIntRequest. This body puts a fixed 1 last, while that
     * one puts a fixed 2. sayHello forwards userId, sex and score here as sarg1, sarg2 and var.
     */
    public static RequestData buildTextTextIntRequest(String sarg1, String sarg2, int var)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            // MyApplication.currentUser and its gender must be non-null. intValue() on a null
            // gender, or a null user, throws NullPointerException, which is not caught.
            body.put(StringDecryptor.decrypt(""), MyApplication.currentUser.getGender().intValue());
            body.put(StringDecryptor.decrypt(""), sarg1);
            body.put(StringDecryptor.decrypt(""), sarg2);
            body.put(StringDecryptor.decrypt(""), var);
            body.put(StringDecryptor.decrypt(""), 1);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textActionUrl, body.toString());
    }

    /**
     * Body: code, uid, a fixed 2 and value, posted to textActionUrl like buildTextTextIntRequest.
     */
    public static RequestData buildTextIdIntRequest(String code, Long uid, int value)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), code);
            body.put(StringDecryptor.decrypt(""), uid);
            body.put(StringDecryptor.decrypt(""), 2);
            body.put(StringDecryptor.decrypt(""), value);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textActionUrl, body.toString());
    }

    /**
     * Builds an optional body from a code, a mode and a secondary code. Each part is written only
     * when it carries a value.
     */
    public static RequestData buildTextIntTextRequest(String codeArg, int mode, String secondaryCode)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            // As in buildNormalizedTextRequest, one specific codeArg is swapped for a fixed value;
            // any other value is sent as given.
            if (TextUtils.equals(codeArg, StringDecryptor.decrypt(""))) {
                body.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            }
            else {
                body.put(StringDecryptor.decrypt(""), codeArg);
            }
            // -1 means no mode. For example, mode 0 is sent, while -1 leaves the key out.
            if (mode != -1) {
                body.put(StringDecryptor.decrypt(""), mode);
            }
            // An empty or null secondaryCode is left out.
            if (!TextUtils.isEmpty(secondaryCode)) {
                body.put(StringDecryptor.decrypt(""), secondaryCode);
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textIntTextUrl, body.toString());
    }

    /**
     * Sends no user id, only targetId and a value from the feature switch.
     */
    public static RequestData buildLongModeRequest(long targetId)
    {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecryptor.decrypt(""), targetId);
            // isFeatureEnabled is read at build time. For example, true sends 1 and false sends 0.
            int moduleMask = MyApplication.isFeatureEnabled() ? 1 : 0;
            body.put(StringDecryptor.decrypt(""), moduleMask);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longModeUrl, body.toString());
    }

    /**
     * Encodes the boolean as 1 for true and 2 for false instead of a JSON boolean.
     */
    public static RequestData buildLongBoolRequest(long targetId, boolean flag)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), targetId);
            if (flag) {
                body.put(StringDecryptor.decrypt(""), 1);
            }
            else {
                body.put(StringDecryptor.decrypt(""), 2);
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longBoolUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and value. buildIntCRequest forwards here.
     */
    public static RequestData buildIntQueryRequest(int value)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), value);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.intQueryUrl, body.toString());
    }

    /**
     * Three independent optional parts: the cached key with a value, a status marker and a flag
     * marker.
     */
    public static RequestData buildIntegerIntRequest(Integer value, int flag)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            // The cached key and value are sent together, and only when the key is non-empty and
            // value non-null. For example, a null value drops both.
            if (!TextUtils.isEmpty(MyApplication.cachedKey) && value != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.cachedKey);
                body.put(StringDecryptor.decrypt(""), value);
            }
            // userDataConfig may be null and is checked first. A status of exactly 1 adds a fixed
            // 1.
            if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.getStatus() == 1) {
                body.put(StringDecryptor.decrypt(""), 1);
            }
            // Only flag == 1 adds its entry; 0, 2 or any other value leave it out.
            if (flag == 1) {
                body.put(StringDecryptor.decrypt(""), 1);
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.integerIntUrl, body.toString());
    }

    /**
     * Coordinates are written unconditionally, including 0.0. A NaN makes put throw JSONException,
     * which leaves a partial body.
     */
    public static RequestData buildLocationAmountRequest(int value, long primaryId, double lati, double longi)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), value);
            body.put(StringDecryptor.decrypt(""), primaryId);
            body.put(StringDecryptor.decrypt(""), lati);
            body.put(StringDecryptor.decrypt(""), longi);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.locationAmountUrl, body.toString());
    }

    /**
     * Body: textArg then count.
     */
    public static RequestData buildTextIndexRequest(String textArg, int count)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), textArg);
            body.put(StringDecryptor.decrypt(""), count);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textIndexUrl, body.toString());
    }

    /**
     * Body: a fixed 2 then the text.
     */
    public static RequestData buildTypedTextRequest(String text)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), 2);
            body.put(StringDecryptor.decrypt(""), text);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.typedTextUrl, body.toString());
    }

    /**
     * Body: a fixed 2, one constant and three tokens, posted to stringTripleUrl like
     * buildStringTripleRequest.
     */
    public static RequestData buildStringTripleTypedRequest(String tokenA, String tokenB, String tokenC)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), 2);
            body.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            body.put(StringDecryptor.decrypt(""), tokenA);
            body.put(StringDecryptor.decrypt(""), tokenB);
            body.put(StringDecryptor.decrypt(""), tokenC);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.stringTripleUrl, body.toString());
    }

    /**
     * Same as buildStringTripleTypedRequest, except that a fixed 1 is written between tokenB and
     * tokenC.
     */
    public static RequestData buildStringTripleFlaggedRequest(String tokenA, String tokenB, String tokenC)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), 2);
            body.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            body.put(StringDecryptor.decrypt(""), tokenA);
            body.put(StringDecryptor.decrypt(""), tokenB);
            body.put(StringDecryptor.decrypt(""), 1);
            body.put(StringDecryptor.decrypt(""), tokenC);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.stringTripleUrl, body.toString());
    }

    /**
     * Carries only the user id and name, "{}" when logged out.
     */
    public static RequestData buildCurrentRequest()
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.currentUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and key.
     */
    public static RequestData buildTextLookupRequest(String key)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), key);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textLookupUrl, body.toString());
    }

    /**
     * Sends no user id. The text goes with client id, client version, OS version, network type and
     * resolution read from deviceInfo, which must be initialized.
     */
    public static RequestData buildDeviceTextRequest(String contentArg)
    {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecryptor.decrypt(""), contentArg);
            body.put(StringDecryptor.decrypt(""), MyApplication.deviceInfo.clientId);
            body.put(StringDecryptor.decrypt(""), MyApplication.deviceInfo.clientVersion);
            body.put(StringDecryptor.decrypt(""), MyApplication.deviceInfo.osVersion);
            body.put(StringDecryptor.decrypt(""), MyApplication.deviceInfo.networkType);
            body.put(StringDecryptor.decrypt(""), MyApplication.deviceInfo.resolution);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.deviceTextUrl, body.toString());
    }

    /**
     * Same body as buildUserTextPairRequest, sent to userTextPairAltUrl.
     */
    public static RequestData buildUserTextPairAltRequest(String first, String second)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), first);
            body.put(StringDecryptor.decrypt(""), second);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.userTextPairAltUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and key.
     */
    public static RequestData buildTextSubmitRequest(String key)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), key);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textSubmitUrl, body.toString());
    }

    /**
     * Body: flagArg1, three strings and flag. A null string drops its key.
     */
    public static RequestData buildTextFlagRequest(int flagArg1, String strArg1, String strArg2, String strArg3, boolean flag)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), flagArg1);
            body.put(StringDecryptor.decrypt(""), strArg1);
            body.put(StringDecryptor.decrypt(""), strArg2);
            body.put(StringDecryptor.decrypt(""), strArg3);
            body.put(StringDecryptor.decrypt(""), flag);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textFlagUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and key.
     */
    public static RequestData buildTextCheckRequest(String key)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), key);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textCheckUrl, body.toString());
    }

    /**
     * Same shape as buildTextCheckRequest, sent to textVerifyUrl.
     */
    public static RequestData buildTextVerifyRequest(String key)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), key);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textVerifyUrl, body.toString());
    }

    /**
     * Each Goods becomes an object holding only its id, in vector order. goods must be non-null,
     * and an empty vector sends an empty array.
     */
    public static RequestData buildGoodsListRequest(Vector<Goods> goods)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            JSONArray arr = new JSONArray();
            for (Goods g : goods) {
                JSONObject o = new JSONObject();
                o.put(StringDecryptor.decrypt(""), g.getId());
                arr.put(o);
            }
            body.put(StringDecryptor.decrypt(""), arr);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.goodsListUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and key.
     */
    public static RequestData buildTextSaveRequest(String key)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), key);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textSaveUrl, body.toString());
    }

    /**
     * Body: userId, first and second.
     */
    public static RequestData buildLongIntIntRequest(long userId, int first, int second)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), userId);
            body.put(StringDecryptor.decrypt(""), first);
            body.put(StringDecryptor.decrypt(""), second);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longIntIntUrl, body.toString());
    }

    /**
     * subject is always sent and selects which of the other values follow. phone is written
     * regardless of subject.
     */
    public static RequestData buildMixedRequest(int subject, int subSubject, long phone, int token1, int token2)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), subject);
            // subSubject is sent only when subject is 2. For example, subject 1 gives a body of
            // just subject and phone.
            if (subject == 2) {
                body.put(StringDecryptor.decrypt(""), subSubject);
            }
            body.put(StringDecryptor.decrypt(""), phone);
            // token1 needs subject 2 and subSubject 4.
            if (subject == 2 && subSubject == 4) {
                body.put(StringDecryptor.decrypt(""), token1);
            }
            // token2 is sent for subject 2 with subSubject 1 or 4. For example, 2 with 4 sends
            // both tokens, while 2 with 3 sends neither.
            if (subject == 2 && (subSubject == 1 || subSubject == 4)) {
                body.put(StringDecryptor.decrypt(""), token2);
            }
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.mixedUrl, body.toString());
    }

    /**
     * Body: the fourth saved string, then offset.
     */
    public static RequestData buildIntOffsetRequest(int offset)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), MyApplication.getSavedStringFour());
            body.put(StringDecryptor.decrypt(""), offset);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.intOffsetUrl, body.toString());
    }

    /**
     * Body: userId, dirArg and flag.
     */
    public static RequestData buildLongTextIntRequest(long userId, String dirArg, int flag)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), userId);
            body.put(StringDecryptor.decrypt(""), dirArg);
            body.put(StringDecryptor.decrypt(""), flag);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.longTextIntUrl, body.toString());
    }

    /**
     * Body: the user id and name when logged in, and key. buildSendCodeRequest forwards the phone
     * here.
     */
    public static RequestData buildTextSendRequest(String key)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), key);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.textSendUrl, body.toString());
    }

    /**
     * Same body as buildIntIntAltRequest, sent to intIntUrl. buildIntIntCRequest forwards type and
     * value here.
     */
    public static RequestData buildIntIntRequest(int arg1, int arg2)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), arg1);
            body.put(StringDecryptor.decrypt(""), arg2);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.intIntUrl, body.toString());
    }

    /**
     * Body: three ints in order.
     */
    public static RequestData buildIntTripleRequest(int arg1, int arg2, int arg3)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), arg1);
            body.put(StringDecryptor.decrypt(""), arg2);
            body.put(StringDecryptor.decrypt(""), arg3);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.intTripleUrl, body.toString());
    }

    /**
     * Same body as buildIntIntRequest, sent to intIntAltUrl.
     */
    public static RequestData buildIntIntAltRequest(int arg1, int arg2)
    {
        JSONObject body = new JSONObject();
        try {
            if (MyApplication.getCurrentUserId() != null) {
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId());
                body.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserName());
            }
            body.put(StringDecryptor.decrypt(""), arg1);
            body.put(StringDecryptor.decrypt(""), arg2);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return createRequest(ApiUrls.instance.intIntAltUrl, body.toString());
    }

    // The names the screens call, for the builders above
    public static RequestData createDate(CreateDate dateInfo)
    {
        // Passes dateInfo through unchanged.
        return buildCreateDateRequest(dateInfo);
    }

    public static RequestData sayHello(String userId, String sex, int score)
    {
        // userId becomes sarg1, sex sarg2 and score var. This needs a logged-in currentUser with a
        // gender set.
        return buildTextTextIntRequest(userId, sex, score);
    }

    public static RequestData getNearbyUsers(long page, int sex, int flag)
    {
        // page becomes primaryId, sex amount and flag count.
        return buildLocationTypeRequest(page, sex, flag);
    }

    public static RequestData getTrickleGoodsList(long keyword, int typeId, int sortType, int page, Integer value4)
    {
        // keyword becomes primaryId, then typeId, sortType and page the three ints, and value4
        // passes through.
        return buildTripleOtherRequest(keyword, typeId, sortType, page, value4);
    }

    public static RequestData cancelAppointment(String inviteId, String appointmentId, int mode)
    {
        // inviteId becomes key, appointmentId codeArg and mode count.
        return buildTextCountRequest(inviteId, appointmentId, mode);
    }

    public static RequestData buildWantGoRequest(long themeId, int status)
    {
        // themeId becomes entityId and status eventType.
        return buildLongEventRequest(themeId, status);
    }

    public static RequestData getDynamicDetail(Long dynamicId, Long lastId, Boolean isFirst, Long source, Integer sourceType)
    {
        // A dynamicId of 0 or below is left out of the body, because the target builder writes uid
        // only when positive.
        return buildSettingsRequest(dynamicId, lastId, isFirst, source, sourceType);
    }

    public static RequestData sendComment(Long dynamicId, String text, String replyUserId)
    {
        // dynamicId becomes uid, text first and replyUserId second.
        return buildIdTextPairRequest(dynamicId, text, replyUserId);
    }

    public static RequestData buildCommentRequest(Long dynamicId, String text, String replyUserId)
    {
        // Identical to sendComment, forwarding to the same builder.
        return buildIdTextPairRequest(dynamicId, text, replyUserId);
    }

    public static RequestData zanDynamic(Long dynamicId, int mode)
    {
        // dynamicId becomes uid and mode passes through.
        return buildIdIntRequest(dynamicId, mode);
    }

    public static RequestData buildPraiseRequest(Long dynamicId, int mode)
    {
        // Identical to zanDynamic.
        return buildIdIntRequest(dynamicId, mode);
    }

    public static RequestData buildDynamicListRequest(String startKey, Long userId)
    {
        // startKey becomes key and userId uid.
        return buildTextIdRequest(startKey, userId);
    }

    public static RequestData deleteComment(Long commentId)
    {
        // commentId becomes uid for the id-detail builder.
        return buildIdDetailRequest(commentId);
    }

    public static RequestData buildDeleteCommentRequest(Long commentId)
    {
        // Identical to deleteComment.
        return buildIdDetailRequest(commentId);
    }

    public static RequestData buildEmptyRequestK()
    {
        // Yields the empty signed body from buildPublicRequest.
        return buildPublicRequest();
    }

    public static RequestData buildLongERequest(long userId)
    {
        // userId becomes targetId.
        return buildLongTargetRequest(userId);
    }

    public static RequestData buildSendCodeRequest(String phone)
    {
        // The phone is sent as the single key entry.
        return buildTextSendRequest(phone);
    }

    public static RequestData buildIntIntCRequest(int type, int value)
    {
        // type becomes arg1 and value arg2.
        return buildIntIntRequest(type, value);
    }

    public static RequestData buildIntCRequest(int type)
    {
        // type becomes the single int value.
        return buildIntQueryRequest(type);
    }

    public static RequestData buildRefreshRequest()
    {
        // Yields the user-only body from buildInfoRequest.
        return buildInfoRequest();
    }

    public static RequestData buildOrderQueryRequest(String key, String orderId)
    {
        // key becomes first and orderId second.
        return buildUserTextPairRequest(key, orderId);
    }
}
