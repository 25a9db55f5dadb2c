/*
 * Runs one payment off the main thread: doInBackground calls request, which invokes payRequest.a
 * and turns the outcome into a result object; onPostExecute then passes it to deliver on the main
 * thread. On code 0 the order bundle becomes a PayOrder through the requester's parseOrder; any
 * other code, or a thrown exception, keeps only its code and message.
 */
package com.xiaomi.mitv.osspay.sdk.b;

import android.os.AsyncTask;
import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

class PayTask extends AsyncTask<Void, Void, com.xiaomi.mitv.osspay.sdk.data.a> {
    private final PayCallback callback;
    final PayRequester requester;
    private final d payRequest;

    PayTask(PayRequester requester, d payRequest, PayCallback callback) {
        this.requester = requester;
        this.payRequest = payRequest;
        this.callback = callback;
    }

    protected com.xiaomi.mitv.osspay.sdk.data.a request(Void... params) {
        try {
            com.xiaomi.mitv.osspay.sdk.data.a response = (com.xiaomi.mitv.osspay.sdk.data.a) this.payRequest.a();
            // code 0 means the payment succeeded and the result carries the order bundle
            if (response.a() == 0) {
                return new com.xiaomi.mitv.osspay.sdk.data.a(0, null, this.requester.parseOrder((Bundle) response.c()));
            }
            // Non-zero codes are rebuilt with just the code and message, which deliver passes to
            // onError.
            return new com.xiaomi.mitv.osspay.sdk.data.a(response.a(), response.b());
        } catch (com.xiaomi.mitv.osspay.sdk.a.b ex) {
            // The exception's code and message become an ordinary error result, so the failure
            // still reaches onError instead of escaping the background thread.
            return new com.xiaomi.mitv.osspay.sdk.data.a(ex.a(), ex.getMessage());
        }
    }

    protected void deliver(com.xiaomi.mitv.osspay.sdk.data.a response) {
        // With no callback the result is dropped without notice.
        if (this.callback != null) {
            if (response.a() == 0) {
                this.callback.onSuccess((PayOrder) response.c());
            } else {
                this.callback.onError(response.a(), response.b());
            }
        }
    }

    @Override
    protected com.xiaomi.mitv.osspay.sdk.data.a doInBackground(Void... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(com.xiaomi.mitv.osspay.sdk.data.a response) {
        deliver(response);
    }
}
