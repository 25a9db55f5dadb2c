/*
 * Wraps a raw OkHttp response together with the DefaultRequest that produced it. Status and
 * headers come straight from the OkHttp response. Content type, length and stream go through the
 * ResponseResult that the client attaches with result(ResponseResult), so that result must be
 * attached before those three are called.
 */
package com.velrerel.kit.net;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class DefaultResponse implements Response {
    private com.squareup.okhttp.Response mResponse = null;
    private String[] mCacheHeaders = null;
    private DefaultResponse.ResponseResult mResult = null;
    private Request mRequest = null;

    public DefaultResponse(DefaultRequest request, com.squareup.okhttp.Response response) {
        mRequest = request;
        mResponse = response;
    }

    /**
     * Attaching also runs the result's resolve on the body, so an IOException from reading is
     * thrown here.
     */
    void result(ResponseResult result) throws IOException {
        mResult = result;
        mResult.body(mResponse.body());
    }

    @Override
    public String contentType() {
        return mResult.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mResult.contentLength();
    }

    @Override
    public boolean isOk() {
        return mResponse.isSuccessful();
    }

    @Override
    public boolean isRedirect() {
        return mResponse.isRedirect();
    }

    @Override
    public InputStream contentStream() throws IOException {
        return mResult.inputStream();
    }

    @Override
    public String[] headers() {
        // Flattened once into name/value pairs and then reused; two headers give four entries, and
        // a response with no headers gives null.
        if (mCacheHeaders != null) {
            return mCacheHeaders;
        }
        Headers headers = mResponse.headers();
        if (headers != null && headers.size() > 0) {
            int size = headers.size();
            mCacheHeaders = new String[size * 2];
            for (int i = 0; i < size; i++) {
                String name = headers.name(i);
                mCacheHeaders[i * 2] = name;
                mCacheHeaders[i * 2 + 1] = headers.value(i);
            }
        }
        return mCacheHeaders;
    }

    @Override
    public Request request() {
        return mRequest;
    }

    public interface OnResponseListener {
        void onFailure(DefaultRequest request, NetworkException exception);

        void onResponse(DefaultResponse response);
    }

    public ResponseResult result() {
        return mResult;
    }

    public static abstract class ResponseResult {
        private ResponseBody mBody = null;

        /**
         * Opens a character reader on the body and passes it to resolve. inputStream later reads
         * the same body, so a resolve that reads the reader to the end leaves nothing for
         * inputStream.
         */
        ResponseResult body(ResponseBody body) throws IOException {
            mBody = body;
            resolve(mBody.charStream());
            return this;
        }

        /**
         * Does nothing here; overriding it is how a subclass reads the body as text.
         */
        public void resolve(Reader dataReader) {
        }

        public InputStream inputStream() throws IOException {
            return mBody.byteStream();
        }

        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        public String contentType() {
            // Null when the answer has no Content-Type, e.g. an empty one.
            return mBody.contentType() != null ? mBody.contentType().toString() : null;
        }
    }
}
