package com.meizu.s;

// Stand-in for the Meizu Push SDK's network error type (obfuscated name "a"), used by
// app.network.Response as its error: an exception that carries a message and a cause.
public class a extends Exception {
    public a(String message) {
        super(message);
    }

    public a(Throwable cause) {
        super(cause);
    }
}
