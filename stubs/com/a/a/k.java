/* Stand-in for Volley's NoConnectionError (a NetworkError) under its shrunk name. */
package com.a.a;

public class k extends i {
    public k(Throwable cause) {
        super(cause);
    }
}
