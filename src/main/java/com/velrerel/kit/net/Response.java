/*
 * Read-only view of an answer: status checks, headers as flat name/value pairs, the body's type,
 * length and stream, and the request that produced it.
 */
package com.velrerel.kit.net;

import java.io.IOException;
import java.io.InputStream;

public interface Response {
    String contentType();

    long contentLength() throws IOException;

    boolean isOk();

    boolean isRedirect();

    InputStream contentStream() throws IOException;

    String[] headers();

    Request request();
}
