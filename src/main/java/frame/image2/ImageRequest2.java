/*
 * Shows a remote image in an ImageView in the same way as ImageLoader, except that every bitmap,
 * the placeholder included, passes through BitmapUtils.transformBitmap. Transformed bitmaps go
 * into this class's own memory cache. A worker may sleep delayMs before checking the view's tag.
 * It shares ImageLoader.pendingRequests, so loads of one URL from either class wait on one
 * download. Results are posted to a RequestHandler created on the caller's thread, which either
 * shows the bitmap or restores the placeholder.
 */
package frame.image2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import frame.base.FrameApplication;

import java.lang.ref.SoftReference;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageRequest2  {
	

	/**
	 * Holds transformed bitmaps only, kept apart from ImageLoader's cache, which stores
	 * untransformed ones.
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> memoryCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	
	private static ExecutorService executor = Executors.newCachedThreadPool();

	private String url;
	private String cacheKey;
	private Object tag;
	private int placeholderRes;
	private int delayMs;
	
	public  ImageRequest2 (String _url, Object _tag) {
		
		tag = _tag;
		url = _url;
		cacheKey = BitmapUtils.getCacheKey(url);
		delayMs = 0;
	}
	
	public  ImageRequest2 (String _url, Object _tag, int _delayMs) {
		
		tag = _tag;
		url = _url;
		cacheKey = BitmapUtils.getCacheKey(url);
		delayMs = _delayMs;
	}

	public void display(ImageView targetView, int placeholderResourceId, int radius) {

		// radius is only used as the decode width and height; transformBitmap does not receive it.
		loadImage(targetView, placeholderResourceId, true, radius, radius);
	}
	
	
	/**
	 * show the cached image, or show the placeholder and load the image in background
	 * @param targetView
	 */
	private void loadImage(ImageView targetView, int placeholder, boolean saveToDisk, int w, int h) {
		
		if (targetView == null)
			return;
		
		targetView.setTag(tag);	
		
		// if it's in memory cache, then display it directly
		if (cacheKey != null && memoryCache.containsKey(cacheKey)) {
			
			SoftReference<Bitmap> srBmp = memoryCache.get(cacheKey);
			
			if (srBmp.get() != null) {
				
				targetView.setImageBitmap(srBmp.get());
				
				return;
			}
		}
		
		setPlaceholder(targetView, placeholder);
		
		if (cacheKey == null || "".equals(cacheKey))
			return;
		
		placeholderRes = placeholder;
		
		/*
		 * put into the pending list and then display it 
		 */
		RequestHandler requestHandler = new RequestHandler(targetView, saveToDisk, w, h);
		executor.execute(new RequestThread(requestHandler));
		
	}
	
	/**
	 * set placeholder
	 * @param targetView
	 * @param placeholderResId
	 */
	private void setPlaceholder(ImageView targetView, int placeholderResId) {
		
		if (placeholderResId != -1) {
			
			// The placeholder must be a BitmapDrawable or the cast throws. Its bitmap is
			// transformed in the same way as loaded images.
			Bitmap defaultSrc = ((BitmapDrawable)FrameApplication.getInstance().getResources().getDrawable(placeholderResId)).getBitmap();
			
			Bitmap bitmap = null;
			
			if (defaultSrc != null && !defaultSrc.isRecycled()) {
				bitmap = BitmapUtils.transformBitmap(defaultSrc);
			}
			
			// A null or recycled source leaves bitmap null, which clears the view.
			targetView.setImageBitmap(bitmap);
			
			new SoftReference<Bitmap>(bitmap);
			
			new SoftReference<Bitmap>(defaultSrc);
		}
		else 
			targetView.setImageDrawable(null);
	}
	
	class RequestThread extends Thread {
		
		Boolean saveToDisk;
		ImageView imageView;
		RequestHandler request;
		int width;
		int height;
		
		public RequestThread (RequestHandler requestHandler) {
			
			this.imageView = requestHandler.imageView;
			this.request = requestHandler;
			this.saveToDisk = requestHandler.cacheable;
			this.width = requestHandler.width;
			this.height = requestHandler.height;
		}
		
		@Override
		public void run() {
			
			try {
				sleep(delayMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// Checked after the delay, so a view rebound during it is skipped before any disk
			// access.
			if (tag == null && imageView.getTag() != null)
				return;

			if (tag != null && !tag.equals(imageView.getTag()))
				return;
			
			Bitmap bmp = BitmapUtils.loadFromDisk(cacheKey, width, height);
						
			if (saveToDisk && bmp == null) {
				// An empty URL is never downloaded, so bmp stays null and the placeholder returns.
				if (url != null && !"".equals(url)) {
					
					// there is some request pending
					synchronized (ImageLoader.pendingRequests) {
						// Locks the same map that ImageLoader's threads lock, so the two classes
						// share one download per URL.
						if (ImageLoader.pendingRequests.containsKey(url)) {
							
							Vector<Handler> requests = ImageLoader.pendingRequests.get(url);
							
							if (requests != null) {
								
								requests.add(request);
							}
							return;
						}
						
						// put into the pending list
						ImageLoader.pendingRequests.put(url, new Vector<Handler>());
					}
						
					// start the download
					BitmapUtils.downloadToDisk(url);
				
					Vector<Handler> requests;
					synchronized (ImageLoader.pendingRequests) {
						// Taking the queue under the lock ends sharing; a later request for this
						// URL starts a new download.
						requests = ImageLoader.pendingRequests.remove(url);
					}
					
					// load from cache after download
					
					bmp = BitmapUtils.loadFromDisk(cacheKey, width, height);
					
					if (requests != null) {
						
						for (Handler handler : requests) {		
						      handler.obtainMessage(88).sendToTarget();
						}					
					}
				}
			}
			
			Bitmap resBmp = null;
			
			if (bmp != null) {		
				// Only the transformed copy is cached and sent; the decoded original is recycled
				// at once.
				resBmp = BitmapUtils.transformBitmap(bmp);	
				bmp.recycle();
				SoftReference<Bitmap> srBmp = new SoftReference<Bitmap>(resBmp);
				// cache to memory
				memoryCache.put(cacheKey, srBmp);
			}			

			Message message = new Message();
			message.obj = resBmp;
			// resBmp is null when nothing loaded, and the handler then restores the placeholder.
			request.sendMessage(message);
		}
	}
	
	class RequestHandler extends Handler {
		
		Boolean cacheable;
		ImageView imageView;
		int width;
		int height;
		
		public RequestHandler (ImageView imageView, boolean saveToDisk, int w, int h) {
			
			this.imageView = imageView;
			this.cacheable = saveToDisk;
			this.width = w;
			this.height = h;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {			
			
			if (tag == null && imageView.getTag() != null)
				return;
			
			if (tag != null && !tag.equals(imageView.getTag()))
				return;
			
			// 88 comes from a finished shared download and reruns this request on the pool, delay
			// included.
			if (msg.what == 88) {
				executor.execute(new RequestThread(this));				
			}
			else {				
				Bitmap bitmap = null;

				if (msg.obj != null) {
					bitmap = (Bitmap)(msg.obj);
					imageView.setImageBitmap(bitmap);					
				}				
				else { 
					setPlaceholder(imageView,placeholderRes);					
				}
			}
					
		}
	}
}
