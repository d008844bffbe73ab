package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * 解析约会留言列表
     */
    public static AppointmentMessage parseAppointmentMessage(JSONObject respJo) {
        AppointmentMessage am = new AppointmentMessage();
        User user = new User();
        if (!respJo.isNull(StringDecryptor.decrypt(""))) {
            am.setAccepted(respJo.optBoolean(StringDecryptor.decrypt("")));
            JSONObject appointmentJo = respJo.optJSONObject(StringDecryptor.decrypt(""));
            am.setMode(appointmentJo.optInt(StringDecryptor.decrypt("")));
            am.setSubject(appointmentJo.optString(StringDecryptor.decrypt("")));
            am.setScore(appointmentJo.optInt(StringDecryptor.decrypt("")));
            if (appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
            }else {
                am.setDistance(appointmentJo.optDouble(StringDecryptor.decrypt("")));
            }
            am.setDate(appointmentJo.optString(StringDecryptor.decrypt("")));
            am.setDescription(appointmentJo.optString(StringDecryptor.decrypt("")));
            am.setTimestamp(appointmentJo.optLong(StringDecryptor.decrypt("")));
            am.setOrderId(appointmentJo.optLong(StringDecryptor.decrypt("")));
            am.setGender(appointmentJo.optInt(StringDecryptor.decrypt("")));
            am.setNickname(appointmentJo.optString(StringDecryptor.decrypt("")));
            if (!appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setFlag(appointmentJo.optInt(StringDecryptor.decrypt("")));
            }
            if (!appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setStatus((appointmentJo.optInt(StringDecryptor.decrypt(""))));
            }else {
                am.setStatus(0);
            }
            am.setAgeLimit(appointmentJo.optInt(StringDecryptor.decrypt("")));
            am.setAddress(appointmentJo.optString(StringDecryptor.decrypt("")));
            am.setSequence(appointmentJo.optInt(StringDecryptor.decrypt("")));
            if (!appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setLongitude(appointmentJo.optDouble(StringDecryptor.decrypt("")));
            }
            if (!appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setLatitude(appointmentJo.optDouble(StringDecryptor.decrypt("")));
            }
            am.setRegion(appointmentJo.optString(StringDecryptor.decrypt("")));
            am.setMaxPeople(appointmentJo.optInt(StringDecryptor.decrypt("")));
            am.setCreateTime(appointmentJo.optLong(StringDecryptor.decrypt("")));
            am.setUpdateTime(appointmentJo.optLong(StringDecryptor.decrypt("")));
            if (!appointmentJo.isNull(StringDecryptor.decrypt(""))) {
                am.setSortOrder(appointmentJo.optInt(StringDecryptor.decrypt("")));
            }
            am.setRating(appointmentJo.optDouble(StringDecryptor.decrypt("")));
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
            JSONObject partnerJo = appointmentJo.optJSONObject(StringDecryptor.decrypt(""));
            user.setUserId(partnerJo.optLong(StringDecryptor.decrypt("")));
            user.setEmail(partnerJo.optString(StringDecryptor.decrypt("")));
            user.setVipFlag(partnerJo.optInt(StringDecryptor.decrypt("")));
            if (!partnerJo.isNull(StringDecryptor.decrypt(""))) {
                user.setSex(partnerJo.optInt(StringDecryptor.decrypt("")));
            }else {
                user.setSex(1);
            }
            user.setHeight(partnerJo.optInt(StringDecryptor.decrypt("")));
            user.setPassword(partnerJo.optString(StringDecryptor.decrypt("")));
            user.setDistance(appointmentJo.optDouble(StringDecryptor.decrypt("")));
            user.setWeight(partnerJo.optInt(StringDecryptor.decrypt("")));
            user.setAge(partnerJo.optInt(StringDecryptor.decrypt("")));
            user.setBirthYear(partnerJo.optInt(StringDecryptor.decrypt("")));
            user.setExtraInfo(partnerJo.optString(StringDecryptor.decrypt("")));
            user.setNote(partnerJo.optString(StringDecryptor.decrypt("")));
            if (!partnerJo.isNull(StringDecryptor.decrypt(""))) {
                user.setHeight(partnerJo.optInt(StringDecryptor.decrypt("")));
            }
            user.setEducation(partnerJo.optInt(StringDecryptor.decrypt("")));
            am.setPartner(user);

            ReplyData replyData = new ReplyData();
            List<User> list = new ArrayList<User>();
            if (!respJo.isNull(StringDecryptor.decrypt(""))) {
                JSONArray users = respJo.optJSONArray(StringDecryptor.decrypt(""));
                JSONObject userJo;
                User userBean;
                for (int i = 0; i < users.length(); i++) {
                    userJo = users.optJSONObject(i);
                    userBean = new User();
                    userBean.setUserId(userJo.optLong(StringDecryptor.decrypt("")));
                    userBean.setEmail(userJo.optString(StringDecryptor.decrypt("")));
                    userBean.setVipFlag(userJo.optInt(StringDecryptor.decrypt("")));
                    userBean.setSex(userJo.optInt(StringDecryptor.decrypt("")));
                    userBean.setPassword(userJo.optString(StringDecryptor.decrypt("")));
                    if (!userJo.isNull(StringDecryptor.decrypt(""))) {
                        userBean.setDeviceId(userJo.optString(StringDecryptor.decrypt("")));
                    }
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

            List<Comments> comments = new ArrayList<Comments>();
            JSONArray recentArray = respJo.optJSONArray(StringDecryptor.decrypt(""));
            if (recentArray!=null) {
                Comments comments2;
                JSONObject recentJo;
                for (int i = 0; i < recentArray.length(); i++) {
                    recentJo = recentArray.optJSONObject(i);
                    comments2 = new Comments();
                    user = new User();
                    comments2.setReplyCount(recentJo.optLong(StringDecryptor.decrypt("")));
                    comments2.setStatus(recentJo.optInt(StringDecryptor.decrypt("")));
                    comments2.setContent(recentJo.optString(StringDecryptor.decrypt("")));
                    comments2.setSummary(recentJo.optString(StringDecryptor.decrypt("")));
                    comments2.setLikeCount(recentJo.optLong(StringDecryptor.decrypt("")));
                    comments2.setCreateTime(recentJo.optString(StringDecryptor.decrypt("")));
                    comments2.setSort(recentJo.optInt(StringDecryptor.decrypt("")));
                    comments2.setLevel(recentJo.optInt(StringDecryptor.decrypt("")));
                    user.setUserId(recentJo.optLong(StringDecryptor.decrypt("")));
                    user.setPassword(recentJo.optString(StringDecryptor.decrypt("")));
                    user.setEmail(recentJo.optString(StringDecryptor.decrypt("")));
                    comments2.setUser(user);
                    comments.add(comments2);
                }
            }
            am.setComments(comments);

            List<Comments> hotComments = new ArrayList<Comments>();
            JSONArray hotCommentsArray = respJo.optJSONArray(StringDecryptor.decrypt(""));
            if (hotCommentsArray!=null) {
                Comments comments2;
                JSONObject recentJo;
                for (int i = 0; i < hotCommentsArray.length(); i++) {
                    recentJo = hotCommentsArray.optJSONObject(i);
                    comments2 = new Comments();
                    user = new User();
                    comments2.setReplyCount(recentJo.optLong(StringDecryptor.decrypt("")));
                    comments2.setStatus(recentJo.optInt(StringDecryptor.decrypt("")));
                    comments2.setContent(recentJo.optString(StringDecryptor.decrypt("")));
                    comments2.setSummary(recentJo.optString(StringDecryptor.decrypt("")));
                    comments2.setLikeCount(recentJo.optLong(StringDecryptor.decrypt("")));
                    comments2.setCreateTime(recentJo.optString(StringDecryptor.decrypt("")));
                    comments2.setSort(recentJo.optInt(StringDecryptor.decrypt("")));
                    if (!recentJo.isNull(StringDecryptor.decrypt(""))) {
                        comments2.setLevel(recentJo.optInt(StringDecryptor.decrypt("")));
                    }
                    user.setUserId(recentJo.optLong(StringDecryptor.decrypt("")));
                    user.setPassword(recentJo.optString(StringDecryptor.decrypt("")));
                    user.setEmail(recentJo.optString(StringDecryptor.decrypt("")));
                    comments2.setUser(user);
                    hotComments.add(comments2);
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
        AppointmentMessage am=new AppointmentMessage();
        List<Comments> comments=new ArrayList<Comments>();
        Comments comments2;
        JSONObject recentJo;
        User user;
        am.setAccepted(respJo.optBoolean(StringDecryptor.decrypt("")));
        JSONArray recentArray = respJo.optJSONArray(StringDecryptor.decrypt(""));

        if(recentArray!=null){
            for(int i=0;i<recentArray.length();i++)
            {
                recentJo = recentArray.optJSONObject(i);
                comments2=new Comments();
                user=new User();


                comments2.setReplyCount(recentJo.optLong(StringDecryptor.decrypt("")));
                comments2.setContent(recentJo.optString(StringDecryptor.decrypt("")));
                comments2.setSummary(recentJo.optString(StringDecryptor.decrypt("")));
                comments2.setStatus(recentJo.optInt(StringDecryptor.decrypt("")));
                comments2.setSort(recentJo.optInt(StringDecryptor.decrypt("")));
                comments2.setLevel(recentJo.optInt(StringDecryptor.decrypt("")));
                comments2.setLikeCount(recentJo.optLong(StringDecryptor.decrypt("")));
                comments2.setCreateTime(recentJo.optString(StringDecryptor.decrypt("")));


                user.setUserId(recentJo.optLong(StringDecryptor.decrypt("")));
                user.setPassword(recentJo.optString(StringDecryptor.decrypt("")));
                user.setEmail(recentJo.optString(StringDecryptor.decrypt("")));

                comments2.setUser(user);
                comments.add(comments2);
            }
        }
        am.setComments(comments);
        return am;
    }

    /**
     * 解析商品分页列表
     */
    public static PageList<Goods> parseGoodsPage(JSONObject respJo) {
        PageList<Goods> range = new PageList<>();
        Vector<Goods> items = new Vector<>();
        range.setItems(items);

        if (!respJo.isNull(StringDecryptor.decrypt(""))) {
            JSONArray array = respJo.optJSONArray(StringDecryptor.decrypt(""));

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

                    if (j.isNull(StringDecryptor.decrypt(""))) {
                        g.setPrice(Double.valueOf(StringDecryptor.decrypt("")).doubleValue());
                    } else {
                        g.setPrice(j.optDouble(StringDecryptor.decrypt("")));
                    }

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

                    if (!j.isNull(StringDecryptor.decrypt(""))) {
                        g.setDiscount(Integer.valueOf(j.optInt(StringDecryptor.decrypt(""))));
                    }

                    items.add(g);
                }

                range.setHasMore(respJo.optBoolean(StringDecryptor.decrypt(""), false));

                if (range.getHasMore()) {
                    range.setNextPageIndex(respJo.optInt(StringDecryptor.decrypt("")) + 1);
                }
            }
        }

        return range;
    }
}
