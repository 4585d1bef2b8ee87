/*
 * Stand-in for Volley's Response listeners under their shrunk names: b is the success listener,
 * a the error listener.
 */
package com.a.a;

public class p {
    public interface b<T> {
        void a(T response);
    }

    public interface a {
        void a(u error);
    }
}
