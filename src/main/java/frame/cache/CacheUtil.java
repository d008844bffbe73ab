/*
 * A two-level object cache: a static in-memory ConcurrentHashMap sits in front of a DiskCache
 * opened at class load in the directory picked by cacheDir. Writes are queued as CacheWriter tasks
 * on one background thread, while reads are synchronous: get checks memory first, then disk, and
 * copies disk hits into memory. The save, put, write, load and read style methods are aliases for
 * putAsync and get.
 */
package frame.cache;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.FrameApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheUtil<T> {
    public static Map<String, Object> memoryCache = new ConcurrentHashMap<>();
    public static DiskCache diskCache = DiskCache.open(cacheDir());
    /**
     * A single-thread executor runs the queued writers one at a time, in the order they were
     * submitted.
     */
    private static ExecutorService writer = Executors.newSingleThreadExecutor();

    public static void putAsync(String key, Object value) {
        writer.execute(new CacheWriter(key, value));
    }

    /**
     * A null or empty key returns null without touching either cache. The cast to T is unchecked,
     * so a stored value of another type fails only where the caller uses it as a T.
     */
    public T get(String key) {
        T value = null;
        if (!TextUtils.isEmpty(key)) {
            value = (T) memoryCache.get(key);
            if (value == null) {
                value = (T) diskCache.get(key);
                // Only non-null disk hits are promoted, which also keeps null values out of the
                // ConcurrentHashMap, which rejects them.
                if (value != null) {
                    memoryCache.put(key, value);
                }
            }
        }
        return value;
    }

    private static File cacheDir() {
        File directory;
        // When external storage is available, the path in FrameApplication.externalDataDir is used
        // as it is; otherwise a named subdirectory of the internal cache dir is created here.
        if (FrameApplication.getInstance().getExternalFilesDir(null) != null) {
            directory = new File(FrameApplication.externalDataDir);
        } else {
            directory = new File(FrameApplication.getInstance().getCacheDir(),
                    StringDecryptor.decrypt(""));
            if (!directory.exists()) {
                directory.mkdirs();
            }
        }
        return directory;
    }

    public static void remove(String key) {
        if (memoryCache.containsKey(key))
            memoryCache.remove(key);
        // The disk entry is removed even when the key was not held in memory.
        diskCache.remove(key);
    }

    // the same cache under the names the callers use
    public static void save(String key, Object value) { putAsync(key, value); }

    public static void saveObject(String key, Object value) { putAsync(key, value); }

    public static void put(String key, Object value) { putAsync(key, value); }

    public static void write(String key, Object value) { putAsync(key, value); }

    public T load(String key) { return get(key); }

    public T read(String key) { return get(key); }

    public T readObject(String key) { return get(key); }

}
