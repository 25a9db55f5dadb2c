package com.velrerel.kit.net.alipay;

import com.squareup.okhttp.Response;
import com.velrerel.kit.net.response.JSONObjectResponse;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * The answer to an AlipayRequest: the gateway wraps it in "<method with '_'>_response", which is
 * handed to parseResponseBody.
 */
public abstract class AlipayResponse extends JSONObjectResponse {

    public AlipayResponse(AlipayRequest request, Response rawResponse) {
        super(request, rawResponse);
    }

    @Override
    public void parse(InputStream body) {
        super.parse(body);
        String name = ((AlipayRequest) request()).method().replace('.', '_') + "_response";
        JSONObject json = result() == null ? null : result().optJSONObject(name);
        if (json != null) {
            parseResponseBody(json);
        }
    }

    public abstract void parseResponseBody(JSONObject jsonBody);
}
