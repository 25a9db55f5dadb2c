/*
 * Lets Volley's ImageLoader reuse decoded bitmaps, keyed by the URL string it passes in.
 */
package com.velrerel.wangwangba.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片加载的内存缓存
 */
public class BitmapCache implements ImageLoader.ImageCache {
    /**
     * The 8 MiB limit is measured in bytes because sizeOf returns each bitmap's byte count. Past
     * that limit, the least recently used entries are evicted.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
