/*
 * Application class that stores itself as a static instance and builds two path strings from the
 * external files directory plus decrypted suffixes. It then initialises Fresco with the pipeline
 * from ImagePipelineHelper. It also returns a RePluginConfig and a RePluginCallbacks subclass.
 * Each nested callback logs and then calls the superclass method with the same arguments.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.pelderix.meetoftuhao.StringDecryptor;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;

import frame.image.ImagePipelineHelper;

public class FrameApplication extends RePluginApplication {

	private static FrameApplication instance;
	public static String externalFilesDir;
	public static String externalDataDir;

	public static FrameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is set only here, so getInstance returns null until onCreate has run.
		instance = this;

		externalFilesDir = getExternalFilesDir(null) + StringDecryptor.decrypt("");

		externalDataDir = getExternalFilesDir(null) + StringDecryptor.decrypt("");

		// Fresco is set up after the paths, using a pipeline that ImagePipelineHelper builds for
		// this context.
		Fresco.initialize(this, ImagePipelineHelper.getImagePipeline(this));
	}

	/**
	 * 当启用RePlugin时，这里需要配置RePlugin相关参数
	 */
	@Override
	protected RePluginConfig F() {
		// Registers PluginEventCallbacks and adds a certificate signature taken from a decrypted
		// string.
		RePluginConfig c = new RePluginConfig();
		c.a(true);
		// 配置插件的事件回调
		c.a(new PluginEventCallbacks(this));
		// 添加插件的数字签名
		RePlugin.addCertSignature(StringDecryptor.decrypt(""));
		return c;
	}

	/**
	 * 返回自定义的RePlugin回调
	 */
	@Override
	protected RePluginCallbacks G() {
		// A new interceptor is created on each call, tied to this application context.
		return new IntentInterceptor(this);
	}

	private class IntentInterceptor extends RePluginCallbacks {
		private static final String LOG_TAG = StringDecryptor.decrypt("");

		private IntentInterceptor(Context context) {
			super(context);
		}

		@Override
		public boolean a(Context context, String pluginName, Intent intent, int process) {
			Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			// The result comes unchanged from the superclass method, so logging here does not
			// change behaviour.
			return super.a(context, pluginName, intent, process);
		}

	}

	private class PluginEventCallbacks extends RePluginEventCallbacks {
		private static final String LOG_TAG = StringDecryptor.decrypt("");

		public PluginEventCallbacks(Context context) {
			super(context);
		}

		@Override
		public void a(String path, InstallResult result) {
			Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			// Each override below logs and then delegates with the same arguments.
			super.a(path, result);
		}

		@Override
		public void a(PluginInfo info) {
			// A null info is logged as a decrypted placeholder instead of calling toString on it.
			Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + (info == null ? StringDecryptor.decrypt("") : info.toString()));
			super.a(info);
		}

		@Override
		public void a(String pluginName, String pkgName, boolean isDemand) {
			Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			super.a(pluginName, pkgName, isDemand);
		}
	}
}
