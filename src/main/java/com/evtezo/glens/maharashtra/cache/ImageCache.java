package com.evtezo.glens.maharashtra.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.a.a.a.h;
import com.a.a.a.m;
import com.evtezo.glens.maharashtra.MyApplication;

/**
 * Holds one request queue and one image loader for the whole app, both built against the
 * application context.
 */
public class ImageCache {

    /** How many times a screen sends a failed request again before it gives up. */
    public static final int MAX_RETRIES = 3;

    private static ImageCache instance;
    private com.a.a.o requestQueue;
    private h imageLoader;

    private ImageCache() {
        requestQueue = m.a(MyApplication.getAppContext());

        imageLoader = new h(requestQueue,
                new h.a() {// in-memory bitmap cache sized to an eighth of the max heap, in kB
                    // sizeOf counts each bitmap in kB, so a 256 MB max heap holds 262144 / 8 = 32768 kB.
                    private LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime()
                            .maxMemory() / 1024) / 8) {
                        @Override
                        protected int sizeOf(String url, Bitmap bitmap) {
                            return bitmap.getByteCount() / 1024;
                        }
                    };

                    public Bitmap getBitmap(String url) {
                        return lruCache.get(url);
                    }

                    public void putBitmap(String url, Bitmap bitmap) {
                        lruCache.put(url, bitmap);
                    }
                });
    }

    /**
     * Builds the single instance on the first call; every later call returns that same object.
     */
    public static ImageCache getInstance() {
        if (instance == null)
            instance = new ImageCache();
        return instance;
    }

    public com.a.a.o getRequestQueue() {
        return requestQueue;
    }
}
