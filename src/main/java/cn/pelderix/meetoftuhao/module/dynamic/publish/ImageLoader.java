/*
 * Loads a bitmap from a path into an ImageView off the main thread, using a process-wide
 * soft-reference cache keyed by the path. load serves a live cached bitmap at once. Otherwise it
 * decodes a sampled bitmap on a shared cached pool and posts the target view and the bitmap to the
 * instance handler. The handler stops the loading animation, hides the view given to the
 * constructor and sets the bitmap on the target view. The constructor starts that animation, so
 * its view must hold an AnimationDrawable.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.image2.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	/**
	 * Soft references let the runtime drop bitmaps under memory pressure; a cleared reference
	 * counts as a miss and leads to a fresh decode.
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	public static ConcurrentHashMap<String, Vector<Handler>> callbacks = new ConcurrentHashMap<String, Vector<Handler>>();
	/**
	 * The cached pool reuses idle threads and adds one for each decode that overlaps another.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();
	private int loadState;
	private String url;
	private String cacheKey;
	private ImageView imageView;
	private Object tag;
	private AnimationDrawable animation;

	private void startAnimation() {
		if (imageView != null) {
			// This cast throws ClassCastException for any other drawable; the animation starts
			// only while the view is visible.
			animation = (AnimationDrawable) imageView.getDrawable();
			if (imageView.getVisibility() == View.VISIBLE)
				animation.start();
		}
	}

	public ImageLoader(String url, Object tag, ImageView imageView) {
		this.tag = tag;
		this.url = url;
		this.cacheKey = BitmapUtils.toCacheKey(this.url);
		this.loadState = 0;
		this.imageView = imageView;
		startAnimation();
	}

	public void load(final ImageView imageView, final int width, final int height) {
		// The lookup uses the raw url, which is the key the decode task stores under.
		SoftReference<Bitmap> bmpRef = ImageLoader.cache.get(url);
		Bitmap cached = bmpRef != null ? bmpRef.get() : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
		} else {
			// The executor calls run of the wrapping Thread object on a pool thread, which runs
			// the Runnable.
			executor.execute(new Thread(new Runnable() {

				@Override
				public void run() {
					Bitmap bmp = BitmapUtils.decodeSampledBitmap(url, width, height);
					// When the decode returns null, nothing is cached or posted, and the animation
					// is left running.
					if (bmp != null) {
						SoftReference<Bitmap> cacheRef = new SoftReference<Bitmap>(
								bmp);
						ImageLoader.cache.put(url, cacheRef);

						Map<String, Object> params = new HashMap<String, Object>();
						params.put(StringDecryptor.decrypt(""), imageView);
						params.put(StringDecryptor.decrypt(""), bmp);
						// Message 111 carries the view and the bitmap back to the handler's
						// thread, where the view is changed.
						handler.obtainMessage(111, params).sendToTarget();
					}
				}
			}));
		}

	}

	public static void clearCache() {
		// Recycles every bitmap that is still referenced and not yet recycled, then empties the
		// map; any view still showing one of them must get a new bitmap before it draws.
		Iterator<?> iterator = cache.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			SoftReference<?> softReference = cache.get(key);
			Bitmap bitmap = (Bitmap) softReference.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		cache.clear();
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the loader.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
				// The field is the placeholder given to the constructor; the local view read below
				// is the target passed to load.
				if (imageView != null) {
					animation.stop();
					imageView.setVisibility(View.GONE);
				}
				Map<String, Object> params = (Map<String, Object>) msg.obj;
				if (params != null) {
					ImageView imageView = (ImageView) params.get(StringDecryptor.decrypt(""));
					Bitmap bitmap = (Bitmap) params.get(StringDecryptor.decrypt(""));
					imageView.setImageBitmap(bitmap);
				}

		};
	};

}
