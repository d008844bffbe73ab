/*
 * Static helpers used around the app: regex checks on input text, device, storage and network
 * queries, string and number formatting, date comparison, unit conversion, and checks against the
 * current user's balance bounds. Patterns and constant texts come from StringDecryptor on each
 * call rather than from fields. Two kinds of state are shared across calls: the reflected member
 * that stopListFling keeps in innerField and innerMethod, and lastCheckTime, which
 * isIntervalElapsed reads and moves forward. The bound helpers read MyApplication.currentUser, so
 * a user must be set before they are called.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils2 {

	/**
	 * Reassigned by every stopListFling call before it is read, so both overloads share it.
	 */
	private static Field innerField = null;

	/**
	 * Set to null when the lookup in stopListFling fails, which is what skips the invoke step.
	 */
	private static Method innerMethod = null;

	/**
	 * The pattern is compiled on every call, and matches() needs the whole string to fit, not just
	 * a part of it; a null argument throws from matcher().
	 */
	public static boolean isMobileNumber(String string) {
		String phoneexpn = StringDecryptor.decrypt("");
		Pattern pattern = Pattern.compile(phoneexpn);
		Matcher m = pattern.matcher(string);
		return m.matches();
	}
	
		public static boolean isEmail(String string) {
		String emailexpn = StringDecryptor.decrypt("");
		Pattern p = Pattern.compile(emailexpn);
		Matcher m = p.matcher(string);
		return m.matches();
	}

	public static boolean isValidPrepaidCode(String string) {
		Pattern p = Pattern.compile(StringDecryptor.decrypt(""));
		return p.matcher(string).matches();
	}

	// the system is new enough for the app
	public static boolean isDeviceSupported() {
		// JELLY_BEAN is API level 16, so any device at 16 or above returns true.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

		public static boolean isExternalStorageMounted() {
			return Environment.getExternalStorageState().equals(
					StringDecryptor.decrypt(""));
		}
		/**
		 * Builds a short combined prefix: s1 drops one trailing character if it ends with either
		 * of two suffixes, then is cut to two characters or, for a further prefix, three; s2 drops
		 * one trailing character for its own suffix and is capped at four characters. If s1 and s2
		 * are equal, s2 alone is returned, otherwise s1 is put in front. Example, when no suffix
		 * or prefix check matches: s1 "xy" and s2 "abcdef" give "xyabcd".
		 */
		public static String normalizePrefix(String s1, String s2) {
			if (s1.endsWith(StringDecryptor.decrypt(""))
					|| s1.endsWith(StringDecryptor.decrypt(""))) {
				s1 = s1.substring(0, s1.length() - 1);
			}

			if (s1.startsWith(StringDecryptor.decrypt(""))
					|| s1.startsWith(StringDecryptor.decrypt(""))
					|| s1.startsWith(StringDecryptor.decrypt(""))
					|| s1.startsWith(StringDecryptor.decrypt(""))) {
				s1 = s1.substring(0, 2);
			} else if (s1.startsWith(StringDecryptor.decrypt(""))) {
				s1 = s1.substring(0, 3);
			}

			if (s2.endsWith(StringDecryptor.decrypt(""))) {
				s2 = s2.substring(0, s2.length() - 1);
			}

			// Equality is tested before the four-character cap, so a long s2 equal to s1 still
			// comes back capped on its own.
			if (s1.equals(s2)) {
				if (s2.length() > 4) {
					s2 = s2.substring(0, 4);
				}
			} else {
				if (s2.length() > 4) {
					s2 = s2.substring(0, 4);
				}
				s2 = s1 + s2;
			}
			return s2;
		}
		// Looks up a private member of the list through reflection and invokes it
		public static void stopListFling( ListView mlvListView ){
			// The lookup runs on every call: a field of AbsListView is read off the given list,
			// and a no-argument method declared on that field's type is made accessible. Any
			// failure, such as NoSuchFieldException, leaves innerMethod null and the call does
			// nothing.
			try {
				innerField = AbsListView.class.getDeclaredField(StringDecryptor.decrypt(""));
				innerField.setAccessible(true);
				Class<?> c = innerField.getType();
				innerMethod = c.getDeclaredMethod(StringDecryptor.decrypt(""));
				innerMethod.setAccessible(true);
			} catch (Exception ex) {
				innerMethod = null;
			}

			if (innerMethod != null) {
				try {
					// Exceptions from reading or invoking are swallowed, so a failed stop leaves
					// the list as it was and the caller sees no error.
					Object object = innerField.get(mlvListView);
					innerMethod.invoke(object);
				} catch (Exception ex) {
				}
			}
		}


		public static void stopListFling( PLA_ListView mlvListView ){
			// Same steps as the ListView overload, but the field is looked up on PLA_AbsListView.
			try {
				innerField = PLA_AbsListView.class.getDeclaredField(StringDecryptor.decrypt(""));
				innerField.setAccessible(true);
				Class<?> c = innerField.getType();
				innerMethod = c.getDeclaredMethod(StringDecryptor.decrypt(""));
				innerMethod.setAccessible(true);
			} catch (Exception ex) {
				innerMethod = null;
			}

			if (innerMethod != null) {
				try {
					Object object = innerField.get(mlvListView);
					innerMethod.invoke(object);
				} catch (Exception ex) {
				}
			}
		}
	/**
	 * Time of the last true result in milliseconds; starting at 0 makes the first call pass for
	 * any interval below the current epoch time.
	 */
	static long lastCheckTime = 0;

	/**
	 * Returns true and records now only when more than interval ms have passed since the last true
	 * result; Math.abs also lets it fire when the clock has moved back by more than interval.
	 * Example: lastCheckTime 10,000 and interval 3,000: a call at 12,500 gives false and keeps
	 * 10,000, one at 13,001 gives true and stores 13,001.
	 */
	public static Boolean isIntervalElapsed(long interval) {
		long timeNow = System.currentTimeMillis();
		if (Math.abs(timeNow - lastCheckTime) > interval) {
			lastCheckTime = timeNow;
			return true;
		}
		return false;
	}
	/**
	 * Two passes: matches of the first pattern are deleted, then matches of a second regex become
	 * single spaces, so the second pass only sees text the first has already stripped.
	 */
	public static String stripSpecialChars(String string) {
		String pattern = StringDecryptor.decrypt("");
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(string);
		String ret = m.replaceAll("");
		ret = ret.replaceAll(StringDecryptor.decrypt(""), " ");
		return ret;
	}
	
	/**
	 * Whole values print with no decimal point, others are rounded half-up to two places, e.g. 3.0
	 * gives "3" and 3.14159 gives "3.14". BigDecimal is built from the exact binary value, so a
	 * decimal that looks like a half can round down.
	 */
	public static String formatNumber(double d) {
		// d != d is true only for NaN, which becomes 0 and prints "0". Infinity gives NaN for % 1,
		// reaches BigDecimal and throws NumberFormatException.
		if (d!=d) {
			d = 0;
		}
		if (d % 1 == 0) {
			// The cast is exact for whole values within long range; larger ones saturate at
			// Long.MAX_VALUE.
			return String.valueOf((long)d);
		} else {
			BigDecimal bigD = new BigDecimal(d);
			BigDecimal roundedBigD = bigD.setScale(2, BigDecimal.ROUND_HALF_UP);
			return String.valueOf(roundedBigD.doubleValue());
		}
	}
	
		/**
		 * A null or empty url, or one that starts with neither accepted prefix, is replaced by a
		 * fixed default text.
		 */
		public static String filterImageUrl(String url) {
			if (TextUtils.isEmpty(url)
					|| !(url.startsWith(StringDecryptor.decrypt(""))
							|| url.startsWith(StringDecryptor.decrypt("")))) {
				return StringDecryptor.decrypt("");
			} else {
				return url;
			}
		}
	
    public static void setMargins2(View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged with no error;
        // requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Asks for just the top task and returns its top activity's class name, or null when the list
     * is empty. Since API 21 getRunningTasks returns only the caller's own tasks.
     */
    public static String getTopActivityName(Context ctx) {
        ActivityManager activityManager = ctx.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos.isEmpty()) return null;
        String cname = runningTaskInfos.get(0).topActivity.getClassName();
        return cname;
    }

    public static boolean isKeyguardLocked(Context ctx) {
        KeyguardManager keyguardManager = ctx.getSystemService(KeyguardManager.class);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
    
	/**
	 * Compares year, month and day in the default time zone, so two instants a minute apart across
	 * local midnight give false; either date null gives false.
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		if (date1 != null && date2 != null) {
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date2);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(date1);
			return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
					&& (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH))
					&& (cal1.get(Calendar.DAY_OF_MONTH) == cal2
							.get(Calendar.DAY_OF_MONTH));
		} else {
			return false;
		}
	}
	
	/**
	 * Returns null for empty input or when parsing fails; the stack trace is printed, not
	 * rethrown. The formatter uses the default locale.
	 */
	public static Date parseDate(String dateStr, String format) {
		Date date = null;
		if (!TextUtils.isEmpty(dateStr) && !TextUtils.isEmpty(format)) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			try {
				date = sdf.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}
	
	/**
	 * Negative, zero or positive as date1 is before, equal to or after date2 to the millisecond,
	 * not by day; a null date throws from setTime.
	 */
	public static int compareDates(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		return cal1.compareTo(cal2);
	}
	
	/**
	 * Only a JSON object counts: a top-level array or any parse error gives false. Null or empty
	 * becomes "", which JSONObject rejects, so those give false too.
	 */
	public static boolean isValidJson(String json) {
		boolean ret = false;
		try {
			new JSONObject(TextUtils.isEmpty(json) ? "" : json);
			ret = true;
		} catch (JSONException e) {}
		return ret;
	}
	
	public static String getFormattedString(Context context, Object[] formatArgs, int resId) {
		String str = context.getResources().getString(resId);
		return String.format(str, formatArgs);
	}

	
	/**
	 * Returns floor(targetBalance) while the user's upper bound is at least ten times that,
	 * otherwise a tenth of the upper bound. Example: target 57.8 gives 570 here; upper bound 1000
	 * returns 57, upper bound 300 returns 30. A null targetBalance throws on unboxing.
	 */
	public static long getMaxAmountLimit(Double targetBalance) {
		long maxAmountLimit = Long.parseLong(AppUtils2.formatNumber(Math.floor(targetBalance))) * 10;
		long upperBound = Long.parseLong(AppUtils2.formatNumber(Math.floor(MyApplication.currentUser.getUpperBound())));
		if (upperBound >= maxAmountLimit) {
			maxAmountLimit = maxAmountLimit / 10;
		} else {
			// upperBound / 10 is long division before the string round trip, so the value is
			// already whole, e.g. 305 gives 30.
			maxAmountLimit = Long.parseLong(AppUtils2.formatNumber(Math.floor(Double.parseDouble(upperBound / 10 + ""))));
		}
		return maxAmountLimit;
	}
	
	public static boolean isAboveLowerBound(double balance) {
		// A NaN balance counts as 0, and a null lower bound counts as 0, so any positive balance
		// is above it.
		if (Double.isNaN(balance)) balance = 0;
		return Double.compare(balance, MyApplication.currentUser.getLowerBound() != null ? MyApplication.currentUser.getLowerBound() : 0) > 0;
	}
	
	public static boolean isAboveUpperBound(double balance) {
		if (Double.isNaN(balance)) balance = 0;
		return Double.compare(balance, MyApplication.currentUser.getUpperBound() != null ? MyApplication.currentUser.getUpperBound() : 0) > 0;
	}
	
	/**
	 * On mobile data, every interface is scanned and the first non-loopback IPv4 address is
	 * returned; on Wi-Fi, WifiManager's address is formatted by intToIp. No connection, any other
	 * type, or any exception gives "".
	 */
	public static String getLocalIpAddress(Context context) {
	    ConnectivityManager connMgr = context
	            .getSystemService(ConnectivityManager.class);

	    NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

	    if (activeInfo != null && activeInfo.isConnected()) {
	        try {
	            if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	                for (Enumeration<NetworkInterface> en = NetworkInterface
	                        .getNetworkInterfaces(); en.hasMoreElements();) {
	                    NetworkInterface networkInterface = en.nextElement();
	                    for (Enumeration<InetAddress> enAddress = networkInterface
	                            .getInetAddresses(); enAddress.hasMoreElements();) {
	                        InetAddress inetAddress = enAddress.nextElement();
	                        if (!inetAddress.isLoopbackAddress()) {
	                            if (inetAddress instanceof Inet4Address) {
	                                return inetAddress.getHostAddress();
	                            }
	                        }
	                    }
	                }
	                return "";
	            } else if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	                WifiManager wifiManager = context
	                        .getSystemService(WifiManager.class);
	                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	                int ipa = wifiInfo.getIpAddress();
	                return intToIp(ipa);
	            }
	        } catch (SocketException e) {
	        } catch (Exception e) {
	        }
	    }
	    return "";
	}
	
    public static int dpToPx(Context context, float dpValue) {
    	final float scale = context.getResources().getDisplayMetrics().density;
    	// Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 3 dp at
    	// density 1.5 is 4.5, plus 0.5 gives 5.
    	return (int) (dpValue * scale + 0.5f);  
    }  

    public static int spToPx(Context context, float spValue) {
    	// Same rounding as dpToPx, but scaledDensity also carries the user's font size setting.
    	final float scale = context.getResources().getDisplayMetrics().scaledDensity;
    	return (int) (spValue * scale + 0.5f);  
    } 
    
    private static String intToIp(int i) {  
        // WifiInfo stores the first octet in the lowest byte, so bytes are read low to high.
        // Example: 0x0101A8C0 yields 192, 168, 1, 1 in that order, joined by separators from
        // StringDecryptor.
        return new StringBuilder().append(i & 0xFF).append(StringDecryptor.decrypt("")).append((i >> 8) & 0xFF)  
            .append(StringDecryptor.decrypt("")).append((i >> 16) & 0xFF).append(StringDecryptor.decrypt(""))  
            .append((i >> 24) & 0xFF).toString();  
    }

	/**
	 * A colour from its text. The app's colour texts are hidden strings, which StringDecryptor gives
	 * back as "": a text that is no colour reads as dark grey instead of throwing.
	 */
	public static int parseColor(String colorText) {
		try {
			return android.graphics.Color.parseColor(colorText);
		} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
			// 0xFF444444 is fully opaque, with red, green and blue each 0x44.
			return 0xFF444444;
		}
	}
}
