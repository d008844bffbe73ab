/*
 * Builds one Fresco pipeline configuration with a bitmap memory cache capped at a quarter of the
 * heap and a size-limited disk cache. It also builds drawee controllers that load a resized,
 * progressively rendered image from a URI. Fresco must be initialized before loadImage calls its
 * controller builder.
 */
package frame.image;

import android.content.Context;
import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecryptor;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class ImagePipelineHelper
{
    private static      ImagePipelineConfig pipeline	= null;
    private static final String   cacheDirName 	    = StringDecryptor.decrypt("");
    private static final int      maxMemory         = (int) Runtime.getRuntime().maxMemory();
    /**
     * Quarter of the heap limit, e.g. a 256 MB limit gives 64 MB, used as both the cache cap and
     * the eviction queue cap.
     */
    public static final int       memoryCacheSize   = maxMemory / 4;

    public static ImagePipelineConfig getImagePipeline(Context context) {
        // Built lazily, so the first context passed is the one the config uses and later ones are
        // ignored.
        if (pipeline == null)
            pipeline = createImagePipeline(context);
        return pipeline;
    }

    private static ImagePipelineConfig createImagePipeline(Context context) {
        final MemoryCacheParams memCacheParams = 
        		new MemoryCacheParams(memoryCacheSize, Integer.MAX_VALUE, memoryCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
        Supplier supplier = new Supplier<MemoryCacheParams>() {@Override public MemoryCacheParams get() {return memCacheParams;}};

        File cacheDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        if (cacheDir == null) cacheDir = context.getApplicationContext().getCacheDir();
        // disk cache limits of 100 MB, 40 MB and 10 MB
        DiskCacheConfig diskCacheConfig = 
        		DiskCacheConfig.newBuilder(context)
	        			.setBaseDirectoryPath(cacheDir)
	        			.setBaseDirectoryName(cacheDirName)
	        			.setMaxCacheSize(104857600L)
	        			.setMaxCacheSizeOnLowDiskSpace(41943040L)
	        			.setMaxCacheSizeOnVeryLowDiskSpace(10485760L)
	        			.build();
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(supplier)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build();
    }

    public static com.facebook.drawee.interfaces.DraweeController loadImage(SimpleDraweeView draweeView, Uri uri, int dpWidth, int dpHeight)
    {
        ImageRequest request = 
        		ImageRequestBuilder.newBuilderWithSource(uri)	
        							.setResizeOptions(new ResizeOptions(dpWidth, dpHeight))
        							.setProgressiveRenderingEnabled(true)
        							.build();
        // setOldController lets Fresco reuse the view's current controller. The caller must still
        // set the result on the view.
        return com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
        		.setOldController(draweeView.getController())
        		.setImageRequest(request)
        		.build();
    }
}
