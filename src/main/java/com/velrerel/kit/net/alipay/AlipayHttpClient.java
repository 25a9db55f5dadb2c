package com.velrerel.kit.net.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.velrerel.kit.net.DefaultHttpClient;
import com.velrerel.kit.net.DefaultRequest;
import com.velrerel.kit.net.DefaultResponse;
import com.velrerel.kit.net.NetworkException;
import com.velrerel.kit.utils.WBSUtils;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

/**
 * Sends Alipay OpenAPI requests: adds the common params (app id, format, charset, sign type,
 * timestamp, version) and signs them (RSA2) with the key WBSUtils keeps hidden. A request that
 * cannot be signed goes to the listener's onFailure on the main thread.
 */
public class AlipayHttpClient extends DefaultHttpClient {
    public static final String GATEWAY = "https://openapi.alipay.com/gateway.do";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AlipayHttpClient(Context context) {
        super(context);
    }

    @Override
    public void enqueue(final DefaultRequest request, final DefaultResponse.OnResponseListener callback) {
        try {
            sign(request.builder());
        } catch (final LinkageError | RuntimeException | GeneralSecurityException e) {
            // the hidden keys are not available (e.g. the native library is missing)
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(request, new NetworkException(e));
                }
            });
            return;
        }
        super.enqueue(request, callback);
    }

    private static void sign(DefaultRequest.RequestBuilder builder) throws GeneralSecurityException {
        builder.param("app_id", WBSUtils.getAliPayAppId())
                .param("format", "JSON")
                .param("charset", builder.charset())
                .param("sign_type", "RSA2")
                .param("version", "1.0")
                .timestamp();
        String[] names = builder.paramNames();
        Arrays.sort(names);
        StringBuilder content = new StringBuilder();
        for (String name : names) {
            if (!"sign".equals(name)) {
                content.append(content.length() > 0 ? "&" : "").append(name).append('=').append(builder.param(name));
            }
        }
        byte[] key = Base64.decode(WBSUtils.getAlipayPrivateKey(), Base64.DEFAULT);
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
        signature.update(content.toString().getBytes(java.nio.charset.Charset.forName(builder.charset())));
        builder.param("sign", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }
}
