package cn.pelderix.meetoftuhao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.FrameActivity;
import frame.d.request.ApiResponse;

import org.json.JSONObject;

/**
 * The app's screens: the one in front, the back key, and JSON results split by their code.
 */
public abstract class BaseActivity extends FrameActivity {

	// the screen the user sees (or last saw)
	public static Activity currentActivity;

	private long lastBackTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	// The back key; screens override it to do their own thing first
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// The first back press shows a hint; a second one within two seconds leaves the app
	public void exitOnDoubleBack() {
		long now = System.currentTimeMillis();
		if (now - lastBackTime > 2000) {
			lastBackTime = now;
			showToast(StringDecryptor.decrypt(""));
		} else {
			MyApplication.exitApp(this);
		}
	}

	@Override
	public void onResponse(ApiResponse response, int reqTag) {
		JSONObject json = response.getJson();
		if (json != null) {
			onJsonResult(json, json.optInt(StringDecryptor.decrypt("")), reqTag);
		}
	}

	// A JSON result with its code (0 is success) and the request it answers
	public void onJsonResult(JSONObject json, int code, int requestId) {
	}

	// the names the screens call these by
	public void showToast2(String msg) {
		showToast(msg);
	}

	public void startActivity2(Class<?> cls) {
		openActivity(cls);
	}

	public void hideLoadingDialog() {
		dismissDialog();
	}

	public BaseActivity getContext() {
		return this;
	}

	public BaseActivity getActivityContext() {
		return this;
	}

	public BaseActivity getActivity() {
		return this;
	}
}
