package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Video;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// Parses JSON responses into personal home, picture, video, user list and pay tag objects.
public class ResponseParser {

	public static PersonalHome parsePersonalHome(JSONObject jsonObj) {
		PersonalHome home = new PersonalHome();
		JSONObject object = jsonObj.optJSONObject(StringDecryptor.decrypt(""));
		User user = new User();
		user.setUserId(Long.valueOf(object.optLong(StringDecryptor
				.decrypt(""))));
		user.setEmail(optStringOrNull(object,
				StringDecryptor.decrypt("")));
		if (!object.isNull(StringDecryptor.decrypt("")))
			user.setSex(Integer.valueOf(object
					.optInt(StringDecryptor.decrypt(""))));
		user.setPassword(optStringOrNull(object,
				(StringDecryptor.decrypt(""))));
		user.setToken(optStringOrNull(object,
				(StringDecryptor.decrypt(""))));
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
		user.setVipFlag(Integer.valueOf(object.optInt(StringDecryptor.decrypt(""))));
		user.setEducation(Integer.valueOf(object.optInt(StringDecryptor.decrypt(""))));
		user.setOccupation(object.optString(StringDecryptor.decrypt("")));
		
		if (object.isNull(StringDecryptor.decrypt(""))){
			user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
		}else{
			user.setDistance(Double
					.valueOf(object.optDouble(StringDecryptor.decrypt(""))));
		}

		if (object.isNull(StringDecryptor.decrypt(""))){
			user.setScore(Integer.valueOf(1));
		}else{
			user.setScore(Integer.valueOf(object.optInt(StringDecryptor.decrypt(""))));
		}
		
		home.setLastOnlineTime(object.optLong(StringDecryptor
				.decrypt("")));
		home.setLastLoginTime(object.optLong(StringDecryptor
				.decrypt("")));

		home.setPopularity(Integer.valueOf(object
				.optInt(StringDecryptor.decrypt(""))));
		home.setSlogan(object.optString(StringDecryptor.decrypt("")));
		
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
		JSONArray goodsArray = jsonObj.optJSONArray(StringDecryptor
				.decrypt(""));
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
				
				if (goodsObj.isNull(StringDecryptor.decrypt(""))){
					goods.setDiscount(Double.valueOf(StringDecryptor.decrypt("")).doubleValue());
				}else{
					goods.setDiscount(goodsObj.optDouble(StringDecryptor.decrypt("")));
				}
				goodsMap.put(goods.getId(), goods);
			}
		}
		user.setGoods(goodsMap);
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
		if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
			JSONObject dynamicObj = jsonObj.optJSONObject(StringDecryptor
					.decrypt(""));

			Dynamic dynamic = new Dynamic();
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
		JSONObject bookItemObj = jsonObj.optJSONObject(StringDecryptor
				.decrypt(""));
		JSONArray tagsArray = bookItemObj.optJSONArray(StringDecryptor
				.decrypt(""));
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

		if (bookObj.optInt(StringDecryptor.decrypt("")) < 0) {
			home.setBookingCount(Integer.valueOf(0));
		} else {
			home.setBookingCount(Integer.valueOf(bookObj
					.optInt(StringDecryptor.decrypt(""))));
		}
		if (bookObj.optInt(StringDecryptor.decrypt("")) < 0) {
			home.setPopularity(Integer.valueOf(0));
		} else {
			home.setPopularity(Integer.valueOf(bookObj
					.optInt(StringDecryptor.decrypt(""))));
		}

		home.setAccessLevel(Integer.valueOf(jsonObj
				.optInt(StringDecryptor.decrypt(""))));

		home.setVipLevel(Integer.valueOf(jsonObj.optInt(StringDecryptor
				.decrypt(""))));

		home.setLikeCount(Integer.valueOf(jsonObj.optInt(StringDecryptor
				.decrypt(""))));
		return home;
	}

	public static List<Pic> parsePicList(JSONObject jsonObj) {
		List<Pic> picList = new ArrayList<Pic>();

		if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
			JSONArray picArray = jsonObj.optJSONArray(StringDecryptor
					.decrypt(""));
			if ((picArray != null) && (picArray.length() != 0)) {
				for (int i = 0; i < picArray.length(); i++) {
					JSONObject picObj = picArray.optJSONObject(i);
					Pic pic = new Pic();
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
			if (jsonObj.optBoolean(StringDecryptor.decrypt(""), false)) {
				userPageList.setNextPageIndex(jsonObj.optInt(StringDecryptor
						.decrypt("")) + 1);
				userPageList.setHasMore(true);
			}
		}
		return userPageList;
	}

	public static Vector<User> parseUserVector(JSONObject jsonObj) {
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
		Vector<PayTag> tagList = new Vector<PayTag>();
		JSONArray tagArray = jsonObj.optJSONArray(StringDecryptor
				.decrypt(""));
		if (tagArray != null) {
			for (int i = 0; i < tagArray.length(); i++) {
				JSONObject tagObj = tagArray.optJSONObject(i);

				PayTag payTag = new PayTag();
				payTag.setPayTime(tagObj.optLong(StringDecryptor
						.decrypt("")));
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

}
