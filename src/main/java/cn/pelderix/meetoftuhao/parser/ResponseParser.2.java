package cn.pelderix.meetoftuhao.parser;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.AppointmentItem;
import cn.pelderix.meetoftuhao.bean.Comment;

import frame.base.bean.PageList;
import frame.util.PrefsHelper;
import frame.util.Logger;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

    // 分页获取约会信息
    public static PageList<AppointmentItem> parseAppointments(JSONObject jsonObject) {
        PageList<AppointmentItem> pageList = new PageList<AppointmentItem>();
        Vector<AppointmentItem> items = new Vector<AppointmentItem>();
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray array = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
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
            if (jsonObject.optBoolean(StringDecryptor.decrypt(""), false)) {
                pageList.setNextPage(jsonObject.optLong(StringDecryptor.decrypt("")) + "");
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    // 获得user列表
    public static PageList<User> parseUsers(JSONObject jsonObject) {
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
                    if (object.isNull(StringDecryptor.decrypt(""))) {
                        user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                    } else {
                        user.setDistance(object.optDouble(StringDecryptor.decrypt("")));
                    }
                    items.add(user);
                }
            }
            pageList.setNextPage(jsonObject.optLong(StringDecryptor.decrypt("")) + "");
            pageList.setHasMore(jsonObject.optBoolean(StringDecryptor.decrypt("")));

            Logger.log(StringDecryptor.decrypt(""), jsonObject.optBoolean(StringDecryptor.decrypt("")) + "");
        }
        return pageList;
    }


    // 获得user列表(下一页标记为字符串)
    public static PageList<User> parseUsersWithExtra(JSONObject jsonObject) {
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
                    if (object.isNull(StringDecryptor.decrypt(""))) {
                        user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                    } else {
                        user.setDistance(object.optDouble(StringDecryptor.decrypt("")));
                    }
                    items.add(user);
                }
            }
            if (jsonObject.optBoolean(StringDecryptor.decrypt(""), false)) {
                pageList.setNextPage(jsonObject.optString(StringDecryptor.decrypt("")));
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    // 获取用户分页信息
    public static PageList<User> parseUserPage(JSONObject jsonObject) {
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
                    items.add(user);
                }
            }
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
        Vector<Brand> brands = new Vector<Brand>();
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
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
        ArrayList<ReplyMessage> messages = new ArrayList<ReplyMessage>();
        if (jsonObject.isNull(StringDecryptor.decrypt(""))) {
            messages = null;
        } else {
            JSONArray array = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < array.length(); i++) {
                ReplyMessage message = new ReplyMessage();
                JSONObject replyObject = array.optJSONObject(i);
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
                    if (!objectUser.isNull(StringDecryptor.decrypt(""))) {
                        replyUser.setWeight(objectUser.optInt(StringDecryptor.decrypt("")));
                    }
                    replyUser.setEducation(objectUser.optInt(StringDecryptor.decrypt("")));
                    message.setUser(replyUser);
                }
                if (!replyObject.isNull(StringDecryptor.decrypt(""))) {
                    JSONObject objectGoods = replyObject.optJSONObject(StringDecryptor.decrypt(""));
                    Goods goods = new Goods();
                    goods.setId(objectGoods.optLong(StringDecryptor.decrypt("")));
                    goods.setName(objectGoods.optString(StringDecryptor.decrypt("")));
                    goods.setCount(objectGoods.optInt(StringDecryptor.decrypt("")));
                    goods.setImageUrl(objectGoods.optString(StringDecryptor.decrypt("")));
                    goods.setCategory(objectGoods.optInt(StringDecryptor.decrypt("")));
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
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setVersion(jsonObject.optString(StringDecryptor.decrypt("")));
        updateInfo.setUrl(jsonObject.optString(StringDecryptor.decrypt("")));
        updateInfo.setDescription(jsonObject.optString(StringDecryptor.decrypt("")));
        updateInfo.setForceUpdate(jsonObject.optBoolean(StringDecryptor.decrypt("")));
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            PrefsHelper.putString(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")));
        }
        return updateInfo;
    }


}
