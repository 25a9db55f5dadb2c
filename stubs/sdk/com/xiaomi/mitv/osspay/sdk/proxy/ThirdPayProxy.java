/*
 * Stand-in for the Xiaomi TV pay SDK (not served). A billing service: there is no Xiaomi pay
 * service on this machine, so it never pays; every order ends in PayCallback.onError.
 */
package com.xiaomi.mitv.osspay.sdk.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ThirdPayProxy {
    public static final int ERROR_NOT_SUPPORTED = -1;

    private boolean usePreview;

    public static ThirdPayProxy instance(Context context) {
        return new ThirdPayProxy();
    }

    public void setUsePreview(boolean usePreview) {
        this.usePreview = usePreview;
    }

    public boolean isSupportFeature() {
        return false;
    }

    public void createOrderAndPay(long appId, String customerOrderId, String productName, long price,
                                  String orderDesc, String data, final PayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_NOT_SUPPORTED, "Xiaomi pay service not available");
            }
        });
    }
}
