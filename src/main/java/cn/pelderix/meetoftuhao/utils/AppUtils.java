/*
 * Android helpers that check for and launch installed packages and read package archive files.
 * They also start an activity for a URI by action and MIME type, queue a download into the public
 * Downloads folder, and find the local file of a finished download. Two process-wide lists record
 * watched and ignored package names. downloadFile does not return the download id, so callers of
 * getDownloadedFile must get the id elsewhere.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
	public static boolean isPackageInstalled(Context context, String packagename) {
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package, so the catch is
			// the path that returns false.
			PackageInfo pi = context.getPackageManager().getPackageInfo(packagename, 0);
			if (pi != null) {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return installed;
	}

	public static boolean isAppInstalled(Context context, String packagename) {
		return isPackageInstalled(context, packagename);
	}

	public static void launchPackage(Context context, String packageName) {
		// This is null when the package is not installed or has no launcher activity; in that case
		// nothing is started.
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			context.startActivity(launchIntent);
		}
	}

	public static boolean fileExists(File file) {
		boolean result = false;
		try {
			// Any exception from the check, such as a SecurityException, yields false instead of
			// propagating.
			result = file.exists();
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean isArchiveUsable(Context context, String path) {
		try {
			// getPackageArchiveInfo returns null for a file it cannot parse as a package, and any
			// exception also maps to false.
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			return info != null;
		} catch (Exception e) {
			return false;
		}
	}

	public static String getArchivePackageName(Context context, String path) {
		String result = null;

		try {
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				// The result stays null when the archive cannot be parsed or an exception is
				// thrown.
				result = info.applicationInfo.packageName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static void openUri(Context context, Uri uri) {
		Intent installIntent = new Intent(StringDecryptor.decrypt(""));
		// NEW_TASK is needed when startActivity is called from a Context that is not an Activity.
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setDataAndType(uri, StringDecryptor.decrypt(""));
		context.startActivity(installIntent);
	}

	public static void downloadFile(Context context, String url, String filename) {
		DownloadManager downloadManager = context.getSystemService(DownloadManager.class);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
		request.setMimeType(StringDecryptor.decrypt(""));
		// Both Wi-Fi and mobile data are allowed, but roaming is refused on the next line.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		request.setVisibleInDownloadsUi(true);
		// The notification-visibility setter needs API 11; older systems fall back to
		// setShowRunningNotification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		} else {
			request.setShowRunningNotification(true);
		}
		request.setTitle(StringDecryptor.decrypt(""));
		request.setDescription(StringDecryptor.decrypt(""));
		// enqueue returns the download id, which is not kept here.
		downloadManager.enqueue(request);
	}

	// Returns the local file of a successfully finished download, or null.
	public static File getDownloadedFile(Context context, long id) {
		File file = null;
		// An id of -1 is treated as no download and gives null.
		if (id != -1) {
			DownloadManager dm = context.getSystemService(DownloadManager.class);
			DownloadManager.Query q = new DownloadManager.Query();
			q.setFilterById(id);
			// Filtering on STATUS_SUCCESSFUL means pending or failed downloads return no row, so
			// the result is null.
			q.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
			Cursor cursor = dm.query(q);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String fileUri = cursor.getString(cursor.getColumnIndex(StringDecryptor.decrypt("")));
					if (!TextUtils.isEmpty(fileUri)) {
						file = new File(Uri.parse(fileUri).getPath());
					}
				}
				cursor.close();
			}
		}
		return file;
	}

	/**
	 * These lists are static and held only in memory, so their contents last for the process
	 * lifetime and are shared by every caller.
	 */
	private static List<String> watchedPackages = new ArrayList<String>();
	private static List<String> ignoredPackages = new ArrayList<String>();

	public static void addWatched(String packageName) {
		// The contains check keeps each name in the list at most once.
		if (!watchedPackages.contains(packageName)) {
			watchedPackages.add(packageName);
		}
	}

	public static void removeWatched(String packageName) {
		if (watchedPackages.contains(packageName)) {
			watchedPackages.remove(packageName);
		}
	}

	public static boolean isWatched(String packageName) {
		return watchedPackages.contains(packageName);
	}

	public static void addIgnored(String packageName) {
		if (!ignoredPackages.contains(packageName)) {
			ignoredPackages.add(packageName);
		}
	}

	public static void removeIgnored(String packageName) {
		if (ignoredPackages.contains(packageName)) {
			ignoredPackages.remove(packageName);
		}
	}

	public static boolean isIgnored(String packageName) {
		return ignoredPackages.contains(packageName);
	}
}
