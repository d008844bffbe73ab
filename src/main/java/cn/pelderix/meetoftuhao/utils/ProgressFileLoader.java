/*
 * Downloads a URL into a hash-named cache file like a plain loader, but streams into a timestamped
 * temporary file first. It posts percentage progress to the Handler given to the constructor and
 * stops early when cancelled is set. load answers at once from cache; otherwise a worker thread
 * runs download and a Handler created in load receives the final code. Only a complete download is
 * copied into the cache.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.cache.AssetReader;
import frame.util.Hashing;
import frame.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class ProgressFileLoader {
	public static final String CACHE_DIR = MyApplication.externalLogPath + StringDecryptor.decrypt("");
	public static final String TEMP_DIR = android.os.Environment.getExternalStorageDirectory() + StringDecryptor.decrypt("");
	public String path = "";
	/**
	 * Read by the download loop after each chunk; setting it true from another thread stops the
	 * transfer.
	 */
	public Boolean cancelled = false;
	/**
	 * The constructor replaces this Handler; it receives only progress messages, not the final
	 * result.
	 */
	private Handler handler = new Handler();
	
	public ProgressFileLoader(Handler h) {
		handler = h;
	}

	public interface ProgressFileLoaderCallback {
		void onLoaded(String path);
	}

	// Downloads into a temporary file, posting progress (what = 124) to the handler,
	// then copies it into the cache. Returns 1 on success, -2 when cancelled, -1 on failure.
	int download(String url) {
		int result = -1;

		try {
			File dir = new File(CACHE_DIR);
			if (!dir.exists()) dir.mkdirs();

			path = CACHE_DIR + Hashing.hash(url);
			if (new File(path).exists()) {
				result = 1;
			} else {
				Logger.log(StringDecryptor.decrypt(""), url);

				File dir2 = new File(TEMP_DIR);
				if (!dir2.exists()) dir2.mkdirs();

				// The millisecond suffix gives each attempt its own temporary file, even for the
				// same URL.
				String pathtemp = TEMP_DIR + Hashing.hash(url) + System.currentTimeMillis();

				URL u = new URL(url);
				HttpURLConnection connection = (HttpURLConnection)u.openConnection();

				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = connection.getInputStream();
					FileOutputStream fos = new FileOutputStream(pathtemp);

					long fileSize = connection.getContentLength();

					int len = 0;
					long finished = 0;
					byte[] buf = new byte[1024];

					while ((len = inputStream.read(buf)) != -1) {
						fos.write(buf, 0, len);

						finished +=len;
						Message msg = new Message();
						// The progress is a whole-number percentage as a string; 3,072 of 4,096
						// bytes gives "75".
						msg.obj = "" + (finished * 100 / fileSize);
						msg.what = 124;
						handler.sendMessage(msg);

						// Cancellation is checked after each chunk is written; the partial
						// temporary file is deleted and -2 is returned.
						if (this.cancelled == true) {
							Logger.log("", StringDecryptor.decrypt(""));
							fos.close();
							inputStream.close();
							new File(pathtemp).delete();
							result = -2;
							break;
						}
					}
					// Only an uncancelled download is copied into the cache, so the cache path
					// never holds a cancelled partial file.
					if (result != -2) {
						fos.close();
						inputStream.close();
						AssetReader.copy(new File(pathtemp), new File(path));
						result = 1;
					}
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
	public String load(final String url, final ProgressFileLoaderCallback callback) {
		File dir = new File(CACHE_DIR);
		if (!dir.exists()) dir.mkdirs();

		path = CACHE_DIR + Hashing.hash(url);
		if (new File(path).exists()) {
			Logger.log("", StringDecryptor.decrypt(""));

			callback.onLoaded(path);

			return path;
		}

		// This local Handler shadows the field and handles only the final result code, not
		// progress.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == -1) {
					new File(path).delete();
					callback.onLoaded("");
				} else if (msg.what == -2) {
					
					// After a cancel, the cache path is removed and the callback is not called at
					// all.
					new File(path).delete();
					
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
				msg.what = result;
				handler.sendMessage(msg);
			};
		}.start();

		// null means the callback will report later; a cache hit instead returns the path.
		return null;
	}
}
