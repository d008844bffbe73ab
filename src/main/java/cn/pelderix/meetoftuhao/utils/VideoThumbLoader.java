package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the thumbnail of a local video in an ImageView: made on a worker thread, kept in memory by path.
 * The view's tag guards against a recycled view getting the wrong picture.
 */
public class VideoThumbLoader {

	/**
	 * Keyed by path. Soft references let the system drop bitmaps when memory runs low, so an entry
	 * that is present can still hold null.
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> memoryCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	private static ExecutorService executor = Executors.newCachedThreadPool();

	private String path;
	private Object tag;

	public VideoThumbLoader(String path, Object tag) {
		this.path = path;
		this.tag = tag;
	}

	public void load(ImageView targetView, int placeholderResourceId) {
		load(targetView, placeholderResourceId, -1, -1);
	}

	// with a width and height above 0, the thumbnail is cut to that size
	public void load(final ImageView targetView, int placeholderResourceId, final int width, final int height) {
		if (targetView == null || path == null) {
			return;
		}
		// The tag is set before the cache check, so a slower load started earlier for this same
		// recycled view fails the tag test in handleMessage.
		targetView.setTag(tag);

		SoftReference<Bitmap> cached = memoryCache.get(path);
		if (cached != null && cached.get() != null) {
			targetView.setImageBitmap(cached.get());
			return;
		}
		// -1 means no placeholder. The old picture is cleared anyway, so a recycled view never
		// shows its previous thumbnail while loading.
		if (placeholderResourceId != -1) {
			targetView.setImageResource(placeholderResourceId);
		} else {
			targetView.setImageDrawable(null);
		}

		// The handler is bound to the calling thread, so the bitmap is set on that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A null tag skips the check. Otherwise the bitmap is dropped if the view now
				// carries another tag.
				if (msg.obj != null && (tag == null || tag.equals(targetView.getTag()))) {
					targetView.setImageBitmap((Bitmap) msg.obj);
				}
			}
		};
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
				if (bitmap != null && width > 0 && height > 0) {
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
				}
				if (bitmap != null) {
					memoryCache.put(path, new SoftReference<Bitmap>(bitmap));
				}
				// Null is sent too. handleMessage ignores it, so the placeholder stays.
				handler.obtainMessage(0, bitmap).sendToTarget();
			}
		});
	}
}
