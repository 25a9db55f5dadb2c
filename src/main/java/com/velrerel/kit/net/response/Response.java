/*
 * Abstract HTTP response exposing status flags and the body. Its Callback must implement
 * onResponse, while the default onFailure only prints the exception's stack trace.
 */
package com.velrerel.kit.net.response;

import java.io.IOException;
import java.io.InputStream;

public abstract class Response {

    public abstract boolean isSuccessful();

    public abstract boolean isRedirect();

    public abstract InputStream content() throws IOException;

    public abstract long contentLength() throws IOException;

    public abstract String contentType();

    public static abstract class Callback {
        public abstract void onResponse(Response response);
        public void onFailure(IOException exception) {
            exception.printStackTrace();
        }
    }

}
