/*
 * Routes incoming Rong IM messages by the JSON carried in their extra field: messages with one key
 * present update a per-conversation cache, chat refresh and analytics, and messages with another
 * key update the stored user profile. The per-conversation state is a ConcurrentHashMap read
 * through cacheStore and written with CacheUtil.put, keyed by a decrypted prefix plus the current
 * user id plus the peer id. Every cache method loads that map into the shared static extraCache
 * field, changes it and writes it back, so calls on different peers reuse one field. handleCommand
 * turns a tapped message's extra into an activity launch. sendRichContent and sendTextMessage send
 * private messages and signal a Handler on success.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatNotifier;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.analytics.EventShortcuts;
import frame.cache.CacheUtil;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM消息辅助类，负责解析消息扩展、缓存消息状态、触发各类提醒与跳转
 */
public class ImMessageHelper {

	/**
	 * Working copy of the last conversation map loaded by any method; it is overwritten on every
	 * load, so it is only meaningful within the call that loaded it.
	 */
	private static ConcurrentHashMap<String, Object> extraCache;
	/**
	 * Read side of the conversation cache; writes go through the static CacheUtil.put with the
	 * same composed key.
	 */
	private static CacheUtil<ConcurrentHashMap<String, Object>> cacheStore = new CacheUtil<ConcurrentHashMap<String, Object>>();

