/*
 * Stand-in for Volley's JsonObjectRequest under its shrunk name: the served class, with the app's
 * listeners. The body is a JSON string or a JSONObject; a(d) sets the retry policy.
 */
package com.a.a.a;

import com.a.a.d;
import com.a.a.p;
import com.a.a.u;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class i extends JsonObjectRequest {
    public i(int method, String url, String body, p.b<JSONObject> listener, p.a errorListener) {
        super(method, url, body, listener::a, errorListener(errorListener));
    }

    public i(int method, String url, JSONObject body, p.b<JSONObject> listener, p.a errorListener) {
        super(method, url, body, listener::a, errorListener(errorListener));
    }

    private static Response.ErrorListener errorListener(final p.a errorListener) {
        return errorListener == null ? null : error -> errorListener.a(u.of(error));
    }

    public void a(d retryPolicy) {
        setRetryPolicy(retryPolicy);
    }
}
