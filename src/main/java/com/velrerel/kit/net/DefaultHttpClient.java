/*
 * Runs DefaultRequest objects over one OkHttpClient, either blocking or asynchronously. Both paths
 * build an OkHttp request through getOkRequest, wrap the raw answer with resolveOkResponse and
 * attach a fresh ResponseResult from the request's builder, which reads the body straight away.
 * The asynchronous path stores the listener on that builder and posts outcomes to the main thread
 * through a shared Handler. Read errors after an answer arrives reach the listener's onFailure,
 * just like network errors.
 */
package com.velrerel.kit.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;

public class DefaultHttpClient extends HttpClient<DefaultRequest, DefaultResponse> {
    private OkHttpClient mHttpClient = null;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever OkHttp worker
     * thread delivered the result.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public DefaultHttpClient(Context context) {
        mHttpClient = new OkHttpClient();
    }

    protected OkHttpClient okClient() {
        return mHttpClient;
    }

    @Override
    public DefaultResponse execute(DefaultRequest request) throws NetworkException {
        com.squareup.okhttp.Request okRequest = request.getOkRequest();
        try {
            // Blocks the calling thread; a network failure surfaces as IOException and is wrapped
            // in NetworkException below.
            com.squareup.okhttp.Response response = mHttpClient.newCall(okRequest).execute();
            DefaultResponse rsp = request.resolveOkResponse(response);
            DefaultRequest.RequestBuilder builder = request.builder();
            // Attaching the result runs its resolve on the body, so a read error here is also
            // reported as NetworkException.
            rsp.result(builder.result());
            return rsp;
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }

    public void enqueue(final DefaultRequest request, final DefaultResponse.OnResponseListener callback) {
        final com.squareup.okhttp.Request okRequest = request.getOkRequest();
        final DefaultRequest.RequestBuilder builder = request.builder();
        // Stored on the builder rather than captured, so the runnables below call whichever
        // listener the builder holds when they run; a builder reused for several calls keeps only
        // the last one.
        builder.callback(callback);
        mHttpClient.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(final com.squareup.okhttp.Request requestObject, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener gets the original DefaultRequest, not OkHttp's
                        // requestObject.
                        builder.callback().onFailure(request, new NetworkException(e));
                    }
                });
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response okResponse) {
                final DefaultResponse response = request.resolveOkResponse(okResponse);
                try {
                    response.result(builder.result());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            builder.callback().onResponse(response);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    // A failure while reading the body, or a body the result cannot take (e.g. an
                    // error page where a number was asked for), is reported through onFailure,
                    // which then posts once more to the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runtime exceptions are wrapped in an IOException so they fit
                            // onFailure's signature; onResponse is not called in this case.
                            onFailure(okRequest, e instanceof IOException ? (IOException) e : new IOException(e));
                        }
                    });
                }
            }
        });
    }
}
