package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.util.Logger;

import java.io.File;

public class BitmapLoader {
	private static final String TAG = BitmapLoader.class.getSimpleName();
	
	// Decodes the image that the image pipeline's disk cache holds for the URL.
	public static Bitmap loadFromCache(String url, int reqWidth, int reqHeight) {
		Bitmap bmp = null;
		
		try {
			try {
				File file = ((FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(url.toString()))).getFile();
				if (file != null && file.exists()) {
					bmp = decodeSampled(file.getPath(), reqWidth, reqHeight);
				}
			} catch (Exception e) {
				Logger.log(TAG, e.toString());
			}
		} catch (Throwable t) {
			
		}
			
		return bmp;
	}

	public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		
		try {
			try {
				// First decode with inJustDecodeBounds=true to check dimensions
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeFile(path, options);

				// Calculate inSampleSize
				int inSampleSize = 1;
				// Raw height and width of image
				final int height = options.outHeight;
				final int width = options.outWidth;

				// Calculate ratios of height and width to requested height and width
				final int heightRatio = height / reqHeight;
				final int widthRatio = width / reqWidth;

				// Choose the smallest ratio as inSampleSize value, this will guarantee
				// a final image with both dimensions larger than or equal to the
				// requested height and width.
				inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
				
				options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(path, options);
			} catch (Exception e) {
				Logger.log(TAG, e.toString());
			}
		} catch (Throwable t) {
			
		}
		
		return bitmap;
	}
	
	public static Bitmap decodeResource(String name, Context context) {
		final Context localContext = context.getApplicationContext();
		Bitmap bitmap = null;
		
		try {
			try {
				int id = context.getResources().getIdentifier(name, StringDecryptor.decrypt(""), localContext.getPackageName());
				bitmap = BitmapFactory.decodeResource(context.getResources(), id);
			} catch (Exception e) {
				Logger.log(TAG, e.toString());
			}
		} catch (Throwable t) {
			
		}
	
		return bitmap;
	}
}
