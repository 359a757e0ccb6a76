/*
 * Process-wide LRU bitmap cache keyed by string, created lazily by the synchronized getInstance.
 * Its capacity is one eighth of the maximum heap in bytes, with each entry weighed as row bytes
 * times height. For example, a 256 MB heap gives 32 MB, and a 1000×1000 ARGB_8888 bitmap weighs 4
 * MB. Null keys or values are ignored, returning null.
 */
package com.talrivan.newaction.widget.lximage;

import android.graphics.Bitmap;
import androidx.collection.LruCache;

/**
 * SDcard 图片缓存
 */

public class SDcardImageCache {

	private static SDcardImageCache imageCache = null;
	private LruCache<String, Bitmap> cache = null;

	private SDcardImageCache() {
		int MAXMemorySize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(MAXMemorySize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static synchronized SDcardImageCache getInstance() {
		if (imageCache == null) {
			imageCache = new SDcardImageCache();
		}
		return imageCache;
	}

	public Bitmap put(String key, Bitmap value) {
		if (key == null || value == null) {
			return null;
		} else {
			return cache.put(key, value);
		}
	}

	public Bitmap get(String key) {
		if (key == null) {
			return null;
		} else {
			return cache.get(key);
		}
	}

	public void clear() {
		cache.evictAll();
	}

}
