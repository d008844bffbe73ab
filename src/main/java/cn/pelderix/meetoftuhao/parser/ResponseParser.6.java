package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;
import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

// Static helpers that turn sign, topic, dynamic and home JSON payloads into their bean objects.
public class ResponseParser {
    public static Vector<SignLog> parseSignLogs(JSONObject json) {
        Vector<SignLog> logs = new Vector();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                SignLog log = new SignLog();
                log.setDay(object.optInt(StringDecryptor.decrypt("")));
                log.setCoins(object.optInt(StringDecryptor.decrypt("")));
                log.setType(object.optInt(StringDecryptor.decrypt("")));
                log.setSigned(object.optBoolean(StringDecryptor.decrypt("")));
                logs.add(log);
            }
        }
        return logs;
    }

    public static Sign parseSign(JSONObject json) {
        Sign sign = new Sign();
        if (!(json == null || json.isNull(StringDecryptor.decrypt("")))) {
            JSONObject signJSON = json.optJSONObject(StringDecryptor.decrypt(""));
            sign.setTitle(signJSON.optString(StringDecryptor.decrypt("")));
            sign.setContent(signJSON.optString(StringDecryptor.decrypt("")));
            sign.setAmount(signJSON.optDouble(StringDecryptor.decrypt("")));
            sign.setDays(signJSON.optInt(StringDecryptor.decrypt("")));
        }
        return sign;
    }

    public static PageList<Topics> parseTopicPage(JSONObject json) {
        PageList<Topics> pageList = new PageList();
        Vector<Topics> topics = new Vector();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray topicArray = json.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < topicArray.length(); i++) {
                Topics topic = new Topics();
                JSONObject topicJSON = topicArray.optJSONObject(i);
                topic.setId(topicJSON.optLong(StringDecryptor.decrypt("")));
                topic.setIcon(topicJSON.optString(StringDecryptor.decrypt("")));
                topic.setName(topicJSON.optString(StringDecryptor.decrypt("")));
                topic.setFollowed(Boolean.valueOf(topicJSON.optBoolean(StringDecryptor.decrypt(""))));
                topics.add(topic);
            }
        }
        pageList.setItems(topics);
        pageList.setHasMore(json.optBoolean(StringDecryptor.decrypt("")));
        pageList.setNextPage(json.optInt(StringDecryptor.decrypt("")) + 1);
        return pageList;
    }

    public static TopicList parseTopicList(JSONObject json) {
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
        topicList.setNextPage(json.optInt(StringDecryptor.decrypt("")) + 1);
        return topicList;
    }

    public static PageList<Dynamic> parseDynamicPage(JSONObject json) {
        PageList<Dynamic> pageList = new PageList();
        Vector<Dynamic> dynamicList = new Vector();
        pageList.setItems(dynamicList);
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray dyArray = json.optJSONArray(StringDecryptor.decrypt(""));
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
                    if (senderJSON != null) {
                        sender.setUserId(Long.valueOf(senderJSON.optLong(StringDecryptor.decrypt(""))));
                        sender.setNickname(senderJSON.optString(StringDecryptor.decrypt("")));
                        sender.setSex(Integer.valueOf(senderJSON.optInt(StringDecryptor.decrypt(""))));
                        sender.setAge(Integer.valueOf(senderJSON.optInt(StringDecryptor.decrypt(""))));
                        sender.setVipLevel(Integer.valueOf(senderJSON.optInt(StringDecryptor.decrypt(""))));
                        sender.setAvatar(senderJSON.optString(StringDecryptor.decrypt("")));
                        sender.setHeight(Integer.valueOf(senderJSON.optInt(StringDecryptor.decrypt(""))));
                        sender.setWealthLevel(Integer.valueOf(senderJSON.optInt(StringDecryptor.decrypt(""))));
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
                    JSONArray commentsArray2 = dyJSON.optJSONArray(StringDecryptor.decrypt(""));
                    if (commentsArray2 != null) {
                        for (j = 0; j < commentsArray2.length(); j++) {
                            JSONObject cmtJSON = commentsArray2.optJSONObject(j);
                            DynamicComment cmt = new DynamicComment();
                            cmt.setId(Long.valueOf(cmtJSON.optLong(StringDecryptor.decrypt(""))));
                            cmt.setContent(cmtJSON.optString(StringDecryptor.decrypt("")));
                            cmt.setUserName(cmtJSON.optString(StringDecryptor.decrypt("")));
                            cmt.setCreateTime(cmtJSON.optString(StringDecryptor.decrypt("")));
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
                pageList.setNextPage(json.optInt(StringDecryptor.decrypt("")) + 1);
                pageList.setHasMore(true);
            }
        }
        return pageList;
    }

    public static Home parseHome(JSONObject json) {
        int j;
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
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject n = json.optJSONObject(StringDecryptor.decrypt(""));
            notice.setTitle(n.optString(StringDecryptor.decrypt("")));
            notice.setContent(n.optString(StringDecryptor.decrypt("")));
            notice.setType(n.optInt(StringDecryptor.decrypt("")));
        }
        home.setNotice(notice);
        List<Ad> advertisings = new ArrayList();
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
                if (!d.isNull(StringDecryptor.decrypt(""))) {
                    dynamic.setType(Integer.valueOf(d.optInt(StringDecryptor.decrypt(""))));
                }
                List<Topic> dTopics = new ArrayList();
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
                dynamic.setPraisers(dTopics);
                dynamic.setImageUrl(d.optString(StringDecryptor.decrypt("")));
                dynamic.setPictureCount(d.optInt(StringDecryptor.decrypt("")));
                dynamic.setThumbnailUrl(d.optString(StringDecryptor.decrypt("")));
                dynamic.setVideoUrl(d.optString(StringDecryptor.decrypt("")));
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
        dynamicList.setNextPage(json.optInt(StringDecryptor.decrypt("")) + 1);
        dynamicList.setHasMore(json.optBoolean(StringDecryptor.decrypt("")));
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + json.optBoolean(StringDecryptor.decrypt("")));
        home.setDynamicList(dynamicList);
        return home;
    }
}
