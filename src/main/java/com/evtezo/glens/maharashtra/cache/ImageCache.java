package com.evtezo.glens.maharashtra.cache;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.evtezo.glens.maharashtra.MyApplication;

/**
 * Holds one request queue and one image loader for the whole app, both built against the
 * application context.
 */
public class ImageCache {

    /** How many times a screen sends a failed request again before it gives up. */
    public static final int MAX_RETRIES = 3;

    private static ImageCache instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private ImageCache() {
        // The server setting: when the system property glens.server names a server (such as
        // http://127.0.0.1:8080), every request goes to it, keeping the path and query of its URL;
        // without it URLs go out unchanged.
        requestQueue = Volley.newRequestQueue(MyApplication.getAppContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String url) {
                String server = System.getProperty("glens.server");
                Uri uri = Uri.parse(url);
                if (server == null || uri.getHost() == null) {
                    return url;
                }
                return server + uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
            }
        }));

        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {// in-memory bitmap cache sized to an eighth of the max heap, in kB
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

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
