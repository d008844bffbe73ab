package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.WantGo;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * http响应解析类
 */
public class ResponseParser {
	public static PageList<DateTheme> parseDateThemePage(JSONObject resp){
		PageList<DateTheme> themes=new PageList<DateTheme>();
		Vector<DateTheme> items=new Vector<DateTheme>();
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
				items.add(theme);
			}
		}
		themes.setItems(items);
		themes.setHasMore(resp.optBoolean(StringDecryptor.decrypt("")));
		themes.setNextPageIndex(resp.optInt(StringDecryptor.decrypt(""))+1);
		return themes;
	}
	
	public static ThemeList parseThemeList(JSONObject resp){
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
		SingleTheme theme=new SingleTheme();
		PageList<HotPlace> places=new PageList<HotPlace>();
		Vector<HotPlace> items=new Vector<HotPlace>();
		JSONArray arr=null;
		JSONObject object=null;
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
				user.setUserId(object.optLong(StringDecryptor.decrypt("")));
				user.setNickname(object.optString(StringDecryptor.decrypt("")));
				user.setAvatar(object.optString(StringDecryptor.decrypt("")));
				user.setVipFlag(object.optInt(StringDecryptor.decrypt("")));
				user.setSex(object.optInt(StringDecryptor.decrypt("")));
				
				hp.setWantCount(object.optInt(StringDecryptor.decrypt("")));
				hp.setVisitCount(object.optInt(StringDecryptor.decrypt("")));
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
		DateThemeDetail theme=new DateThemeDetail();
		if(resp!=null){
			JSONObject object=null;
			theme.setName(resp.optString(StringDecryptor.decrypt("")));
			theme.setPreviewImage(resp.optString(StringDecryptor.decrypt("")));
			if(!resp.isNull(StringDecryptor.decrypt(""))){
				theme.setLatitude(resp.optDouble(StringDecryptor.decrypt("")));
			}else{
				theme.setLatitude((Double)null);
			}
			if(!resp.isNull(StringDecryptor.decrypt(""))){
				theme.setLongitude(resp.optDouble(StringDecryptor.decrypt("")));
			}else{
				theme.setLongitude((Double)null);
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
		InterestList list=new InterestList();
		list.setLastId(json.optLong(StringDecryptor.decrypt("")));
		list.setHasMore(json.optBoolean(StringDecryptor.decrypt("")));
		List<Interest> interests=new ArrayList<Interest>();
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
				if(!object.isNull(StringDecryptor.decrypt(""))){
					am.setContent(object.optString(StringDecryptor.decrypt("")));
				}
				gObject=object.optJSONObject(StringDecryptor.decrypt(""));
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
				if(object.isNull(StringDecryptor.decrypt("")))
					place.setLatitude((Double)null);
				else
					place.setLatitude(object.optDouble(StringDecryptor.decrypt("")));
				
				if(object.isNull(StringDecryptor.decrypt(""))){
					place.setLongitude((Double)null);
				}else{
					place.setLongitude(object.optDouble(StringDecryptor.decrypt("")));
				}
				
				place.setCategory(object.optString(StringDecryptor.decrypt("")));
				result.add(place);
			}
		}
		return result;
	}
	
	
}
