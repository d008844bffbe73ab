/*
 * Sends Umeng analytics events through MobclickAgent.onEvent, and every event id and attribute
 * name comes from StringDecryptor.decrypt. Every onEvent call sits behind shouldTrack, which reads
 * the public static trackingKey and a saved string from MyApplication, so nothing is sent unless
 * that gate passes. Most screen reporters send two events: one whose id pickVariant chooses from
 * MyApplication.analyticsFlag, the current user's type and hasActiveMembership, and one fixed id.
 * Several also attach a one-entry map carrying a caller's value or a choice. reportActivityStart
 * and reportActivityValue route to the date, reply-list or chat reporters by comparing
 * MyApplication.mainClass, so that field must already hold one of those classes for them to send
 * anything.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

import com.umeng.analytics.MobclickAgent;

import frame.cache.PrefsHelper;
import frame.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

	/**
	 * Set once from StringDecryptor when the class is initialised. Because shouldTrack reads this
	 * public field on every call, reassigning it from elsewhere changes the gate for every later
	 * report without any other step.
	 */
	public static String trackingKey = StringDecryptor.decrypt("");

	/**
	 * Gate used before every send. It returns true if trackingKey contains the decrypted marker,
	 * or if MyApplication.getSavedStringFour is non-empty and contains trackingKey. Otherwise it
	 * returns false, and every reporter in this class then sends nothing.
	 */
	private static boolean shouldTrack() {
		// Enabled when the key matches, or when the saved value contains the key
		if ((trackingKey.contains(StringDecryptor.decrypt("")))) {
			return true;
		}
		// TextUtils.isEmpty treats null and empty alike, so contains is only reached with a real
		// string. The getter is called twice, once for this check and once for contains.
		if (!TextUtils.isEmpty(MyApplication.getSavedStringFour())
				&& ((MyApplication.getSavedStringFour().contains(trackingKey)))) {
			return true;
		}
		return false;
	}

	/**
	 * Picks one of five event ids. With analyticsFlag off, a type-1 user without active membership
	 * gets typeOneKey, a type-1 member falls through to defaultKey, and a null user or any other
	 * type gets otherKey. With the flag on, membership is ignored: type 1 gets flaggedTypeOneKey
	 * and anyone else, including no user, gets flaggedOtherKey. Example: flag off, currentUser
	 * type 1, hasActiveMembership true gives defaultKey.
	 */
	private static String pickVariant(String defaultKey, String typeOneKey, String otherKey, String flaggedTypeOneKey,
			String flaggedOtherKey) {
		if (!MyApplication.analyticsFlag) {
			// currentUser is null-checked before getUserType, so a missing user takes the
			// non-type-1 branch instead of throwing.
			if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
				if (!MyApplication.hasActiveMembership()) {
					return typeOneKey;
				}
			} else {
				return otherKey;
			}
		} else if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
			return flaggedTypeOneKey;
		} else {
			return flaggedOtherKey;
		}

		// Reached only on the flag-off, type-1, active-member path, because every other branch has
		// already returned.
		return defaultKey;
	}

	/**
	 * Sends the launch variant chosen by pickVariant and then one fixed event, both only when
	 * shouldTrack passes. Unlike reportPlayStart, it writes no log line.
	 */
	public static void reportLaunch() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Chooses one of six fixed ids from the stored level (1, 2, or anything else) crossed with
	 * whether the current user is type 1. Unlike pickVariant, it ignores analyticsFlag and
	 * membership.
	 */
	public static void reportLevelStatus() {
		if (shouldTrack()) {
			// The level is read from PrefsHelper under a decrypted key on each call, so a value
			// saved elsewhere is seen on the next report. Any value other than 1 or 2 lands in the
			// final branch.
			int level = PrefsHelper.getInt(StringDecryptor.decrypt(""));
			if (level == 1) {
				// Same null-safe type test as pickVariant: a missing user is reported under the
				// non-type-1 id.
				if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance2(),
							StringDecryptor.decrypt(""));
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance2(),
							StringDecryptor.decrypt(""));
				}
			} else if (level == 2) {
				if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance2(),
							StringDecryptor.decrypt(""));
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance2(),
							StringDecryptor.decrypt(""));
				}
			} else {
				if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance2(),
							StringDecryptor.decrypt(""));
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance2(),
							StringDecryptor.decrypt(""));
				}
			}

		}
	}

	/**
	 * Logs the chosen variant, then sends it and a fixed event.
	 */
	public static void reportPlayStart() {
		// The log line is built before the shouldTrack check, so pickVariant runs and the message
		// is written even when no event is sent.
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * pickVariant gets null for the default and both non-type-1 slots. The id is therefore
	 * non-null only for a type-1 user when analyticsFlag is on, or when the flag is off and that
	 * user has no active membership. In the other states, null is what reaches onEvent here.
	 */
	public static void reportPageOne() {
		// Runs regardless of the gate. A null variant is concatenated as the literal text null.
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt(""),
					null, StringDecryptor.decrypt(""), null));
			// Only users without an active membership get the fixed event, whatever their type.
			// Members get only the variant event, when one is chosen.
			if (!MyApplication.hasActiveMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
			}
		}
	}

	/**
	 * Same shape as reportPageOne with its own ids: an ungated log, a variant for type-1 users,
	 * and a fixed event for non-members.
	 */
	public static void reportPageTwo() {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt(""),
					null, StringDecryptor.decrypt(""), null));
			if (!MyApplication.hasActiveMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
			}
		}
	}

	/**
	 * Same flow as reportPageOne and reportPageTwo, with this page's ids.
	 */
	public static void reportPageThree() {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt(""),
					null, StringDecryptor.decrypt(""), null));
			if (!MyApplication.hasActiveMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
			}
		}
	}

	/**
	 * Same flow as reportPageOne, with this page's ids.
	 */
	public static void reportPageFour() {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt(""),
					null, StringDecryptor.decrypt(""), null));
			if (!MyApplication.hasActiveMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
			}
		}
	}

	/**
	 * Same flow as reportPageOne, with this page's ids.
	 */
	public static void reportPageFive() {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null));
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt(""),
					null, StringDecryptor.decrypt(""), null));
			if (!MyApplication.hasActiveMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
			}
		}
	}

	/**
	 * Attaches replyValue under one decrypted attribute name. The same map goes with the variant
	 * event and, for non-members, with the fixed event. HashMap accepts null, so a null replyValue
	 * is stored as the attribute value.
	 */
	public static void trackWithValue(String replyValue) {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null) + StringDecryptor.decrypt("") + replyValue);
		if (shouldTrack()) {
			// The map is created only after shouldTrack passes, so nothing is allocated when
			// reporting is off.
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringDecryptor.decrypt(""), replyValue);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt(""),
					null, StringDecryptor.decrypt(""), null), map);
			if (!MyApplication.hasActiveMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), map);
			}
		}
	}

	/**
	 * Same flow as trackWithValue with different ids. As there, the log line is written before the
	 * gate.
	 */
	public static void trackWithValueAlt(String replyValue) {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null) + StringDecryptor.decrypt("") + replyValue);
		if (shouldTrack()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringDecryptor.decrypt(""), replyValue);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt(""),
					null, StringDecryptor.decrypt(""), null), map);
			if (!MyApplication.hasActiveMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), map);
			}
		}
	}

	/**
	 * Sends up to four events sharing one map: a base variant, a variant whose id has ageLevel
	 * appended, and the two fixed counterparts for non-members. Example: ageLevel 3 makes each
	 * level id the decrypted prefix followed by 3, and ageLevel -1 appends -1.
	 */
	public static void trackWithValueLevel(String replyValue, int ageLevel) {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null) + StringDecryptor.decrypt("") + replyValue);
		// The second log line repeats the first with the level-suffixed ids, so both lines are
		// written on every call whether or not shouldTrack passes.
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt("") + ageLevel, null, StringDecryptor.decrypt("") + ageLevel, null) + StringDecryptor.decrypt("") + replyValue);
		if (shouldTrack()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringDecryptor.decrypt(""), replyValue);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt(""),
					null, StringDecryptor.decrypt(""), null), map);
			// ageLevel is appended before pickVariant runs, so both non-null candidates carry the
			// suffix and the choice between them follows the usual user-type rules.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt("") + ageLevel,
					null, StringDecryptor.decrypt("") + ageLevel, null), map);
			if (!MyApplication.hasActiveMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), map);
				// Non-members get the plain fixed event first, then the level-suffixed one, both
				// with the same replyValue map.
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt("") + ageLevel, map);
			}
		}
	}

	/**
	 * Mirror of trackWithValueLevel with different ids: two ungated log lines, two variant events
	 * and two fixed events for non-members.
	 */
	public static void trackWithValueLevelAlt(String replyValue, int ageLevel) {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""), null) + StringDecryptor.decrypt("") + replyValue);
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt("") + ageLevel, null, StringDecryptor.decrypt("") + ageLevel, null) + StringDecryptor.decrypt("") + replyValue);
		if (shouldTrack()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringDecryptor.decrypt(""), replyValue);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt(""),
					null, StringDecryptor.decrypt(""), null), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt("") + ageLevel,
					null, StringDecryptor.decrypt("") + ageLevel, null), map);
			if (!MyApplication.hasActiveMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), map);
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt("") + ageLevel, map);
			}
		}
	}

	/**
	 * Variant-plus-fixed pattern with a decrypted id in all five pickVariant slots, so every user
	 * state maps to a chosen id. The fixed event is sent to everyone past the gate, member or not.
	 */
	public static void reportPageSix() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix, with this page's ids.
	 */
	public static void reportPageSeven() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageEight() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageNine() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Called by reportActivityStart when mainClass is ChatFragmentActivity. It is public, so it
	 * can also be called directly, and it sends the chat variant and then the fixed chat event.
	 */
	public static void reportChatStart() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Reached only through reportActivityValue when mainClass is ChatFragmentActivity. Both events
	 * carry the one-entry map with replyValue, and the fixed event is not limited to non-members.
	 */
	private static void reportChatValue(String replyValue) {
		if (shouldTrack()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringDecryptor.decrypt(""), replyValue);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), map);
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageTen() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern, with its own five variant ids and one fixed id.
	 */
	public static void reportPageEleven() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageTwelve() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageThirteen() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageFourteen() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageFifteen() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageSixteen() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageSeventeen() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageEighteen() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Called by reportActivityStart when mainClass is ChargeCreateDateActivity, and public for
	 * direct calls.
	 */
	public static void reportChargeCreateStart() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Its only caller is reportActivityValue for ChargeCreateDateActivity. The map holding
	 * replyValue is sent with both the variant and the fixed event.
	 */
	private static void reportChargeCreateValue(String replyValue) {
		if (shouldTrack()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringDecryptor.decrypt(""), replyValue);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), map);
		}
	}

	/**
	 * Maps choice 1, 2 or 3 to one decrypted key-value pair. Any other value leaves the map empty,
	 * and both events are still sent with those empty attributes. Example: choice 4 sends two
	 * events with no attributes.
	 */
	public static void reportChoice(int choice) {
		if (shouldTrack()) {
			Map<String, String> choiceMap = new HashMap<String, String>();
			if (choice == 1) {
				choiceMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if (choice == 2) {
				choiceMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if (choice == 3) {
				choiceMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			}
			// The same map instance is passed to both onEvent calls, so both events carry
			// identical attributes.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), choiceMap);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), choiceMap);
		}
	}

	/**
	 * pickVariant has null slots here, and its result goes to onEvent without a check. The fixed
	 * event follows for every user past the gate.
	 */
	public static void reportSimpleEvent() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""), null));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Unlike the null-slot reporters above, this one checks the chosen id and sends nothing when
	 * the user state maps to a null slot. Example: analyticsFlag off with a user whose type is not
	 * 1 gives null, so no event is sent.
	 */
	public static void reportVariantIfPresent() {
		if (shouldTrack()) {
			String eventId = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""), null);
			if (eventId != null) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), eventId);
			}
		}
	}

	/**
	 * Called by reportActivityStart for ReplyListActivity. It sends only the variant event and
	 * skips it when pickVariant returns null, so this screen has no fixed event.
	 */
	public static void reportReplyListStart() {
		if (shouldTrack()) {
			String repValue = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""), null);
			if (repValue != null) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), repValue);
			}
		}
	}

	/**
	 * Reached only via reportActivityValue for ReplyListActivity. The map is built before the null
	 * check, so it is created even when the chosen id is null and nothing goes out.
	 */
	private static void reportReplyListValue(String replyValue) {
		if (shouldTrack()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringDecryptor.decrypt(""), replyValue);
			String repValue = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""), null);
			if (repValue != null) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), repValue, map);
			}
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageNineteen() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageTwenty() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageTwentyOne() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageTwentyTwo() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same one-based mapping as reportChoice with its own ids: choices 1 to 3 fill the map, and
	 * other values send both events with empty attributes.
	 */
	public static void reportChoiceTrackedAlt(int choice) {
		if (shouldTrack()) {
			Map<String, String> choiceMap = new HashMap<String, String>();
			if (choice == 1) {
				choiceMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if (choice == 2) {
				choiceMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if (choice == 3) {
				choiceMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			}
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), choiceMap);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), choiceMap);
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageTwentyThree() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageTwentyFour() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageTwentyFive() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageTwentySix() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Called by reportActivityStart when mainClass is FreeReplyDateActivity, and public for direct
	 * calls.
	 */
	public static void reportFreeReplyStart() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Reached only via reportActivityValue for FreeReplyDateActivity. Both events carry replyValue
	 * in the same map.
	 */
	private static void reportFreeReplyValue(String replyValue) {
		if (shouldTrack()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringDecryptor.decrypt(""), replyValue);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), map);
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageTwentySeven() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageTwentyEight() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Called by reportActivityStart when mainClass is ChargeReplyDateActivity, and public for
	 * direct calls.
	 */
	public static void reportChargeReplyStart() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Reached only via reportActivityValue for ChargeReplyDateActivity. One map holding replyValue
	 * goes with both events.
	 */
	private static void reportChargeReplyValue(String replyValue) {
		if (shouldTrack()) {
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put(StringDecryptor.decrypt(""), replyValue);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), map1);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), map1);
		}
	}

	/**
	 * Unlike reportChoice, this mapping is zero-based: choice 0, 1 or 2 fills the map. Passing 3
	 * here sends both events with empty attributes, while reportChoice would record it.
	 */
	public static void reportChoiceTracked(int choice) {
		if (shouldTrack()) {
			Map<String, String> choiceMap = new HashMap<String, String>();
			if (choice == 0) {
				choiceMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if (choice == 1) {
				choiceMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if (choice == 2) {
				choiceMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			}
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), choiceMap);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), choiceMap);
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageTwentyNine() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageThirty() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageThirtyOne() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageThirtyTwo() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageThirtyThree() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Value reporter that callers use directly, not through mainClass. One map with replyValue
	 * goes to the variant and fixed events, with no membership condition.
	 */
	public static void trackWithValueC(String replyValue) {
		if (shouldTrack()) {
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put(StringDecryptor.decrypt(""), replyValue);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
					, map1);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), map1);
		}
	}

	/**
	 * Same as trackWithValueC with its own ids and attribute name.
	 */
	public static void trackWithValueD(String replyValue) {
		if (shouldTrack()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringDecryptor.decrypt(""), replyValue);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), map);
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageThirtyFour() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Null-slot variant as in reportSimpleEvent, so the first id can be null for users outside
	 * type 1 with the flag off. The fixed event is sent regardless.
	 */
	public static void reportNavOne() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt(""),
					null, StringDecryptor.decrypt(""), null));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same null-slot pattern as reportNavOne, with its own ids.
	 */
	public static void reportNavTwo() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt(""),
					null, StringDecryptor.decrypt(""), null));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Puts the tab string into the map under a decrypted name. The variant id can be null for the
	 * same user states as the other null-slot reporters, while the fixed event always goes out
	 * with the tab once the gate passes.
	 */
	public static void reportTab(String tab) {
		if (shouldTrack()) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put(StringDecryptor.decrypt(""), tab);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(null, StringDecryptor.decrypt(""),
					null, StringDecryptor.decrypt(""), null), param);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), param);
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageThirtyFive() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageThirtySix() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same as trackWithValueC with its own ids: replyValue is attached to both events.
	 */
	public static void trackWithValueE(String replyValue) {
		if (shouldTrack()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringDecryptor.decrypt(""), replyValue);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), map);
		}
	}

	/**
	 * Same as trackWithValueC with its own ids.
	 */
	public static void trackWithValueF(String replyValue) {
		if (shouldTrack()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringDecryptor.decrypt(""), replyValue);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), map);
		}
	}

	/**
	 * Sends a single fixed event with no variant. shouldTrack is the only condition.
	 */
	public static void reportSingleEvent() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageThirtySeven() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Same variant-plus-fixed pattern as reportPageSix.
	 */
	public static void reportPageThirtyEight() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickVariant(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Dispatches on MyApplication.mainClass by identity of Class objects, so only those exact
	 * classes match. Subclasses, any other class and a null mainClass send nothing. Each target
	 * then applies shouldTrack itself.
	 */
	public static void reportActivityStart() {
		if (MyApplication.mainClass != null) {
			if (MyApplication.mainClass == ChargeCreateDateActivity.class) {
				reportChargeCreateStart();
			} else if (MyApplication.mainClass == ReplyListActivity.class) {
				reportReplyListStart();
			} else if (MyApplication.mainClass == FreeReplyDateActivity.class) {
				reportFreeReplyStart();
			} else if (MyApplication.mainClass == ChargeReplyDateActivity.class) {
				reportChargeReplyStart();
			} else if (MyApplication.mainClass == ChatFragmentActivity.class) {
				reportChatStart();
			}
		}
	}

	/**
	 * Same dispatch as reportActivityStart, but for the value-carrying reporters, which are
	 * private and reachable only from here. Each chain names its classes separately, so adding a
	 * screen means extending both.
	 */
	public static void reportActivityValue(String replyValue) {
		if (MyApplication.mainClass != null) {
			if (MyApplication.mainClass == ChargeCreateDateActivity.class) {
				reportChargeCreateValue(replyValue);
			} else if (MyApplication.mainClass == ReplyListActivity.class) {
				reportReplyListValue(replyValue);
			} else if (MyApplication.mainClass == FreeReplyDateActivity.class) {
				reportFreeReplyValue(replyValue);
			} else if (MyApplication.mainClass == ChargeReplyDateActivity.class) {
				reportChargeReplyValue(replyValue);
			} else if (MyApplication.mainClass == ChatFragmentActivity.class) {
				reportChatValue(replyValue);
			}
		}
	}

	// the events the screens report under their own names
	public static void notifyChatEnded() {
		// Like every method in this group, this sends one fixed id with no variant and no
		// membership check, gated only by shouldTrack.
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void onCreateDateLimited() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void onCreateDateSuccess() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void reportOtherPayRequest() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, with no pickVariant step unlike the other page reporters.
	 */
	public static void reportPageThirtyNine() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void reportPayConfirm() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void reportPayRequest() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void trackDateCreated() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void trackGreet() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void trackMessageSent() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void trackRechargeClick() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void trackSayHello() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void trackSayHi() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void trackVipFromPayment() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void trackVipPackageClick() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void trackVipPageOpen() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void trackVoiceRechargeOpen() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * Single fixed event, sent whenever shouldTrack passes.
	 */
	public static void trackVoiceRechargeShow() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/**
	 * price is the only attribute of one fixed event, and no variant event is sent. A null price
	 * is stored as is, since HashMap accepts null values.
	 */
	public static void trackVipPayPrice(String price) {
		if (shouldTrack()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringDecryptor.decrypt(""), price);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), map);
		}
	}

	/**
	 * Zero-based like reportChoiceTracked, but it sends only the fixed event. Choices outside 0 to
	 * 2 send it with an empty map.
	 */
	public static void reportOptionTracked(int choice) {
		if (shouldTrack()) {
			Map<String, String> choiceMap = new HashMap<String, String>();
			if (choice == 0) {
				choiceMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if (choice == 1) {
				choiceMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if (choice == 2) {
				choiceMap.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			}
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), choiceMap);
		}
	}
}
