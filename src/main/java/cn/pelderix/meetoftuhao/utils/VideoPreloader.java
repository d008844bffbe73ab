/*
 * Downloads a video URL into a hash-named cache file and plays it in a TextureVideoView once it
 * exists, showing percentage text meanwhile. show stops the previously shown video, then either
 * plays at once from cache or queues a PreloadTask on a shared thread pool. The static waiters map
 * lets the first task for a URL do the download while later tasks register their handler. When the
 * download ends, each waiter gets message 88 and reruns its task, which then finds the cached
 * file. Each UI step first checks that the TextView's tag still equals this preloader's tag, so a
 * view reused for another item is left alone.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import frame.cache.AssetReader;
import frame.util.Hashing;
import frame.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

@SuppressLint("NewApi")
public class VideoPreloader {
	public static final String CACHE_DIR = MyApplication.externalLogPath + StringDecryptor.decrypt("");
	public static final String TEMP_DIR = android.os.Environment.getExternalStorageDirectory() + StringDecryptor.decrypt("");
	// Handlers waiting for a download of the same URL that is already running.
	public static ConcurrentHashMap<String, Vector<Handler>> waiters = new ConcurrentHashMap<String, Vector<Handler>>();
	/**
	 * The cache path for url, fixed in the constructor with the same hash used by isCached and
	 * download.
	 */
	private String path;
	private String url;
	/**
	 * Compared with the TextView's tag, where null matches only null, to tell whether the view
	 * still shows this item.
	 */
	private Object tag;
	/**
	 * A cached pool creates threads as needed and is shared by every instance, including reruns
	 * after message 88.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * The video view from the latest show call; the next call stops it before taking over.
	 */
	public static TextureVideoView currentView;
	
	/**
	 * Although it extends Thread, it is handed to the executor, so only its run method is used.
	 */
	class PreloadTask extends Thread {
		PreloadHandler handler;
		TextView view;
		TextureVideoView videoView;

		public PreloadTask(PreloadHandler h) {
			this.view = h.view;
			this.handler = h;
			this.videoView = h.videoView;
		}
		
		public void run() {
			// The download starts only when the view still carries this tag and the file is not
			// already cached.
			if (((tag == null && this.view.getTag() == null) || (tag != null && tag.equals(this.view.getTag()))) && !isCached(url)) {
				//download
					
					if (!waiters.containsKey(url)) {
						// An empty vector under the URL marks the download as running, so later
						// tasks for the same URL wait instead of downloading.
						waiters.put(url, new Vector<Handler>());

						// This blocks the pool thread until the transfer ends.
						int result = download(url, handler);

						if (result == -1) {
							new File(path).delete();
							// On failure the handler gets 111, which it ignores, so the progress
							// text stays visible.
							handler.obtainMessage(111).sendToTarget();
						} else if (result == -2) {
							handler.obtainMessage(111).sendToTarget();
							new File(path).delete();
						} else if (result == 1) {
							// The handler treats 125 as "play now".
							handler.obtainMessage(125).sendToTarget();
						}
						
						// The entry is removed before waiters are told, so their rerun tasks see
						// no running download and find the cached file instead.
						Vector<Handler> wait =waiters.remove(url);
						if (wait != null) {
							Iterator<Handler> it = wait.iterator();
							while (it.hasNext()) {
								Handler h = it.next();
								h.obtainMessage(88).sendToTarget();
							}
						}
					} else {
						Vector<Handler> wait = waiters.get(url);
						// If the first task removed the entry between containsKey and get, this
						// handler is not registered and hears nothing more.
						if (wait != null) wait.add(handler);
					}
			} else if ((tag == null && this.view.getTag() == null) || (tag != null && tag.equals(this.view.getTag()))){
				// The file is already cached and the view still matches, so playback starts
				// directly.
				handler.obtainMessage(125).sendToTarget();
			}
		}
	}

	public VideoPreloader(String url, Object tag) {
		this.tag = tag;
		this.url = url;
		this.path = this.CACHE_DIR + Hashing.hash(url);
	}

	public class PreloadHandler extends Handler {
		TextureVideoView videoView;
		ProgressBar progressBar;
		TextView view;

		/**
		 * The progress text and bar become visible as soon as the handler is built.
		 */
		public PreloadHandler(TextView v, TextureVideoView vv, ProgressBar pb) {
			v.setVisibility(View.VISIBLE);
			pb.setVisibility(View.VISIBLE);

			this.view = v;
			this.videoView = vv;
			this.progressBar = pb;
		}
		
		/**
		 * Lets waiting handlers mirror the progress of the task that is actually downloading.
		 */
		void setProgressText(String progress) {
			if (view != null) {
				view.setText(progress + StringDecryptor.decrypt(""));
			}
		}

		// 88: retry after another download of the URL ended, 124: progress, 111: failed, otherwise: ready to play.
		@Override
		public void handleMessage(Message msg) {
			if ((tag == null && this.view.getTag() == null) || (tag != null && tag.equals(this.view.getTag()))) {
				if (msg.what == 88) {
					// Rerunning the task after another download ended normally finds the file
					// cached and leads to 125.
					executor.execute(new PreloadTask(this));
				} else if (msg.what == 124) {
					String progress = (String)msg.obj;
					view.setText(progress + StringDecryptor.decrypt(""));
					if (progress.equals(StringDecryptor.decrypt(""))) {
						view.setText(StringDecryptor.decrypt(""));
					} else {
						view.setText(progress + StringDecryptor.decrypt(""));
						try {
							// Progress is copied to every handler waiting on the same URL; the
							// cast expects them all to be PreloadHandler, and any exception is
							// ignored.
							Vector<Handler> wait = waiters.get(url);
							if (wait != null) {
								Iterator<Handler> it = wait.iterator();
								while (it.hasNext()) {
									((PreloadHandler)it.next()).setProgressText(progress);
								}
							}
						} catch (Exception e) {
						}
					}
				} else if (msg.what != 111) {
					// Any code besides 88, 124 and 111, such as 125, starts playback from the
					// cache path.
					videoView.setDataSource(path);
					videoView.play();
					
					view.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}
			}
		}
	}

	// Downloads into a temporary file, posting progress (what = 124) to the handler,
	// then copies it into the cache. Returns 1 on success, -1 on failure.
	int download(String url, PreloadHandler handler) {
		int result = -1;

		try {
			File dir = new File(CACHE_DIR);
			if (!dir.exists()) dir.mkdirs();

			// This local path equals the field's value, since both come from the same hash of the
			// URL.
			String path = CACHE_DIR + Hashing.hash(url);
			if (new File(path).exists()) {
				result = 1;
			} else {
				Logger.log(StringDecryptor.decrypt(""), url);

				File dir2 = new File(TEMP_DIR);
				if (!dir2.exists()) dir2.mkdirs();

				String pathtemp = TEMP_DIR + Hashing.hash(url) + System.currentTimeMillis();

				URL u = new URL(url);
				HttpURLConnection connection = (HttpURLConnection)u.openConnection();
				Logger.log(StringDecryptor.decrypt(""), "" + connection.getResponseCode());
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
						// Whole-number percentage, for example 512 of 2,048 bytes gives "25".
						msg.obj = "" + (finished * 100 / fileSize);
						msg.what = 124;
						handler.sendMessage(msg);
					}
					fos.close();
					inputStream.close();
					// The complete temporary file is copied into the cache path, which is what
					// isCached later checks.
					AssetReader.copy(new File(pathtemp), new File(path));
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

	public void show(TextView view, TextureVideoView videoView, ProgressBar progressBar) {
		if (currentView != null) {
			// Stopping the previous view keeps only one preloaded video playing at a time.
			currentView.stop();
		}
		currentView = null;
		currentView = videoView;
		
		if (view != null) {
			// Tagging the view makes the check at 860 pass right after, while tasks still running
			// compare against whatever tag a later show call sets on the same view.
			view.setTag(tag);

			if (isCached(url)) {
				if ((tag == null && view.getTag() == null) || (tag != null && tag.equals(view.getTag()))) {
					videoView.setDataSource(path);
					videoView.play();
					
					view.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}
			}  else if (path != null && !"".equals(path)) {
				// currentView was just set to videoView, so the handler drives the view passed to
				// this call.
				PreloadHandler handler = new PreloadHandler(view, currentView, progressBar);
				executor.execute(new PreloadTask(handler));
			}
		}
	}

	/**
	 * Creating the cache directory is a side effect of this check, which only tests whether the
	 * hashed cache file exists.
	 */
	public Boolean isCached(String url) {
		File dir = new File(CACHE_DIR);
		if (!dir.exists()) dir.mkdirs();

		String path = CACHE_DIR + Hashing.hash(url);
		if (new File(path).exists()) {
			return true;
		}

		return false;
	}
}