	/**
	 * 若该会话缓存中存在待处理标记则将其清除，并在聊天页面时通知刷新
	 */
	public synchronized static void markSenderRead(String senderId) {
		// The chat key comes from preferences, not from the cache map, and is only used to tell
		// ChatNotifier which conversation to redraw.
		String chatKey = PrefsHelper.getString(StringDecryptor.decrypt("")
				+ MyApplication.getCurrentUserId().longValue() + senderId);
		// Key composition: prefix + user id + peer id, e.g. user 1001 and peer "42" give prefix +
		// "100142".
		extraCache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + senderId);
		Boolean pending;
		if (extraCache == null) {
			// No cache entry for this peer means there is nothing pending, so the method does
			// nothing.
			pending = null;
		} else {
			pending = (Boolean) extraCache.get(StringDecryptor.decrypt(""));
		}
		// Only an explicit true triggers work; a missing flag, or one that is already false,
		// leaves the cache untouched.
		if (pending != null && pending) {
			// Clears the pending flag through saveCacheFlag, which reloads the map and writes it
			// back, so a second call for the same peer finds false and returns.
			saveCacheFlag(senderId, Boolean.valueOf(false));
			// The chat screen is refreshed only when it is the top activity; on other screens the
			// cleared flag is picked up later from the cache.
			if (TextUtils.equals(AppUtils2.getTopActivityName(MyApplication.getInstance2()), ChatFragmentActivity.class.getCanonicalName())) {
				ChatNotifier.getInstance().refresh(chatKey);
			}
		}
	}

	/**
	 * 处理单条IM消息，会根据扩展内容更新缓存、计数器及聊天通知
	 *
	 * @param message 融云消息
	 */
	public synchronized static void handleMessage(Message message) {

		// Runs first for every message, even one with no extra, so a pending flag for the sender
		// is cleared before the new payload is applied.
		markSenderRead(message.getSenderUserId());

		// A null extra comes from a content type that extractExtra does not handle; an empty extra
		// means the sender attached nothing.
		String payload = extractExtra(message);
		if (TextUtils.isEmpty(payload)) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			return;
		}

		// Payloads that are not valid JSON are dropped without logging.
		if (!AppUtils2.isValidJson(payload)) {
			return;
		}

		JSONObject json = null;
		try {
			json = new JSONObject(payload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Work continues only when this key is absent or JSON null; the two inner checks then
		// choose between conversation data and a profile update, and a payload with neither key is
		// ignored.
		if (json.isNull(StringDecryptor.decrypt(""))) {
			if (!json.isNull(StringDecryptor.decrypt(""))) {
				Logger.log(StringDecryptor.decrypt("") + message.getSenderUserId()
						+ StringDecryptor.decrypt(""), json.toString());
				// Receives the sender id, which becomes part of every cache key written for this
				// conversation.
				applyMessageExtra(json, message.getSenderUserId());
			} else if (!json.isNull(StringDecryptor.decrypt(""))) {
				applyProfileUpdate(json);
			}
		}
	}

	/**
	 * 将消息扩展写入本地缓存并根据消息类型更新聊天提醒标记
	 */
	private synchronized static void applyMessageExtra(JSONObject json, String senderId) {
		// The parsed extra's message type selects one of nine branches; each branch sets the label
		// that prefixes the cache key.
		MessageExtra extra = ResponseParser.parseMessageExtra(json);
		String messageType = extra.getMessageType();
		String cacheLabel = null;

		if (TextUtils.equals(messageType, StringDecryptor.decrypt(""))) {
			cacheLabel = StringDecryptor.decrypt("");
			// Seeds the counter with 0 only when the map has no count yet, so an existing count
			// survives repeated messages of this type.
			initCounter(senderId, 0);
			// Status 2 adds one extra tracking event on top of the page report below.
			if(extra.getStatus()==2){
				EventShortcuts.trackEvent14();
			}
			AnalyticsTracker.reportPageOne();
		} else if (TextUtils.equals(messageType, StringDecryptor.decrypt(""))) {
			cacheLabel = StringDecryptor.decrypt("");
			// May report the count-based event once; applyPendingNotice skips peers whose flag is
			// already true.
			applyPendingNotice(senderId);
		} else if (TextUtils.equals(messageType, StringDecryptor.decrypt(""))) {
			cacheLabel = StringDecryptor.decrypt("");
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		} else if (TextUtils.equals(messageType, StringDecryptor.decrypt(""))) {
			cacheLabel = StringDecryptor.decrypt("");
		} else if (TextUtils.equals(messageType, StringDecryptor.decrypt(""))) {
			// Arguments are forwarded by position: true lands in saveCacheFields' autoClose slot
			// and false in its remindFlag slot.
			saveCacheFlags(senderId, null, true, false, null);
			applyPendingNotice(senderId);
			cacheLabel = StringDecryptor.decrypt("");
		} else if (TextUtils.equals(messageType, StringDecryptor.decrypt(""))) {
			cacheLabel = StringDecryptor.decrypt("");
		} else if (TextUtils.equals(messageType, StringDecryptor.decrypt(""))) {
			initCounter(senderId, 0);
			if(extra.getStatus()==2){
				EventShortcuts.trackEvent14();
			}
			cacheLabel = StringDecryptor.decrypt("");
		} else if (TextUtils.equals(messageType, StringDecryptor.decrypt(""))) {
			cacheLabel = StringDecryptor.decrypt("");
		} else if (TextUtils.equals(messageType, StringDecryptor.decrypt(""))) {
			cacheLabel = StringDecryptor.decrypt("");
		} else {
			// Unknown message types return here, so nothing is cached, stored in preferences,
			// refreshed or counted.
			return;
		}

		// Uses currentUser.getUserId() rather than getCurrentUserId(); both feed the user-id part
		// of the key.
		String cacheKey = cacheLabel + MyApplication.currentUser.getUserId().longValue() + senderId;
		// Stores the parsed MessageExtra itself, not the ConcurrentHashMap the other cache methods
		// use.
		CacheUtil.put(cacheKey, extra);
		Logger.log(StringDecryptor.decrypt(""), "" + AppUtils2.getTopActivityName(MyApplication.getInstance2()));
		// Saves the cache key in preferences under a prefix + user id + sender id key, so a later
		// reader can find the cached extra without knowing the message type.
		PrefsHelper.putString(StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId().longValue() + senderId, cacheKey);
		Logger.log(StringDecryptor.decrypt("") + senderId + StringDecryptor.decrypt(""), cacheKey);
		boolean isInChatPage = TextUtils.equals(AppUtils2.getTopActivityName(MyApplication.getInstance2()), ChatFragmentActivity.class.getCanonicalName());
		if (isInChatPage) {
			//当前正在聊天页面
			ChatNotifier.getInstance().refresh(cacheKey);
		}
		// Runs last, after caching and refresh, and only reports analytics.
		checkMessageQuota(extra, messageType);
	}

	/**
	 * 根据消息类型与扩展信息按条件上报统计事件
	 */
	private static void checkMessageQuota(MessageExtra extra, String messageType) {
		// Only two message types are checked; any other type, or a null extra, reports nothing.
		if (extra != null) {
			if (TextUtils.equals(messageType, StringDecryptor.decrypt(""))) {
				// Reports only when the extra has no quota and MyApplication.isUserValid() is
				// false.
				if (extra.getQuota()==null&&!MyApplication.isUserValid()) {
					AnalyticsTracker.reportPageThree();
				}
			}else if (TextUtils.equals(messageType, StringDecryptor.decrypt(""))) {
				// The count string starts as a decrypted default and is replaced by the real count
				// only when both quota type and quota count are present.
				String countStr = StringDecryptor.decrypt("");
				if(extra.getQuotaType()!=null && extra.getQuotaCount()!=null){
					countStr = extra.getQuotaCount()+"";
				}
				// Reports when the user is not valid and the count differs from the default, e.g.
				// a quota count of 3 gives "3", which triggers the report.
				if (!MyApplication.isUserValid()&&!TextUtils.equals(countStr, StringDecryptor.decrypt(""))) {
					AnalyticsTracker.reportPageThree();
				}
			}
		}
	}

	/**
	 * 处理推送的资料更新，更新本地用户信息
	 */
	private static void applyProfileUpdate(JSONObject json) {
		// optString yields an empty string when the type key is missing, so such payloads match
		// neither branch and change nothing.
		String type = json.optString(StringDecryptor.decrypt(""));
		if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
			String district = json.optString(StringDecryptor.decrypt(""));
			MyApplication.currentUser.setAge(1);
			MyApplication.currentUser.setCity(district);
			// Persists the user in memory after both setters run; the other branch does the same
			// after the coordinate checks.
			MyApplication.saveUserData();
		} else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
			// optDouble returns NaN for a missing or non-numeric value, and that is checked next.
			Double lat = json.optDouble(StringDecryptor.decrypt(""));
			Double lng = json.optDouble(StringDecryptor.decrypt(""));
			// A latitude or longitude that is NaN or exactly 0 is not stored, so a payload with
			// lat 0 and lng 116.4 changes only the longitude.
			if (!Double.isNaN(lat) && lat != 0) {
				MyApplication.currentUser.setLatitude(lat);
			}
			if (!Double.isNaN(lng) && lng != 0) {
				MyApplication.currentUser.setLongitude(lng);
			}
			MyApplication.saveUserData();
		}
	}

	/**
	 * 缓存扩展信息字段集合
	 */
	public static void saveCacheFields(String targetId, String title, String url, Boolean autoOpen, String actionData,
	                                   String tip, Boolean autoClose, Boolean remindFlag, String remindTag) {
		// Merges into the existing map: each field is written only when its string is non-empty or
		// its Boolean non-null, so passing null keeps the earlier value.
		extraCache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
		if (extraCache == null) {
			extraCache = new ConcurrentHashMap<String, Object>();
		}
		if (!TextUtils.isEmpty(title)) {
			extraCache.put(StringDecryptor.decrypt(""), title);
		}
		if (!TextUtils.isEmpty(url)) {
			extraCache.put(StringDecryptor.decrypt(""), url);
		}
		if (autoOpen != null) {
			extraCache.put(StringDecryptor.decrypt(""), autoOpen);
		}
		if (!TextUtils.isEmpty(actionData)) {
			extraCache.put(StringDecryptor.decrypt(""), actionData);
		}
		if (!TextUtils.isEmpty(tip)) {
			extraCache.put(StringDecryptor.decrypt(""), tip);
		}
		if (autoClose != null) {
			extraCache.put(StringDecryptor.decrypt(""), autoClose);
		}
		if (remindFlag != null) {
			extraCache.put(StringDecryptor.decrypt(""), remindFlag);
		}
		if (!TextUtils.isEmpty(remindTag)) {
			extraCache.put(StringDecryptor.decrypt(""), remindTag);
		}
		// Writes the whole map back, including fields that earlier calls stored and this call did
		// not touch.
		CacheUtil.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, extraCache);
	}

	/**
	 * 缓存标记类扩展信息（提醒布尔值）
	 */
	public static void saveCacheFlags(String targetId, String title, Boolean remindFlag, Boolean autoClose, String tip) {
		// Parameters are forwarded by position: remindFlag fills the autoClose slot, autoClose
		// fills the remindFlag slot, and tip fills the remindTag slot of saveCacheFields.
		saveCacheFields(targetId, title, null, null, null, null, remindFlag, autoClose, tip);
	}

	/**
	 * 缓存文本类扩展信息
	 */
	public static void saveCacheText(String targetId, String tip, String actionData, Boolean autoClose) {
		// Same merge rule as saveCacheFields but limited to three fields; empty or null arguments
		// leave earlier values in place.
		extraCache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
		if (extraCache == null) {
			extraCache = new ConcurrentHashMap<String, Object>();
		}
		if (!TextUtils.isEmpty(actionData)) {
			extraCache.put(StringDecryptor.decrypt(""), actionData);
		}
		if (autoClose != null) {
			extraCache.put(StringDecryptor.decrypt(""), autoClose);
		}
		if (!TextUtils.isEmpty(tip)) {
			extraCache.put(StringDecryptor.decrypt(""), tip);
		}

		CacheUtil.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, extraCache);
	}

	/**
	 * 仅更新单个布尔标记
	 */
	public static void saveCacheFlag(String targetId, Boolean autoClose) {
		// With a null flag nothing changes in the map, but the map is still written back, which
		// creates an empty entry for a peer that had none.
		extraCache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
		if (extraCache == null) {
			extraCache = new ConcurrentHashMap<String, Object>();
		}
		if (autoClose != null) {
			extraCache.put(StringDecryptor.decrypt(""), autoClose);
		}
		CacheUtil.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, extraCache);
	}

	/**
	 * 按类型保存或移除缓存中的消息
	 */
	public static void saveMessageEntry(String targetId, Message message, String type, Integer messages) {
		// Two type values are handled; any other type leaves the map unchanged but still writes it
		// back.
		extraCache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
		if (extraCache == null) {
			extraCache = new ConcurrentHashMap<String, Object>();
		}
		if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
			if (message != null) {
				// ConcurrentHashMap rejects null values, so the count must be non-null whenever
				// the message is non-null here.
				extraCache.put(StringDecryptor.decrypt(""), message);
				extraCache.put(StringDecryptor.decrypt(""), messages);
			} else {
				// Passing a null message removes both the message and its count for this type.
				extraCache.remove(StringDecryptor.decrypt(""));
				extraCache.remove(StringDecryptor.decrypt(""));
			}
		} else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
			if (message != null) {
				extraCache.put(StringDecryptor.decrypt(""), message);
			} else {
				extraCache.remove(StringDecryptor.decrypt(""));
			}
		}
		CacheUtil.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, extraCache);
	}

	/**
	 * 初始化计数器（若不存在）
	 */
	public static void initCounter(String targetId, Integer messages) {
		extraCache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
		if (extraCache == null) {
			extraCache = new ConcurrentHashMap<String, Object>();
		}
		// The counter is set only when absent; a later call with a different number does not
		// overwrite it, and a null argument would fail in put.
		if (extraCache.get(StringDecryptor.decrypt("")) == null) {
			extraCache.put(StringDecryptor.decrypt(""), messages);
		}
		
		CacheUtil.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, extraCache);
	}

	/**
	 * 根据缓存的计数上报事件，并标记为已提醒
	 */
	public static void applyPendingNotice(String targetId) {
		// Does nothing when the peer has no map, when the flag is already true, or when no count
		// has been stored.
		extraCache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
		if (extraCache != null) {
			Boolean remindFlag = (Boolean) extraCache.get(StringDecryptor.decrypt(""));
			if (remindFlag == null || !remindFlag) {
				Integer textNum = (Integer) extraCache.get(StringDecryptor.decrypt(""));
				if (textNum != null) {
					// Count 0 and count 1 each report a different event; any other count reports
					// nothing but still sets the flag.
					if (textNum == 0) {
						EventShortcuts.trackEvent48();
					} else if (textNum == 1) {
						EventShortcuts.trackEvent49();
					}
					// Storing true and writing the map back happen only after a count was found.
					extraCache.put(StringDecryptor.decrypt(""), true);
					CacheUtil.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, extraCache);
				}
			}
		}
	}

	/**
	 * 标记已处理未读提醒
	 */
	public static void markNotified(String targetId) {
		// Without a cached map there is nothing to mark, so the event is not reported.
		extraCache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
		if (extraCache == null) {
			return;
		}

		Boolean remindFlag = (Boolean) extraCache.get(StringDecryptor.decrypt(""));
		if (remindFlag != null && remindFlag) {
			return;
		}

		// Reports once, then stores true and writes the map back; a repeat call for this peer
		// returns at the flag check above.
		EventShortcuts.trackEvent07();
		extraCache.put(StringDecryptor.decrypt(""), true);
		CacheUtil.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, extraCache);
	}

	/**
	 * 读取消息缓存
	 */
	public static ConcurrentHashMap<String, Object> loadCache(String targetId) {
		// Returns the live map that extraCache also points to, or null for an unknown peer;
		// callers that change it can write it back with saveCache.
		extraCache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
		if (extraCache == null) {
			return null;
		}
		return extraCache;
	}

	public static void saveCache(String targetId, ConcurrentHashMap<String, Object> extra) {
		// Replaces the stored map as a whole; unlike the save methods above it does not merge with
		// the existing entry.
		CacheUtil.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, extra);
	}

	/**
	 * 解析远程指令，执行跳转/打开对应页面
	 *
	 * @return true 表示指令已处理
	 */
	public static boolean handleCommand(Context context, String payload, Message message) {
		// Stays false for an empty payload, for JSON that fails to parse, or when a branch throws
		// before assigning a result, for example Long.parseLong on a non-numeric id.
		boolean handled = false;
		if (!TextUtils.isEmpty(payload)) {
			try {
				JSONObject json = new JSONObject(payload);
				if (json != null) {
					// The first key selects the action-table launcher; only when it is absent does
					// the second key hand over to openMessageTarget, which also needs the message.
					if (!json.isNull(StringDecryptor.decrypt(""))) {
						handled = openTargetActivity(context, json);
					} else if (!json.isNull(StringDecryptor.decrypt(""))) {
						handled = openMessageTarget(context, json, message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return handled;
	}

	/**
	 * Returns true whenever the guard key is present, including actions that launch nothing.
	 */
	private static boolean openTargetActivity(Context context, JSONObject json) {
		if (json == null || json.isNull(StringDecryptor.decrypt(""))) {
			return false;
		}
		Intent i = new Intent();
		String action = json.optString(StringDecryptor.decrypt(""));
		// optLong yields 0 when the param is missing or not a number, which the interest-list
		// branch checks.
		long param = json.optLong(StringDecryptor.decrypt(""));
		// Several action values are excluded by the negated checks, in this line and below, and
		// fall through without launching anything while the method still reports success.
		if (!TextUtils.equals(action, StringDecryptor.decrypt(""))) {
			if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
				// Target screens read their arguments from preferences rather than intent extras,
				// so each value is written before startActivity.
				PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId().longValue());
				i.setClass(context, GiftActivity.class);
				context.startActivity(i);

			} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
				PrefsHelper.putLong(StringDecryptor.decrypt(""), param);
				PrefsHelper.putString(StringDecryptor.decrypt(""), "");
				i.setClass(context, DetailTestActivitiy.class);
				context.startActivity(i);

			} else if (!TextUtils.equals(action, StringDecryptor.decrypt(""))) {
				if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
					// 动态详情
					i.setClass(context, DynamicDetailActivity.class);
					// The detail screen gets a one-item Vector holding a Dynamic with only its id
					// set, plus start index 0.
					Vector<Object> obj = new Vector<Object>();
					Dynamic mDynamic = new Dynamic();
					mDynamic.setId(param);
					obj.add(mDynamic);
					i.putExtra(StringDecryptor.decrypt(""), obj);
					i.putExtra(StringDecryptor.decrypt(""), 0);
					context.startActivity(i);
				} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
					PrefsHelper.putLong(StringDecryptor.decrypt(""), param);
					i.setClass(context, ReplyListActivity.class);
					context.startActivity(i);
				} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					i.setClass(context, MyFollowsActivity.class);
					i.putExtra(StringDecryptor.decrypt(""), true);
					context.startActivity(i);
				} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
					i.setClass(context, MeHomeActivity.class);
					context.startActivity(i);
				} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
					// Compares ids as strings: param 1001 with current user 1001 opens the user's
					// own home screen, any other id opens the other user's home after storing that
					// id.
					if (TextUtils.equals(param + "", MyApplication.getCurrentUserId().longValue() + "")) {
						i.setClass(context, MeHomeActivity.class);
						context.startActivity(i);
					} else {
						PrefsHelper.putLong(StringDecryptor.decrypt(""), param);
						i.setClass(context, OthersHomeActivity.class);
						context.startActivity(i);
					}
				} else if (!TextUtils.equals(action, StringDecryptor.decrypt(""))
						&& !TextUtils.equals(action, StringDecryptor.decrypt(""))) {
					if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
						PrefsHelper.putLong(StringDecryptor.decrypt(""), param);
						PrefsHelper.putString(StringDecryptor.decrypt(""), "");
						i.setClass(context, DetailTestActivitiy.class);
						context.startActivity(i);
					} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
						// Resets the date filter to 0 before either date list opens, so the list
						// starts unfiltered.
						MyApplication.appConfig.setDateFilter(0);
						i.setClass(context, ReplyDateListActivity.class);
						context.startActivity(i);

					} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
						MyApplication.appConfig.setDateFilter(0);
						i.setClass(context, CreateDateListActivity.class);
						context.startActivity(i);

					} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
						// A missing or zero param opens nothing.
						if (param != 0) {
							PrefsHelper.putString(StringDecryptor.decrypt(""), param + "");
							i.setClass(context, InterestListActivity.class);
							context.startActivity(i);
						}
					} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
						i.setClass(context, PersonalDetailsEditorActivity.class);
						context.startActivity(i);
					} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
						//进入H5 VIP页面
						i.setClass(context, VipH5DateListActivity.class);
						context.startActivity(i);
					} else {
						// Unrecognised actions show a long toast instead of launching a screen.
						Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns true whenever the guard key is present, both for actions that launch and for actions
	 * that match nothing or fail their checks; false only when the key is absent.
	 */
	private static boolean openMessageTarget(Context context, JSONObject json, Message message) {
		boolean handled = false;
		if (json != null && !json.isNull(StringDecryptor.decrypt(""))) {
			String action = json.optString(StringDecryptor.decrypt(""));
			if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
				String userId = json.optString(StringDecryptor.decrypt(""));
				if (!TextUtils.isEmpty(userId)) {
					// Long.parseLong throws on a non-numeric id; the exception reaches
					// handleCommand's catch, and the command then counts as not handled.
					PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.parseLong(userId));
					Intent intent = new Intent(context, DetailTestActivitiy.class);
					context.startActivity(intent);
					return true;
				}
			} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
				String params = json.optString(StringDecryptor.decrypt(""));
				json.optString(StringDecryptor.decrypt(""));
				// No emptiness check here, so a missing params value makes Long.parseLong throw.
				PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.parseLong(params));
				PrefsHelper.putString(StringDecryptor.decrypt(""), "");
				Intent intent = new Intent(context, DetailTestActivitiy.class);
				context.startActivity(intent);
				return true;
			} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
				String params = json.optString(StringDecryptor.decrypt(""));
				String senderId = json.optString(StringDecryptor.decrypt(""));
				// Opens the reply list only for a non-empty id when the sender is not the current
				// user; otherwise it falls through to the shared true result.
				if(!TextUtils.isEmpty(params) && !TextUtils.equals(senderId, "" + MyApplication.getCurrentUserId().longValue())) {
					PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.parseLong(params));
					Intent intent = new Intent(context, ReplyListActivity.class);
					context.startActivity(intent);
					return true;
				}
			} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
				String params = json.optString(StringDecryptor.decrypt(""));
				if (!TextUtils.isEmpty(params)) {
					Intent intent = new Intent(context, DateThemeDetailActivity.class);
					intent.putExtra(StringDecryptor.decrypt(""), params);
					context.startActivity(intent);
				}
				// Returns true even when the params string is empty and nothing is launched.
				return true;
			} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
				String params = json.optString(StringDecryptor.decrypt(""));
				message.getSenderUserId();
				// Same as above: missing params make Long.parseLong throw.
				PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.parseLong(params));
				PrefsHelper.putString(StringDecryptor.decrypt(""), "");
				Intent intent = new Intent(context, DetailTestActivitiy.class);
				context.startActivity(intent);
				return true;
			} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
				String params = json.optString(StringDecryptor.decrypt(""));
				if (!TextUtils.isEmpty(params)) {
					PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.parseLong(params));
					PrefsHelper.putString(StringDecryptor.decrypt(""), "");
					Intent intent = new Intent(context, DetailTestActivitiy.class);
					context.startActivity(intent);
					return true;
				}
			} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
				PayTag payTag = new PayTag();
				// Fields missing from the JSON take opt defaults: id 0, type 0, price "NaN" (from
				// optDouble), name "".
				payTag.setId(json.optLong(StringDecryptor.decrypt("")));
				payTag.setType(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
				payTag.setPrice(json.optDouble(StringDecryptor.decrypt(""))+"");
				payTag.setName(json.optString(StringDecryptor.decrypt(""))+"");
				payTag.setSource(StringDecryptor.decrypt(""));
				AnalyticsTracker.reportPageThirtyThree();
				Intent intent = new Intent(context,PayActivity1.class);
				Bundle bundle = new Bundle();
				// The PayTag travels as a Serializable extra in a Bundle, unlike the
				// preference-based arguments used elsewhere.
				bundle.putSerializable(StringDecryptor.decrypt(""),payTag);
				intent.putExtras(bundle);
				context.startActivity(intent);
				return true;
			} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
				// Only rich-content messages carry a URL here; other content types launch nothing.
				if (message.getContent() instanceof RichContentMessage) {
					Intent intent = new Intent();
					intent.setAction(StringDecryptor.decrypt(""));
					// The intent uses a decrypted action string and the rich message's URL as its
					// data.
					intent.setData(Uri.parse(((RichContentMessage) message.getContent()).getUrl()));
					context.startActivity(intent);
					return true;
				}
			} else if (TextUtils.equals(action, StringDecryptor.decrypt(""))) {
				if (message.getContent() instanceof RichContentMessage) {
					// Opens the rich message's URL in the embedded HTML screen, passing a second
					// value from the JSON as an extra; the result is true whether or not the
					// content matched.
					Intent intent = new Intent(context, EmbedHtmlActivity.class);
					intent.putExtra(StringDecryptor.decrypt(""), ((RichContentMessage) message.getContent()).getUrl());
					intent.putExtra(StringDecryptor.decrypt(""), json.optString(StringDecryptor.decrypt("")));
					context.startActivity(intent);
				}
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * 拉取会话最新的两条消息并按条件上报统计事件
	 */
	public static void syncLatestMessages(Message message) {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + message.getTargetId());
		// Asks for the latest 2 messages of the private conversation with the message's target; an
		// error is ignored.
		RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, message.getTargetId(), 2,
				new RongIMClient.ResultCallback() {
					@Override
					public void onSuccess(Object messages) {
						// The untyped callback result is cast to a message list before evaluation.
						handleLatestMessages((List<Message>) messages);
					}

					@Override
					public void onError(RongIMClient.ErrorCode error) {
					}

					public void handleLatestMessages(List<Message> messages) {
						Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						// An empty or null list only logs.
						if (messages != null && messages.size() > 0) {
							String extra = ImMessageHelper.extractExtra(messages.get(0));
							// Reports when there are at least two messages, the second has no
							// extra, and the first was not sent by the current user.
							if (messages.size() > 1 && TextUtils.isEmpty(ImMessageHelper.extractExtra(messages.get(1)))
									&& !TextUtils.equals(messages.get(0).getSenderUserId(), MyApplication.currentUser.getUserId().longValue() + "")) {
								AnalyticsTracker.reportPageFourteen();
								Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
							}
							// Parses the first message's extra twice, once for the null check and
							// once for use; a null or malformed extra skips both reports.
							if (parseJsonOrNull(extra) != null) {
								JSONObject json = parseJsonOrNull(extra);
								// Both reports require the first message to come from someone
								// else; this one also needs a specific type value with a second
								// key absent.
								if (json != null && TextUtils.equals(json.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))&&json.isNull(StringDecryptor.decrypt(""))
										&& !TextUtils.equals(messages.get(0).getSenderUserId(), MyApplication.currentUser.getUserId().longValue() + "")) {
									AnalyticsTracker.reportPageTwelve();
									Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
								}
								if (json != null && TextUtils.equals(json.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))
										&& !TextUtils.equals(messages.get(0).getSenderUserId(), MyApplication.currentUser.getUserId().longValue() + "")) {
									AnalyticsTracker.reportPageThirteen();
									Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
								}
							}
						} else {
							Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						}
					}
				});
	}

	/**
	 * Returns null for an empty string or malformed JSON instead of throwing, so callers only need
	 * a null check.
	 */
	protected static JSONObject parseJsonOrNull(String payload) {
		JSONObject json = null;
		if (!TextUtils.isEmpty(payload)) {
			try {
				json = new JSONObject(payload);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * 提取消息扩展内容
	 */
	public static String extractExtra(Message message) {
		// Reads the extra from text, image, voice and rich content messages; any other content
		// type yields null.
		MessageContent content = message.getContent();
		String extra = null;
		if (content instanceof TextMessage) {
			TextMessage tm = (TextMessage) content;
			extra = tm.getExtra();
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + tm.getContent());
			Logger.log(StringDecryptor.decrypt("") + message.getSenderUserId(), StringDecryptor.decrypt("") + tm.getContent() + StringDecryptor.decrypt("") + extra);
		} else if (content instanceof ImageMessage) {
			ImageMessage im = (ImageMessage) content;
			extra = im.getExtra();
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		} else if (content instanceof VoiceMessage) {
			VoiceMessage vm = (VoiceMessage) content;
			extra = vm.getExtra();
		} else if (content instanceof RichContentMessage) {
			RichContentMessage ri = (RichContentMessage) content;
			extra = ri.getExtra();
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		}
		return extra;
	}

	/**
	 * 发送灵动图文消息，可附带扩展数据及跳转动作
	 */
	public static void sendRichContent(final Context context, String title, String description, String url, User user, String messageExtra,
									   boolean openChat, final Handler handler, final int what) {
		// Returns silently when there is no user or the IM connection is not CONNECTED, so the
		// Handler is never signalled in that case.
		if (user == null || !RongIM.getInstance().getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			return;
		}
		// Unless the extra contains a decrypted marker, title, description and url must all be
		// non-empty or nothing is sent.
		if (!messageExtra.contains(StringDecryptor.decrypt("")) && (TextUtils.isEmpty(title) || TextUtils.isEmpty(description) ||
				TextUtils.isEmpty(url))) {
			return;
		}
		final long id = user.getUserId();
		// Opening the private chat is optional and comes before the send, using the user's email
		// as the chat title.
		if (openChat) {
			RongIM.getInstance().startPrivateChat(context, id + "", "" + user.getEmail());
		}
		String detailText = description;
		// A null description is replaced with an empty string before building the rich message.
		if (TextUtils.isEmpty(description)) {
			detailText = "";
		}
		RichContentMessage content = RichContentMessage.obtain(title, detailText, url);
		// An empty extra is left unset on the content.
		if (!TextUtils.isEmpty(messageExtra)) {
			content.setExtra(messageExtra);
		}
		// The two empty strings fill the push-content and push-data arguments of sendMessage.
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, id + "", content, "", "",
				new RongIMClient.SendMessageCallback() {
					@Override
					public void onError(Integer arg0, RongIMClient.ErrorCode err) {
						Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + err.toString());
					}

					@Override
					public void onSuccess(Object arg0) {
						// Success only posts the caller's what code; the message id is cast and
						// ignored.
						handleSendResult((Integer) arg0);
					}

					public void handleSendResult(Integer messageId) {
						if (handler != null) {
							handler.obtainMessage(what).sendToTarget();
						}
					}
				}, null);
	}

	/**
	 * 发送纯文本消息
	 */
	public static void sendTextMessage(String text,String targetId,String messageExtra,final Handler handler,final int what){
		// No connection or empty-text check here; the message goes straight to sendMessage.
		TextMessage content = TextMessage.obtain(text);
		if (!TextUtils.isEmpty(messageExtra)) {
			content.setExtra(messageExtra);
			Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
		}
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, content, "", "",
				new RongIMClient.SendMessageCallback() {
					@Override
					public void onError(Integer arg0, RongIMClient.ErrorCode err) {
						Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + err.toString());
					}

					@Override
					public void onSuccess(Object arg0) {
						// As with rich content, success only notifies the Handler when one was
						// passed, and errors are only logged.
						handleSendResult((Integer) arg0);
					}

					public void handleSendResult(Integer messageId) {
						if (handler != null) {
							handler.obtainMessage(what).sendToTarget();
						}
					}
				}, null);
	}

}
