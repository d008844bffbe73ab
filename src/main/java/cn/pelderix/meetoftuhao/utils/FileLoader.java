/*
 * Fetches a URL's content into a cache directory under a hash of the URL, so later loads of the
 * same URL reuse the file. load answers at once when the file exists. Otherwise it starts a thread
 * that runs download and passes the outcome to the callback through a Handler created on the
 * calling thread, which must have a Looper. The instance field path is written by load and
 * download and read by that handler.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.util.Hashing;
import frame.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class FileLoader {
	public static final String CACHE_DIR = MyApplication.externalTempPath + StringDecryptor.decrypt("");
	/**
	 * Holds the cache file path for the URL most recently passed to load or download.
	 */
	public String path = "";

	public interface FileLoaderCallback {
		void onLoaded(String path);
	}

	// Returns 1 when the file is cached or downloaded, -1 on failure.
	int download(String url) {
		int result = -1;

		try {
			File file = new File(CACHE_DIR);
			if (!file.exists()) file.mkdirs();

			// The file name comes from Hashing.hash, so the same URL always maps to the same cache
			// path.
			path = CACHE_DIR + Hashing.hash(url);
			if (new File(path).exists()) {
				result = 1;
			} else {
				Logger.log(StringDecryptor.decrypt(""), url);

				URL u = new URL(url);
				HttpURLConnection connection = (HttpURLConnection)u.openConnection();
				connection.setConnectTimeout(10000);
				// The body is written to a temporary file in the same directory and then renamed,
				// so the cache path only appears once the body is complete and the existence check
				// at 405 is not fooled by a partial file.
				File part = File.createTempFile(Hashing.hash(url), null, file);
				FileOutputStream fos = new FileOutputStream(part);
				// Any status other than 200 leaves result at -1.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = connection.getInputStream();
					int len = 0;
					byte[] text = new byte[1024];
					while ((len = inputStream.read(text)) != -1) {
						fos.write(text, 0, len);
					}
					fos.close();
					part.renameTo(new File(path));
					inputStream.close();
					result = 1;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	// Returns the cached path at once, or null and reports the result later through the callback.
	public String load(final String url, final FileLoaderCallback callback) {
		File dir = new File(CACHE_DIR);
		if (!dir.exists()) dir.mkdirs();

		path = CACHE_DIR + Hashing.hash(url);
		if (new File(path).exists()) {
			Logger.log("", StringDecryptor.decrypt(""));

			// On a cache hit the callback runs synchronously, before load returns.
			callback.onLoaded(path);

			return path;
		}

		// This Handler binds to the calling thread's Looper, so the callback runs on that thread
		// and not on the worker thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == -1) {
					// On failure, any file at the cache path is deleted and the callback gets an
					// empty string.
					new File(path).delete();
					callback.onLoaded("");
				} else if (msg.what == 1) {
					callback.onLoaded(path);
				}
			}
		};

		new Thread() {
			public void run() {
				int result = -1;

				try {
					result = download(url);
				} catch(Exception e) {
				}

				Message msg = handler.obtainMessage();
				msg.obj = path;
				// what carries download's result code; the handler reads only what, not obj.
				msg.what = result;
				handler.sendMessage(msg);
			};
		}.start();

		// null tells the caller that the result will arrive later through the callback.
		return null;
	}
}
