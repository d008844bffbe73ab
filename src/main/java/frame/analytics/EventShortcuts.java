/*
 * Gives the rest of the app one static call per analytics event. Each call builds an event string
 * and passes it to EventTracker.onEvent, which records it and may start an upload. Most methods
 * send a fixed decrypted name. Some append a caller-supplied id, count or cleaned-up value, and
 * trackEvent60 forwards its argument unchanged. The class keeps no changing state, so the methods
 * can be called in any order.
 */
package frame.analytics;

import cn.pelderix.meetoftuhao.StringDecryptor;

/** 所有微事件*/
public class EventShortcuts
{
	private static final String tag = StringDecryptor.decrypt("");
	
	/**
	 * Each no-argument method follows this pattern: the decrypted constant is the whole event
	 * string, so the recorded name is fixed at the call site and carries no caller data.
	 */
	public static void trackEvent01()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent02()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent03()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent04()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent05()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent06()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent07()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent08()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent09()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent10()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent11()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent12()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent13()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent14()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent15()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent16()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent17()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent18()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent19()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent20()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackEvent21()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackEvent22()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent23()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent24()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent25()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent26()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent27()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent28()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent29()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent30()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent31()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent32()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent33()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent34()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent35()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent36()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent37()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackEvent38()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	/**
	 * The id is joined by plain string concatenation with no separator added here. A null id
	 * becomes the text "null" instead of raising an error, so a prefix plus "42" gives the prefix
	 * directly followed by 42.
	 */
	public static void trackEvent39(String id)
	{
		EventTracker.onEvent(StringDecryptor.decrypt("") + id);
	}
	
	public static void trackEvent40()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent41()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	/**
	 * Same shape as trackEvent39: the caller's id is concatenated onto the decrypted prefix to
	 * form one event string.
	 */
	public static void trackEvent42(String id)
	{
		EventTracker.onEvent(StringDecryptor.decrypt("") + id);
	}
	
	public static void trackEvent43()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent44()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent45()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent46()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent47()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent48()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent49()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent50()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent51()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	/**
	 * The value first goes through String.replaceAll, then is appended to the prefix. replaceAll
	 * reads its first argument as a regular expression and treats $ and backslash in the
	 * replacement specially. A null value throws NullPointerException here, before any event is
	 * recorded.
	 */
	public static void trackEvent52(String value)
	{
		EventTracker.onEvent(StringDecryptor.decrypt("") + value.replaceAll(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));	
	}
	
	/**
	 * Same steps as trackEvent52: clean the value with replaceAll, then append it to a decrypted
	 * prefix.
	 */
	public static void trackEvent53(String value)
	{
		EventTracker.onEvent(StringDecryptor.decrypt("") + value.replaceAll(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));	
	}
	
	/**
	 * Same steps as trackEvent52, with its own decrypted strings.
	 */
	public static void trackEvent54(String value)
	{
		EventTracker.onEvent(StringDecryptor.decrypt("") + value.replaceAll(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));	
	}

	public static void trackEvent55()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackEvent56()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent57()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackEvent58()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackEvent59()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	/**
	 * Forwards the caller's string unchanged. A null or empty info is not stored, because onEvent
	 * skips empty events, but onEvent still runs its upload check.
	 */
	public static void trackEvent60(String info)
	{
		EventTracker.onEvent(info);
	}

	/**
	 * The int is appended in decimal form, so a count of 7 gives the prefix followed by "7", and a
	 * negative count keeps its minus sign.
	 */
	public static void trackEvent61(int count)
	{
		EventTracker.onEvent(StringDecryptor.decrypt("") + count);
	}

	/**
	 * Same as trackEvent61, with its own decrypted prefix.
	 */
	public static void trackEvent62(int count)
	{
		EventTracker.onEvent(StringDecryptor.decrypt("") + count);
	}
	
	/**
	 * Same as trackEvent61, with its own decrypted prefix.
	 */
	public static void trackEvent63(int count)
	{
		EventTracker.onEvent(StringDecryptor.decrypt("") + count);
	}
	
	/**
	 * Same as trackEvent61, with its own decrypted prefix.
	 */
	public static void trackEvent64(int count)
	{
		EventTracker.onEvent(StringDecryptor.decrypt("") + count);
	}

	public static void trackEvent65()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
	
	public static void trackEvent66()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	// another user's home page was opened
	public static void trackOthersHome()
	{
		// No user id is passed, so the event records only that a visit happened, not whose page
		// was opened.
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}

	// 发布约会成功
	public static void onDateCreated()
	{
		EventTracker.onEvent(StringDecryptor.decrypt(""));
	}
}
