/*
 * Runs one configured request on a CountedThread and reports the outcome to a Callback. Background
 * hooks run on the worker thread, while onStart, onSuccess and onFailure are posted to a Handler
 * that binds to the looper of the thread constructing the task. configure must be called before
 * run, which reads the stored request, callback, id and async flag. Subclasses supply sendRequest,
 * and instantiate builds a subclass by reflection from the class held in RequestData.
 */
package frame.d.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.EventTracker;
import frame.base.CountedThread;
import frame.net.Callback;
import frame.d.request.ApiResponse;
import frame.d.request.RequestData;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestTask extends CountedThread {

	private RequestData request;
	private Callback callback;
	private int requestId;
	private boolean async;

	public abstract ApiResponse sendRequest(RequestData requestData, Boolean isStopped);

	/**
	 * A null callback makes run skip every notification, so no handler message is ever posted
	 * without a callback.
	 */
	public void configure(RequestData requestData, Callback _callback, int _requestId, boolean _async) {

		request = requestData;
		callback = _callback;
		requestId = _requestId;
		async = _async;
	}

	/**
	 * notify callback functions
	 * 819: error, 820: success, 821: start
	 */
	protected Handler handler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 821:
				// Each case rechecks stopped because the task may have been stopped between
				// posting the message and its delivery.
				if (  stopped) {
					break;
				}
				callback.onStart(requestId);
				break;

			case 820:
				if (  stopped) {
					break;
				}
				ApiResponse response = (ApiResponse)msg.obj;
				JSONObject jsonObject = response.getJson();
				int status = jsonObject.optInt(StringDecryptor.decrypt(""));
				// For status -100, the requestId field itself becomes -100 and the status field is
				// rewritten to 0 before onSuccess sees the JSON.
				if (status ==-100){
					requestId = -100;
					try {
						jsonObject.put(StringDecryptor.decrypt(""), 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				callback.onSuccess(response, requestId);

					// Uses the status captured before the rewrite, so this sequence still runs
					// although the JSON now reads 0.
					if (  status == -100 && MyApplication.currentUser!=null){
						EventTracker.startBackService(MyApplication.currentUser, MyApplication.analyticsFlag);
						try {
							Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
							RongIM.getInstance().disconnect();
							Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						}catch (Exception e){
							Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
						}
						PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);

						// The flag set before the launch is reset to false once startActivity
						// returns. The launch and the toast happen only when a current activity
						// exists.
						if (BaseActivity.currentActivity!=null) {
							PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
							Intent intent = new Intent(BaseActivity.currentActivity, LoadingActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							BaseActivity.currentActivity.startActivity(intent);
							PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
							Toast.makeText(BaseActivity.currentActivity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
						}
					}
				break;
				case 819:
					if (  stopped) {
						break;
					}
					callback.onFailure(requestId);
				break;
			}
		}
	};

	/**
	 * job function
	 */
	@Override
	public void run() {

		// Only asynchronous tasks post onStart; synchronous ones go straight to sending.
		if (async) {
			// if asynchronous request, notify callback to start loading
			if (callback != null &&   !stopped)
				handler.sendEmptyMessage(821);
		}
			if (  stopped)
				return;

			// send request
			ApiResponse response = sendRequest(request, stopped);

			// A null response or body is reported only when runUpTo(2) returns false. It goes
			// first to onFailureInBackground on this thread, then to onFailure through message
			// 819.
			if (response == null || response.getBody() == null) {
				if (!runUpTo(2)) {
					if (callback != null &&   !stopped) {
						callback.onFailureInBackground(requestId);
						handler.sendEmptyMessage(819);
					}
				}
			}
			else {
				if (callback != null &&   !stopped) {
					// A body that yields no JSON is treated like a missing response.
					if (response.getJson() == null) {
						callback.onFailureInBackground(requestId);
						handler.sendEmptyMessage(819);
					}
					else {
						callback.onSuccessInBackground(response, requestId);
						// The response travels in msg.obj so that case 820 can cast it back.
						Message message = handler.obtainMessage(820, response);
						message.sendToTarget();
					}
				}
			}
	}

	/**
	 * create a task instance from its class
	 */
	public static RequestTask instantiate (Class handlerClass) {
		
		// Returns null after logging when the class is null, cannot be created with a no-arg
		// constructor, or is not a RequestTask; RequestData.send then does nothing.
		if (handlerClass == null)
			return null;
		
		Object object = null;
		
		try {
			object = handlerClass.newInstance();
		} catch (Exception e) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + handlerClass.toString() + "  "
					+ e.getMessage());
		}
		
		if (object == null)
			return null;
		
		if (object instanceof RequestTask) 
			return (RequestTask)object;
		
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		return null;
	}
}
