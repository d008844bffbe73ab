package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.GeoBounds;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

	public static PageList<Goods> parseGoodsPage2(JSONObject jsonObject) {
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> mGoodses = new Vector<Goods>();
		pageList.setItems(mGoodses);

		if (!jsonObject
				.isNull(StringDecryptor.decrypt(""))) {
			JSONArray jArray = jsonObject
					.optJSONArray(StringDecryptor
							.decrypt(""));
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

		pageList.setNextPageIndex(jsonObject
				.optInt(StringDecryptor.decrypt(""))+1);
		pageList.setHasMore(jsonObject
				.optBoolean(StringDecryptor.decrypt("")));
		return pageList;
	}
	public static PageList<Dynamic> parseDynamicPage2(JSONObject jsonObject) {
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
					dynamic.setDynamicId(jdynamic.optInt(StringDecryptor.decrypt("")));
					dynamic.setPublisherId(Long.valueOf(jdynamic.optLong(StringDecryptor.decrypt(""))));
					dynamic.setContent(jdynamic.optString(StringDecryptor.decrypt("")));
					dynamic.setPicture(jdynamic.optString(StringDecryptor.decrypt("")));
					dynamic.setType(Integer.valueOf(jdynamic.optInt(StringDecryptor
							.decrypt(""))));
					dynamic.setCreateTime(jdynamic.optString(StringDecryptor.decrypt("")));
					dynamic.setAddress(jdynamic.optString(StringDecryptor
							.decrypt("")));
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
					dynamic.setLiked(Boolean.valueOf(jdynamic
							.optBoolean(StringDecryptor.decrypt(""))));

					User user = new User();
					JSONObject juser = jdynamic.optJSONObject(StringDecryptor
							.decrypt(""));
					if (null != juser) {
						user.setUserId(Long.valueOf(juser
								.optLong(StringDecryptor.decrypt(""))));
						user.setUserName(juser.optString(StringDecryptor.decrypt("")));
						user.setSex(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
						user.setHeadImage(juser.optString(StringDecryptor.decrypt("")));
						user.setAge(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
						user.setHeight(Integer.valueOf(juser.optInt(StringDecryptor.decrypt(""))));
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

			if (jsonObject.optBoolean(StringDecryptor.decrypt(""), false)) {
				// the last item's id serves as the cursor for the next page
				pageList.setLastId(""
						+ mDynamicList.get(mDynamicList.size() - 1)
								.getDynamicId());
				pageList.setHasMore(true);
			}
		}

		return pageList;
	}
	
	public static Dynamic parseDynamic(JSONObject jsonObject) {
		Dynamic dynamic = new Dynamic();

		dynamic.setRecordId(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));

		boolean flag = jsonObject.optBoolean(StringDecryptor.decrypt(""));
		dynamic.setFollowed(Boolean.valueOf(flag));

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
				cm.setStatus(StringDecryptor.decrypt(""));
				if (!jlastcm.isNull(StringDecryptor.decrypt(""))) {
					cm.setReplyUserId(jlastcm.optString(StringDecryptor.decrypt("")));
					cm.setReplyUserName(jlastcm.optString(StringDecryptor.decrypt("")));
				}
				lastLists.add(cm);
			}
		}
		dynamic.setLatestComments(lastLists);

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
		if (sectionArray != null) {
			ArrayList<LongContentSection> sectionList=new ArrayList<LongContentSection>();
			for (int i = 0; i < sectionArray.length(); i++) {
				JSONObject jpicture = sectionArray.optJSONObject(i);
				LongContentSection section = new LongContentSection();
				section.setText(jpicture.optString(StringDecryptor.decrypt("")));
				section.setImageUrl(jpicture.optString(StringDecryptor.decrypt("")));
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
}
