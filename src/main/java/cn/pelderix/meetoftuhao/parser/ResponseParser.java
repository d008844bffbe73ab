/*
 * Turns JSON response bodies into the app's bean objects through independent static parse methods,
 * each taking one org.json JSONObject and returning a newly built bean, list or PageList. Every
 * key is produced by StringDecryptor.decrypt where it is used, and values are read with the opt
 * accessors, so absent fields become 0, an empty string, false or NaN unless an isNull check
 * chooses an explicit default. Paged parsers copy a more-flag and either a next index (current
 * page plus one) or a cursor into the result for the caller's next request. A few methods also
 * touch shared state: parseUpdateInfo writes through PrefsHelper, parseVip reads
 * MyApplication.userDataConfig, and applyUserData updates MyApplication.currentUser,
 * userDataConfig and AnalyticsTracker before saving.
 */
package cn.pelderix.meetoftuhao.parser;

import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentItem;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.Comment;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.ExtraInfo;
import cn.pelderix.meetoftuhao.bean.GeoBounds;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserAppointment;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefsHelper;
import frame.util.Logger;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http响应解析类
 */
public class ResponseParser {
    // Returns the string under the key, or null when it is missing or JSON null.
    private static String optStringOrNull(JSONObject json, String key) {
        // isNull is true both for a missing key and for an explicit JSON null, so both cases
        // return null here instead of the non-null fallback optString would give; if getString
        // throws, the exception is swallowed and null is returned as well.
        try {
            if (!json.isNull(key)) {
                return json.getString(key);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Returns null when the nested user object is missing or JSON null, so callers must handle a
     * null result; otherwise a User is filled from the nested object and given a goods map read
     * from the outer object beside it.
     */
    public static User parseUser2(JSONObject json) {
        User user = null;
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            user = new User();
            // Once the isNull check has passed, the nested value must be a JSON object, because
            // optJSONObject returns null for any other type and every following line dereferences
            // it.
            JSONObject jsonUser = json.optJSONObject(StringDecryptor.decrypt(""));
            // optLong yields 0 for an absent or non-numeric id, so a user id of 0 comes both from
            // a real 0 and from a missing field.
            user.setUserId(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
            // The nickname goes through optStringOrNull, so an absent nickname is stored as null
            // rather than as an empty string.
            user.setNickname(optStringOrNull(jsonUser, StringDecryptor.decrypt("")));
            // Sex is written only when present, leaving the User's own default otherwise, whereas
            // age and the levels below fall to 0 through optInt.
            if (!jsonUser.isNull(StringDecryptor.decrypt(""))) {
                user.setSex(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            }
            // Writes one field of the nested user to the log together with a prefix; it has no
            // effect on the returned User.
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + optStringOrNull(jsonUser, StringDecryptor.decrypt("")));
            user.setAvatarUrl(optStringOrNull(jsonUser, StringDecryptor.decrypt("")));
            user.setSignature(optStringOrNull(jsonUser, StringDecryptor.decrypt("")));
            // Both checks are needed because optDouble returns NaN for a missing or non-numeric
            // value: a latitude holding text passes isNull yet gives NaN, and so takes the
            // fallback branch like a missing one.
            if (!jsonUser.isNull(StringDecryptor.decrypt("")) && !Double.isNaN(jsonUser.optDouble(StringDecryptor.decrypt("")))) {
                user.setLatitude(Double.valueOf(jsonUser.optDouble(StringDecryptor.decrypt(""))));
            } else {
                // The fallback is parsed from a decrypted string with Double.valueOf, which throws
                // NumberFormatException if that string is not numeric.
                user.setLatitude(Double.valueOf(StringDecryptor.decrypt("")));
            }
            // Longitude follows the same rule as latitude: a present numeric value is kept, while
            // a missing, JSON null or non-numeric one uses the parsed fallback.
            if (!jsonUser.isNull(StringDecryptor.decrypt("")) && !Double.isNaN(jsonUser.optDouble(StringDecryptor.decrypt("")))) {
                user.setLongitude(Double.valueOf(jsonUser.optDouble(StringDecryptor.decrypt(""))));
            } else {
                user.setLongitude(Double.valueOf(StringDecryptor.decrypt("")));
            }
            // optString gives an empty string for an absent city or province, so these fields are
            // never null after parsing, unlike the nickname and avatar read through
            // optStringOrNull.
            user.setCity(jsonUser.optString(StringDecryptor.decrypt("")));
            user.setProvince(jsonUser.optString(StringDecryptor.decrypt("")));
            user.setAge(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            user.setVipLevel(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            // Auth state falls back to 0 when the field is missing or JSON null rather than being
            // left at the bean's default.
            if (!jsonUser.isNull(StringDecryptor.decrypt(""))) {
                user.setAuthState(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            } else {
                user.setAuthState(Integer.valueOf(0));
            }
            // A level of 0 is treated as the lowest level, 1.
            if (jsonUser.optInt(StringDecryptor.decrypt("")) == 0) {
                // optInt also returns 0 for a missing key, so an absent level becomes 1 as well;
                // any other value, such as 3, is stored unchanged.
                user.setCharmLevel(Integer.valueOf(1));
            } else {
                user.setCharmLevel(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            }
            user.setHeight(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            user.setWeight(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            user.setWealthLevel(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            // Balance and coins are set only when present, so an absent value leaves the bean's
            // default in place instead of the NaN optDouble would give.
            if (!jsonUser.isNull(StringDecryptor.decrypt(""))) {
                user.setBalance(Double.valueOf(jsonUser.optDouble(StringDecryptor.decrypt(""))));
            }
            if (!jsonUser.isNull(StringDecryptor.decrypt(""))) {
                user.setCoins(Double.valueOf(jsonUser.optDouble(StringDecryptor.decrypt(""))));
            }
            user.setJob(jsonUser.optString(StringDecryptor.decrypt("")));
            user.setIncome(jsonUser.optString(StringDecryptor.decrypt("")));
            user.setHobby(jsonUser.optString(StringDecryptor.decrypt("")));
            user.setEducation(jsonUser.optString(StringDecryptor.decrypt("")));
            user.setMarriage(jsonUser.optString(StringDecryptor.decrypt("")));
            // Every counter is read with optInt or optLong, so a missing count is stored as 0.
            user.setPhotoCount(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            user.setFollowCount(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
            user.setFansCount(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
            user.setGiftCount(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
            user.setVisitCount(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
            user.setDateCount(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
            user.setAuthState(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            user.setOnlineState(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            user.setMobile(jsonUser.optString(StringDecryptor.decrypt("")));
            user.setInviteStatus(jsonUser.optInt(StringDecryptor.decrypt("")));
            // The goods array is read from the outer json, next to the user object, not from
            // inside the nested user.
            JSONArray goodsArr = json.optJSONArray(StringDecryptor.decrypt(""));
            // Goods are indexed by their type, so when two entries share a type the later array
            // entry replaces the earlier one: types 1, 2, 1 give a map of two entries whose type-1
            // goods is the third element.
            ConcurrentHashMap<Integer, Goods> userGoodsMap = new ConcurrentHashMap();
            // A missing or empty goods array skips the loop, but an empty map is still attached
            // below, so the user always receives a map.
            if (!(goodsArr == null || goodsArr.length() <= 0)) {
                int i = 0;
                while (i < goodsArr.length()) {
                    // Each element must be a JSON object, because optJSONObject returns null for
                    // other values and the calls below dereference it.
                    JSONObject goods = goodsArr.optJSONObject(i);
                    Goods g = new Goods();
                    g.setId(goods.optLong(StringDecryptor.decrypt("")));
                    g.setName(goods.optString(StringDecryptor.decrypt("")));
                    g.setIconUrl(goods.optString(StringDecryptor.decrypt("")));
                    g.setPrice(goods.optInt(StringDecryptor.decrypt("")));
                    g.setCount(goods.optInt(StringDecryptor.decrypt("")));
                    g.setType(goods.optInt(StringDecryptor.decrypt("")));
                    g.setValidDays(goods.optInt(StringDecryptor.decrypt("")));
                    g.setStatus(goods.optInt(StringDecryptor.decrypt("")));
                    g.setLevel(goods.optInt(StringDecryptor.decrypt("")));
                    // A missing or JSON null discount takes a value parsed from a decrypted
                    // string; a present one is copied as is through optDouble.
                    if (goods.isNull(StringDecryptor.decrypt(""))) {
                        g.setDiscount(Double.valueOf(StringDecryptor.decrypt("")).doubleValue());
                    } else {
                        g.setDiscount(goods.optDouble(StringDecryptor.decrypt("")));
                    }
                    userGoodsMap.put(g.getType(), g);
                    i++;
                }
            }
            user.setGoodsMap(userGoodsMap);
        }
        return user;
    }

    /**
     * Always returns a CityDate; its messages and paging are filled only when the message array
     * key is present and not JSON null, otherwise they stay at the bean's defaults.
     */
    public static CityDate parseCityDate(JSONObject json) {
        CityDate date = new CityDate();
        List<AppointmentMessage> list = new ArrayList();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            // After the isNull check the value must be an array, because optJSONArray returns null
            // for other types and length() is called on it directly.
            JSONArray messages = json.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < messages.length(); i++) {
                JSONObject jsonMessage = messages.optJSONObject(i);
                AppointmentMessage message = new AppointmentMessage();
                // A fresh User per element collects the poster's fields and is attached to its
                // message at the end of the loop body.
                User user = new User();
                message.setType(jsonMessage.optInt(StringDecryptor.decrypt("")));
                message.setTitle(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setSexLimit(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                // A missing distance uses a value parsed from a decrypted string, so the message
                // distance is never the NaN optDouble would return for a missing field.
                if (jsonMessage.isNull(StringDecryptor.decrypt(""))) {
                    message.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                } else {
                    message.setDistance(Double.valueOf(jsonMessage.optDouble(StringDecryptor.decrypt(""))));
                }
                message.setContent(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setContact(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setAddress(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setSubject(jsonMessage.optString(StringDecryptor.decrypt("")));
                // Creation time is read as a long, so an absent value becomes 0 rather than being
                // left unset.
                message.setCreateTime(jsonMessage.optLong(StringDecryptor.decrypt("")));
                message.setId(Long.valueOf(jsonMessage.optLong(StringDecryptor.decrypt(""))));
                message.setPlace(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setImageUrl(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setState(jsonMessage.optInt(StringDecryptor.decrypt("")));
                message.setJoinCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setPayType(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setReward(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setApplyCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setDateTime(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setSequence(jsonMessage.optInt(StringDecryptor.decrypt("")));
                message.setCommentCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setLikeCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                // Price has no presence check, so an absent or non-numeric price is stored as NaN.
                message.setPrice(Double.valueOf(jsonMessage.optDouble(StringDecryptor.decrypt(""))));
                // Remark is copied only when present; without it the message keeps its own
                // default.
                if (!jsonMessage.isNull(StringDecryptor.decrypt(""))) {
                    message.setRemark(jsonMessage.optString(StringDecryptor.decrypt("")));
                }
                message.setCityId(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                // The poster object must be present for every element, since its fields are read
                // below without a null check.
                JSONObject jsonUser = jsonMessage.optJSONObject(StringDecryptor.decrypt(""));
                // The poster's distance is read from the message element, not from the nested
                // poster object, using the same parsed fallback when absent.
                if (jsonMessage.isNull(StringDecryptor.decrypt(""))) {
                    user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                } else {
                    user.setDistance(Double.valueOf(jsonMessage.optDouble(StringDecryptor.decrypt(""))));
                }
                user.setAvatarUrl(jsonUser.optString(StringDecryptor.decrypt("")));
                user.setSignature(jsonUser.optString(StringDecryptor.decrypt("")));
                user.setNickname(jsonUser.optString(StringDecryptor.decrypt("")));
                user.setAge(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                user.setOnlineState(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                user.setUserId(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
                user.setPhotoCount(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                user.setSex(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                user.setWealthLevel(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                user.setAuthState(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                user.setCharmLevel(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                user.setVipLevel(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                message.setUser(user);
                list.add(message);
            }
            // Messages are attached only inside the presence branch, so a missing array leaves the
            // CityDate without a message list set.
            date.setMessages(list);
            // With the more-flag true the next page is the payload's page index plus one, e.g.
            // page 2 gives next page 3; a false or missing flag leaves next page and hasMore at
            // their defaults.
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                date.setNextPage(json.optInt(StringDecryptor.decrypt("")) + 1);
                date.setHasMore(true);
            }
        }
        return date;
    }

    /**
     * Same element mapping as parseCityDate, but the items go into a Vector inside a PageList, and
     * neither the price nor the poster's online state is read.
     */
    public static PageList<AppointmentMessage> parseAppointmentPage2(JSONObject json) {
        PageList<AppointmentMessage> page = new PageList();
        Vector<AppointmentMessage> items = new Vector();
        // A missing or JSON null array key returns a page with no items set and paging at its
        // defaults.
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray messages = json.optJSONArray(StringDecryptor.decrypt(""));
            // Each element must be a JSON object and each must contain the poster object read
            // further down.
            for (int i = 0; i < messages.length(); i++) {
                JSONObject jsonMessage = messages.optJSONObject(i);
                AppointmentMessage message = new AppointmentMessage();
                User user = new User();
                message.setType(jsonMessage.optInt(StringDecryptor.decrypt("")));
                message.setTitle(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setSexLimit(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                if (jsonMessage.isNull(StringDecryptor.decrypt(""))) {
                    message.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                } else {
                    message.setDistance(Double.valueOf(jsonMessage.optDouble(StringDecryptor.decrypt(""))));
                }
                message.setContent(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setContact(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setAddress(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setSubject(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setId(Long.valueOf(jsonMessage.optLong(StringDecryptor.decrypt(""))));
                message.setPlace(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setImageUrl(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setState(jsonMessage.optInt(StringDecryptor.decrypt("")));
                message.setJoinCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setPayType(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setReward(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setApplyCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setDateTime(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setSequence(jsonMessage.optInt(StringDecryptor.decrypt("")));
                message.setCityId(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setState(jsonMessage.optInt(StringDecryptor.decrypt("")));
                message.setCreateTime(jsonMessage.optLong(StringDecryptor.decrypt("")));
                message.setCommentCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setLikeCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                if (!jsonMessage.isNull(StringDecryptor.decrypt(""))) {
                    message.setRemark(jsonMessage.optString(StringDecryptor.decrypt("")));
                }
                JSONObject jsonUser = jsonMessage.optJSONObject(StringDecryptor.decrypt(""));
                // As in parseCityDate, the poster's distance comes from the message element and
                // falls back to a parsed constant when absent.
                if (jsonMessage.isNull(StringDecryptor.decrypt(""))) {
                    user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                } else {
                    user.setDistance(Double.valueOf(jsonMessage.optDouble(StringDecryptor.decrypt(""))));
                }
                user.setAvatarUrl(jsonUser.optString(StringDecryptor.decrypt("")));
                user.setSignature(jsonUser.optString(StringDecryptor.decrypt("")));
                user.setNickname(jsonUser.optString(StringDecryptor.decrypt("")));
                user.setAge(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                user.setUserId(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
                user.setPhotoCount(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                user.setSex(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                user.setWealthLevel(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                user.setAuthState(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                user.setCharmLevel(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                user.setVipLevel(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
                message.setUser(user);
                items.add(message);
            }
            page.setItems(items);
            // Only a true flag sets paging: page 5 with the flag true gives next index 6;
            // otherwise nothing is changed.
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                page.setNextPageIndex(json.optInt(StringDecryptor.decrypt("")) + 1);
                page.setHasMore(true);
            }
        }
        return page;
    }

    /**
     * Two-level parse where each push carries an id and its own theme list; a missing or non-array
     * push list gives an empty result, and a push without a theme array still receives an empty
     * theme list.
     */
    public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
        List<DateThemePush> pushes = new ArrayList();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            // Both levels test optJSONArray for null, so a non-array value at either level is
            // treated like a missing one instead of failing.
            JSONArray jsonPushes = json.optJSONArray(StringDecryptor.decrypt(""));
            if (jsonPushes != null) {
                for (int i = 0; i < jsonPushes.length(); i++) {
                    DateThemePush push = new DateThemePush();
                    JSONObject jsonPush = jsonPushes.optJSONObject(i);
                    push.setId(Long.valueOf(jsonPush.optLong(StringDecryptor.decrypt(""))));
                    List<DateTheme> themes = new ArrayList();
                    JSONArray jsonThemes = jsonPush.optJSONArray(StringDecryptor.decrypt(""));
                    if (jsonThemes != null) {
                        for (int j = 0; j < jsonThemes.length(); j++) {
                            DateTheme dateTheme = new DateTheme();
                            // Each theme element must be a JSON object, since it is dereferenced
                            // without a check.
                            JSONObject jsonTheme = jsonThemes.optJSONObject(j);
                            dateTheme.setId(jsonTheme.optLong(StringDecryptor.decrypt("")));
                            dateTheme.setName(jsonTheme.optString(StringDecryptor.decrypt("")));
                            dateTheme.setIconUrl(jsonTheme.optString(StringDecryptor.decrypt("")));
                            dateTheme.setSort(jsonTheme.optInt(StringDecryptor.decrypt("")));
                            // optBoolean yields false for an absent selected flag, so themes are
                            // unselected unless the payload says otherwise.
                            dateTheme.setSelected(Boolean.valueOf(jsonTheme.optBoolean(StringDecryptor.decrypt(""))));
                            dateTheme.setDescription(jsonTheme.optString(StringDecryptor.decrypt("")));
                            themes.add(dateTheme);
                        }
                    }
                    push.setThemes(themes);
                    pushes.add(push);
                }
            }
        }
        return pushes;
    }

    /**
     * Wraps each element's AppointmentMessage together with an unread count and a status in a
     * UserAppointment, all read from the same flat element.
     */
    public static PageList<UserAppointment> parseMessageItemPage(JSONObject json) {
        PageList<UserAppointment> page = new PageList();
        Vector<UserAppointment> items = new Vector();
        // A missing item array key leaves the page with no items set and paging at its defaults.
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonItems = json.optJSONArray(StringDecryptor.decrypt(""));
            if (jsonItems != null) {
                for (int i = 0; i < jsonItems.length(); i++) {
                    UserAppointment userAppointment = new UserAppointment();
                    AppointmentMessage message = new AppointmentMessage();
                    JSONObject jsonItem = jsonItems.optJSONObject(i);
                    message.setId(Long.valueOf(jsonItem.optLong(StringDecryptor.decrypt(""))));
                    message.setDateTime(jsonItem.optString(StringDecryptor.decrypt("")));
                    message.setSequence(jsonItem.optInt(StringDecryptor.decrypt("")));
                    message.setTitle(jsonItem.optString(StringDecryptor.decrypt("")));
                    message.setContact(jsonItem.optString(StringDecryptor.decrypt("")));
                    message.setAddress(jsonItem.optString(StringDecryptor.decrypt("")));
                    message.setTimestamp(jsonItem.optLong(StringDecryptor.decrypt("")));
                    message.setImageUrl(jsonItem.optString(StringDecryptor.decrypt("")));
                    message.setCategory(Integer.valueOf(jsonItem.optInt(StringDecryptor.decrypt(""))));
                    message.setState(jsonItem.optInt(StringDecryptor.decrypt("")));
                    message.setCreateTime(jsonItem.optLong(StringDecryptor.decrypt("")));
                    message.setType(jsonItem.optInt(StringDecryptor.decrypt("")));
                    message.setPayType(Integer.valueOf(jsonItem.optInt(StringDecryptor.decrypt(""))));
                    userAppointment.setMessage(message);
                    // Unread count and status use optInt, so absent values are 0.
                    userAppointment.setUnreadCount(jsonItem.optInt(StringDecryptor.decrypt("")));
                    userAppointment.setStatus(jsonItem.optInt(StringDecryptor.decrypt("")));
                    items.add(userAppointment);
                }
            }
            // Paging here uses a string cursor built from a long, not an index plus one: a cursor
            // of 1024 in the payload becomes the next page "1024".
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                page.setNextPage("" + json.optLong(StringDecryptor.decrypt("")));
                page.setHasMore(true);
            }
            // Items are attached after paging but still inside the presence branch, so the page
            // only carries a Vector when the array key exists.
            page.setItems(items);
        }
        return page;
    }

    // 分页获取约会信息
    public static PageList<AppointmentItem> parseAppointments(JSONObject jsonObject) {
        // Each JSON element produces an AppointmentMessage and the AppointmentItem that wraps it;
        // item-level and message-level fields are read from the same element.
        PageList<AppointmentItem> pageList = new PageList<AppointmentItem>();
        Vector<AppointmentItem> items = new Vector<AppointmentItem>();
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray array = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            // A non-array value is treated like a missing one, so the page still gets an empty
            // Vector when the key is present but not an array.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    AppointmentItem item = new AppointmentItem();
                    AppointmentMessage message = new AppointmentMessage();
                    JSONObject object = array.optJSONObject(i);
                    message.setId(object.optLong(StringDecryptor.decrypt("")));
                    message.setContent(object.optString(StringDecryptor.decrypt("")));
                    message.setType(object.optInt(StringDecryptor.decrypt("")));
                    message.setTime(object.optString(StringDecryptor.decrypt("")));
                    message.setTitle(object.optString(StringDecryptor.decrypt("")));
                    message.setState(object.optInt(StringDecryptor.decrypt("")));
                    message.setTimestamp(object.optLong(StringDecryptor.decrypt("")));
                    message.setCount(object.optInt(StringDecryptor.decrypt("")));

                    item.setMessage(message);
                    item.setDescription(object.optString(StringDecryptor.decrypt("")));
                    item.setName(object.optString(StringDecryptor.decrypt("")));
                    item.setStatus(object.optInt(StringDecryptor.decrypt("")));
                    item.setType(object.optInt(StringDecryptor.decrypt("")));

                    items.add(item);
                }
            }
            pageList.setItems(items);
            // Cursor-style paging: with the flag true the next page is the raw long turned into a
            // string, with no increment.
            if (jsonObject.optBoolean(StringDecryptor.decrypt(""), false)) {
                pageList.setNextPage(jsonObject.optLong(StringDecryptor.decrypt("")) + "");
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    // 获得user列表
    public static PageList<User> parseUsers(JSONObject jsonObject) {
        // Items are attached before parsing, so the page always carries a Vector, empty when the
        // user array key is missing.
        PageList<User> pageList = new PageList<User>();
        Vector<User> items = new Vector<User>();
        pageList.setItems(items);
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray array = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    User user = new User();
                    user.setUserId(object.optLong(StringDecryptor.decrypt("")));
                    user.setEmail(object.optString(StringDecryptor.decrypt("")));
                    user.setVipFlag(object.optInt(StringDecryptor.decrypt("")));
                    user.setSex(object.optInt(StringDecryptor.decrypt("")));
                    // Password and token are copied verbatim from the element with optString, so
                    // absent values are empty strings.
                    user.setPassword(object.optString(StringDecryptor.decrypt("")));
                    user.setToken(object.optString(StringDecryptor.decrypt("")));
                    user.setAge(object.optInt(StringDecryptor.decrypt("")));
                    user.setBirthYear(object.optInt(StringDecryptor.decrypt("")));
                    user.setHeight(object.optInt(StringDecryptor.decrypt("")));
                    user.setEducation(object.optInt(StringDecryptor.decrypt("")));
                    user.setAddress(object.optString(StringDecryptor.decrypt("")));
                    user.setCreateTime(object.optLong(StringDecryptor.decrypt("")));
                    user.setExperience(object.optInt(StringDecryptor.decrypt("")));
                    user.setLevel(object.optInt(StringDecryptor.decrypt("")));
                    user.setAvatarUrlExtra(object.optString(StringDecryptor.decrypt("")));
                    user.setCoverUrl(object.optString(StringDecryptor.decrypt("")));
                    // Distance uses a value parsed from a decrypted string when missing or JSON
                    // null, and the plain optDouble result otherwise.
                    if (object.isNull(StringDecryptor.decrypt(""))) {
                        user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                    } else {
                        user.setDistance(object.optDouble(StringDecryptor.decrypt("")));
                    }
                    items.add(user);
                }
            }
            // Unlike most paged parsers here, next page and hasMore are assigned whenever the
            // array key is present, so a false or missing flag explicitly sets hasMore to false
            // and the cursor to the string form of the long (\"0\" when absent).
            pageList.setNextPage(jsonObject.optLong(StringDecryptor.decrypt("")) + "");
            pageList.setHasMore(jsonObject.optBoolean(StringDecryptor.decrypt("")));

            // Logs the more-flag; it has no effect on the result.
            Logger.log(StringDecryptor.decrypt(""), jsonObject.optBoolean(StringDecryptor.decrypt("")) + "");
        }
        return pageList;
    }


    // 获得user列表(下一页标记为字符串)
    public static PageList<User> parseUsersWithExtra(JSONObject jsonObject) {
        // Maps the same core user fields as parseUsers but without token, timestamps, level and
        // images, and takes the next-page marker as a raw string instead of a number.
        PageList<User> pageList = new PageList<User>();
        Vector<User> items = new Vector<User>();
        pageList.setItems(items);
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray array = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    User user = new User();
                    user.setUserId(object.optLong(StringDecryptor.decrypt("")));
                    user.setEmail(object.optString(StringDecryptor.decrypt("")));
                    user.setVipFlag(object.optInt(StringDecryptor.decrypt("")));
                    user.setSex(object.optInt(StringDecryptor.decrypt("")));
                    user.setPassword(object.optString(StringDecryptor.decrypt("")));
                    user.setAge(object.optInt(StringDecryptor.decrypt("")));
                    user.setBirthYear(object.optInt(StringDecryptor.decrypt("")));
                    user.setHeight(object.optInt(StringDecryptor.decrypt("")));
                    user.setEducation(object.optInt(StringDecryptor.decrypt("")));
                    user.setAddress(object.optString(StringDecryptor.decrypt("")));
                    // Distance follows the same parsed fallback as in parseUsers.
                    if (object.isNull(StringDecryptor.decrypt(""))) {
                        user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                    } else {
                        user.setDistance(object.optDouble(StringDecryptor.decrypt("")));
                    }
                    items.add(user);
                }
            }
            // The string cursor is copied only when the more-flag is true; otherwise the page
            // keeps its default marker and hasMore.
            if (jsonObject.optBoolean(StringDecryptor.decrypt(""), false)) {
                pageList.setNextPage(jsonObject.optString(StringDecryptor.decrypt("")));
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    // 获取用户分页信息
    public static PageList<User> parseUserPage(JSONObject jsonObject) {
        // A smaller user mapping that adds a hello state per user; the items Vector is attached
        // first, so an absent array still yields an empty list.
        PageList<User> pageList = new PageList<User>();
        Vector<User> items = new Vector<User>();
        pageList.setItems(items);
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray array = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    User user = new User();
                    user.setUserId(object.optLong(StringDecryptor.decrypt("")));
                    user.setEmail(object.optString(StringDecryptor.decrypt("")));
                    user.setPassword(object.optString(StringDecryptor.decrypt("")));
                    user.setAge(object.optInt(StringDecryptor.decrypt("")));
                    user.setSex(object.optInt(StringDecryptor.decrypt("")));
                    // Distance has no fallback here, so an absent or non-numeric value is stored
                    // as NaN.
                    user.setDistance(object.optDouble(StringDecryptor.decrypt("")));
                    user.setHelloState(object.optInt(StringDecryptor.decrypt("")));
                    items.add(user);
                }
            }
            // With the flag true the next page is the long cursor turned into a string, not an
            // index plus one.
            if (jsonObject.optBoolean(StringDecryptor.decrypt(""), false)) {
                pageList.setNextPage(jsonObject.optLong(StringDecryptor.decrypt("")) + "");
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    //---------------------------------------   Others    ---------------------------------------

    // 获取用户信息选项
    public static Vector<Brand> parseOptions(JSONObject jsonObject) {
        // Each element becomes a Brand whose id and name are both read as strings, in array order;
        // a missing key gives an empty Vector.
        Vector<Brand> brands = new Vector<Brand>();
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            // When the key is present the value must be an array, because its length is read
            // without a null check.
            JSONArray array = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject option = array.optJSONObject(i);
                Brand brand = new Brand();
                brand.setId(option.optString(StringDecryptor.decrypt("")));
                brand.setName(option.optString(StringDecryptor.decrypt("")));
                brands.add(brand);
            }
        }
        return brands;
    }

    // 获取标签
    public static Vector<Comment> parseLabels(JSONObject jsonObject) {
        // Same shape as parseOptions, building Comment objects with a string id and content.
        Vector<Comment> comments = new Vector<Comment>();
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray array = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject option = array.optJSONObject(i);
                Comment comment = new Comment();
                comment.setId(option.optString(StringDecryptor.decrypt("")));
                comment.setContent(option.optString(StringDecryptor.decrypt("")));
                comments.add(comment);
            }
        }
        return comments;
    }

    // 收到的留言
    public static ArrayList<ReplyMessage> parseReplies(JSONObject jsonObject) {
        // Returns null, not an empty list, when the reply array key is missing or JSON null, so
        // callers can tell an absent list from an empty one.
        ArrayList<ReplyMessage> messages = new ArrayList<ReplyMessage>();
        if (jsonObject.isNull(StringDecryptor.decrypt(""))) {
            messages = null;
        } else {
            // A present key must hold an array, since its length is read without a null check.
            JSONArray array = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < array.length(); i++) {
                ReplyMessage message = new ReplyMessage();
                JSONObject replyObject = array.optJSONObject(i);
                // The sender block is optional; a reply without it gets no User attached.
                if (!replyObject.isNull(StringDecryptor.decrypt(""))) {
                    JSONObject objectUser = replyObject.optJSONObject(StringDecryptor.decrypt(""));
                    User replyUser = new User();
                    replyUser.setUserId(objectUser.optLong(StringDecryptor.decrypt("")));
                    replyUser.setEmail(objectUser.optString(StringDecryptor.decrypt("")));
                    replyUser.setSex(objectUser.optInt(StringDecryptor.decrypt("")));
                    replyUser.setVipFlag(objectUser.optInt(StringDecryptor.decrypt("")));
                    replyUser.setPassword(objectUser.optString(StringDecryptor.decrypt("")));
                    replyUser.setAge(objectUser.optInt(StringDecryptor.decrypt("")));
                    replyUser.setHeight(objectUser.optInt(StringDecryptor.decrypt("")));
                    replyUser.setBirthYear(objectUser.optInt(StringDecryptor.decrypt("")));
                    // Weight is copied only when present, so a missing value keeps the bean's
                    // default rather than 0.
                    if (!objectUser.isNull(StringDecryptor.decrypt(""))) {
                        replyUser.setWeight(objectUser.optInt(StringDecryptor.decrypt("")));
                    }
                    replyUser.setEducation(objectUser.optInt(StringDecryptor.decrypt("")));
                    message.setUser(replyUser);
                }
                // The goods block is optional in the same way; without it the message gets no
                // Goods.
                if (!replyObject.isNull(StringDecryptor.decrypt(""))) {
                    JSONObject objectGoods = replyObject.optJSONObject(StringDecryptor.decrypt(""));
                    Goods goods = new Goods();
                    goods.setId(objectGoods.optLong(StringDecryptor.decrypt("")));
                    goods.setName(objectGoods.optString(StringDecryptor.decrypt("")));
                    goods.setCount(objectGoods.optInt(StringDecryptor.decrypt("")));
                    goods.setImageUrl(objectGoods.optString(StringDecryptor.decrypt("")));
                    goods.setCategory(objectGoods.optInt(StringDecryptor.decrypt("")));
                    // Pay type comes from comparing a string field with two decrypted constants:
                    // the first match gives 1, the second gives 2, and any other value, including
                    // an empty one, leaves the Goods default untouched. TextUtils.equals accepts
                    // null on either side.
                    if (TextUtils.equals(objectGoods.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
                        goods.setPayType(1);
                    } else if (TextUtils.equals(objectGoods.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
                        goods.setPayType(2);
                    }
                    goods.setPrice(objectGoods.optDouble(StringDecryptor.decrypt("")));
                    message.setGoods(goods);
                }
                message.setId(replyObject.optString(StringDecryptor.decrypt("")));
                message.setContent(replyObject.optString(StringDecryptor.decrypt("")));
                message.setType(replyObject.optInt(StringDecryptor.decrypt("")));
                message.setTime(replyObject.optString(StringDecryptor.decrypt("")));
                message.setStatus(replyObject.optInt(StringDecryptor.decrypt("")));
                message.setImageUrl(replyObject.optString(StringDecryptor.decrypt("")));
                message.setDuration(replyObject.optInt(StringDecryptor.decrypt("")));
                // Amount is read with optDouble and no check, so a missing amount becomes NaN.
                message.setAmount(replyObject.optDouble(StringDecryptor.decrypt("")));
                message.setReadState(replyObject.optInt(StringDecryptor.decrypt("")));
                message.setRemark(replyObject.optString(StringDecryptor.decrypt("")));
                message.setSource(replyObject.optInt(StringDecryptor.decrypt("")));
                messages.add(message);
            }
        }
        return messages;
    }

    // 最新版本
    public static UpdateInfo parseUpdateInfo(JSONObject jsonObject) {
        // Builds the UpdateInfo from four flat fields; an absent force flag is false and absent
        // strings are empty.
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setVersion(jsonObject.optString(StringDecryptor.decrypt("")));
        updateInfo.setUrl(jsonObject.optString(StringDecryptor.decrypt("")));
        updateInfo.setDescription(jsonObject.optString(StringDecryptor.decrypt("")));
        updateInfo.setForceUpdate(jsonObject.optBoolean(StringDecryptor.decrypt("")));
        // Side effect: when this optional field is present its string is stored through
        // PrefsHelper under a decrypted key, so the preference holds the latest value the server
        // sent; when absent the stored preference is left as it was.
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            PrefsHelper.putString(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")));
        }
        return updateInfo;
    }

    /**
     * 解析约会留言列表
     */
    public static AppointmentMessage parseAppointmentMessage(JSONObject respJo) {
        // Builds the detail of one appointment: the appointment object with its partner, then the
        // reply users, the recent comments and the hot comments from the outer response. When the
        // appointment key is missing or JSON null, the returned message carries only constructor
        // defaults.
        AppointmentMessage am = new AppointmentMessage();
        User user = new User();
        if (!respJo.isNull(StringDecryptor.decrypt(""))) {
            am.setAccepted(respJo.optBoolean(StringDecryptor.decrypt("")));
            // The appointment object must be present once the check passes; its fields are read
            // without a null check.
            JSONObject appointmentJo = respJo.optJSONObject(StringDecryptor.decrypt(""));
            am.setMode(appointmentJo.optInt(StringDecryptor.decrypt("")));
            am.setSubject(appointmentJo.optString(StringDecryptor.decrypt("")));
            am.setScore(appointmentJo.optInt(StringDecryptor.decrypt("")));
            // A missing distance takes a value parsed from a decrypted string instead of NaN.
            if (appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
            }else {
                am.setDistance(appointmentJo.optDouble(StringDecryptor.decrypt("")));
            }
            am.setDate(appointmentJo.optString(StringDecryptor.decrypt("")));
            am.setDescription(appointmentJo.optString(StringDecryptor.decrypt("")));
            am.setTimestamp(appointmentJo.optLong(StringDecryptor.decrypt("")));
            am.setOrderId(appointmentJo.optLong(StringDecryptor.decrypt("")));
            am.setInviteId(appointmentJo.optLong(StringDecryptor.decrypt("")));
            am.setGender(appointmentJo.optInt(StringDecryptor.decrypt("")));
            am.setNickname(appointmentJo.optString(StringDecryptor.decrypt("")));
            // Flag is set only when present, leaving the bean's default otherwise.
            if (!appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setFlag(appointmentJo.optInt(StringDecryptor.decrypt("")));
            }
            // Status falls back to 0 when the field is missing or JSON null.
            if (!appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setStatus((appointmentJo.optInt(StringDecryptor.decrypt(""))));
            }else {
                am.setStatus(0);
            }
            am.setAgeLimit(appointmentJo.optInt(StringDecryptor.decrypt("")));
            am.setAddress(appointmentJo.optString(StringDecryptor.decrypt("")));
            am.setSequence(appointmentJo.optInt(StringDecryptor.decrypt("")));
            am.setDateTime(appointmentJo.optString(StringDecryptor.decrypt("")));
            // Longitude and latitude are set only when present, so a missing coordinate keeps the
            // bean's default instead of becoming NaN.
            if (!appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setLongitude(appointmentJo.optDouble(StringDecryptor.decrypt("")));
            }
            if (!appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setLatitude(appointmentJo.optDouble(StringDecryptor.decrypt("")));
            }
            am.setRegion(appointmentJo.optString(StringDecryptor.decrypt("")));
            am.setMaxPeople(appointmentJo.optInt(StringDecryptor.decrypt("")));
            am.setCreateTime(appointmentJo.optLong(StringDecryptor.decrypt("")));
            am.setPublishTime(appointmentJo.optString(StringDecryptor.decrypt("")));
            am.setUpdateTime(appointmentJo.optLong(StringDecryptor.decrypt("")));
            // Sort order, rank and level are each optional and left at the bean's default when
            // missing.
            if (!appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setSortOrder(appointmentJo.optInt(StringDecryptor.decrypt("")));
            }
            // Rating and price carry no presence check, so absent values are stored as NaN.
            am.setRating(appointmentJo.optDouble(StringDecryptor.decrypt("")));
            am.setPrice(appointmentJo.optDouble(StringDecryptor.decrypt("")));
            am.setPayType(appointmentJo.optInt(StringDecryptor.decrypt("")));
            // Content, amount and budget share one presence check, so all three stay unset
            // together when that field is missing.
            if (!appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setContent(appointmentJo.optString(StringDecryptor.decrypt("")));
                am.setAmount(appointmentJo.optLong(StringDecryptor.decrypt("")));
                am.setBudget(appointmentJo.optLong(StringDecryptor.decrypt("")));
            }
            am.setQuantity(appointmentJo.optInt(StringDecryptor.decrypt("")));
            if (!appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setRank((appointmentJo.optInt(StringDecryptor.decrypt(""))));
            }
            if (!appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setLevel(appointmentJo.optInt(StringDecryptor.decrypt("")));
            }
            am.setContact(appointmentJo.optString(StringDecryptor.decrypt("")));
            am.setPlace(appointmentJo.optString(StringDecryptor.decrypt("")));
            am.setShareUrl(appointmentJo.optString(StringDecryptor.decrypt("")));
            // The partner object is required; it is read without a null check and fills the User
            // created at the top of the method.
            JSONObject partnerJo = appointmentJo.optJSONObject(StringDecryptor.decrypt(""));
            user.setUserId(partnerJo.optLong(StringDecryptor.decrypt("")));
            user.setEmail(partnerJo.optString(StringDecryptor.decrypt("")));
            user.setVipFlag(partnerJo.optInt(StringDecryptor.decrypt("")));
            // A missing sex on the partner defaults to 1 rather than to 0.
            if (!partnerJo.isNull(StringDecryptor.decrypt(""))) {
                user.setSex(partnerJo.optInt(StringDecryptor.decrypt("")));
            }else {
                user.setSex(1);
            }
            user.setHeight(partnerJo.optInt(StringDecryptor.decrypt("")));
            user.setPassword(partnerJo.optString(StringDecryptor.decrypt("")));
            // Partner distance is read from the appointment object, not the partner object, and
            // without a fallback, so it is NaN when absent.
            user.setDistance(appointmentJo.optDouble(StringDecryptor.decrypt("")));
            user.setWeight(partnerJo.optInt(StringDecryptor.decrypt("")));
            user.setAge(partnerJo.optInt(StringDecryptor.decrypt("")));
            user.setBirthYear(partnerJo.optInt(StringDecryptor.decrypt("")));
            user.setExtraInfo(partnerJo.optString(StringDecryptor.decrypt("")));
            user.setNote(partnerJo.optString(StringDecryptor.decrypt("")));
            // A second height read, taken only when its field is present, replaces the height set
            // a few steps above.
            if (!partnerJo.isNull(StringDecryptor.decrypt(""))) {
                user.setHeight(partnerJo.optInt(StringDecryptor.decrypt("")));
            }
            user.setEducation(partnerJo.optInt(StringDecryptor.decrypt("")));
            user.setTemperament(partnerJo.optInt(StringDecryptor.decrypt("")));
            am.setPartner(user);

            // Reply users go into a ReplyData that is attached even when the users key is missing,
            // in which case its list is empty.
            ReplyData replyData = new ReplyData();
            List<User> list = new ArrayList<User>();
            if (!respJo.isNull(StringDecryptor.decrypt(""))) {
                JSONArray users = respJo.optJSONArray(StringDecryptor.decrypt(""));
                JSONObject userJo;
                User userBean;
                // A present users key must hold an array, and each element must be an object,
                // since neither is null-checked.
                for (int i = 0; i < users.length(); i++) {
                    userJo = users.optJSONObject(i);
                    userBean = new User();
                    userBean.setUserId(userJo.optLong(StringDecryptor.decrypt("")));
                    userBean.setEmail(userJo.optString(StringDecryptor.decrypt("")));
                    userBean.setVipFlag(userJo.optInt(StringDecryptor.decrypt("")));
                    userBean.setSex(userJo.optInt(StringDecryptor.decrypt("")));
                    userBean.setPassword(userJo.optString(StringDecryptor.decrypt("")));
                    // Device id is copied only when present.
                    if (!userJo.isNull(StringDecryptor.decrypt(""))) {
                        userBean.setDeviceId(userJo.optString(StringDecryptor.decrypt("")));
                    }
                    // Latitude falls back to a value parsed from a decrypted string when missing.
                    if (userJo.isNull(StringDecryptor.decrypt(""))) {
                        userBean.setLatitude(Double.valueOf(StringDecryptor.decrypt("")));
                    }else {
                        userBean.setLatitude(userJo.optDouble(StringDecryptor.decrypt("")));
                    }
                    userBean.setAge(userJo.optInt(StringDecryptor.decrypt("")));
                    userBean.setBirthYear(userJo.optInt(StringDecryptor.decrypt("")));
                    if (!userJo.isNull(StringDecryptor.decrypt(""))) {
                        userBean.setHeight(userJo.optInt(StringDecryptor.decrypt("")));
                    }
                    userBean.setEducation(userJo.optInt(StringDecryptor.decrypt("")));
                    list.add(userBean);
                }
            }
            replyData.setUsers(list);
            am.setReplyData(replyData);

            // Recent comments use optJSONArray with a null check, so a missing key and a non-array
            // value both give an empty list on the message.
            List<Comments> comments = new ArrayList<Comments>();
            JSONArray recentArray = respJo.optJSONArray(StringDecryptor.decrypt(""));
            if (recentArray!=null) {
                Comments comment;
                JSONObject recentJo;
                for (int i = 0; i < recentArray.length(); i++) {
                    recentJo = recentArray.optJSONObject(i);
                    comment = new Comments();
                    // The user variable is reassigned for every comment; the partner User already
                    // stored on the message keeps its own instance.
                    user = new User();
                    comment.setCommentId(recentJo.optLong(StringDecryptor.decrypt("")));
                    comment.setStatus(recentJo.optInt(StringDecryptor.decrypt("")));
                    comment.setContent(recentJo.optString(StringDecryptor.decrypt("")));
                    comment.setSummary(recentJo.optString(StringDecryptor.decrypt("")));
                    // Like count is a long here, so large counts are kept without narrowing.
                    comment.setLikeCount(recentJo.optLong(StringDecryptor.decrypt("")));
                    comment.setCreateTime(recentJo.optString(StringDecryptor.decrypt("")));
                    comment.setSort(recentJo.optInt(StringDecryptor.decrypt("")));
                    comment.setLevel(recentJo.optInt(StringDecryptor.decrypt("")));
                    user.setUserId(recentJo.optLong(StringDecryptor.decrypt("")));
                    user.setPassword(recentJo.optString(StringDecryptor.decrypt("")));
                    user.setEmail(recentJo.optString(StringDecryptor.decrypt("")));
                    comment.setUser(user);
                    comments.add(comment);
                }
            }
            am.setComments(comments);

            // Hot comments use the same mapping as recent comments and also end up as an empty
            // list when their array is missing.
            List<Comments> hotComments = new ArrayList<Comments>();
            JSONArray hotCommentsArray = respJo.optJSONArray(StringDecryptor.decrypt(""));
            if (hotCommentsArray!=null) {
                Comments comment;
                JSONObject recentJo;
                for (int i = 0; i < hotCommentsArray.length(); i++) {
                    recentJo = hotCommentsArray.optJSONObject(i);
                    comment = new Comments();
                    user = new User();
                    comment.setCommentId(recentJo.optLong(StringDecryptor.decrypt("")));
                    comment.setStatus(recentJo.optInt(StringDecryptor.decrypt("")));
                    comment.setContent(recentJo.optString(StringDecryptor.decrypt("")));
                    comment.setSummary(recentJo.optString(StringDecryptor.decrypt("")));
                    comment.setLikeCount(recentJo.optLong(StringDecryptor.decrypt("")));
                    comment.setCreateTime(recentJo.optString(StringDecryptor.decrypt("")));
                    comment.setSort(recentJo.optInt(StringDecryptor.decrypt("")));
                    // Unlike the recent comments, the level of a hot comment is set only when
                    // present, so a missing level keeps the bean's default instead of 0.
                    if (!recentJo.isNull(StringDecryptor.decrypt(""))) {
                        comment.setLevel(recentJo.optInt(StringDecryptor.decrypt("")));
                    }
                    user.setUserId(recentJo.optLong(StringDecryptor.decrypt("")));
                    user.setPassword(recentJo.optString(StringDecryptor.decrypt("")));
                    user.setEmail(recentJo.optString(StringDecryptor.decrypt("")));
                    comment.setUser(user);
                    hotComments.add(comment);
                }
            }
            am.setHotComments(hotComments);
        }
        return am;
    }

    /**
     * 更多留言列表
     * @param respJo 需产生的响应数据
     */
    public static AppointmentMessage parseCommentMessage(JSONObject respJo)
    {
        // Parses a further page of comments into a fresh AppointmentMessage that carries only the
        // accepted flag and the comment list; no appointment or partner fields are filled.
        AppointmentMessage am=new AppointmentMessage();
        List<Comments> comments=new ArrayList<Comments>();
        Comments comment;
        JSONObject recentJo;
        User user;
        am.setAccepted(respJo.optBoolean(StringDecryptor.decrypt("")));
        // A missing or non-array comment key gives an empty list, because the loop only runs when
        // optJSONArray returns non-null.
        JSONArray recentArray = respJo.optJSONArray(StringDecryptor.decrypt(""));

        if(recentArray!=null){
            for(int i=0;i<recentArray.length();i++)
            {
                recentJo = recentArray.optJSONObject(i);
                comment=new Comments();
                user=new User();


                // Every comment gets its own User holding the id and two string fields read from
                // the same comment element.
                comment.setCommentId(recentJo.optLong(StringDecryptor.decrypt("")));
                comment.setContent(recentJo.optString(StringDecryptor.decrypt("")));
                comment.setSummary(recentJo.optString(StringDecryptor.decrypt("")));
                comment.setStatus(recentJo.optInt(StringDecryptor.decrypt("")));
                comment.setSort(recentJo.optInt(StringDecryptor.decrypt("")));
                comment.setLevel(recentJo.optInt(StringDecryptor.decrypt("")));
                comment.setLikeCount(recentJo.optLong(StringDecryptor.decrypt("")));
                comment.setCreateTime(recentJo.optString(StringDecryptor.decrypt("")));


                user.setUserId(recentJo.optLong(StringDecryptor.decrypt("")));
                user.setPassword(recentJo.optString(StringDecryptor.decrypt("")));
                user.setEmail(recentJo.optString(StringDecryptor.decrypt("")));

                comment.setUser(user);
                comments.add(comment);
            }
        }
        am.setComments(comments);
        return am;
    }

    /**
     * 解析商品分页列表
     */
    public static PageList<Goods> parseGoodsPage(JSONObject respJo) {
        // Items are attached up front, so a missing goods key or an empty array returns a page
        // with an empty Vector and paging left at its defaults.
        PageList<Goods> range = new PageList<>();
        Vector<Goods> items = new Vector<>();
        range.setItems(items);

        if (!respJo.isNull(StringDecryptor.decrypt(""))) {
            JSONArray array = respJo.optJSONArray(StringDecryptor.decrypt(""));

            // Paging is evaluated only inside this branch, so an empty array never reports further
            // pages even if the payload's flag is true.
            if (array != null && array.length() != 0) {
                Goods g;
                JSONObject j;

                for (int i = 0; i < array.length(); i++) {
                    j = array.optJSONObject(i);
                    g = new Goods();
                    g.setId(j.optLong(StringDecryptor.decrypt("")));
                    g.setCategory(j.optInt(StringDecryptor.decrypt("")));
                    g.setName(j.optString(StringDecryptor.decrypt("")));
                    g.setImage(j.optString(StringDecryptor.decrypt("")));

                    // A missing price takes a value parsed from a decrypted string; a present one
                    // is copied through optDouble.
                    if (j.isNull(StringDecryptor.decrypt(""))) {
                        g.setPrice(Double.valueOf(StringDecryptor.decrypt("")).doubleValue());
                    } else {
                        g.setPrice(j.optDouble(StringDecryptor.decrypt("")));
                    }

                    // Original price uses the same parsed fallback as price.
                    if (j.isNull(StringDecryptor.decrypt(""))) {
                        g.setOriginalPrice(Double.valueOf(StringDecryptor.decrypt("")).doubleValue());
                    } else {
                        g.setOriginalPrice(j.optDouble(StringDecryptor.decrypt("")));
                    }

                    g.setStock(j.optInt(StringDecryptor.decrypt("")));
                    g.setSales(j.optInt(StringDecryptor.decrypt("")));
                    g.setStatus(j.optInt(StringDecryptor.decrypt("")));
                    g.setSort(j.optInt(StringDecryptor.decrypt("")));
                    g.setLimit(j.optInt(StringDecryptor.decrypt("")));
                    g.setForMale(j.optInt(StringDecryptor.decrypt("")));
                    g.setForFemale(j.optInt(StringDecryptor.decrypt("")));

                    // Tag type is boxed and set only when present, leaving the bean's default
                    // otherwise.
                    if (!j.isNull(StringDecryptor.decrypt(""))) {
                        g.setTagType(Integer.valueOf(j.optInt(StringDecryptor.decrypt(""))));
                    }

                    items.add(g);
                }

                // hasMore takes the flag directly (false when absent), and only a true flag
                // advances the index: page 4 with the flag true gives next index 5.
                range.setHasMore(respJo.optBoolean(StringDecryptor.decrypt(""), false));

                if (range.getHasMore()) {
                    range.setNextPageIndex(respJo.optInt(StringDecryptor.decrypt("")) + 1);
                }
            }
        }

        return range;
    }

    // Parses JSON responses into personal home, picture, video, user list and pay tag objects.
	public static PersonalHome parsePersonalHome(JSONObject jsonObj) {
		// Gathers a profile screen from several sibling parts of the response: a required user
		// object, an optional goods array, the object held in bookObj, an optional dynamic, an
		// optional date theme, an object holding tags, and a picture array.
		PersonalHome home = new PersonalHome();
		// The user object must be present; every field below is read from it without a null check.
		JSONObject object = jsonObj.optJSONObject(StringDecryptor.decrypt(""));
		User user = new User();
		user.setUserId(Long.valueOf(object.optLong(StringDecryptor
				.decrypt(""))));
		// Email, password and token go through optStringOrNull, so each is null rather than empty
		// when absent.
		user.setEmail(optStringOrNull(object,
				StringDecryptor.decrypt("")));
		// Sex is written only when present, leaving the User default otherwise.
		if (!object.isNull(StringDecryptor.decrypt("")))
			user.setSex(Integer.valueOf(object
					.optInt(StringDecryptor.decrypt(""))));
		user.setPassword(optStringOrNull(object,
				(StringDecryptor.decrypt(""))));
		user.setToken(optStringOrNull(object,
				(StringDecryptor.decrypt(""))));
		// Latitude and longitude fall back to values parsed from decrypted strings when missing or
		// JSON null.
		if (object.isNull(StringDecryptor.decrypt(""))){
			user.setLatitude(Double.valueOf(StringDecryptor.decrypt("")));
		}else{
			user.setLatitude(Double
					.valueOf(object.optDouble(StringDecryptor.decrypt(""))));
		}
		if (object.isNull(StringDecryptor.decrypt(""))){
			user.setLongitude(Double.valueOf(StringDecryptor.decrypt("")));
		}else{
			user.setLongitude(Double.valueOf(object.optDouble(StringDecryptor.decrypt(""))));
		}

		user.setRealName(object.optString(StringDecryptor.decrypt("")));
		user.setAddress(object.optString(StringDecryptor.decrypt("")));
		user.setMaritalStatus(Integer.valueOf(object.optInt(StringDecryptor.decrypt(""))));
		user.setBirthYear(Integer.valueOf(object.optInt(StringDecryptor.decrypt(""))));
		user.setEducation(Integer.valueOf(object.optInt(StringDecryptor.decrypt(""))));
		user.setAge(Integer.valueOf(object.optInt(StringDecryptor.decrypt(""))));
		user.setHeight(Integer.valueOf(object.optInt(StringDecryptor.decrypt(""))));
		user.setWeight(Integer.valueOf(object.optInt(StringDecryptor.decrypt(""))));
		// Balance and coins are set only when present, avoiding the NaN optDouble would return for
		// a missing field.
		if (!object.isNull(StringDecryptor.decrypt("")))
			user.setBalance(Double.valueOf(object
					.optDouble(StringDecryptor.decrypt(""))));
		if (!object.isNull(StringDecryptor.decrypt("")))
			user.setCoins(Double.valueOf(object
					.optDouble(StringDecryptor.decrypt(""))));
		user.setIntro(object.optString(StringDecryptor.decrypt("")));
		user.setHobby(object.optString(StringDecryptor.decrypt("")));
		user.setJob(object.optString(StringDecryptor.decrypt("")));
		user.setExtraInfo(object.optString(StringDecryptor.decrypt("")));
		user.setNote(object.optString(StringDecryptor.decrypt("")));
		user.setCompany(object.optString(StringDecryptor.decrypt("")));
		user.setSchool(object.optString(StringDecryptor.decrypt("")));
		// Education is set both here and a few steps earlier from a read of the same shape, so
		// this later assignment is the one that remains.
		user.setVipFlag(Integer.valueOf(object.optInt(StringDecryptor.decrypt(""))));
		user.setEducation(Integer.valueOf(object.optInt(StringDecryptor.decrypt(""))));
		user.setOccupation(object.optString(StringDecryptor.decrypt("")));
		
		// A missing distance uses a parsed fallback instead of NaN.
		if (object.isNull(StringDecryptor.decrypt(""))){
			user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
		}else{
			user.setDistance(Double
					.valueOf(object.optDouble(StringDecryptor.decrypt(""))));
		}

		// A missing score defaults to 1, not 0.
		if (object.isNull(StringDecryptor.decrypt(""))){
			user.setScore(Integer.valueOf(1));
		}else{
			user.setScore(Integer.valueOf(object.optInt(StringDecryptor.decrypt(""))));
		}
		
		home.setLastOnlineTime(object.optLong(StringDecryptor
				.decrypt("")));
		home.setLastLoginTime(object.optLong(StringDecryptor
				.decrypt("")));

		// Popularity set here from the user object is replaced further down by the clamped value
		// from bookObj, so the later assignment decides the result.
		home.setPopularity(Integer.valueOf(object
				.optInt(StringDecryptor.decrypt(""))));
		home.setSlogan(object.optString(StringDecryptor.decrypt("")));
		
		// Rating becomes 0 when absent, avoiding the NaN optDouble would give.
		if (!object.isNull(StringDecryptor.decrypt(""))) {
			home.setRating(object.optDouble(StringDecryptor.decrypt("")));
		} else {
			home.setRating(0);
		}
		
		user.setRegisterTime(Long.valueOf(object
				.optLong(StringDecryptor.decrypt(""))));
		user.setLoginTime(Long.valueOf(object.optLong(StringDecryptor
				.decrypt(""))));
		user.setVipExpireTime(Long.valueOf(object
				.optLong(StringDecryptor.decrypt(""))));
		user.setActiveTime(Long.valueOf(object.optLong(StringDecryptor
				.decrypt(""))));
		user.setVisitTime(Long.valueOf(object.optLong(StringDecryptor
				.decrypt(""))));
		user.setFansCount(Integer.valueOf(object
				.optInt(StringDecryptor.decrypt(""))));
		user.setFavorCount(Integer.valueOf(object
				.optInt(StringDecryptor.decrypt(""))));
		user.setRanking(Integer.valueOf(object.optInt(StringDecryptor
				.decrypt(""))));
		user.setInviteStatus(object.optInt(StringDecryptor.decrypt("")));
		// The goods array sits beside the user object in the outer response.
		JSONArray goodsArray = jsonObj.optJSONArray(StringDecryptor
				.decrypt(""));
		// Goods are keyed by type as in parseUser2, so a repeated type keeps only the last goods
		// of that type; the map is attached even when empty.
		ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();

		if ((goodsArray != null) && (goodsArray.length() > 0)) {
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject goodsObj = goodsArray.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(goodsObj.optLong(StringDecryptor.decrypt("")));
				goods.setShopId(goodsObj.optLong(StringDecryptor.decrypt("")));
				goods.setName(goodsObj.optString(StringDecryptor.decrypt("")));
				goods.setImage(goodsObj.optString(StringDecryptor.decrypt("")));
				goods.setType(goodsObj.optInt(StringDecryptor.decrypt("")));
				goods.setCount(goodsObj.optInt(StringDecryptor.decrypt("")));
				goods.setStock(goodsObj.optInt(StringDecryptor.decrypt("")));
				goods.setStatus(goodsObj.optInt(StringDecryptor.decrypt("")));
				goods.setSales(goodsObj.optInt(StringDecryptor.decrypt("")));
				goods.setSortOrder(goodsObj.optInt(StringDecryptor.decrypt("")));
				
				// A missing discount takes a value parsed from a decrypted string.
				if (goodsObj.isNull(StringDecryptor.decrypt(""))){
					goods.setDiscount(Double.valueOf(StringDecryptor.decrypt("")).doubleValue());
				}else{
					goods.setDiscount(goodsObj.optDouble(StringDecryptor.decrypt("")));
				}
				goodsMap.put(goods.getType(), goods);
			}
		}
		user.setGoods(goodsMap);
		// The bookObj object is required as well; its fields are read without null checks here and
		// again when the counts are clamped.
		JSONObject bookObj = jsonObj.optJSONObject(StringDecryptor
				.decrypt(""));
		AppointmentMessage appointmentMsg = new AppointmentMessage();
		appointmentMsg.setContact(bookObj.optString(StringDecryptor
				.decrypt("")));
		appointmentMsg.setNickname(bookObj.optString(StringDecryptor
				.decrypt("")));
		appointmentMsg.setLevel(Integer.valueOf(bookObj.optInt(StringDecryptor
				.decrypt(""))));
		appointmentMsg.setSubject(bookObj.optString(StringDecryptor
				.decrypt("")));
		appointmentMsg.setAddress(bookObj.optString(StringDecryptor
				.decrypt("")));
		appointmentMsg.setSequence(bookObj.optInt(StringDecryptor
				.decrypt("")));
		appointmentMsg.setFlag(Integer.valueOf(bookObj.optInt(StringDecryptor
				.decrypt(""))));
		appointmentMsg.setDateTime(bookObj.optString(StringDecryptor.decrypt("")));
		// The dynamic block is optional; when it is missing the home keeps no Dynamic.
		if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
			JSONObject dynamicObj = jsonObj.optJSONObject(StringDecryptor
					.decrypt(""));

			Dynamic dynamic = new Dynamic();
			// Content is set to an explicit empty string when missing or JSON null rather than
			// relying on optString's fallback.
			if (!dynamicObj.isNull(StringDecryptor.decrypt("")))
				dynamic.setContent(dynamicObj.optString(StringDecryptor
						.decrypt("")));
			else {
				dynamic.setContent("");
			}
			dynamic.setImage(dynamicObj.optString(StringDecryptor
					.decrypt("")));
			dynamic.setLocation(dynamicObj.optString(StringDecryptor
					.decrypt("")));
			dynamic
					.setTopic(dynamicObj.optString(StringDecryptor
							.decrypt("")));
			home.setDynamic(dynamic);
		}

		// The date theme block is optional in the same way.
		if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
			JSONObject dateThemeObj = jsonObj
					.optJSONObject(StringDecryptor.decrypt(""));
			DateTheme dateTheme = new DateTheme();
			dateTheme.setId(dateThemeObj.optLong(StringDecryptor
					.decrypt("")));
			dateTheme.setName(dateThemeObj.optString(StringDecryptor
					.decrypt("")));
			dateTheme.setIcon(dateThemeObj.optString(StringDecryptor
					.decrypt("")));
			dateTheme.setDetail(dateThemeObj.optString(StringDecryptor
					.decrypt("")));
			home.setDateTheme(dateTheme);
		}
		// The object read here must be present; only its tag array is optional.
		JSONObject bookItemObj = jsonObj.optJSONObject(StringDecryptor
				.decrypt(""));
		JSONArray tagsArray = bookItemObj.optJSONArray(StringDecryptor
				.decrypt(""));
		// Tags are copied into a String array of the same length in array order, e.g. three tags
		// give a String[3]; a missing or empty array leaves the home's tags unset.
		if ((tagsArray != null) && (tagsArray.length() > 0)) {
			String[] tags = new String[tagsArray.length()];
			for (int j = 0; j < tagsArray.length(); j++) {
				tags[j] = tagsArray.optString(j);
			}
			home.setTags(tags);
		}

		JSONArray picsArray = jsonObj.optJSONArray(StringDecryptor
				.decrypt(""));
		List<Pic> pics = new ArrayList<Pic>();
		// A missing or empty picture array yields an empty list, which is still attached below.
		if ((picsArray != null) && (picsArray.length() > 0)) {
			for (int j = 0; j < picsArray.length(); j++) {
				JSONObject picObj = picsArray.optJSONObject(j);
				Pic pic = new Pic();
				pic.setUrl(picObj.optString(StringDecryptor.decrypt("")));
				pic.setSort(Integer
						.valueOf(picObj.optInt(StringDecryptor.decrypt(""))));
				pics.add(pic);
			}
		}

		home.setPics(pics);
		home.setUser(user);

		home.setRecommendLevel(Integer.valueOf(bookItemObj
				.optInt(StringDecryptor.decrypt(""))));
		home.setAppointmentMessage(appointmentMsg);

		// Negative counts are clamped to 0, e.g. -2 becomes 0 while 5 stays 5; the field is read
		// twice, once for the test and once for the stored value.
		if (bookObj.optInt(StringDecryptor.decrypt("")) < 0) {
			home.setBookingCount(Integer.valueOf(0));
		} else {
			home.setBookingCount(Integer.valueOf(bookObj
					.optInt(StringDecryptor.decrypt(""))));
		}
		// Popularity gets the same clamping and overwrites the value taken from the user object
		// earlier.
		if (bookObj.optInt(StringDecryptor.decrypt("")) < 0) {
			home.setPopularity(Integer.valueOf(0));
		} else {
			home.setPopularity(Integer.valueOf(bookObj
					.optInt(StringDecryptor.decrypt(""))));
		}

		// Access level, VIP level and like count come from the outer response object, not from the
		// user object.
		home.setAccessLevel(Integer.valueOf(jsonObj
				.optInt(StringDecryptor.decrypt(""))));

		home.setVipLevel(Integer.valueOf(jsonObj.optInt(StringDecryptor
				.decrypt(""))));

		home.setLikeCount(Integer.valueOf(jsonObj.optInt(StringDecryptor
				.decrypt(""))));
		return home;
	}

	public static List<Pic> parsePicList(JSONObject jsonObj) {
		// Returns an empty list when the picture array key is missing, JSON null, not an array or
		// empty; otherwise one Pic per element in array order.
		List<Pic> picList = new ArrayList<Pic>();

		if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
			JSONArray picArray = jsonObj.optJSONArray(StringDecryptor
					.decrypt(""));
			if ((picArray != null) && (picArray.length() != 0)) {
				for (int i = 0; i < picArray.length(); i++) {
					JSONObject picObj = picArray.optJSONObject(i);
					Pic pic = new Pic();
					// Id and creation time are boxed longs read with optLong, so missing values
					// are 0.
					pic.setId(Long.valueOf(picObj.optLong(StringDecryptor
							.decrypt(""))));
					pic.setThumbUrl(picObj.optString(StringDecryptor
							.decrypt("")));
					pic.setLargeUrl(picObj.optString(StringDecryptor
							.decrypt("")));
					pic.setCreateTime(Long.valueOf(picObj.optLong(StringDecryptor
							.decrypt(""))));
					pic.setWidth(picObj.optInt(StringDecryptor
							.decrypt("")));
					pic.setHeight(picObj.optInt(StringDecryptor
							.decrypt("")));
					pic.setSize(picObj.optInt(StringDecryptor
							.decrypt("")));
					pic.setDuration(picObj.optInt(StringDecryptor
							.decrypt("")));
					pic.setStatus(picObj.optInt(StringDecryptor
							.decrypt("")));
					picList.add(pic);
				}
			}
		}
		return picList;
	}

	public static List<Video> parseVideoList(JSONObject jsonObj) {
		// Same pattern as parsePicList: an absent, non-array or empty video array gives an empty
		// list.
		List<Video> videoList = new ArrayList<Video>();

		if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
			JSONArray videoArray = jsonObj.optJSONArray(StringDecryptor
					.decrypt(""));
			if ((videoArray != null) && (videoArray.length() != 0)) {
				for (int i = 0; i < videoArray.length(); i++) {
					JSONObject videoObj = videoArray.optJSONObject(i);
					Video video = new Video();
					video.setId(Long.valueOf(videoObj.optLong(StringDecryptor
							.decrypt(""))));
					video.setUrl(videoObj.optString(StringDecryptor
							.decrypt("")));
					video.setCover(videoObj.optString(StringDecryptor
							.decrypt("")));
					video.setCreateTime(Long.valueOf(videoObj.optLong(StringDecryptor
							.decrypt(""))));
					video.setDuration(videoObj.optInt(StringDecryptor
							.decrypt("")));
					videoList.add(video);
				}
			}
		}
		return videoList;
	}

	public static PageList<User> parseUserPageList(JSONObject jsonObj) {
		// Items are attached first, so the page always carries a Vector, empty when the user array
		// is missing.
		PageList<User> userPageList = new PageList<User>();
		Vector<User> userList = new Vector<User>();
		userPageList.setItems(userList);

		if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
			JSONArray userArray = jsonObj.optJSONArray(StringDecryptor
					.decrypt(""));
			if (userArray != null) {
				for (int i = 0; i < userArray.length(); i++) {
					JSONObject userObj = userArray.optJSONObject(i);
					User user = new User();
					user.setUserId(Long.valueOf(userObj.optLong(StringDecryptor
							.decrypt(""))));
					user.setEmail(userObj.optString(StringDecryptor
							.decrypt("")));
					user.setVipFlag(Integer.valueOf(userObj.optInt(StringDecryptor
							.decrypt(""))));
					user.setSex(Integer.valueOf(userObj.optInt(StringDecryptor
							.decrypt(""))));
					user.setPassword(userObj.optString(StringDecryptor
							.decrypt("")));
					user.setAge(Integer.valueOf(userObj.optInt(StringDecryptor
							.decrypt(""))));
					user.setBirthYear(Integer.valueOf(userObj.optInt(StringDecryptor
							.decrypt(""))));
					user.setHeight(Integer.valueOf(userObj.optInt(StringDecryptor
							.decrypt(""))));
					user
							.setAddress(userObj.optString(StringDecryptor
									.decrypt("")));
					user.setSalary(userObj.optInt(StringDecryptor
							.decrypt("")));
					user.setEducation(Integer.valueOf(userObj
							.optInt(StringDecryptor.decrypt(""))));

					// Distance falls back to a value parsed from a decrypted string when missing.
					if (userObj.isNull(StringDecryptor.decrypt(""))){
						user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
					}else{
						user.setDistance(Double
								.valueOf(userObj.optDouble(StringDecryptor
										.decrypt(""))));
					}

					user.setSignature(userObj.optString(StringDecryptor
							.decrypt("")));
					user.setPhotoCount(userObj.optInt(StringDecryptor
							.decrypt("")));
					userList.add(user);
				}
			}
			// Only a true more-flag sets paging, with the next index being the page field plus
			// one.
			if (jsonObj.optBoolean(StringDecryptor.decrypt(""), false)) {
				userPageList.setNextPageIndex(jsonObj.optInt(StringDecryptor
						.decrypt("")) + 1);
				userPageList.setHasMore(true);
			}
		}
		return userPageList;
	}

	public static Vector<User> parseUserVector(JSONObject jsonObj) {
		// Reads the user array without an isNull check; optJSONArray returns null for a missing or
		// non-array key, which leads to an empty Vector.
		Vector<User> userList = new Vector<User>();

		JSONArray userArray = jsonObj.optJSONArray(StringDecryptor
				.decrypt(""));
		if (userArray != null) {
			for (int i = 0; i < userArray.length(); i++) {
				JSONObject userObj = userArray.optJSONObject(i);
				User user = new User();
				user.setUserId(Long.valueOf(userObj.optLong(StringDecryptor
						.decrypt(""))));
				user.setEmail(userObj
						.optString(StringDecryptor.decrypt("")));
				user.setVipFlag(Integer.valueOf(userObj.optInt(StringDecryptor
						.decrypt(""))));
				user.setSex(Integer.valueOf(userObj.optInt(StringDecryptor
						.decrypt(""))));
				user.setPassword(userObj.optString(StringDecryptor
						.decrypt("")));
				user.setAge(Integer.valueOf(userObj.optInt(StringDecryptor
						.decrypt(""))));
				user.setBirthYear(Integer.valueOf(userObj.optInt(StringDecryptor
						.decrypt(""))));
				user.setHeight(Integer.valueOf(userObj.optInt(StringDecryptor
						.decrypt(""))));
				user.setAddress(userObj.optString(StringDecryptor
						.decrypt("")));
				user.setSalary(userObj.optInt(StringDecryptor
						.decrypt("")));
				user.setSignature(userObj.optString(StringDecryptor
						.decrypt("")));
				userList.add(user);
			}
		}
		return userList;
	}

	public static Vector<PayTag> parsePayTagVector(JSONObject jsonObj) {
		// Builds one PayTag per element; a missing or non-array key gives an empty Vector.
		Vector<PayTag> tagList = new Vector<PayTag>();
		JSONArray tagArray = jsonObj.optJSONArray(StringDecryptor
				.decrypt(""));
		if (tagArray != null) {
			for (int i = 0; i < tagArray.length(); i++) {
				JSONObject tagObj = tagArray.optJSONObject(i);

				PayTag payTag = new PayTag();
				payTag.setPayTime(tagObj.optLong(StringDecryptor
						.decrypt("")));
				// Title, icon and description go through optStringOrNull, so each is null rather
				// than empty when absent, while the pay time falls to 0 through optLong.
				payTag.setTitle(optStringOrNull(tagObj,
						StringDecryptor.decrypt("")));
				payTag.setIcon(optStringOrNull(tagObj,
						StringDecryptor.decrypt("")));
				payTag.setDescription(optStringOrNull(tagObj,
						StringDecryptor.decrypt("")));
				tagList.add(payTag);
			}
		}
		return tagList;
	}

	public static PageList<Goods> parseGoodsPage2(JSONObject jsonObject) {
		// Items are attached before parsing, so an absent goods key still returns a page holding
		// an empty Vector.
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> mGoodses = new Vector<Goods>();
		pageList.setItems(mGoodses);

		if (!jsonObject
				.isNull(StringDecryptor.decrypt(""))) {
			JSONArray jArray = jsonObject
					.optJSONArray(StringDecryptor
							.decrypt(""));
			// When the key is present it must hold an array, since its length is read without a
			// null check.
			for (int i = 0; i < jArray.length(); i++) {

				JSONObject jGoods = jArray.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(jGoods.optLong(StringDecryptor
						.decrypt("")));
				goods.setName(jGoods.optString(StringDecryptor
						.decrypt("")));
				goods.setImage(jGoods.optString(StringDecryptor
						.decrypt("")));
				goods.setType(jGoods.optInt(StringDecryptor
						.decrypt("")));
				// Price and original price are read with optInt, so fractional values are
				// truncated toward zero, e.g. 9.9 becomes 9.
				goods.setPrice(jGoods.optInt(StringDecryptor
						.decrypt("")));
				goods.setOriginalPrice(jGoods.optInt(StringDecryptor
						.decrypt("")));
				goods.setStock(jGoods.optInt(StringDecryptor
						.decrypt("")));
				goods.setSales(jGoods.optInt(StringDecryptor
						.decrypt("")));
				goods.setLimitCount(jGoods.optInt(StringDecryptor
						.decrypt("")));
				goods.setSortOrder(jGoods.optInt(StringDecryptor
						.decrypt("")));
				goods.setStatus(jGoods.optInt(StringDecryptor
						.decrypt("")));
				goods.setCategory(jGoods.optInt(StringDecryptor
						.decrypt("")));
				goods.setPriceType(jGoods.optInt(StringDecryptor
						.decrypt("")));

				// A missing discount takes a value parsed from a decrypted string.
				if (jGoods
						.isNull(StringDecryptor.decrypt(""))) {
					goods.setDiscount(Double
							.valueOf(StringDecryptor
									.decrypt("")).doubleValue());
				} else {

					goods.setDiscount(jGoods
							.optDouble(StringDecryptor
									.decrypt("")));
				}

				// The seller block is optional; when present it yields a User with only an id and
				// a user name.
				if (!jGoods
						.isNull(StringDecryptor.decrypt(""))) {
					JSONObject jUser = jGoods
							.optJSONObject(StringDecryptor
									.decrypt(""));
					User user = new User();
					user.setUserId(Long.valueOf(jUser
							.optLong(StringDecryptor
									.decrypt(""))));
					user.setUserName(jUser
							.optString(StringDecryptor
									.decrypt("")));
					goods.setSeller(user);
				}
				mGoodses.add(goods);
			}
		}

		// Paging is assigned outside the presence check, so even a response without goods gets
		// next index equal to the page field plus one (1 when the page field is missing) and
		// hasMore taken directly from the flag.
		pageList.setNextPageIndex(jsonObject
				.optInt(StringDecryptor.decrypt(""))+1);
		pageList.setHasMore(jsonObject
				.optBoolean(StringDecryptor.decrypt("")));
		return pageList;
	}
	public static PageList<Dynamic> parseDynamicPage2(JSONObject jsonObject) {
		// Items are attached first, so the page always carries a Vector, empty when the array key
		// is missing or not an array.
		PageList<Dynamic> pageList = new PageList<Dynamic>();
		Vector<Dynamic> mDynamicList= new Vector<Dynamic>();
		pageList.setItems(mDynamicList);

		if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
			JSONArray jArray = jsonObject.optJSONArray(StringDecryptor
					.decrypt(""));
			if (null != jArray) {
				for (int i = 0; i < jArray.length(); i++) {
					Dynamic dynamic = new Dynamic();
					JSONObject jdynamic = jArray.optJSONObject(i);
					// The dynamic id is read as an int and later serves as the next-page cursor.
					dynamic.setDynamicId(jdynamic.optInt(StringDecryptor.decrypt("")));
					dynamic.setPublisherId(Long.valueOf(jdynamic.optLong(StringDecryptor.decrypt(""))));
					dynamic.setContent(jdynamic.optString(StringDecryptor.decrypt("")));
					dynamic.setPicture(jdynamic.optString(StringDecryptor.decrypt("")));
					dynamic.setType(Integer.valueOf(jdynamic.optInt(StringDecryptor
							.decrypt(""))));
					dynamic.setCreateTime(jdynamic.optString(StringDecryptor.decrypt("")));
					dynamic.setAddress(jdynamic.optString(StringDecryptor
							.decrypt("")));
					// Latitude and longitude are set only when present, leaving the bean's
					// defaults otherwise.
					if (!jdynamic.isNull(StringDecryptor.decrypt(""))) {
						dynamic.setLatitude(jdynamic
								.optDouble(StringDecryptor.decrypt("")));
					}
					if (!jdynamic.isNull(StringDecryptor.decrypt(""))) {
						dynamic.setLongitude(jdynamic
								.optDouble(StringDecryptor.decrypt("")));
					}
					dynamic.setDistanceText(jdynamic
							.optString(StringDecryptor.decrypt("")));

					dynamic.setCommentCount(jdynamic.optInt(StringDecryptor.decrypt("")));
					dynamic.setLikeCount(jdynamic.optInt(StringDecryptor.decrypt("")));
					dynamic.setShareCount(jdynamic.optInt(StringDecryptor.decrypt("")));
					dynamic.setVoiceUrl(jdynamic.optString(StringDecryptor.decrypt("")));
					// Liked uses optBoolean, so a missing flag reads as not liked.
					dynamic.setLiked(Boolean.valueOf(jdynamic
							.optBoolean(StringDecryptor.decrypt(""))));

					User user = new User();
					JSONObject juser = jdynamic.optJSONObject(StringDecryptor
							.decrypt(""));
					// A missing publisher object leaves an empty User attached rather than null.
					if (null != juser) {
						user.setUserId(Long.valueOf(juser
								.optLong(StringDecryptor.decrypt(""))));
						user.setUserName(juser.optString(StringDecryptor.decrypt("")));
						user.setSex(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
						user.setHeadImage(juser.optString(StringDecryptor.decrypt("")));
						user.setAge(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
						user.setHeight(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
						// Publisher distance falls back to a value parsed from a decrypted string
						// when missing.
						if (juser.isNull(StringDecryptor.decrypt(""))) {
							user.setDistance(Double.valueOf(StringDecryptor
									.decrypt("")));
						} else {
							user.setDistance(Double.valueOf(juser.optDouble(StringDecryptor
									.decrypt(""))));
						}

						user.setVipLevel(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
						user.setCity(juser.optString(StringDecryptor.decrypt("")));
						user.setSignature(juser.optString(StringDecryptor.decrypt("")));
						user.setCharmValue(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
						user.setWealthValue(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
					}
					dynamic.setUser(user);

					ArrayList<User> suserLists = new ArrayList<User>(); // 转发动态用户信息
					JSONArray jsuserArray = jdynamic
							.optJSONArray(StringDecryptor.decrypt(""));
					// Forwarding users, topics, latest comments and pictures each become empty
					// lists when their arrays are missing or not arrays.
					if (null != jsuserArray) {
						for (int j = 0; j < jsuserArray.length(); j++) {
							JSONObject jsuser = jsuserArray.optJSONObject(j);
							User suser = new User();
							suser.setUserId(Long.valueOf(jsuser.optLong(StringDecryptor
									.decrypt(""))));
							suser.setUserName(jsuser.optString(StringDecryptor
									.decrypt("")));
							suserLists.add(suser);
						}
					}
					dynamic.setForwardUsers(suserLists);

					ArrayList<Topics> topicLists = new ArrayList<Topics>();
					JSONArray jtopicArray = jdynamic
							.optJSONArray(StringDecryptor.decrypt(""));
					if (null != jtopicArray) {
						for (int k = 0; k < jtopicArray.length(); k++) {
							JSONObject jsuser = jtopicArray.optJSONObject(k);
							Topics topic = new Topics();
							topic.setName(jsuser.optString(StringDecryptor.decrypt("")));
							topic.setId(jsuser.optLong(StringDecryptor.decrypt("")));
							topicLists.add(topic);
						}
					}
					dynamic.setTopics(topicLists);
					ArrayList<DynamicComment> lastLists = new ArrayList<DynamicComment>();
					JSONArray jlastcmArray = jdynamic
							.optJSONArray(StringDecryptor.decrypt(""));
					if (null != jlastcmArray) {
						for (int l = 0; l < jlastcmArray.length(); l++) {
							JSONObject jlastcm = jlastcmArray.optJSONObject(l);
							DynamicComment cm = new DynamicComment();
							cm.setId(Long.valueOf(jlastcm.optLong(StringDecryptor.decrypt(""))));
							cm.setContent(jlastcm.optString(StringDecryptor.decrypt("")));
							cm.setUserName(jlastcm.optString(StringDecryptor
									.decrypt("")));
							cm.setHeadUrl(jlastcm.optString(StringDecryptor
									.decrypt("")));

							cm.setUserId(jlastcm.optString(StringDecryptor
									.decrypt("")));
							// Reply target id and name are set together, only when the reply field
							// is present.
							if (!jlastcm.isNull(StringDecryptor.decrypt(""))) {
								cm.setReplyUserId(jlastcm.optString(StringDecryptor
										.decrypt("")));
								cm.setReplyUserName(jlastcm.optString(StringDecryptor
										.decrypt("")));
							}
							lastLists.add(cm);
						}
					}
					dynamic.setLatestComments(lastLists);

					ArrayList<MultiPictureBean> morePictures = new ArrayList<MultiPictureBean>();
					JSONArray jpictureArray = jdynamic
							.optJSONArray(StringDecryptor.decrypt(""));
					if (null != jpictureArray) {
						for (int m = 0; m < jpictureArray.length(); m++) {
							JSONObject jpicture = jpictureArray
									.optJSONObject(m);
							MultiPictureBean picture = new MultiPictureBean();
							picture.setUrl(jpicture.optString(StringDecryptor
									.decrypt("")));
							picture.setThumbUrl(jpicture.optString(StringDecryptor
									.decrypt("")));
							// Picture width and height are read as doubles, so a missing size
							// becomes NaN.
							picture.setWidth(jpicture.optDouble(StringDecryptor
									.decrypt("")));
							picture.setHeight(jpicture.optDouble(StringDecryptor
									.decrypt("")));
							picture.setIndex(jpicture.optInt(StringDecryptor
									.decrypt("")));

							morePictures.add(picture);
						}
					}

					dynamic.setPictures(morePictures);
					mDynamicList.add(dynamic);
				}
			}

			// With the flag true the cursor is the id of the last parsed dynamic in array order,
			// e.g. ids 41, 40, 38 give the string \"38\".
			if (jsonObject.optBoolean(StringDecryptor.decrypt(""), false)) {
				// the last item's id serves as the cursor for the next page
				pageList.setNextPage(""
						+ mDynamicList.get(mDynamicList.size() - 1)
								.getDynamicId());
				pageList.setHasMore(true);
			}
		}

		return pageList;
	}
	
	/**
	 * Parses a single dynamic's detail: the outer object supplies a record id, the follow flag and
	 * the more-comments flag, while the nested dynamic object supplies content, publisher,
	 * forwarders, topics, latest comments, pictures and optional long-content sections.
	 */
	public static Dynamic parseDynamic(JSONObject jsonObject) {
		Dynamic dynamic = new Dynamic();

		dynamic.setRecordId(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));

		// optBoolean yields false when the follow flag is missing.
		boolean flag = jsonObject.optBoolean(StringDecryptor.decrypt(""));
		dynamic.setFollowed(Boolean.valueOf(flag));

		// The nested dynamic object is required; it is read without a null check.
		JSONObject jdynamic = jsonObject.optJSONObject(StringDecryptor
				.decrypt(""));

		dynamic.setDynamicId(jdynamic.optInt(StringDecryptor.decrypt("")));
		dynamic.setPublisherId(Long.valueOf(jdynamic.optLong(StringDecryptor.decrypt(""))));
		dynamic.setContent(jdynamic.optString(StringDecryptor.decrypt("")));
		dynamic.setPicture(jdynamic.optString(StringDecryptor.decrypt("")));
		dynamic.setType(Integer.valueOf(jdynamic.optInt(StringDecryptor.decrypt(""))));
		dynamic.setCreateTime(jdynamic.optString(StringDecryptor.decrypt("")));
		dynamic.setAddress(jdynamic.optString(StringDecryptor.decrypt("")));
		if (!jdynamic.isNull(StringDecryptor.decrypt(""))) {
			dynamic.setLatitude(jdynamic.optDouble(StringDecryptor.decrypt("")));
		}
		if (!jdynamic.isNull(StringDecryptor.decrypt(""))) {
			dynamic.setLongitude(jdynamic.optDouble(StringDecryptor.decrypt("")));
		}
		dynamic.setDistanceText(jdynamic.optString(StringDecryptor.decrypt("")));

		dynamic.setCommentCount(jdynamic.optInt(StringDecryptor.decrypt("")));
		dynamic.setLikeCount(jdynamic.optInt(StringDecryptor.decrypt("")));
		dynamic.setShareCount(jdynamic.optInt(StringDecryptor.decrypt("")));
		dynamic.setVoiceUrl(jdynamic.optString(StringDecryptor.decrypt("")));
		dynamic.setLiked(Boolean.valueOf(jdynamic.optBoolean(StringDecryptor.decrypt(""))));

		User user = new User();
		JSONObject juser = jdynamic
				.optJSONObject(StringDecryptor.decrypt(""));
		// A missing publisher leaves an empty User on the dynamic, as in parseDynamicPage2; this
		// variant also reads a badge type.
		if (null != juser) {
			user.setUserId(Long.valueOf(juser.optLong(StringDecryptor.decrypt(""))));
			user.setUserName(juser.optString(StringDecryptor.decrypt("")));
			user.setSex(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
			user.setHeadImage(juser.optString(StringDecryptor.decrypt("")));
			user.setAge(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
			user.setHeight(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
			if (juser.isNull(StringDecryptor.decrypt(""))) {
				user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
			} else {
				user.setDistance(Double.valueOf(juser.optDouble(StringDecryptor.decrypt(""))));
			}

			user.setVipLevel(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
			user.setBadgeType(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
			user.setCity(juser.optString(StringDecryptor.decrypt("")));
			user.setSignature(juser.optString(StringDecryptor.decrypt("")));
			user.setCharmValue(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
			user.setWealthValue(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
		}
		dynamic.setUser(user);

		ArrayList<User> suserLists = new ArrayList<User>(); // 转发动态用户信息
		JSONArray jsuserArray = jdynamic
				.optJSONArray(StringDecryptor.decrypt(""));
		// Forwarding users here also carry a head image, which the paged variant does not read.
		if (null != jsuserArray) {
			for (int i = 0; i < jsuserArray.length(); i++) {
				JSONObject jsuser = jsuserArray.optJSONObject(i);
				User suser = new User();
				suser.setUserId(Long.valueOf(jsuser.optLong(StringDecryptor.decrypt(""))));
				suser.setUserName(jsuser.optString(StringDecryptor.decrypt("")));
				suser.setHeadImage(jsuser.optString(StringDecryptor.decrypt("")));
				suserLists.add(suser);
			}
		}
		dynamic.setForwardUsers(suserLists);

		ArrayList<Topics> topicLists = new ArrayList<Topics>();
		JSONArray jtopicArray = jdynamic
				.optJSONArray(StringDecryptor.decrypt(""));
		if (null != jtopicArray) {
			for (int i = 0; i < jtopicArray.length(); i++) {
				JSONObject jsuser = jtopicArray.optJSONObject(i);
				Topics topic = new Topics();
				topic.setName(jsuser.optString(StringDecryptor.decrypt("")));
				topic.setId(jsuser.optLong(StringDecryptor.decrypt("")));
				topicLists.add(topic);
			}
		}
		dynamic.setTopics(topicLists);

		ArrayList<DynamicComment> lastLists = new ArrayList<DynamicComment>();
		JSONArray jlastcmArray = jdynamic
				.optJSONArray(StringDecryptor.decrypt(""));
		if (null != jlastcmArray) {
			for (int i = 0; i < jlastcmArray.length(); i++) {
				JSONObject jlastcm = jlastcmArray.optJSONObject(i);
				DynamicComment cm = new DynamicComment();
				cm.setId(Long.valueOf(jlastcm.optLong(StringDecryptor.decrypt(""))));
				cm.setContent(jlastcm.optString(StringDecryptor.decrypt("")));
				cm.setUserName(jlastcm.optString(StringDecryptor.decrypt("")));
				cm.setHeadUrl(jlastcm.optString(StringDecryptor.decrypt("")));

				cm.setCreateTime(jlastcm.optString(StringDecryptor.decrypt("")));
				cm.setUserId(jlastcm.optString(StringDecryptor.decrypt("")));
				// Every parsed comment receives the same fixed status string from StringDecryptor
				// rather than a value from the JSON.
				cm.setStatus(StringDecryptor.decrypt(""));
				// Reply target id and name are set together, only when the reply field is present.
				if (!jlastcm.isNull(StringDecryptor.decrypt(""))) {
					cm.setReplyUserId(jlastcm.optString(StringDecryptor.decrypt("")));
					cm.setReplyUserName(jlastcm.optString(StringDecryptor.decrypt("")));
				}
				lastLists.add(cm);
			}
		}
		dynamic.setLatestComments(lastLists);
		// hasMore comes from the outer object, not the nested dynamic.
		dynamic.setHasMore(jsonObject.optBoolean(StringDecryptor.decrypt("")));
		// The cursor is the id of the last comment in array order, e.g. ids 7, 9, 12 give 12; when
		// there are no comments the last id is not set.
		if (!lastLists.isEmpty()) {
			// the last comment's id serves as the cursor for the next page of comments
			dynamic.setLastId(lastLists.get(lastLists.size() - 1).getId());
		}

		ArrayList<MultiPictureBean> morePictures = new ArrayList<MultiPictureBean>();
		JSONArray jpictureArray = jdynamic
				.optJSONArray(StringDecryptor.decrypt(""));
		if (null != jpictureArray) {
			for (int i = 0; i < jpictureArray.length(); i++) {
				JSONObject jpicture = jpictureArray.optJSONObject(i);
				MultiPictureBean picture = new MultiPictureBean();
				picture.setUrl(jpicture.optString(StringDecryptor
						.decrypt("")));
				picture.setThumbUrl(jpicture.optString(StringDecryptor
						.decrypt("")));
				picture.setWidth(jpicture.optDouble(StringDecryptor
						.decrypt("")));
				picture.setHeight(jpicture.optDouble(StringDecryptor
						.decrypt("")));
				picture.setIndex(jpicture.optInt(StringDecryptor
						.decrypt("")));

				morePictures.add(picture);
			}
		}

		dynamic.setPictures(morePictures);


		JSONArray sectionArray = jdynamic
				.optJSONArray(StringDecryptor.decrypt(""));
		// Sections are attached only when their array exists, so a dynamic without them keeps its
		// sections unset rather than an empty list.
		if (sectionArray != null) {
			ArrayList<LongContentSection> sectionList=new ArrayList<LongContentSection>();
			for (int i = 0; i < sectionArray.length(); i++) {
				JSONObject jpicture = sectionArray.optJSONObject(i);
				LongContentSection section = new LongContentSection();
				section.setText(jpicture.optString(StringDecryptor.decrypt("")));
				section.setImageUrl(jpicture.optString(StringDecryptor.decrypt("")));
				// Image width and height default to 0.0 when missing or JSON null, avoiding the
				// NaN optDouble would return.
				if (!jpicture.isNull(StringDecryptor.decrypt(""))) {
					section.setImageWidth(Double.valueOf(jpicture.optDouble(StringDecryptor.decrypt(""))));
				} else {
					section.setImageWidth(Double.valueOf(0.0));
				}
				if (!jpicture.isNull(StringDecryptor.decrypt(""))) {
					section.setImageHeight(Double.valueOf(jpicture.optDouble(StringDecryptor.decrypt(""))));
				} else {
					section.setImageHeight(Double.valueOf(0.0));
				}
				sectionList.add(section);
			}
			dynamic.setSections(sectionList);
		}

		return dynamic;
	}

	public static GeoBounds parseGeoBounds(JSONObject jsonObject) {

		// Each of the six values is stored as null when missing or JSON null, so callers can tell
		// an unknown bound from a real 0.0.
		GeoBounds geoBounds = new GeoBounds();

		if (jsonObject.isNull(StringDecryptor.decrypt(""))) {
			geoBounds.setLatitude(null);
		} else {
			geoBounds.setLatitude(Double.valueOf(jsonObject
					.optDouble(StringDecryptor.decrypt(""))));
		}

		if (jsonObject.isNull(StringDecryptor.decrypt(""))) {
			geoBounds.setLongitude(null);
		} else {
			geoBounds.setLongitude(jsonObject
					.optDouble(StringDecryptor.decrypt("")));
		}

		if (jsonObject.isNull(StringDecryptor.decrypt(""))) {
			geoBounds.setMinLatitude(null);
		} else {
			geoBounds.setMinLatitude(jsonObject
					.optDouble(StringDecryptor.decrypt("")));
		}

		if (jsonObject.isNull(StringDecryptor.decrypt(""))) {
			geoBounds.setMaxLatitude(null);
		} else {
			geoBounds.setMaxLatitude(jsonObject
					.optDouble(StringDecryptor.decrypt("")));
		}

		if (jsonObject.isNull(StringDecryptor.decrypt(""))) {
			geoBounds.setMinLongitude(null);
		} else {
			geoBounds.setMinLongitude(jsonObject
					.optDouble(StringDecryptor.decrypt("")));
		}

		if (jsonObject.isNull(StringDecryptor.decrypt(""))) {
			geoBounds.setMaxLongitude(null);
		} else {
			geoBounds.setMaxLongitude(jsonObject
					.optDouble(StringDecryptor.decrypt("")));
		}

		return geoBounds;
	}

    // Static helpers that turn sign, topic, dynamic and home JSON payloads into their bean objects.
    public static Vector<SignLog> parseSignLogs(JSONObject json) {
        // Returns one SignLog per element in array order; a missing or JSON null key gives an
        // empty Vector.
        Vector<SignLog> logs = new Vector();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            // A present key must hold an array, since its length is read without a null check.
            JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                SignLog log = new SignLog();
                log.setDay(object.optInt(StringDecryptor.decrypt("")));
                log.setCoins(object.optInt(StringDecryptor.decrypt("")));
                log.setType(object.optInt(StringDecryptor.decrypt("")));
                // Signed uses optBoolean, so a missing flag is false.
                log.setSigned(object.optBoolean(StringDecryptor.decrypt("")));
                logs.add(log);
            }
        }
        return logs;
    }

    public static Sign parseSign(JSONObject json) {
        Sign sign = new Sign();
        // Unlike most parsers here, a null json is accepted and simply yields an empty Sign; a
        // present sign key must hold an object.
        if (!(json == null || json.isNull(StringDecryptor.decrypt("")))) {
            JSONObject signJSON = json.optJSONObject(StringDecryptor.decrypt(""));
            sign.setTitle(signJSON.optString(StringDecryptor.decrypt("")));
            sign.setContent(signJSON.optString(StringDecryptor.decrypt("")));
            // Amount is read with optDouble and no check, so a missing amount is NaN.
            sign.setAmount(signJSON.optDouble(StringDecryptor.decrypt("")));
            sign.setDays(signJSON.optInt(StringDecryptor.decrypt("")));
        }
        return sign;
    }

    public static PageList<Topics> parseTopicPage(JSONObject json) {
        // hasMore and the next index are assigned unconditionally, so a response without topics
        // still yields next index equal to the page field plus one and hasMore from the flag,
        // false when absent.
        PageList<Topics> pageList = new PageList();
        Vector<Topics> topics = new Vector();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray topicArray = json.optJSONArray(StringDecryptor.decrypt(""));
            // When the key is present the value must be an array, since its length is read
            // directly.
            for (int i = 0; i < topicArray.length(); i++) {
                Topics topic = new Topics();
                JSONObject topicJSON = topicArray.optJSONObject(i);
                topic.setId(topicJSON.optLong(StringDecryptor.decrypt("")));
                topic.setIcon(topicJSON.optString(StringDecryptor.decrypt("")));
                topic.setName(topicJSON.optString(StringDecryptor.decrypt("")));
                // Followed is boxed from optBoolean, so a missing flag stores false.
                topic.setFollowed(Boolean.valueOf(topicJSON.optBoolean(StringDecryptor.decrypt(""))));
                topics.add(topic);
            }
        }
        pageList.setItems(topics);
        pageList.setHasMore(json.optBoolean(StringDecryptor.decrypt("")));
        pageList.setNextPageIndex(json.optInt(StringDecryptor.decrypt("")) + 1);
        return pageList;
    }

    public static TopicList parseTopicList(JSONObject json) {
        // Same shape as parseTopicPage but returns a TopicList holding a plain List of Topic
        // objects.
        TopicList topicList = new TopicList();
        List<Topic> topics = new ArrayList();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray topicArray = json.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < topicArray.length(); i++) {
                Topic topic = new Topic();
                JSONObject object = topicArray.optJSONObject(i);
                topic.setId(Long.valueOf(object.optLong(StringDecryptor.decrypt(""))));
                topic.setIcon(object.optString(StringDecryptor.decrypt("")));
                topic.setName(object.optString(StringDecryptor.decrypt("")));
                topics.add(topic);
            }
        }
        topicList.setTopics(topics);
        topicList.setHasMore(json.optBoolean(StringDecryptor.decrypt("")));
        // Next page is the page field plus one even when the more-flag is false.
        topicList.setNextPage(json.optInt(StringDecryptor.decrypt("")) + 1);
        return topicList;
    }

    public static PageList<Dynamic> parseDynamicPage(JSONObject json) {
        // Items are attached first, so the page always carries a Vector, empty when the dynamic
        // array is missing.
        PageList<Dynamic> pageList = new PageList();
        Vector<Dynamic> dynamicList = new Vector();
        pageList.setItems(dynamicList);
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray dyArray = json.optJSONArray(StringDecryptor.decrypt(""));
            // One index j is shared by the four inner loops; each loop resets it to 0 before use,
            // so they do not interfere.
            int j;
            if (dyArray != null) {
                for (int i = 0; i < dyArray.length(); i++) {
                    Dynamic dy = new Dynamic();
                    JSONObject dyJSON = dyArray.optJSONObject(i);
                    dy.setId(Long.valueOf(dyJSON.optLong(StringDecryptor.decrypt(""))));
                    dy.setContent(dyJSON.optString(StringDecryptor.decrypt("")));
                    dy.setCreateTime(dyJSON.optString(StringDecryptor.decrypt("")));
                    dy.setType(Integer.valueOf(dyJSON.optInt(StringDecryptor.decrypt(""))));
                    dy.setImageUrl(dyJSON.optString(StringDecryptor.decrypt("")));
                    dy.setThumbnailUrl(dyJSON.optString(StringDecryptor.decrypt("")));
                    // Location latitude and longitude are set only when present.
                    if (!dyJSON.isNull(StringDecryptor.decrypt(""))) {
                        dy.setLocationLat(dyJSON.optDouble(StringDecryptor.decrypt("")));
                    }
                    if (!dyJSON.isNull(StringDecryptor.decrypt(""))) {
                        dy.setLocationLng(dyJSON.optDouble(StringDecryptor.decrypt("")));
                    }
                    dy.setAddress(dyJSON.optString(StringDecryptor.decrypt("")));
                    dy.setCommentCount(dyJSON.optInt(StringDecryptor.decrypt("")));
                    dy.setPraiseCount(dyJSON.optInt(StringDecryptor.decrypt("")));
                    dy.setViewCount(dyJSON.optInt(StringDecryptor.decrypt("")));
                    dy.setShareUrl(dyJSON.optString(StringDecryptor.decrypt("")));
                    dy.setPraised(Boolean.valueOf(dyJSON.optBoolean(StringDecryptor.decrypt(""))));
                    User sender = new User();
                    JSONObject senderJSON = dyJSON.optJSONObject(StringDecryptor.decrypt(""));
                    // A missing sender object leaves an empty User attached to the dynamic.
                    if (senderJSON != null) {
                        sender.setUserId(Long.valueOf(senderJSON.optLong(StringDecryptor.decrypt(""))));
                        sender.setNickname(senderJSON.optString(StringDecryptor.decrypt("")));
                        sender.setSex(Integer.valueOf(senderJSON.optInt(StringDecryptor.decrypt(""))));
                        sender.setAge(Integer.valueOf(senderJSON.optInt(StringDecryptor.decrypt(""))));
                        sender.setVipLevel(Integer.valueOf(senderJSON.optInt(StringDecryptor.decrypt(""))));
                        sender.setAvatar(senderJSON.optString(StringDecryptor.decrypt("")));
                        sender.setHeight(Integer.valueOf(senderJSON.optInt(StringDecryptor.decrypt(""))));
                        sender.setWealthLevel(Integer.valueOf(senderJSON.optInt(StringDecryptor.decrypt(""))));
                        // Sender distance falls back to a value parsed from a decrypted string
                        // when missing.
                        if (senderJSON.isNull(StringDecryptor.decrypt(""))) {
                            sender.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                        } else {
                            sender.setDistance(Double.valueOf(senderJSON.optDouble(StringDecryptor.decrypt(""))));
                        }
                        sender.setOnlineState(Integer.valueOf(senderJSON.optInt(StringDecryptor.decrypt(""))));
                        sender.setCity(senderJSON.optString(StringDecryptor.decrypt("")));
                        sender.setProvince(senderJSON.optString(StringDecryptor.decrypt("")));
                    }
                    dy.setUser(sender);
                    ArrayList<Topics> topics = new ArrayList();
                    JSONArray ts = dyJSON.optJSONArray(StringDecryptor.decrypt(""));
                    if (ts != null) {
                        for (j = 0; j < ts.length(); j++) {
                            JSONObject topicJSON = ts.optJSONObject(j);
                            Topics topic = new Topics();
                            topic.setName(topicJSON.optString(StringDecryptor.decrypt("")));
                            topic.setId(topicJSON.optLong(StringDecryptor.decrypt("")));
                            topics.add(topic);
                        }
                    }
                    dy.setTopics(topics);
                    // Praisers carry only an id and a nickname.
                    ArrayList<User> praiser = new ArrayList();
                    JSONArray praiseArray = dyJSON.optJSONArray(StringDecryptor.decrypt(""));
                    if (praiseArray != null) {
                        for (j = 0; j < praiseArray.length(); j++) {
                            JSONObject praiserJSON = praiseArray.optJSONObject(j);
                            User praiseUser = new User();
                            praiseUser.setUserId(Long.valueOf(praiserJSON.optLong(StringDecryptor.decrypt(""))));
                            praiseUser.setNickname(praiserJSON.optString(StringDecryptor.decrypt("")));
                            praiser.add(praiseUser);
                        }
                    }
                    dy.setPraisers(praiser);
                    ArrayList<DynamicComment> comments = new ArrayList();
                    JSONArray commentsArray = dyJSON.optJSONArray(StringDecryptor.decrypt(""));
                    if (commentsArray != null) {
                        for (j = 0; j < commentsArray.length(); j++) {
                            JSONObject cmtJSON = commentsArray.optJSONObject(j);
                            DynamicComment cmt = new DynamicComment();
                            cmt.setId(Long.valueOf(cmtJSON.optLong(StringDecryptor.decrypt(""))));
                            cmt.setContent(cmtJSON.optString(StringDecryptor.decrypt("")));
                            cmt.setUserName(cmtJSON.optString(StringDecryptor.decrypt("")));
                            cmt.setCreateTime(cmtJSON.optString(StringDecryptor.decrypt("")));
                            // Reply user name and reply content are set together, only when the
                            // reply field is present.
                            if (!cmtJSON.isNull(StringDecryptor.decrypt(""))) {
                                cmt.setReplyUserName(cmtJSON.optString(StringDecryptor.decrypt("")));
                                cmt.setReplyContent(cmtJSON.optString(StringDecryptor.decrypt("")));
                            }
                            comments.add(cmt);
                        }
                    }
                    dy.setComments(comments);
                    ArrayList<MultiPictureBean> pictures = new ArrayList();
                    JSONArray imagesArray = dyJSON.optJSONArray(StringDecryptor.decrypt(""));
                    if (imagesArray != null) {
                        for (j = 0; j < imagesArray.length(); j++) {
                            JSONObject imgJSON = imagesArray.optJSONObject(j);
                            MultiPictureBean image = new MultiPictureBean();
                            image.setUrl(imgJSON.optString(StringDecryptor.decrypt("")));
                            image.setThumbnailUrl(imgJSON.optString(StringDecryptor.decrypt("")));
                            image.setWidth(imgJSON.optDouble(StringDecryptor.decrypt("")));
                            // Image width and height are doubles read without a fallback, so
                            // missing sizes are NaN.
                            image.setHeight(imgJSON.optDouble(StringDecryptor.decrypt("")));
                            image.setIndex(imgJSON.optInt(StringDecryptor.decrypt("")));
                            pictures.add(image);
                        }
                    }
                    dy.setPictures(pictures);
                    dynamicList.add(dy);
                }
            }
            // The next page is only set when the payload says more pages follow
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                pageList.setNextPageIndex(json.optInt(StringDecryptor.decrypt("")) + 1);
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    public static Home parseHome(JSONObject json) {
        // j is shared between the ads loop and the per-dynamic topic loop; the ads loop completes
        // before the dynamics loop begins, so the two uses never overlap.
        int j;
        // Always returns a Home: topics, notice, ads and dynamics each become empty objects or
        // lists when their keys are missing, but a present key must hold the expected type,
        // because the arrays and objects are read without null checks.
        Home home = new Home();
        home.setTitle(json.optString(StringDecryptor.decrypt("")));
        home.setBannerUrl(json.optString(StringDecryptor.decrypt("")));
        home.setUnreadCount(json.optInt(StringDecryptor.decrypt("")));
        List<Topic> topics = new ArrayList();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray ts = json.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < ts.length(); i++) {
                JSONObject t = ts.optJSONObject(i);
                Topic topic = new Topic();
                topic.setId(Long.valueOf(t.optLong(StringDecryptor.decrypt(""))));
                topic.setName(t.optString(StringDecryptor.decrypt("")));
                topic.setIcon(t.optString(StringDecryptor.decrypt("")));
                topic.setCount(t.optInt(StringDecryptor.decrypt("")));
                topics.add(topic);
            }
        }
        home.setTopics(topics);
        Notice notice = new Notice();
        // A missing notice still leaves an empty Notice on the home rather than null.
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject n = json.optJSONObject(StringDecryptor.decrypt(""));
            notice.setTitle(n.optString(StringDecryptor.decrypt("")));
            notice.setContent(n.optString(StringDecryptor.decrypt("")));
            notice.setType(n.optInt(StringDecryptor.decrypt("")));
        }
        home.setNotice(notice);
        List<Ad> advertisings = new ArrayList();
        // Ads are parsed in array order into a List of Ad objects.
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray es = json.optJSONArray(StringDecryptor.decrypt(""));
            for (j = 0; j < es.length(); j++) {
                Ad ad = new Ad();
                JSONObject ads = es.optJSONObject(j);
                ad.setId(ads.optInt(StringDecryptor.decrypt("")));
                ad.setImageUrl(ads.optString(StringDecryptor.decrypt("")));
                ad.setTitle(ads.optString(StringDecryptor.decrypt("")));
                ad.setJumpType(ads.optInt(StringDecryptor.decrypt("")));
                ad.setLinkUrl(ads.optString(StringDecryptor.decrypt("")));
                ad.setPosition(ads.optInt(StringDecryptor.decrypt("")));
                advertisings.add(ad);
            }
        }
        home.setAds(advertisings);
        HomeDynamicList dynamicList = new HomeDynamicList();
        List<Dynamic> dynamics = new ArrayList();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray dys = json.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < dys.length(); i++) {
                JSONObject d = dys.optJSONObject(i);
                Dynamic dynamic = new Dynamic();
                dynamic.setId(Long.valueOf(d.optLong(StringDecryptor.decrypt(""))));
                dynamic.setContent(d.optString(StringDecryptor.decrypt("")));
                dynamic.setCreateTime(d.optString(StringDecryptor.decrypt("")));
                // Type is boxed and set only when present.
                if (!d.isNull(StringDecryptor.decrypt(""))) {
                    dynamic.setType(Integer.valueOf(d.optInt(StringDecryptor.decrypt(""))));
                }
                List<Topic> dTopics = new ArrayList();
                // Per-dynamic topics carry only id and name, and become an empty list when their
                // key is missing.
                if (!d.isNull(StringDecryptor.decrypt(""))) {
                    JSONArray tArr = d.optJSONArray(StringDecryptor.decrypt(""));
                    for (j = 0; j < tArr.length(); j++) {
                        JSONObject t = tArr.optJSONObject(j);
                        Topic topic = new Topic();
                        topic.setId(Long.valueOf(t.optLong(StringDecryptor.decrypt(""))));
                        topic.setName(t.optString(StringDecryptor.decrypt("")));
                        dTopics.add(topic);
                    }
                }
                dynamic.setTopicList(dTopics);
                dynamic.setImageUrl(d.optString(StringDecryptor.decrypt("")));
                dynamic.setPictureCount(d.optInt(StringDecryptor.decrypt("")));
                dynamic.setThumbnailUrl(d.optString(StringDecryptor.decrypt("")));
                dynamic.setVideoUrl(d.optString(StringDecryptor.decrypt("")));
                // Two coordinate pairs are filled: the location pair is set only when present,
                // while latitude and longitude fall back to 0.0 when missing.
                if (!d.isNull(StringDecryptor.decrypt(""))) {
                    dynamic.setLocationLat(d.optDouble(StringDecryptor.decrypt("")));
                }
                if (!d.isNull(StringDecryptor.decrypt(""))) {
                    dynamic.setLocationLng(d.optDouble(StringDecryptor.decrypt("")));
                }
                if (!d.isNull(StringDecryptor.decrypt(""))) {
                    dynamic.setLatitude(Double.valueOf(d.optDouble(StringDecryptor.decrypt(""))));
                } else {
                    dynamic.setLatitude(Double.valueOf(0.0d));
                }
                if (!d.isNull(StringDecryptor.decrypt(""))) {
                    dynamic.setLongitude(Double.valueOf(d.optDouble(StringDecryptor.decrypt(""))));
                } else {
                    dynamic.setLongitude(Double.valueOf(0.0d));
                }
                dynamic.setAddress(d.optString(StringDecryptor.decrypt("")));
                dynamic.setPraiseCount(d.optInt(StringDecryptor.decrypt("")));
                dynamic.setCommentCount(d.optInt(StringDecryptor.decrypt("")));
                dynamic.setViewCount(d.optInt(StringDecryptor.decrypt("")));
                dynamic.setPraised(Boolean.valueOf(d.optBoolean(StringDecryptor.decrypt(""))));
                dynamic.setShareUrl(d.optString(StringDecryptor.decrypt("")));
                User u = new User();
                // The user block is optional; without it an empty User is attached.
                if (!d.isNull(StringDecryptor.decrypt(""))) {
                    JSONObject u1 = d.optJSONObject(StringDecryptor.decrypt(""));
                    u.setUserId(Long.valueOf(u1.optLong(StringDecryptor.decrypt(""))));
                    u.setNickname(u1.optString(StringDecryptor.decrypt("")));
                    u.setSex(Integer.valueOf(u1.optInt(StringDecryptor.decrypt(""))));
                    u.setAge(Integer.valueOf(u1.optInt(StringDecryptor.decrypt(""))));
                    u.setVipLevel(Integer.valueOf(u1.optInt(StringDecryptor.decrypt(""))));
                    u.setAvatar(u1.optString(StringDecryptor.decrypt("")));
                    u.setHeight(Integer.valueOf(u1.optInt(StringDecryptor.decrypt(""))));
                    u.setWealthLevel(Integer.valueOf(u1.optInt(StringDecryptor.decrypt(""))));
                    // Distance has no fallback here, so a missing value is stored as NaN.
                    u.setDistance(Double.valueOf(u1.optDouble(StringDecryptor.decrypt(""))));
                    u.setSignature(u1.optString(StringDecryptor.decrypt("")));
                    u.setJob(u1.optString(StringDecryptor.decrypt("")));
                    u.setCharmLevel(Integer.valueOf(u1.optInt(StringDecryptor.decrypt(""))));
                }
                dynamic.setUser(u);
                dynamics.add(dynamic);
            }
        }
        dynamicList.setDynamics(dynamics);
        // The home's dynamic list always gets next page equal to the page field plus one and the
        // raw more-flag, regardless of whether dynamics were present.
        dynamicList.setNextPage(json.optInt(StringDecryptor.decrypt("")) + 1);
        dynamicList.setHasMore(json.optBoolean(StringDecryptor.decrypt("")));
        // Logs the more-flag with a prefix; it has no effect on the returned Home.
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + json.optBoolean(StringDecryptor.decrypt("")));
        home.setDynamicList(dynamicList);
        return home;
    }

	public static PageList<DateTheme> parseDateThemePage(JSONObject resp){
		// Themes are collected into a Vector; paging is set unconditionally, with next index equal
		// to the page field plus one.
		PageList<DateTheme> themes=new PageList<DateTheme>();
		Vector<DateTheme> items=new Vector<DateTheme>();
		// A present key must hold an array, since its length is read without a null check.
		if(!resp.isNull(StringDecryptor.decrypt(""))){
			JSONArray arr=resp.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < arr.length(); i++) {
				DateTheme theme=new DateTheme();
				JSONObject object=arr.optJSONObject(i);
				theme.setId(object.optLong(StringDecryptor.decrypt("")));
				theme.setTitle(object.optString(StringDecryptor.decrypt("")));
				theme.setImageUrl(object.optString(StringDecryptor.decrypt("")));
				// The hot, new and recommended flags use optBoolean, so each is false when
				// missing.
				theme.setHot(object.optBoolean(StringDecryptor.decrypt("")));
				theme.setNew(object.optBoolean(StringDecryptor.decrypt("")));
				theme.setRecommended(object.optBoolean(StringDecryptor.decrypt("")));
				theme.setPlaceCount(object.optInt(StringDecryptor.decrypt("")));
				items.add(theme);
			}
		}
		themes.setItems(items);
		themes.setHasMore(resp.optBoolean(StringDecryptor.decrypt("")));
		themes.setNextPageIndex(resp.optInt(StringDecryptor.decrypt(""))+1);
		return themes;
	}
	
	public static ThemeList parseThemeList(JSONObject resp){
		// Same theme mapping as parseDateThemePage, returned as a ThemeList holding a plain List
		// with the same unconditional paging.
		ThemeList list=new ThemeList();
		List<DateTheme> themes=new ArrayList<DateTheme>();
		if(!resp.isNull(StringDecryptor.decrypt(""))){
			JSONArray arr=resp.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < arr.length(); i++) {
				DateTheme theme=new DateTheme();
				JSONObject object=arr.optJSONObject(i);
				theme.setId(object.optLong(StringDecryptor.decrypt("")));
				theme.setTitle(object.optString(StringDecryptor.decrypt("")));
				theme.setImageUrl(object.optString(StringDecryptor.decrypt("")));
				theme.setHot(object.optBoolean(StringDecryptor.decrypt("")));
				theme.setNew(object.optBoolean(StringDecryptor.decrypt("")));
				theme.setRecommended(object.optBoolean(StringDecryptor.decrypt("")));
				theme.setPlaceCount(object.optInt(StringDecryptor.decrypt("")));
				themes.add(theme);
			}
		}
		list.setThemes(themes);
		list.setHasMore(resp.optBoolean(StringDecryptor.decrypt("")));
		list.setNextPageIndex(resp.optInt(StringDecryptor.decrypt(""))+1);
		return list;
	}
	
	public static SingleTheme parseSingleTheme(JSONObject resp){
		// Builds a theme header from top-level fields plus a PageList of places; each place gets
		// an owner User read from the place element's own fields and, when present, a visitor
		// list.
		SingleTheme theme=new SingleTheme();
		PageList<HotPlace> places=new PageList<HotPlace>();
		Vector<HotPlace> items=new Vector<HotPlace>();
		JSONArray arr=null;
		JSONObject object=null;
		// A missing place array leaves the PageList with an empty Vector and paging still
		// assigned.
		if(!resp.isNull(StringDecryptor.decrypt(""))){
			arr=resp.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < arr.length(); i++) {
				object=arr.optJSONObject(i);
				HotPlace hp=new HotPlace();
				User user=new User();
				hp.setId(object.optLong(StringDecryptor.decrypt("")));
				hp.setName(object.optString(StringDecryptor.decrypt("")));
				hp.setAddress(object.optString(StringDecryptor.decrypt("")));
				hp.setImageUrl(object.optString(StringDecryptor.decrypt("")));
				hp.setDescription(object.optString(StringDecryptor.decrypt("")));
				// The owner's fields are read from the place element itself, not from a nested
				// object.
				user.setUserId(object.optLong(StringDecryptor.decrypt("")));
				user.setNickname(object.optString(StringDecryptor.decrypt("")));
				user.setAvatar(object.optString(StringDecryptor.decrypt("")));
				user.setVipFlag(object.optInt(StringDecryptor.decrypt("")));
				user.setSex(object.optInt(StringDecryptor.decrypt("")));
				
				hp.setWantCount(object.optInt(StringDecryptor.decrypt("")));
				hp.setVisitCount(object.optInt(StringDecryptor.decrypt("")));
				// Visitors are attached only when present, so a place without them keeps
				// HotPlace's default.
				if(!object.isNull(StringDecryptor.decrypt(""))){
					List<User> fUsers=new ArrayList<User>();
					JSONArray fArr=object.optJSONArray(StringDecryptor.decrypt(""));
					for (int j = 0; j < fArr.length(); j++) {
						JSONObject fObject=fArr.optJSONObject(j);
						User fUser=new User();
						fUser.setUserId(fObject.optLong(StringDecryptor.decrypt("")));
						fUser.setNickname(fObject.optString(StringDecryptor.decrypt("")));
						fUser.setAvatar(fObject.optString(StringDecryptor.decrypt("")));
						fUsers.add(fUser);
					}
					hp.setVisitors(fUsers);
				}
				// Place distance is set only when present.
				if(!object.isNull(StringDecryptor.decrypt(""))){
					hp.setDistance(object.optDouble(StringDecryptor.decrypt("")));
				}
				hp.setWanted(object.optBoolean(StringDecryptor.decrypt("")));
				hp.setOwner(user);
				items.add(hp);
			}
		}
		places.setItems(items);
		places.setHasMore(resp.optBoolean(StringDecryptor.decrypt("")));
		// Next index is the page field plus one even when the more-flag is false.
		places.setNextPageIndex(resp.optInt(StringDecryptor.decrypt(""))+1);
		theme.setTitle(resp.optString(StringDecryptor.decrypt("")));
		theme.setDescription(resp.optString(StringDecryptor.decrypt("")));
		theme.setImageUrl(resp.optString(StringDecryptor.decrypt("")));
		theme.setPlaces(places);
		return theme;
	}
	
	
	/**
	 * 会面主题详情解析
	 */
	public static DateThemeDetail parseDateThemeDetail(JSONObject resp){
		// A null response yields an empty detail; otherwise every field is copied from the
		// top-level object.
		DateThemeDetail theme=new DateThemeDetail();
		if(resp!=null){
			JSONObject object=null;
			theme.setName(resp.optString(StringDecryptor.decrypt("")));
			theme.setPreviewImage(resp.optString(StringDecryptor.decrypt("")));
			// Latitude and longitude are stored as null when missing, so callers can tell an
			// unknown position from 0.0.
			if(!resp.isNull(StringDecryptor.decrypt(""))){
				theme.setLatitude(resp.optDouble(StringDecryptor.decrypt("")));
			}else{
				theme.setLatitude(null);
			}
			if(!resp.isNull(StringDecryptor.decrypt(""))){
				theme.setLongitude(resp.optDouble(StringDecryptor.decrypt("")));
			}else{
				theme.setLongitude(null);
			}
			
			theme.setAddress(resp.optString(StringDecryptor.decrypt("")));
			theme.setSummary(resp.optString(StringDecryptor.decrypt("")));
			theme.setPlaceId(resp.optLong(StringDecryptor.decrypt("")));
			theme.setContact(resp.optString(StringDecryptor.decrypt("")));
			theme.setOpeningHours(resp.optString(StringDecryptor.decrypt("")));
			theme.setWantCount(resp.optInt(StringDecryptor.decrypt("")));
			theme.setVisitCount(resp.optInt(StringDecryptor.decrypt("")));
			theme.setWanted(resp.optBoolean(StringDecryptor.decrypt("")));
			theme.setThemeId(resp.optLong(StringDecryptor.decrypt("")));
			// Distance becomes 0 when missing, JSON null, exactly 0.0 or NaN; any other number,
			// e.g. 1.25, is kept.
			if(!resp.isNull(StringDecryptor.decrypt(""))){
				if(0.0!=resp.optDouble(StringDecryptor.decrypt("")) && !Double.isNaN(resp.optDouble(StringDecryptor.decrypt(""))))
					theme.setDistance(resp.optDouble(StringDecryptor.decrypt("")));
				else
					theme.setDistance(0d);
			}else{
				theme.setDistance(0d);
			}
			theme.setFavorite(resp.optBoolean(StringDecryptor.decrypt("")));
			theme.setVisited(resp.optBoolean(StringDecryptor.decrypt("")));
			theme.setRecommended(resp.optBoolean(StringDecryptor.decrypt("")));
			theme.setOwnerId(resp.optLong(StringDecryptor.decrypt("")));
			List<User> users=new ArrayList<User>();
			// Visitors carry only id, nickname and avatar; a missing key gives an empty list that
			// is still attached.
			if(!resp.isNull(StringDecryptor.decrypt(""))){
				JSONArray arr=resp.optJSONArray(StringDecryptor.decrypt(""));
				for (int i = 0; i < arr.length(); i++) {
					object=arr.optJSONObject(i);
					User user=new User();
					user.setUserId(object.optLong(StringDecryptor.decrypt("")));
					user.setNickname(object.optString(StringDecryptor.decrypt("")));
					user.setAvatar(object.optString(StringDecryptor.decrypt("")));
					users.add(user);
				}
			}
			theme.setVisitors(users);
			// Sections are attached only when their array exists; image width and height inside
			// each default to 0 when missing.
			JSONArray arr=resp.optJSONArray(StringDecryptor.decrypt(""));
			if(arr!=null){
				ArrayList<LongContentSection> lcss=new ArrayList<LongContentSection>();
				for (int i = 0; i < arr.length(); i++) {
					object=arr.optJSONObject(i);
					LongContentSection lcs=new LongContentSection();
					lcs.setText(object.optString(StringDecryptor.decrypt("")));
					lcs.setImageUrl(object.optString(StringDecryptor.decrypt("")));
					if(!object.isNull(StringDecryptor.decrypt(""))){
						lcs.setImageWidth(object.optDouble(StringDecryptor.decrypt("")));
					}else{
						lcs.setImageWidth(0d);
					}
					if(!object.isNull(StringDecryptor.decrypt("")))
						lcs.setImageHeight(object.optDouble(StringDecryptor.decrypt("")));
					else lcs.setImageHeight(0d);
					lcss.add(lcs);
				}
				theme.setSections(lcss);
				
			}
		}
		return theme;
	}
	
	/**
	 * 感兴趣列表解析方法
	 */
	public static InterestList parseInterestList(JSONObject json){
		// The last id and more-flag are read before the items, so a cursor is reported even when
		// the interest list is empty.
		InterestList list=new InterestList();
		list.setLastId(json.optLong(StringDecryptor.decrypt("")));
		list.setHasMore(json.optBoolean(StringDecryptor.decrypt("")));
		List<Interest> interests=new ArrayList<Interest>();
		// A present key must hold an array; each element yields an Interest with its own User
		// built from flat fields of that element.
		if(!json.isNull(StringDecryptor.decrypt(""))){
			JSONArray iArr=json.optJSONArray(StringDecryptor.decrypt(""));
			for(int i=0;i<iArr.length();i++){
				JSONObject iObj=iArr.optJSONObject(i);
				Interest interest=new Interest();
				User user=new User();
				interest.setId(iObj.optLong(StringDecryptor.decrypt("")));
				user.setUserId(iObj.optLong(StringDecryptor.decrypt("")));
				user.setNickname(iObj.optString(StringDecryptor.decrypt("")));
				user.setAvatar(iObj.optString(StringDecryptor.decrypt("")));
				user.setAge(iObj.optInt(StringDecryptor.decrypt("")));
				interest.setUser(user);
				interest.setTime(iObj.optLong(StringDecryptor.decrypt("")));
				interests.add(interest);
			}
		}
		list.setInterests(interests);
		return list;
	}
	
	/**
	 * 想去列表解析
	 */
	public static Vector<WantGo> parseWantGoList(JSONObject json){
		// Presence is tested with optJSONArray != null, so a missing key and a non-array value
		// both yield an empty Vector.
		Vector<WantGo> results=new Vector<WantGo>();
		if(json.optJSONArray(StringDecryptor.decrypt(""))!=null){
			JSONArray arr=json.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject object=arr.optJSONObject(i);
				WantGo wg=new WantGo();
				wg.setId(object.optLong(StringDecryptor.decrypt("")));
				wg.setName(object.optString(StringDecryptor.decrypt("")));
				wg.setAddress(object.optString(StringDecryptor.decrypt("")));
				wg.setImageUrl(object.optString(StringDecryptor.decrypt("")));
				wg.setDescription(object.optString(StringDecryptor.decrypt("")));
				wg.setPlaceId(object.optLong(StringDecryptor.decrypt("")));
				wg.setCategory(object.optString(StringDecryptor.decrypt("")));
				wg.setRemark(object.optString(StringDecryptor.decrypt("")));
				wg.setWantCount(object.optInt(StringDecryptor.decrypt("")));
				wg.setVisitCount(object.optInt(StringDecryptor.decrypt("")));
				results.add(wg);
			}
		}
		return results;
	}
	
	/**
	 * 解析约会预约列表 分页
	 */
	public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject resp){
		// Maps each element into an AppointmentMessage with a partner User; items and paging are
		// set only when the array key is present.
		PageList<AppointmentMessage> pagelist=new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> items=new Vector<AppointmentMessage>();
		JSONObject object;
		JSONObject gObject;
		if(!resp.isNull(StringDecryptor.decrypt(""))){
			JSONArray arr=resp.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < arr.length(); i++) {
				object=arr.optJSONObject(i);
				AppointmentMessage am=new AppointmentMessage();
				User user=new User();
				am.setSubject(object.optString(StringDecryptor.decrypt("")));
				am.setScore(object.optInt(StringDecryptor.decrypt("")));
				// missing distance falls back to a default parsed from a string
				if(object.isNull(StringDecryptor.decrypt(""))){
					// The fallback distance is parsed from a decrypted string and must be numeric,
					// or Double.valueOf throws.
					am.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
				}else{
					am.setDistance(object.optDouble(StringDecryptor.decrypt("")));
				}
				am.setDate(object.optString(StringDecryptor.decrypt("")));
				am.setDescription(object.optString(StringDecryptor.decrypt("")));
				am.setOrderId(object.optLong(StringDecryptor.decrypt("")));
				am.setNickname(object.optString(StringDecryptor.decrypt("")));
				am.setAddress(object.optString(StringDecryptor.decrypt("")));
				am.setSequence(object.optInt(StringDecryptor.decrypt("")));
				am.setImageCount(object.optInt(StringDecryptor.decrypt("")));
				am.setLevel(object.optInt(StringDecryptor.decrypt("")));
				am.setRank(object.optInt(StringDecryptor.decrypt("")));
				am.setStatus(object.optInt(StringDecryptor.decrypt("")));
				am.setContact(object.optString(StringDecryptor.decrypt("")));
				am.setState(object.optInt(StringDecryptor.decrypt("")));
				am.setSequence(object.optInt(StringDecryptor.decrypt("")));
				am.setTimestamp(object.optLong(StringDecryptor.decrypt("")));
				am.setContact(object.optString(StringDecryptor.decrypt("")));
				am.setType(object.optInt(StringDecryptor.decrypt("")));
				// Content is copied only when present, leaving the message default otherwise.
				if(!object.isNull(StringDecryptor.decrypt(""))){
					am.setContent(object.optString(StringDecryptor.decrypt("")));
				}
				// The partner object must be present for every element, since it is dereferenced
				// without a check.
				gObject=object.optJSONObject(StringDecryptor.decrypt(""));
				// Partner distance is read from the element, not from the partner object, with the
				// same parsed fallback when missing.
				if(object.isNull(StringDecryptor.decrypt(""))){
					user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
				}else{
					user.setDistance(object.optDouble(StringDecryptor.decrypt("")));
				}
				user.setAvatar(gObject.optString(StringDecryptor.decrypt("")));
				user.setNickname(gObject.optString(StringDecryptor.decrypt("")));
				user.setUserId(gObject.optLong(StringDecryptor.decrypt("")));
				user.setSex(gObject.optInt(StringDecryptor.decrypt("")));
				user.setVipFlag(gObject.optInt(StringDecryptor.decrypt("")));
				user.setWeight(gObject.optInt(StringDecryptor.decrypt("")));
				user.setAge(gObject.optInt(StringDecryptor.decrypt("")));
				user.setHeight(gObject.optInt(StringDecryptor.decrypt("")));
				user.setBirthYear(gObject.optInt(StringDecryptor.decrypt("")));
				am.setPartner(user);
				items.add(am);
			}
			pagelist.setItems(items);
			// Only a true flag advances paging: page 1 with the flag true gives next index 2.
			if(resp.optBoolean(StringDecryptor.decrypt(""), false)){
				pagelist.setNextPageIndex(resp.optInt(StringDecryptor.decrypt(""))+1);
				pagelist.setHasMore(true);
			}
		}
		return pagelist;
	}
	
	 /**
	  * 推荐地点列表解析
	  */
	public static List<RecommendPlace> parseRecommendPlaceList(JSONObject json){
		// Returns one RecommendPlace per element in array order, or an empty list when the key is
		// missing.
		List<RecommendPlace> result=new ArrayList<RecommendPlace>();
		if(!json.isNull(StringDecryptor.decrypt(""))){
			JSONArray arr=json.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject object=arr.optJSONObject(i);
				RecommendPlace place=new RecommendPlace();
				place.setId(object.optLong(StringDecryptor.decrypt("")));
				place.setName(object.optString(StringDecryptor.decrypt("")));
				place.setAddress(object.optString(StringDecryptor.decrypt("")));
				place.setImageUrl(object.optString(StringDecryptor.decrypt("")));
				place.setDescription(object.optString(StringDecryptor.decrypt("")));
				place.setPlaceId(object.optLong(StringDecryptor.decrypt("")));
				// Latitude and longitude are stored as null when missing or JSON null, so an
				// unknown position is distinguishable from 0.0.
				if(object.isNull(StringDecryptor.decrypt("")))
					place.setLatitude(null);
				else
					place.setLatitude(object.optDouble(StringDecryptor.decrypt("")));
				
				if(object.isNull(StringDecryptor.decrypt(""))){
					place.setLongitude(null);
				}else{
					place.setLongitude(object.optDouble(StringDecryptor.decrypt("")));
				}
				
				place.setCategory(object.optString(StringDecryptor.decrypt("")));
				result.add(place);
			}
		}
		return result;
	}

    // Static helpers that turn JSON responses into greet, message, goods, VIP and user objects.
	public static Greet parseGreet(JSONObject object) {
		// Maps four flat fields; absent ones become 0 or an empty string.
		Greet greet = new Greet();
		greet.setId(object.optInt(StringDecryptor.decrypt("")));
		greet.setType(object.optInt(StringDecryptor.decrypt("")));
		greet.setContent(object.optString(StringDecryptor.decrypt("")));
		greet.setTitle(object.optString(StringDecryptor.decrypt("")));
		return greet;
	}

	public static MessageExtra parseMessageExtra(JSONObject object) {
		// Fills common fields first, then an optional option list, then one block per message type
		// chosen by comparing a type string with decrypted constants; a type that matches none of
		// them keeps only the common fields.
		MessageExtra extra = new MessageExtra();
		extra.setMsgType(object.optString(StringDecryptor.decrypt("")));
		extra.setMsgContent(object.optString(StringDecryptor.decrypt("")));
		extra.setExtraText(object.optString(StringDecryptor.decrypt("")));
		// Question type is boxed so that null can mark a message without a question.
		if (!object.isNull(StringDecryptor.decrypt(""))) {
			extra.setQuestionType(object.optInt(StringDecryptor.decrypt("")));
		} else
			extra.setQuestionType(null);
		// 处理选择题信息
		if (!object.isNull(StringDecryptor.decrypt(""))) {
			List<QuestionOption> options = new ArrayList<QuestionOption>();
			JSONArray optionArray = object.optJSONArray(StringDecryptor.decrypt(""));
			// When the options key is present it must hold an array of objects, since neither is
			// null-checked.
			for (int i = 0; i < optionArray.length(); i++) {
				JSONObject json = optionArray.optJSONObject(i);
				QuestionOption option = new QuestionOption();
				option.setId(json.optLong(StringDecryptor.decrypt("")));
				option.setLabel(json.optString(StringDecryptor.decrypt("")));
				option.setContent(json.optString(StringDecryptor.decrypt("")));
				options.add(option);
			}
			extra.setOptions(options);
		}
		// 以下按消息类型填充各自的附加字段
		if (TextUtils.equals(object.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
			extra.setStatus(object.optInt(StringDecryptor.decrypt(""), 2));
			extra.setInviteType(object.optInt(StringDecryptor.decrypt("")));
		}
		// This type carries a Goods built from flat fields of the same object, plus a note and an
		// order id.
		if (TextUtils.equals(object.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
			Goods goods = new Goods();
			goods.setId(object.optLong(StringDecryptor.decrypt("")));
			goods.setName(object.optString(StringDecryptor.decrypt("")));
			goods.setCount(object.optInt(StringDecryptor.decrypt("")));
			goods.setImageUrl(object.optString(StringDecryptor.decrypt("")));
			// Price and original price are read with optDouble and no check, so missing values are
			// NaN.
			goods.setPrice(object.optDouble(StringDecryptor.decrypt("")));
			goods.setOriginalPrice(object.optDouble(StringDecryptor.decrypt("")));
			extra.setGoods(goods);
			extra.setGoodsNote(object.optString(StringDecryptor.decrypt("")));
			extra.setOrderId(object.optLong(StringDecryptor.decrypt("")));
		}
		if (TextUtils.equals(object.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
			extra.setTargetId(object.optLong(StringDecryptor.decrypt("")));
		}
		// This type also uses 2 as the status default when the field is missing.
		if (TextUtils.equals(object.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
            extra.setTargetId(object.optLong(StringDecryptor.decrypt("")));
            extra.setStatus(object.optInt(StringDecryptor.decrypt(""), 2));
        }
		// This type sets target, place and invitation ids, each 0 when missing.
		if (TextUtils.equals(object.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
            extra.setTargetId(object.optLong(StringDecryptor.decrypt("")));
            extra.setPlaceId(object.optLong(StringDecryptor.decrypt("")));
            extra.setInvitationId(object.optLong(StringDecryptor.decrypt("")));
		}
		if (TextUtils.equals(object.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
            extra.setEventId(object.optLong(StringDecryptor.decrypt("")));
		}
		return extra;
	}

	public static ArrayList<Goods> parseGoodsList(JSONObject recv) {
		// Returns null when the goods key is missing or JSON null, and an empty list only when it
		// holds an empty array.
		ArrayList<Goods> list = new ArrayList<Goods>();
		if (recv.isNull(StringDecryptor.decrypt("")))
			list = null;
		else {
			JSONArray goodsArray = recv.optJSONArray(StringDecryptor.decrypt(""));
			// A present key must hold an array, since its length is read without a null check.
			for (int i = 0 ; i < goodsArray.length();i++){
				JSONObject object = goodsArray.optJSONObject(i);
				Goods goods =new Goods();
				goods.setId(object.optLong(StringDecryptor.decrypt("")));
				goods.setName(object.optString(StringDecryptor.decrypt("")));
				goods.setCount(object.optInt(StringDecryptor.decrypt("")));
				goods.setImageUrl(object.optString(StringDecryptor.decrypt("")));
				// Type uses optInt, so a missing type is 0.
				goods.setType(object.optInt(StringDecryptor.decrypt("")));
				// 字段为空时不解析
				if (!object.isNull(StringDecryptor.decrypt("")))
					goods.setPrice(object.optDouble(StringDecryptor.decrypt("")));
				if (!object.isNull(StringDecryptor.decrypt("")))
					goods.setOriginalPrice(object.optDouble(StringDecryptor.decrypt("")));
				list.add(goods);
			}
		}
		return list;
	}

	public static Vip parseVip(JSONObject vipObj) {
		// Returns null when the tag key is missing or JSON null; otherwise the tag list is always
		// filled, while privileges, phone-bill names and the cash coupon are each attached only
		// when their keys are present.
		Vip vip = new Vip();
		if (vipObj.isNull(StringDecryptor.decrypt("")))
			vip = null;
		else {
			/************ tag ************/
			ArrayList<VipTag> tagList = new ArrayList<VipTag>();
			// A present tag key must hold an array of objects, since neither is null-checked.
			JSONArray tags = vipObj.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < tags.length();i++){
				JSONObject obj = tags.optJSONObject(i);
				VipTag tag = new VipTag();
				tag.setId(obj.optLong(StringDecryptor.decrypt("")));
				tag.setDays(obj.optInt(StringDecryptor.decrypt("")));
				// Original price and price use optDouble without a fallback, so missing values are
				// NaN.
				tag.setOriginalPrice(obj.optDouble(StringDecryptor.decrypt("")));
				tag.setPrice(obj.optDouble(StringDecryptor.decrypt("")));
				tag.setDescription(obj.optString(StringDecryptor.decrypt("")));
				tag.setSortOrder(obj.optInt(StringDecryptor.decrypt("")));
				tag.setTitle(obj.optString(StringDecryptor.decrypt("")));
				tag.setSubtitle(obj.optString(StringDecryptor.decrypt("")));
				tag.setIconUrl(obj.optString(StringDecryptor.decrypt("")));
				tag.setLabel(obj.optString(StringDecryptor.decrypt("")));
				// 如果设置成提审状态, 则使用固定的商品标识
				if(MyApplication.userDataConfig != null && MyApplication.userDataConfig.restoreCachedInfo() == 1){
					int skuType = obj.optInt(StringDecryptor.decrypt(""));
					switch (skuType){
						case 2:
							tag.setProductId(StringDecryptor.decrypt(""));
							break;
						default:
							tag.setProductId(StringDecryptor.decrypt(""));
							break;
					}
				}else
					tag.setProductId(obj.optString(StringDecryptor.decrypt("")));
				tag.setName(obj.optString(StringDecryptor.decrypt("")));
				tag.setCoinAmount(obj.optInt(StringDecryptor.decrypt("")));
				tag.setGiftAmount(obj.optInt(StringDecryptor.decrypt("")));
				tag.setStatus(obj.optInt(StringDecryptor.decrypt("")));
				tag.setExtraInfo(obj.optString(StringDecryptor.decrypt("")));
				tag.setTip(obj.optString(StringDecryptor.decrypt("")));
				tagList.add(tag);
			}
			vip.setTags(tagList);
			/************ privilege ************/
			if (!vipObj.isNull(StringDecryptor.decrypt(""))) {
				ArrayList<Privileges> privilegesList = new ArrayList<Privileges>();
				JSONArray privileges_array = vipObj.optJSONArray(StringDecryptor.decrypt(""));
				// Each privilege element must hold an inner array of item strings, since its
				// length is read without a null check.
				for (int i = 0; i < privileges_array.length(); i++) {
					JSONObject obj = privileges_array.optJSONObject(i);
					Privileges privileges = new Privileges();
					ArrayList<String> list = new ArrayList<String>();
					JSONArray array = obj.optJSONArray(StringDecryptor.decrypt(""));
					for (int j = 0; j < array.length(); j++) {
						list.add(array.optString(j));
					}
					privileges.setItems(list);
					privileges.setTitle(obj.optString(StringDecryptor.decrypt("")));
					privileges.setIconUrl(obj.optString(StringDecryptor.decrypt("")));
					privilegesList.add(privileges);
				}
				// 添加审核特权
				if(MyApplication.userDataConfig != null && MyApplication.userDataConfig.restoreCachedInfo() == 1){
					Privileges privileges = new Privileges();
					ArrayList<String> list = new ArrayList<String>();
					list.add(StringDecryptor.decrypt(""));
					list.add(StringDecryptor.decrypt(""));
					privileges.setItems(list);
					privileges.setTitle(StringDecryptor.decrypt(""));
					privileges.setIconUrl(StringDecryptor.decrypt(""));
					privilegesList.add(privileges);
				}
				vip.setPrivileges(privilegesList);
			}
			/************ phone bill 话费 ************/
			if (!vipObj.isNull(StringDecryptor.decrypt(""))) {
				ArrayList<PhoneBillName> billNamesList = new ArrayList<PhoneBillName>();
				JSONArray bill_array = vipObj.optJSONArray(StringDecryptor.decrypt(""));
				for (int i = 0; i < bill_array.length(); i++) {
					JSONObject obj = bill_array.optJSONObject(i);
					PhoneBillName name = new PhoneBillName();
					name.setAmount(obj.optInt(StringDecryptor.decrypt("")));
					name.setName(obj.optString(StringDecryptor.decrypt("")));
					name.setDescription(obj.optString(StringDecryptor.decrypt("")));
					billNamesList.add(name);
				}
				vip.setPhoneBillNames(billNamesList);
			}
			/************ cash coupon ************/
			if (!vipObj.isNull(StringDecryptor.decrypt(""))) {
				JSONObject couponObj = vipObj.optJSONObject(StringDecryptor.decrypt(""));
				UserCashCoupon cash = new UserCashCoupon();
				cash.setId(couponObj.optLong(StringDecryptor.decrypt("")));
				cash.setExpireTime(couponObj.optLong(StringDecryptor.decrypt("")));
				cash.setAmount(couponObj.optInt(StringDecryptor.decrypt("")));
				cash.setName(couponObj.optString(StringDecryptor.decrypt("")));
				cash.setType(couponObj.optInt(StringDecryptor.decrypt("")));
				cash.setStatus(couponObj.optInt(StringDecryptor.decrypt("")));
				cash.setDescription(couponObj.optString(StringDecryptor.decrypt("")));
				cash.setMinSpend(couponObj.optInt(StringDecryptor.decrypt("")));
				vip.setCashCoupon(cash);
			}
		}
		return vip;
	}

	public static List<User> parseUserList(JSONObject recv) {
		// Returns null when the user key is missing or JSON null, and an empty list only for an
		// empty array.
		List<User> list =new ArrayList<User>();
		if (recv.isNull(StringDecryptor.decrypt("")))
			list = null;
		else {
			JSONArray userList = recv.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < userList.length(); i++) {
				JSONObject userObj = userList.optJSONObject(i);
				User user = new User();
				user.setNickname(userObj.optString(StringDecryptor.decrypt("")));
				user.setAvatar(userObj.optString(StringDecryptor.decrypt("")));
				user.setAge(userObj.optInt(StringDecryptor.decrypt("")));
				user.setCity(userObj.optString(StringDecryptor.decrypt("")));
				user.setSex(userObj.optInt(StringDecryptor.decrypt("")));
				user.setVipLevel(userObj.optInt(StringDecryptor.decrypt("")));
				user.setOnlineStatus(userObj.optInt(StringDecryptor.decrypt("")));
				user.setLastLoginTime(userObj.optLong(StringDecryptor.decrypt("")));
				user.setHeight(userObj.optInt(StringDecryptor.decrypt("")));
				user.setPhotoCount(userObj.optInt(StringDecryptor.decrypt("")));
				// Distance has no fallback here, so a missing value is stored as NaN.
				user.setDistance(userObj.optDouble(StringDecryptor.decrypt("")));
				list.add(user);
			}
		}
		return list;
	}

	/**
	 * Applies a login or refresh response to application-wide state instead of returning a bean:
	 * it adjusts MyApplication.currentUser, fills MyApplication.userDataConfig from several
	 * optional sections, creating it on demand, sets AnalyticsTracker.trackingKey, and ends by
	 * calling MyApplication.saveUserData.
	 */
	public static void applyUserData(JSONObject data,boolean isUpdateLastTime) {
	  	
		if (!data.isNull(StringDecryptor.decrypt(""))) {
			JSONObject user = data.optJSONObject(StringDecryptor.decrypt(""));
			// Values are applied only when optDouble does not give NaN, so a missing or
			// non-numeric field leaves currentUser unchanged; MyApplication.currentUser must be
			// non-null for this section.
			if (!Double.isNaN(user.optDouble(StringDecryptor.decrypt("")))) {
				MyApplication.currentUser.setStep(user.optDouble(StringDecryptor.decrypt("")));
			}
			if (!Double.isNaN(user.optDouble(StringDecryptor.decrypt("")))) {
				MyApplication.currentUser.setRadius(user.optDouble(StringDecryptor.decrypt("")));
			}
		}
		// When this field is present the config gets a token and the tracker key is set, both as
		// strings from the same data object.
		if(!data.isNull(StringDecryptor.decrypt(""))){
			if (MyApplication.userDataConfig == null) {
		  		  MyApplication.userDataConfig = new UserDataConfig();
		  	  }
			MyApplication.userDataConfig.setToken(data.optString(StringDecryptor.decrypt("")));
			AnalyticsTracker.trackingKey = data.optString(StringDecryptor.decrypt(""));
		}
		// Each value in this section is copied only when present, so a partial section updates
		// just those settings and leaves the rest as they were.
		if(!data.isNull(StringDecryptor.decrypt(""))){
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
			if (MyApplication.userDataConfig == null) {
				MyApplication.userDataConfig = new UserDataConfig();
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				MyApplication.userDataConfig.setMaxPhotos(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setVipLevel(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if (!captcha.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setMaxDistance(captcha.optDouble(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				MyApplication.userDataConfig.setMaxAge(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setMinAge(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setStep(captcha.optDouble(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setRadius(captcha.optDouble(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setPageSize(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setOffset(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setCount(captcha.optInt(StringDecryptor.decrypt("")));
			}
			if(!captcha.isNull(StringDecryptor.decrypt(""))){
				MyApplication.userDataConfig.setTotal(captcha.optInt(StringDecryptor.decrypt("")));
			}
		}
		// In this section every missing field resets its setting to a fixed default (0, false, or
		// 1 for sort type), so values from an earlier call do not survive a response that omits
		// them.
		if(!data.isNull(StringDecryptor.decrypt(""))){
			JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
			if (MyApplication.userDataConfig == null) {
				MyApplication.userDataConfig = new UserDataConfig();
			}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setStatus(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setStatus(0);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setLimit(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setLimit(0);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setLocationEnabled(captcha.optBoolean(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setLocationEnabled(false);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setNotifyEnabled(captcha.optBoolean(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setNotifyEnabled(false);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setSoundEnabled(captcha.optBoolean(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setSoundEnabled(false);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setVibrateEnabled(captcha.optBoolean(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setVibrateEnabled(false);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setHidden(captcha.optBoolean(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setHidden(false);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setReadCount(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setReadCount(0);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setLikeCount(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setLikeCount(0);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setSortType(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setSortType(1);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setFansCount(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setFansCount(0);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setVerified(captcha.optBoolean(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setVerified(false);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setCommentCount(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setCommentCount(0);
				}
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setBalance(captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setBalance(0);
				}
				// The value is read with optInt and widened to long; when missing, a fixed
				// constant is stored instead.
				if(!captcha.isNull(StringDecryptor.decrypt(""))){
					MyApplication.userDataConfig.setLastTime((long) captcha.optInt(StringDecryptor.decrypt("")));
				}else{
					MyApplication.userDataConfig.setLastTime(54887137L);
				}
				// The presence of this nested object sets authed to true before its optional
				// fields are read; its absence sets authed to false.
				if (!captcha.isNull(StringDecryptor.decrypt(""))) {
					MyApplication.userDataConfig.setAuthed(true);
					JSONObject auth = captcha.optJSONObject(StringDecryptor.decrypt(""));
					if (!auth.isNull(StringDecryptor.decrypt(""))) {
						MyApplication.userDataConfig.setScore(auth.optInt(StringDecryptor.decrypt("")));
					}
					if (!auth.isNull(StringDecryptor.decrypt(""))) {
						// A present tag field that is not an array gives an empty list, because
						// optJSONArray returns null and the loop is skipped.
						List<Integer> tagIds = new ArrayList<Integer>();
						JSONArray temp = auth.optJSONArray(StringDecryptor.decrypt(""));
						if (temp != null) {
							for(int i=0;i<temp.length();i++) {
								tagIds.add(temp.optInt(i));
							}
						}
						MyApplication.userDataConfig.setTagIds(tagIds);
					}
					if (!auth.isNull(StringDecryptor.decrypt(""))) {
						MyApplication.userDataConfig.setPendingCount(auth.optInt(StringDecryptor.decrypt("")));
					}
				} else {
					MyApplication.userDataConfig.setAuthed(false);
				}
		}
    	// This section and the next two copy only present string fields into the config, creating
    	// the config first if it is null.
    	if(!data.isNull(StringDecryptor.decrypt(""))){
    		JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
    		if (MyApplication.userDataConfig == null) {
    	  		  MyApplication.userDataConfig = new UserDataConfig();
    	  	  }
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setSex(captcha.optInt(StringDecryptor.decrypt("")));
    		}
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setAvatarUrl(captcha.optString(StringDecryptor.decrypt("")));
    		}
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setSignature(captcha.optString(StringDecryptor.decrypt("")));
    		}
    	}
    	if(!data.isNull(StringDecryptor.decrypt(""))){
    		JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
    		if (MyApplication.userDataConfig == null) {
    	  		  MyApplication.userDataConfig = new UserDataConfig();
    	  	  }
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setHobby(captcha.optString(StringDecryptor.decrypt("")));
    		}
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setJob(captcha.optString(StringDecryptor.decrypt("")));
    		}
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setLanguage(captcha.optString(StringDecryptor.decrypt("")));
    		}
    	}
    	if(!data.isNull(StringDecryptor.decrypt(""))){
    		JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
    		if (MyApplication.userDataConfig == null) {
    	  		  MyApplication.userDataConfig = new UserDataConfig();
    	 	  }
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setReligion(captcha.optString(StringDecryptor.decrypt("")));
    		}
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setIncome(captcha.optString(StringDecryptor.decrypt("")));
    		}
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setMarriageStatus(captcha.optString(StringDecryptor.decrypt("")));
    		}
    	}
    	// Updates MyApplication.currentUser directly; each of the four fields is copied only when
    	// present.
    	if (!data.isNull(StringDecryptor.decrypt(""))) {
			JSONObject cuser = data.optJSONObject(StringDecryptor.decrypt(""));
			if (!cuser.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.currentUser.setFansCount(cuser.optInt(StringDecryptor.decrypt("")));
			}
			if (!cuser.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.currentUser.setVerified(cuser.optInt(StringDecryptor.decrypt("")));
			}
			if (!cuser.isNull(StringDecryptor.decrypt(""))) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cuser.optString(StringDecryptor.decrypt("")));
				MyApplication.currentUser.setCity(cuser.optString(StringDecryptor.decrypt("")));
			}
			if (!cuser.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.currentUser.setLastTime(cuser.optLong(StringDecryptor.decrypt("")));
			}
		}
    	// Online is set from the presence of this section alone: true with it, false without.
    	if(!data.isNull(StringDecryptor.decrypt(""))){
    		MyApplication.userDataConfig.setOnline(true);
    		JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
    		if (!captcha.isNull(StringDecryptor.decrypt(""))) {
    			MyApplication.userDataConfig.setNickname(captcha.optString(StringDecryptor.decrypt("")));
    		}
    		if (!captcha.isNull(StringDecryptor.decrypt(""))) {
    			MyApplication.userDataConfig.setDistance(captcha.optDouble(StringDecryptor.decrypt("")));
    		}
    		if (!captcha.isNull(StringDecryptor.decrypt(""))) {
    			MyApplication.userDataConfig.setAge(captcha.optInt(StringDecryptor.decrypt("")));
    		}
    		// City falls back to a decrypted constant when missing.
    		if (!captcha.isNull(StringDecryptor.decrypt(""))) {
    			MyApplication.userDataConfig.setCity(captcha.optString(StringDecryptor.decrypt("")));
    		} else {
    			MyApplication.userDataConfig.setCity(StringDecryptor.decrypt(""));
    		}
    	} else {
    		MyApplication.userDataConfig.setOnline(false);
    	}
    	// Follow count is copied only when present, creating the config first if needed.
    	if(!data.isNull(StringDecryptor.decrypt(""))){
    		JSONObject captcha = data.optJSONObject(StringDecryptor.decrypt(""));
    		if (MyApplication.userDataConfig == null) {
    	  		  MyApplication.userDataConfig = new UserDataConfig();
    	  	  }
    		if(!captcha.isNull(StringDecryptor.decrypt(""))){
    			MyApplication.userDataConfig.setFollowCount(captcha.optInt(StringDecryptor.decrypt("")));
    		}
    	}
		// the page index is advanced only while it is below 2
		if(isUpdateLastTime&&MyApplication.userDataConfig != null){
			// Worked values: a page index of 0 becomes 1 and 1 becomes 2; from 2 onward repeated
			// calls leave it at 2.
			if(MyApplication.userDataConfig.getPageIndex()<2){
				MyApplication.userDataConfig.setPageIndex(MyApplication.userDataConfig.getPageIndex()+1);
			}
		}
    
    	// Saving runs on every call, whether or not any section was present in the response.
    	MyApplication.saveUserData();
	}


	public static LinkedList<String> parseStringList(JSONObject data) {
		// Copies array elements in order as strings, so numbers are kept in their text form; a
		// missing key gives an empty list.
		LinkedList<String> strings = new LinkedList<String>();
		if (!data.isNull(StringDecryptor.decrypt(""))){
			// A present key must hold an array, since its length is read without a null check.
			JSONArray array = data.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < array.length(); i++) {
				strings.add(array.optString(i));
			}
		}
		return strings;
	}

	public static Agora parseAgora(JSONObject data) {
		// Each of the three fields is copied only when present; a missing one keeps Agora's
		// default.
		Agora agora = new Agora();
		if (!data.isNull(StringDecryptor.decrypt(""))) {
			agora.setAppId(data.optString(StringDecryptor.decrypt("")));
		}
		if (!data.isNull(StringDecryptor.decrypt(""))) {
			agora.setChannelName(data.optString(StringDecryptor.decrypt("")));
		}
		if (!data.isNull(StringDecryptor.decrypt(""))) {
			agora.setChannelKey(data.optString(StringDecryptor.decrypt("")));
		}

		return agora;
	}

    // Parsing methods that turn JSON responses into agora, user, present list,
    // user info and extra info objects.
    /**
     * 解析直播房间信息
     */
    public static Agora parseAgora2(JSONObject obj) {
        // Uses a different set of Agora setters from parseAgora, room number, channel, app id and
        // key, each copied only when present.
        Agora agora = new Agora();
        if (!obj.isNull(StringDecryptor.decrypt(""))) {
            agora.setRoomNumber(obj.optInt(StringDecryptor.decrypt("")));
        }
        if (!obj.isNull(StringDecryptor.decrypt(""))) {
            agora.setChannel(obj.optString(StringDecryptor.decrypt("")));
        }
        if (!obj.isNull(StringDecryptor.decrypt(""))) {
            agora.setAppId(obj.optString(StringDecryptor.decrypt("")));
        }
        if (!obj.isNull(StringDecryptor.decrypt(""))) {
            agora.setKey(obj.optString(StringDecryptor.decrypt("")));
        }
        return agora;
    }

    /**
     * 解析用户基本信息
     *
     * @param obj Json对象
     * @return user
     */
    public static User parseUser(JSONObject obj) {
        // Every field is guarded by isNull, so absent fields keep the User defaults rather than
        // becoming 0 or empty strings; the id is read with optInt.
        User user = new User();
        if (!obj.isNull(StringDecryptor.decrypt(""))) {
            user.setUserId(obj.optInt(StringDecryptor.decrypt("")));
        }
        if (!obj.isNull(StringDecryptor.decrypt(""))) {
            user.setRegisterTime(obj.optLong(StringDecryptor.decrypt("")));
        }
        if (!obj.isNull(StringDecryptor.decrypt(""))) {
            user.setNickname(obj.optString(StringDecryptor.decrypt("")));
        }
        if (!obj.isNull(StringDecryptor.decrypt(""))) {
            user.setAge(obj.optInt(StringDecryptor.decrypt("")));
        }
        if (!obj.isNull(StringDecryptor.decrypt(""))) {
            user.setSex(obj.optInt(StringDecryptor.decrypt("")));
        }
        if (!obj.isNull(StringDecryptor.decrypt(""))) {
            user.setCity(obj.optString(StringDecryptor.decrypt("")));
        }
        if (!obj.isNull(StringDecryptor.decrypt(""))) {
            user.setHeadPhoto(obj.optString(StringDecryptor.decrypt("")));
        }
        return user;
    }

    /**
     * 解析礼物列表信息
     *
     * @param obj Json 对象
     * @return list
     */
    public static List<Present> parsePresentList(JSONObject obj) {
        // Returns null when the present-list key is missing or JSON null, and an empty list only
        // for an empty array.
        List<Present> list = null;
        if (!obj.isNull(StringDecryptor.decrypt(""))) {
            list = new ArrayList<Present>();
            JSONArray jsonArray = obj.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Present present = new Present();
                // Id, price and the hot value are ints from optInt, so missing ones are 0.
                present.setId(jsonObject.optInt(StringDecryptor.decrypt("")));
                present.setName(jsonObject.optString(StringDecryptor.decrypt("")));
                present.setPrice(jsonObject.optInt(StringDecryptor.decrypt("")));
                present.setImageUrl(jsonObject.optString(StringDecryptor.decrypt("")));
                present.setHot(jsonObject.optInt(StringDecryptor.decrypt("")));
                list.add(present);
            }
        }
        return list;
    }

    public static UserInfo parseUserInfo(JSONObject jsonObject) {
        // The three values start as empty strings and are replaced only when the nested object and
        // each field are present.
        String uid = "";
        String uName = "";
        String portrait = "";
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            // A present key must hold an object, since it is dereferenced without a null check.
            JSONObject obj = jsonObject.optJSONObject(StringDecryptor.decrypt(""));
            if (!obj.isNull(StringDecryptor.decrypt(""))) {
                uid = obj.optString(StringDecryptor.decrypt(""));
            }
            if (!obj.isNull(StringDecryptor.decrypt(""))) {
                uName = obj.optString(StringDecryptor.decrypt(""));
            }
            if (!obj.isNull(StringDecryptor.decrypt(""))) {
                portrait = obj.optString(StringDecryptor.decrypt(""));
            }
        }
        // The result is the io.rong.imlib UserInfo; the portrait string is turned into a Uri by
        // Uri.parse, including when it is still the empty starting value.
        return new UserInfo(uid, uName, Uri.parse(portrait));
    }

    public static ExtraInfo parseExtraInfo(JSONObject jobj) {
        // Uses has() rather than isNull, so a key holding JSON null passes the first test;
        // optJSONObject then returns null and the json != null check skips the fields.
        ExtraInfo extraInfo = new ExtraInfo();
        if (jobj.has(StringDecryptor.decrypt(""))) {
            JSONObject json = jobj.optJSONObject(StringDecryptor.decrypt(""));
            if (json != null) {
                // VIP level and first-recharge value are ints from optInt, so missing ones are 0,
                // and the two numbers are read as strings.
                extraInfo.setVipLevel(json.optInt(StringDecryptor.decrypt("")));
                extraInfo.setFirstRecharge(json.optInt(StringDecryptor.decrypt("")));
                extraInfo.setSpeakerNo(json.optString(StringDecryptor.decrypt("")));
                extraInfo.setAgentNo(json.optString(StringDecryptor.decrypt("")));
            }
        }
        return extraInfo;
    }
}
