/*
 * Static checks and service commands for the call feature. The checks build on each other: first
 * the SDK level, then the call flag in the user config, then whether the call plugin is installed,
 * then the status of SignalingService's shared manager. Commands go to SignalingService as intents
 * that carry an int value (1000 or 1001) and a string.
 */
package cn.pelderix.meetoftuhao.module.agoracall.signaling;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.agoracall.manager.AgoraCallManager;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;

import frame.util.Logger;

public class CallUtil {

	public static boolean isSdkSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isCallEnabled() {
		return isSdkSupported() && MyApplication.userDataConfig != null
				&& MyApplication.userDataConfig.getCallEnabled() != null
				&& MyApplication.userDataConfig.getCallEnabled();
	}

	public static boolean isPluginReady() {
		if (isSdkSupported() && MyApplication.userDataConfig != null
				&& MyApplication.userDataConfig.getCallEnabled() != null
				&& MyApplication.userDataConfig.getCallEnabled()) {
			if (RePlugin.isPluginInstalled(StringDecryptor.decrypt(""))) {
				return true;
			} else if (AgoraCallManager.getInstance().state == 0) {
				AgoraCallManager.getInstance().loadPlugin(
						StringDecryptor.decrypt(""),
						AgoraCallManager.pluginSource);
			}
		}
		return false;
	}

	public static boolean isCallConnected() {
		return isPluginReady() && SignalingService.manager != null
				&& SignalingService.manager.getStatus() == 2;
	}

	public static boolean isCallPending() {
		return isPluginReady() && SignalingService.manager != null
				&& SignalingService.manager.getStatus() == 0;
	}

	public static void startSignaling(Context base, String realUserId) {
		// Starts the service only when no manager exists, so repeated calls while a manager is set
		// do nothing.
		if (SignalingService.manager == null) {
			Logger.log(
					StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""));
			Intent intent = new Intent(base, SignalingService.class);

			intent.putExtra(StringDecryptor.decrypt(""), 1000);
			intent.putExtra(StringDecryptor.decrypt(""), realUserId);

			base.startService(intent);
		}
	}

	public static void stopSignaling() {
		if (isCallConnected()) {
			Logger.log(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""));
			SignalingService.manager.logout();
			// Clearing the shared manager lets a later startSignaling start the service again.
			SignalingService.manager = null;
		}
	}

	public static void notifyCallRequest(Context base, String tag) {
		if (isCallPending()) {
			Intent intent = new Intent(base, SignalingService.class);

			intent.putExtra(StringDecryptor.decrypt(""), 1001);
			intent.putExtra(StringDecryptor.decrypt(""), tag);

			base.startService(intent);
		}
	}
}
