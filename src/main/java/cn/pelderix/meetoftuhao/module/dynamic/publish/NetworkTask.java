/*
 * Base for network tasks in the publish queue. A subclass implements onResponse and onError(int)
 * and can override run, which does nothing here. Request failures are routed to onError(int)
 * through onRequestFailed, and task events go to FrameHelper.handleTaskEvent. onPrepare,
 * onCancelled and onError(ApiResponse, int) are empty.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import frame.base.CountedThread;
import frame.d.request.ApiResponse;
import frame.net.FrameCallback;
import frame.net.FrameHelper;

/**
 * 发布队列中的网络任务：run() 发出请求，回复到 onResponse，失败到 onError(int)
 */
public abstract class NetworkTask implements FrameCallback {

	public NetworkTask() {
	}

	public void run() {
	}

	@Override
	public abstract void onResponse(ApiResponse response, int requestCode);

	public abstract void onError(int requestCode);

	@Override
	public void onRequestFailed(int requestCode) {
		onError(requestCode);
	}

	@Override
	public void onTaskEvent(CountedThread thread, String key) {
		FrameHelper.handleTaskEvent(this, thread, key);
	}

	@Override
	public void onPrepare(int requestCode) {
	}

	@Override
	public void onCancelled(int requestCode) {
	}

	/**
	 * Unlike the one-argument onError, this overload does nothing, so error responses that arrive
	 * here are dropped unless a subclass overrides it.
	 */
	@Override
	public void onError(ApiResponse response, int requestCode) {
	}
}
