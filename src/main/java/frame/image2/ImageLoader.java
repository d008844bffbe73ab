/*
 * Shows a remote image in an ImageView by checking a process-wide soft-reference memory cache,
 * then the disk cache, then downloading on a cached thread pool. The view is tagged with the
 * loader's tag, and both the worker and the handler drop their work if the view has since been
 * re-tagged. Concurrent loads of one URL share a single download: the first registers the URL in
 * pendingRequests and later ones queue their handlers, which get message 88 when it ends.
 */
package frame.image2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	/**
	 * memory cache 
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> memoryCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	
	/**
	 * Keyed by URL, not cache key, and shared with ImageRequest2. An entry exists only while a
	 * download of that URL runs.
	 */
	public static ConcurrentHashMap<String, Vector<Handler>> pendingRequests = new ConcurrentHashMap<String, Vector<Handler>>();
	
	private static ExecutorService executor = Executors.newCachedThreadPool();

	private String url;
	private String cacheKey;
	private Object tag;
	private int placeholderRes;
	private int delayMs;
	
	public  ImageLoader (String _url, Object _tag) {
		
		tag = _tag;
		url = _url;
		cacheKey = BitmapUtils.getCacheKey(url);
		delayMs = 0;
	
	}

	
	/**
	 * display a picture without placeholder
	 * 
	 * @param targetView
	 */
	public void display(ImageView targetView, int width) {
		
		// -1 means no placeholder; setPlaceholder then clears the image.
		display(targetView, -1, width);
	}
	
	public void display(ImageView targetView, int placeholderResourceId, int width) {
		
		// The single width is used as both decode width and height.
		loadImage(targetView, placeholderResourceId, true, width, width);
	}
	
	private void loadImage(ImageView targetView, int placeholder, boolean saveToDisk, int w, int h) {

		if (targetView == null)
			return;
		
		targetView.setTag(tag);	
	
		// if it's in memory cache, then display it directly
		if (memoryCache.containsKey(cacheKey)) {
			
			SoftReference<Bitmap> srBmp = memoryCache.get(cacheKey);
			
			// The soft reference may have been cleared by the garbage collector, in which case
			// loading falls through to disk.
			if (srBmp.get() != null) {
				
				targetView.setImageBitmap(srBmp.get());
				
				return;
			}
		}
		
		setPlaceholder(targetView, placeholder);
		
		if (cacheKey != null && !"".equals(cacheKey)) {
			
			// Kept on the loader so the handler can restore the placeholder when loading fails.
			this.placeholderRes = placeholder;
			/*
			 * put into the pending list and then display it 
			 */
			LoaderHandler imageHandler = new LoaderHandler(targetView, saveToDisk, true, w, h);
			// diskOnly is always true here, so a cache miss downloads with downloadToDisk rather
			// than downloadImage.
			executor.execute(new LoaderThread(imageHandler));
		}		
	}
	
	/**
	 * set placeholder
	 * @param targetView
	 */
	private void setPlaceholder(ImageView targetView, int placeholderResId) {
		
		if (placeholderResId != -1) {

			targetView.setImageResource(placeholderResId);
		}
		else 
			targetView.setImageDrawable(null);
	}
	
	class LoaderThread extends Thread {
		
		Boolean saveToDisk;
		ImageView imageView;
		LoaderHandler handler;
		int width;
		int height;
		boolean diskOnly;
		
		public LoaderThread (LoaderHandler requestHandler) {
			
			this.imageView = requestHandler.imageView;
			this.handler = requestHandler;
			this.saveToDisk = requestHandler.cacheable;
			this.width = requestHandler.width;
			this.height = requestHandler.height;
			this.diskOnly = requestHandler.diskOnly;
		}
		
		@Override
		public void run() {
			
			try {
				if (delayMs > 0) {
					sleep(delayMs);
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// The tag is checked again after the delay because the view may have been rebound in
			// the meantime. A null tag expects the view to be untagged.
			if (tag == null && imageView.getTag() != null) {
				return;
			}
			if (tag != null && !tag.equals(imageView.getTag())) {
				return;
			}
			
			Bitmap bmp = BitmapUtils.loadFromDisk(cacheKey, width, height);
						
			if (saveToDisk && bmp == null) {
				
					// there is some request pending
					synchronized (pendingRequests) {
						// A download of this URL is already running, so this handler joins its
						// queue and the thread ends without posting a result.
						if (pendingRequests.containsKey(url)) {
							
							Vector<Handler> requests = pendingRequests.get(url);
							
							if (requests != null) {
								
								requests.add(handler);
							}
							return;
						}
						
						// put into the pending list
						pendingRequests.put(url, new Vector<Handler>());
					}
					if (!diskOnly){
						// start the download
						BitmapUtils.downloadImage(url,false);
					}else {
						BitmapUtils.downloadToDisk(url);
					}
				
					Vector<Handler> requests;
					// Removing the entry under the lock closes the queue, so any later request
					// starts a fresh download.
					synchronized (pendingRequests) {
						requests = pendingRequests.remove(url);
					}
					
					// load from cache after download
					bmp = BitmapUtils.loadFromDisk(cacheKey, width, height);
					
					if (requests != null) {
						
						for (Handler handler : requests) {		
						      // Each waiting handler gets message 88 and starts its own thread,
						      // which reads the disk again.
						      handler.obtainMessage(88).sendToTarget();
						}					
					}
				
			}
			
			if (bmp != null) {		
				SoftReference<Bitmap> srBmp = new SoftReference<Bitmap>(bmp);
				// cache to memory
				memoryCache.put(cacheKey, srBmp);
			}			

			// A null bitmap is still posted so the handler can restore the placeholder.
			Message message = new Message();
			message.obj = bmp;
			handler.sendMessage(message);
		}
	}
	
	public class LoaderHandler extends Handler {
		
		Boolean cacheable;
		ImageView imageView;
		int width;
		int height;
		boolean diskOnly;
		
		public LoaderHandler (ImageView imageView, boolean saveToDisk,boolean diskOnly, int w, int h) {
			
			this.imageView = imageView;
			this.cacheable = saveToDisk;
			this.diskOnly = diskOnly;
			this.height = h;
			this.width = w;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			
			if (tag == null && imageView.getTag() != null)
				return;
			
			if (tag != null && !tag.equals(imageView.getTag()))
				return;
			
			// 88 is the retry signal from a finished shared download; any other message carries
			// the result in obj.
			if (msg.what == 88) {
				
				executor.execute(new LoaderThread(this));
				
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
