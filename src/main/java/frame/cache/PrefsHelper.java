package frame.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.FrameApplication;

/**
 * 简单的存储帮助类
 */
public class PrefsHelper {

	private static String prefsName = StringDecryptor.decrypt("");

	// The keys are hidden strings, all read as "": one key may hold a value of another type,
	// which the typed getters read as absent (their default) instead of failing.

	// 在没有FrameApplication.getInstance() 时仍然可以使用
	public static void saveBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void saveLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

		editor.putLong(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean deafult) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try {
			return sp.getBoolean(key, deafult);
		} catch (ClassCastException e) {
			return deafult;
		}
	}

	public static long getLong(Context context, String key, long deafult) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try {
			return sp.getLong(key, deafult);
		} catch (ClassCastException e) {
			return deafult;
		}
	}

	// 以下方法需要FrameApplication.getInstance()
	public static void saveString(String key, String value) {
		SharedPreferences.Editor editor = FrameApplication.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

		editor.putString(key, value);
		editor.commit();
	}

	public static void saveBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = FrameApplication.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void saveInt(String key, int value) {
		SharedPreferences.Editor editor = FrameApplication.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

		editor.putInt(key, value);
		editor.commit();
	}

	public static void saveLong(String key, long value) {
		SharedPreferences.Editor editor = FrameApplication.getInstance()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();

		editor.putLong(key, value);
		editor.commit();
	}

	public static int getInt(String key) {
		return getInt(key, 0);
	}

	public static int getInt(String key, int deafult) {
		SharedPreferences sp = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try {
			return sp.getInt(key, deafult);
		} catch (ClassCastException e) {
			return deafult;
		}
	}

	public static String getString(String key) {
		return getString(key, null);
	}

	public static String getString(String key, String deafult) {
		SharedPreferences sp = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try {
			return sp.getString(key, deafult);
		} catch (ClassCastException e) {
			return deafult;
		}
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean deafult) {
		SharedPreferences sp = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try {
			return sp.getBoolean(key, deafult);
		} catch (ClassCastException e) {
			return deafult;
		}
	}

	public static long getLong(String key) {
		return getLong(key, 0);
	}

	public static long getLong(String key, long deafult) {
		SharedPreferences sp = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try {
			return sp.getLong(key, deafult);
		} catch (ClassCastException e) {
			return deafult;
		}
	}

	public static boolean hasKey(String key) {
		SharedPreferences sp = FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	public static void removeKey(String key) {
		FrameApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key)
				.commit();
	}

	// the same store under the names the callers use
	public static void put(String key, String value) { saveString(key, value); }

	public static void put(String key, boolean value) { saveBoolean(key, value); }

	public static void put(String key, int value) { saveInt(key, value); }

	public static void put(String key, long value) { saveLong(key, value); }

	public static void putString(String key, String value) { saveString(key, value); }

	public static void putBoolean(String key, boolean value) { saveBoolean(key, value); }

	public static void putInt(String key, int value) { saveInt(key, value); }

	public static void putLong(String key, long value) { saveLong(key, value); }

	public static void save(String key, String value) { saveString(key, value); }

	public static void saveValue(String key, String value) { saveString(key, value); }

	public static String get(String key) { return getString(key); }

	public static String load(String key) { return getString(key); }

	public static String getValue(String key) { return getString(key); }

	public static String getProxyHost(String key) { return getString(key); }

	public static int getProxyPort(String key) { return getInt(key); }

	public static boolean getFlag(String key) { return getBoolean(key); }

	public static long getLongOrDefault(String key, long deafult) { return getLong(key, deafult); }

	public static boolean containsKey(String key) { return hasKey(key); }

	public static void remove(String key) { removeKey(key); }

	public static void removeValue(String key) { removeKey(key); }

}
