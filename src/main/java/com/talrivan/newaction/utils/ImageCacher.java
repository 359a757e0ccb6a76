/*
 * Keeps decoded Bitmaps in memory in one process-wide least-recently-used cache keyed by string.
 * getInstance lazily builds the single instance, whose budget is one eighth of the maximum heap in
 * bytes, and put, get and clear hand their work to that cache, ignoring null keys and bitmaps.
 */
package com.talrivan.newaction.utils;

import android.graphics.Bitmap;
import androidx.collection.LruCache;

/**
 * 图片缓存控制类
 *
 */


public class ImageCacher {

    private static ImageCacher imageCache;
    private LruCache<String, Bitmap> cache = null;

    private ImageCacher() {
        // Capacity and sizeOf share the unit of bytes, so a 256 MB maximum heap allows about 32 MB
        // of pixel data.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Row bytes times height gives the pixel buffer size, e.g. a 100x100 ARGB_8888
                // bitmap has 400-byte rows and counts 40,000 bytes.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    /**
     * synchronized so that two threads cannot both see null and build two separate caches.
     */
    public static synchronized ImageCacher getInstance() {
        if (imageCache == null) {
            imageCache = new ImageCacher();
        }
        return imageCache;
    }

    /**
     * 将图片缓存进去
     */
    public Bitmap put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            // Returns the bitmap previously stored under this key, if any; a null argument stores
            // nothing and returns null.
            return cache.put(key, bitmap);
        }
        return null;
    }

    /**
     * 从缓存中提取bitmap,可能为null
     */
    public Bitmap get(String key) {
        if (key == null) return null;
        return cache.get(key);
    }

    public void clear() {
        cache.evictAll();
    }
}
