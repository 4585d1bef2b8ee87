/*
 * Stand-in for Volley's VolleyError under its shrunk name. of() turns an error of the served
 * Volley jar into the matching kind: t timed out, k no connection, i other network failure, u
 * anything else.
 */
package com.a.a;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class u extends Exception {
    public u(Throwable cause) {
        super(cause);
    }

    public static u of(VolleyError error) {
        if (error instanceof TimeoutError) {
            return new t(error);
        }
        if (error instanceof NoConnectionError) {
            return new k(error);
        }
        if (error instanceof NetworkError) {
            return new i(error);
        }
        return new u(error);
    }
}
