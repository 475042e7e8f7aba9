package com.zentaFen.libs.lazy;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（全局唯一），按占用字节数限制为最大内存的1/8。
 */
public class MemoryCache {
	private static MemoryCache instance;
	private final LruCache<String, Bitmap> cache;

	private MemoryCache() {
		int maxSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight());
			}
		};
	}

	public static synchronized MemoryCache getInstance() {
		if (instance == null) {
			instance = new MemoryCache();
		}
		return instance;
	}

	public Bitmap get(String url) {
		return url == null ? null : cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}

	public void clear() {
		cache.evictAll();
	}
}
