/*
 * Holds the result of a precreate call. The constructor passes the request and raw response to the
 * base class. parseResponseBody copies two fields out of the parsed body, and the getters return
 * them. Both fields stay null until parsing sets them.
 */
package com.velrerel.kit.net.alipay;

import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response of alipay.trade.precreate; reads "out_trade_no" and "qr_code" from the body.
 */
public class AlipayTradePrecreateResponse extends AlipayResponse {
    private String mOutTradeNo = null;
    private String mQrCode = null;

    public AlipayTradePrecreateResponse(AlipayRequest request, Response rawResponse) {
        super(request, rawResponse);
    }

    @Override
    public void parseResponseBody(JSONObject jsonBody) {
        // Each key is read only if it is present. A read that throws is printed, and the field
        // keeps its earlier value.
        if (jsonBody.has("out_trade_no")) {
            try {
                mOutTradeNo = jsonBody.getString("out_trade_no");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonBody.has("qr_code")) {
            try {
                mQrCode = jsonBody.getString("qr_code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String outTradeNo() {
        return mOutTradeNo;
    }

    public String qrCode() {
        return mQrCode;
    }
}
