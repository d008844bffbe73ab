package cn.pelderix.meetoftuhao.parser;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Static helpers that turn JSON responses into greet, message, goods, VIP and user objects.
public class ResponseParser {

	public static Greet parseGreet(JSONObject object) {
		Greet greet = new Greet();
		greet.setId(object.optInt(StringDecryptor.decrypt("")));
		greet.setType(object.optInt(StringDecryptor.decrypt("")));
		greet.setContent(object.optString(StringDecryptor.decrypt("")));
		greet.setTitle(object.optString(StringDecryptor.decrypt("")));
		return greet;
	}

	public static MessageExtra parseMessageExtra(JSONObject object) {
		MessageExtra extra = new MessageExtra();
		extra.setMsgType(object.optString(StringDecryptor.decrypt("")));
		extra.setMsgContent(object.optString(StringDecryptor.decrypt("")));
		extra.setExtraText(object.optString(StringDecryptor.decrypt("")));
		if (!object.isNull(StringDecryptor.decrypt(""))) {
			extra.setQuestionType(object.optInt(StringDecryptor.decrypt("")));
		} else
			extra.setQuestionType(null);
		// 处理选择题信息
		if (!object.isNull(StringDecryptor.decrypt(""))) {
			List<QuestionOption> options = new ArrayList<QuestionOption>();
			JSONArray optionArray = object.optJSONArray(StringDecryptor.decrypt(""));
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
		if (TextUtils.equals(object.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
			Goods goods = new Goods();
			goods.setId(object.optLong(StringDecryptor.decrypt("")));
			goods.setName(object.optString(StringDecryptor.decrypt("")));
			goods.setCount(object.optInt(StringDecryptor.decrypt("")));
			goods.setImageUrl(object.optString(StringDecryptor.decrypt("")));
			goods.setPrice(object.optDouble(StringDecryptor.decrypt("")));
			goods.setOriginalPrice(object.optDouble(StringDecryptor.decrypt("")));
			extra.setGoods(goods);
			extra.setGoodsNote(object.optString(StringDecryptor.decrypt("")));
			extra.setOrderId(object.optLong(StringDecryptor.decrypt("")));
		}
		if (TextUtils.equals(object.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
			extra.setTargetId(object.optLong(StringDecryptor.decrypt("")));
		}
		if (TextUtils.equals(object.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
            extra.setTargetId(object.optLong(StringDecryptor.decrypt("")));
            extra.setStatus(object.optInt(StringDecryptor.decrypt(""), 2));
        }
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
		ArrayList<Goods> list = new ArrayList<Goods>();
		if (recv.isNull(StringDecryptor.decrypt("")))
			list = null;
		else {
			JSONArray goodsArray = recv.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0 ; i < goodsArray.length();i++){
				JSONObject object = goodsArray.optJSONObject(i);
				Goods goods =new Goods();
				goods.setId(object.optLong(StringDecryptor.decrypt("")));
				goods.setName(object.optString(StringDecryptor.decrypt("")));
				goods.setCount(object.optInt(StringDecryptor.decrypt("")));
				goods.setImageUrl(object.optString(StringDecryptor.decrypt("")));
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
		Vip vip = new Vip();
		if (vipObj.isNull(StringDecryptor.decrypt("")))
			vip = null;
		else {
			/************ tag ************/
			ArrayList<VipTag> tagList = new ArrayList<VipTag>();
			JSONArray tags = vipObj.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < tags.length();i++){
				JSONObject obj = tags.optJSONObject(i);
				VipTag tag = new VipTag();
				tag.setId(obj.optLong(StringDecryptor.decrypt("")));
				tag.setDays(obj.optInt(StringDecryptor.decrypt("")));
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
				user.setDistance(userObj.optDouble(StringDecryptor.decrypt("")));
				list.add(user);
			}
		}
		return list;
	}

}
