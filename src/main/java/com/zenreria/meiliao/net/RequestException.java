/*
 * Checked exception send throws in place of a SocketException once cancel has run.
 */
package com.zenreria.meiliao.net;

public final class RequestException extends Exception {
    public RequestException() {
        super();
    }

    public RequestException(final Throwable throwable) {
        super(throwable);
    }
}
