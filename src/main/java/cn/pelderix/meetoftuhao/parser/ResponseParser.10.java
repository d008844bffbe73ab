package cn.pelderix.meetoftuhao.parser;

import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.ExtraInfo;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Parsing methods that turn JSON responses into agora, user, present list,
// user info and extra info objects.
public class ResponseParser {

    /**
     * 解析直播房间信息
     */
    public static Agora parseAgora2(JSONObject obj) {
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
        List<Present> list = null;
        if (!obj.isNull(StringDecryptor.decrypt(""))) {
            list = new ArrayList<Present>();
            JSONArray jsonArray = obj.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Present present = new Present();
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
        String uid = "";
        String uName = "";
        String portrait = "";
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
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
        return new UserInfo(uid, uName, Uri.parse(portrait));
    }

    public static ExtraInfo parseExtraInfo(JSONObject jobj) {
        ExtraInfo extraInfo = new ExtraInfo();
        if (jobj.has(StringDecryptor.decrypt(""))) {
            JSONObject json = jobj.optJSONObject(StringDecryptor.decrypt(""));
            if (json != null) {
                extraInfo.setVipLevel(json.optInt(StringDecryptor.decrypt("")));
                extraInfo.setFirstRecharge(json.optInt(StringDecryptor.decrypt("")));
                extraInfo.setSpeakerNo(json.optString(StringDecryptor.decrypt("")));
                extraInfo.setAgentNo(json.optString(StringDecryptor.decrypt("")));
            }
        }
        return extraInfo;
    }
}
