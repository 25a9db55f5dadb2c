/*
 * Adapts an OkHttp response to the kit's Response contract. Status, content, length and type calls
 * go to the wrapped response and its body. Subclasses supply parse, which turns the body stream
 * into a value, and result, which returns that value. The request that produced the response is
 * kept for callers.
 */
package com.velrerel.kit.net.response;

import com.velrerel.kit.net.request.Request;

import java.io.IOException;
import java.io.InputStream;

public abstract class DefaultResponse extends Response {

    private com.squareup.okhttp.Response mResponse = null;
    private Request mRequest = null;

    public DefaultResponse(Request request, com.squareup.okhttp.Response response) {
        super();
        mRequest = request;
        mResponse = response;
    }

    public Request request() {
        return mRequest;
    }

    @Override
    public InputStream content() throws IOException {
        return mResponse.body().byteStream();
    }

    @Override
    public long contentLength() throws IOException {
        return mResponse.body().contentLength();
    }

    @Override
    public String contentType() {
        // Null when the server sent no content type.
        return mResponse.body().contentType() != null ? mResponse.body().contentType().toString() : null;
    }

    @Override
    public boolean isSuccessful() {
        return mResponse.isSuccessful();
    }

    @Override
    public boolean isRedirect() {
        return mResponse.isRedirect();
    }

    public abstract void parse(InputStream body);

    public abstract Object result();

}
