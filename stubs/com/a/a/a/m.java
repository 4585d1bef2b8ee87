/*
 * Stand-in for Volley's Volley.newRequestQueue under its shrunk name. The server setting: when the
 * system property glens.server names a server (such as http://127.0.0.1:8080), every request goes
 * to it, keeping the path and query of its URL; without it URLs go out unchanged.
 */
package com.a.a.a;

import android.content.Context;
import android.net.Uri;

import com.a.a.o;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class m {
    public static o a(Context context) {
        return new o(Volley.newRequestQueue(context, new HurlStack(url -> {
            String server = System.getProperty("glens.server");
            Uri uri = Uri.parse(url);
            if (server == null || uri.getHost() == null) {
                return url;
            }
            return server + uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
        })));
    }
}
