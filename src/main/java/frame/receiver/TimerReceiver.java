/*
 * Keeps a millisecond clock value in preferences that moves forward locally and is corrected from
 * a server. One broadcast action advances the stored value by the real time since the previous
 * tick, or seeds it from the wall clock. A second action starts a background request, and a fast
 * enough reply replaces the stored value. The state lives in PrefsHelper entries and in the static
 * lastTick, which resets whenever the process restarts.
 */
package frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.CountedThread;
import frame.util.Logger;
import frame.cache.PrefsHelper;
import frame.net.HttpRequester;
import frame.d.request.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerReceiver extends BroadcastReceiver {

	/**
	 * Kept so the background thread in syncServerTime can write preferences after onReceive has
	 * returned.
	 */
	private Context context;

	// when the last tick came: the platform delivers repeating alarms a minute apart at the least
	private static long lastTick;
 
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (StringDecryptor.decrypt("").equals(intent.getAction())
				&& !PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {

			long sysTime;

			if ((sysTime = PrefsHelper.getLong(context, StringDecryptor.decrypt(""), -1L)) == -1) {
				sysTime = System.currentTimeMillis();
			} else {
				// Advances by the measured elapsed time: a stored 1,000,000 with lastTick 5,000
				// and a current reading of 6,200 gives 1,001,200. The first tick after a process
				// start adds a flat 1000.
				sysTime += lastTick == 0 ? 1000L : SystemClock.elapsedRealtime() - lastTick;
			}
			lastTick = SystemClock.elapsedRealtime();

			boolean isResumeToken = PrefsHelper.getBoolean(context, StringDecryptor.decrypt(""));
			// When isResumeToken is true, the advanced value is not saved, so the stored time
			// stays put.
			if (!isResumeToken) {
				PrefsHelper.saveLong(context, StringDecryptor.decrypt(""), sysTime);
			}

		} else if (StringDecryptor.decrypt("").equals(intent.getAction())) {
			syncServerTime();
		}

	}

	private void syncServerTime() {

		new CountedThread() {

			@Override
			public void run() {

				long sendTime = System.currentTimeMillis();
				HttpRequester requester = new HttpRequester();
				JSONObject req = new JSONObject();
				try {
					req.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				ApiResponse response = requester.postJson(StringDecryptor.decrypt(""), req);
				long receiveTime = System.currentTimeMillis();

				// The reply is accepted only when its JSON has the flag set and the round trip
				// took under 5 seconds, since the half-round-trip correction below grows less
				// accurate as latency rises.
				if (response.getJson() != null && response.getJson().optBoolean(StringDecryptor.decrypt(""))
						&& (receiveTime - sendTime) < 5000) {

					// A flag is set before the corrected value is saved and cleared straight
					// after.
					PrefsHelper.saveBoolean(context, StringDecryptor.decrypt(""), true);
					// The reply holds seconds: 1,000 becomes 1,000,000 ms, and a 400 ms round trip
					// then adds 200, giving 1,000,200.
					long saveTime = response.getJson().optLong(StringDecryptor.decrypt(""));
					saveTime = saveTime * 1000;

					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+ saveTime);
					// 加上单程网络耗时（往返时间的一半）
					saveTime += (receiveTime - sendTime) / 2;

					PrefsHelper.saveLong(context, StringDecryptor.decrypt(""), saveTime);
					PrefsHelper.saveBoolean(context, StringDecryptor.decrypt(""), false);
				} else {
					// When runUpTo(3) returns false, the reply JSON is logged, printed as "null"
					// when it is absent.
					if (!runUpTo(3)) {
						Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+ String.valueOf(response.getJson()));
					}
				}
			}
		}.start();
	}

}
