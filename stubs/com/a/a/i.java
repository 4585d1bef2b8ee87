/* Stand-in for Volley's NetworkError under its shrunk name. */
package com.a.a;

public class i extends u {
    public i(Throwable cause) {
        super(cause);
    }
}
