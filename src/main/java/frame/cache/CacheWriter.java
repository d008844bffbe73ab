/*
 * Carries one key and value and, when run, logs the key and then stores the pair in CacheUtil's
 * memory cache followed by its disk cache.
 */
package frame.cache;

import cn.pelderix.meetoftuhao.StringDecryptor;
import frame.util.Logger;

/**
 * 用于将需要随手缓存的东西缓存起来
 */
class CacheWriter implements Runnable {

	public Object value;
	public String key;

	public CacheWriter(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+key);
		
		CacheUtil.memoryCache.put(key, value);
		CacheUtil.diskCache.put(key, value);
		
		
	}

}
