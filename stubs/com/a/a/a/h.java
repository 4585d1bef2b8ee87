/* Stand-in for Volley's ImageLoader and its bitmap cache (h.a) under their shrunk names. */
package com.a.a.a;

import com.a.a.o;
import com.android.volley.toolbox.ImageLoader;

public class h extends ImageLoader {
    public h(o queue, a cache) {
        super(queue.getQueue(), cache);
    }

    public interface a extends ImageLoader.ImageCache {
    }
}
