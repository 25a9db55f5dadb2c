/*
 * Starts a payment: pay packs the order fields into a Bundle, passes it to payHelper.a, and hands
 * the returned object to a background PayTask that reports to the callback. The preview flag is
 * read at each pay call, so setPreview must run before pay to affect that payment. PayTask calls
 * parseOrder to turn a result Bundle into a PayOrder.
 */
package com.xiaomi.mitv.osspay.sdk.b;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

public class PayRequester {

    private boolean preview = false;
    private a payHelper;

    public PayRequester(Context context) {
        this.payHelper = new a(context);
    }

    public void pay(long appId, String coderder, String productName, long price, String orderDesc, String data, PayCallback callback) {
        Bundle params = new Bundle();
        params.putBoolean("extra_preview", this.preview);
        params.putLong("extra_appid", appId);
        params.putLong("extra_price", price);
        params.putString("extra_data", data);
        params.putString("extra_corderId", coderder);
        params.putString("extra_orderDesc", orderDesc);
        params.putString("extra_productName", productName);
        d payRequest = this.payHelper.a(params);
        // THREAD_POOL_EXECUTOR lets several payments run in parallel instead of queuing on
        // AsyncTask's default serial executor.
        new PayTask(this, payRequest, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isAvailable() {
        return this.payHelper.a();
    }

    PayOrder parseOrder(Bundle bundle) {
        String miOrder = bundle != null ? bundle.getString("mi_orderId") : null;
        String cOrder = bundle != null ? bundle.getString("customer_orderId") : null;
        // With a null bundle both order IDs are null and every time and fee field is 0; missing
        // keys behave the same, since getString gives null and getLong gives 0.
        long payTime = bundle != null ? bundle.getLong("paytime") : 0;
        long payFee = bundle != null ? bundle.getLong("payfee") : 0;
        long createTime = bundle != null ? bundle.getLong("createtime") : 0;
        return new PayOrder(miOrder, cOrder, payTime, createTime, payFee);
    }
}
