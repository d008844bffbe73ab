package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserAppointment;

import frame.base.bean.PageList;
import frame.g.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    // Returns the string under the key, or null when it is missing or JSON null.
    private static String optStringOrNull(JSONObject json, String key) {
        try {
            if (!json.isNull(key)) {
                return json.getString(key);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    public static User parseUser2(JSONObject json) {
        User user = null;
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            user = new User();
            JSONObject jsonUser = json.optJSONObject(StringDecryptor.decrypt(""));
            user.setUserId(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
            user.setNickname(optStringOrNull(jsonUser, StringDecryptor.decrypt("")));
            if (!jsonUser.isNull(StringDecryptor.decrypt(""))) {
                user.setSex(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            }
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + optStringOrNull(jsonUser, StringDecryptor.decrypt("")));
            user.setAvatarUrl(optStringOrNull(jsonUser, StringDecryptor.decrypt("")));
            user.setSignature(optStringOrNull(jsonUser, StringDecryptor.decrypt("")));
            if (!jsonUser.isNull(StringDecryptor.decrypt("")) && !Double.isNaN(jsonUser.optDouble(StringDecryptor.decrypt("")))) {
                user.setLatitude(Double.valueOf(jsonUser.optDouble(StringDecryptor.decrypt(""))));
            } else {
                user.setLatitude(Double.valueOf(StringDecryptor.decrypt("")));
            }
            if (!jsonUser.isNull(StringDecryptor.decrypt("")) && !Double.isNaN(jsonUser.optDouble(StringDecryptor.decrypt("")))) {
                user.setLongitude(Double.valueOf(jsonUser.optDouble(StringDecryptor.decrypt(""))));
            } else {
                user.setLongitude(Double.valueOf(StringDecryptor.decrypt("")));
            }
            user.setCity(jsonUser.optString(StringDecryptor.decrypt("")));
            user.setProvince(jsonUser.optString(StringDecryptor.decrypt("")));
            user.setAge(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            user.setVipLevel(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            if (!jsonUser.isNull(StringDecryptor.decrypt(""))) {
                user.setAuthState(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            } else {
                user.setAuthState(Integer.valueOf(0));
            }
            // A level of 0 is treated as the lowest level, 1.
            if (jsonUser.optInt(StringDecryptor.decrypt("")) == 0) {
                user.setCharmLevel(Integer.valueOf(1));
            } else {
                user.setCharmLevel(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            }
            user.setHeight(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            user.setWeight(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            user.setWealthLevel(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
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
            user.setPhotoCount(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            user.setFollowCount(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
            user.setFansCount(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
            user.setGiftCount(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
            user.setVisitCount(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
            user.setDateCount(Long.valueOf(jsonUser.optLong(StringDecryptor.decrypt(""))));
            user.setAuthState(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            user.setOnlineState(Integer.valueOf(jsonUser.optInt(StringDecryptor.decrypt(""))));
            user.setMobile(jsonUser.optString(StringDecryptor.decrypt("")));
            JSONArray goodsArr = json.optJSONArray(StringDecryptor.decrypt(""));
            ConcurrentHashMap<Integer, Goods> userGoodsMap = new ConcurrentHashMap();
            if (!(goodsArr == null || goodsArr.length() <= 0)) {
                int i = 0;
                while (i < goodsArr.length()) {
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

    public static CityDate parseCityDate(JSONObject json) {
        CityDate date = new CityDate();
        List<AppointmentMessage> list = new ArrayList();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray messages = json.optJSONArray(StringDecryptor.decrypt(""));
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
                message.setAddress(jsonMessage.optString(StringDecryptor.decrypt("")));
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
                message.setCommentCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setLikeCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setPrice(Double.valueOf(jsonMessage.optDouble(StringDecryptor.decrypt(""))));
                if (!jsonMessage.isNull(StringDecryptor.decrypt(""))) {
                    message.setRemark(jsonMessage.optString(StringDecryptor.decrypt("")));
                }
                message.setCityId(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                JSONObject jsonUser = jsonMessage.optJSONObject(StringDecryptor.decrypt(""));
                if (jsonMessage.isNull(StringDecryptor.decrypt(""))) {
                    user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                } else {
                    user.setDistance(Double.valueOf(jsonMessage.optDouble(StringDecryptor.decrypt(""))));
                }
                user.setAvatarUrl(jsonUser.optString(StringDecryptor.decrypt("")));
                user.setSignature(jsonUser.optString(StringDecryptor.decrypt("")));
                user.setNickname(jsonUser.optString(StringDecryptor.decrypt("")));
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
            date.setMessages(list);
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                date.setNextPage(json.optInt(StringDecryptor.decrypt("")) + 1);
                date.setHasMore(true);
            }
        }
        return date;
    }

    public static PageList<AppointmentMessage> parseAppointmentPage2(JSONObject json) {
        PageList<AppointmentMessage> page = new PageList();
        Vector<AppointmentMessage> items = new Vector();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray messages = json.optJSONArray(StringDecryptor.decrypt(""));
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
                message.setAddress(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setId(Long.valueOf(jsonMessage.optLong(StringDecryptor.decrypt(""))));
                message.setPlace(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setImageUrl(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setState(jsonMessage.optInt(StringDecryptor.decrypt("")));
                message.setJoinCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setPayType(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setReward(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setApplyCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setDateTime(jsonMessage.optString(StringDecryptor.decrypt("")));
                message.setCityId(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setState(jsonMessage.optInt(StringDecryptor.decrypt("")));
                message.setCreateTime(jsonMessage.optLong(StringDecryptor.decrypt("")));
                message.setCommentCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                message.setLikeCount(Integer.valueOf(jsonMessage.optInt(StringDecryptor.decrypt(""))));
                if (!jsonMessage.isNull(StringDecryptor.decrypt(""))) {
                    message.setRemark(jsonMessage.optString(StringDecryptor.decrypt("")));
                }
                JSONObject jsonUser = jsonMessage.optJSONObject(StringDecryptor.decrypt(""));
                if (jsonMessage.isNull(StringDecryptor.decrypt(""))) {
                    user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                } else {
                    user.setDistance(Double.valueOf(jsonMessage.optDouble(StringDecryptor.decrypt(""))));
                }
                user.setAvatarUrl(jsonUser.optString(StringDecryptor.decrypt("")));
                user.setSignature(jsonUser.optString(StringDecryptor.decrypt("")));
                user.setNickname(jsonUser.optString(StringDecryptor.decrypt("")));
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
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                page.setNextPageIndex(json.optInt(StringDecryptor.decrypt("")) + 1);
                page.setHasMore(true);
            }
        }
        return page;
    }

    public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
        List<DateThemePush> pushes = new ArrayList();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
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
                            JSONObject jsonTheme = jsonThemes.optJSONObject(j);
                            dateTheme.setId(jsonTheme.optLong(StringDecryptor.decrypt("")));
                            dateTheme.setName(jsonTheme.optString(StringDecryptor.decrypt("")));
                            dateTheme.setIconUrl(jsonTheme.optString(StringDecryptor.decrypt("")));
                            dateTheme.setSort(jsonTheme.optInt(StringDecryptor.decrypt("")));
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

    public static PageList<UserAppointment> parseMessageItemPage(JSONObject json) {
        PageList<UserAppointment> page = new PageList();
        Vector<UserAppointment> items = new Vector();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonItems = json.optJSONArray(StringDecryptor.decrypt(""));
            if (jsonItems != null) {
                for (int i = 0; i < jsonItems.length(); i++) {
                    UserAppointment userAppointment = new UserAppointment();
                    AppointmentMessage message = new AppointmentMessage();
                    JSONObject jsonItem = jsonItems.optJSONObject(i);
                    message.setId(Long.valueOf(jsonItem.optLong(StringDecryptor.decrypt(""))));
                    message.setDateTime(jsonItem.optString(StringDecryptor.decrypt("")));
                    message.setTitle(jsonItem.optString(StringDecryptor.decrypt("")));
                    message.setImageUrl(jsonItem.optString(StringDecryptor.decrypt("")));
                    message.setCategory(Integer.valueOf(jsonItem.optInt(StringDecryptor.decrypt(""))));
                    message.setState(jsonItem.optInt(StringDecryptor.decrypt("")));
                    message.setCreateTime(jsonItem.optLong(StringDecryptor.decrypt("")));
                    message.setType(jsonItem.optInt(StringDecryptor.decrypt("")));
                    message.setPayType(Integer.valueOf(jsonItem.optInt(StringDecryptor.decrypt(""))));
                    userAppointment.setMessage(message);
                    userAppointment.setUnreadCount(jsonItem.optInt(StringDecryptor.decrypt("")));
                    userAppointment.setStatus(jsonItem.optInt(StringDecryptor.decrypt("")));
                    items.add(userAppointment);
                }
            }
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                page.setNextPage("" + json.optLong(StringDecryptor.decrypt("")));
                page.setHasMore(true);
            }
            page.setItems(items);
        }
        return page;
    }
}
