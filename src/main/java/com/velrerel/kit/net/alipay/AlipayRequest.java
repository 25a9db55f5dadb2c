package com.velrerel.kit.net.alipay;

import com.squareup.okhttp.Response;
import com.velrerel.kit.net.request.DefaultRequest;

/**
 * An Alipay OpenAPI call in the older request API: the API method name and its biz_content.
 */
public abstract class AlipayRequest extends DefaultRequest {
    private String mMethod = null;

    public AlipayRequest() {
        super(AlipayHttpClient.GATEWAY);
    }

    public AlipayRequest method(String method) {
        mMethod = method;
        return this;
    }

    public String method() {
        return mMethod;
    }

    public abstract String getBizContent();

    @Override
    public abstract AlipayResponse createResponse(Response rawResponse);
}
