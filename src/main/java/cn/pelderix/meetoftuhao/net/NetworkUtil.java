/*
 * Reports whether the device has a usable network by asking ConnectivityManager for the active
 * network and whether it is available; with no active network it returns false.
 */
package cn.pelderix.meetoftuhao.net;

import android.content.Context;
import android.net.ConnectivityManager;


public class NetworkUtil {

	private static ConnectivityManager connectivityManager;

	public static boolean isNetworkAvailable(Context context) {
		connectivityManager = context.getSystemService(ConnectivityManager.class);
		if (connectivityManager.getActiveNetworkInfo() != null) {
			return connectivityManager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}
}
