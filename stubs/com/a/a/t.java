/* Stand-in for Volley's TimeoutError under its shrunk name. */
package com.a.a;

public class t extends u {
    public t(Throwable cause) {
        super(cause);
    }
}
