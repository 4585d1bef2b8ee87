/*
 * Stand-in for Volley's request queue under the shrunk name that the app uses. It hands on to the
 * served Volley jar (com.android.volley.RequestQueue).
 */
package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class o {
    private final RequestQueue queue;

    public o(RequestQueue queue) {
        this.queue = queue;
    }

    /** Queues the request. */
    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }

    public RequestQueue getQueue() {
        return queue;
    }
}
