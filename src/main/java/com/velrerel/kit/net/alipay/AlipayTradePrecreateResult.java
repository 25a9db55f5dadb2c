/*
 * Parses the precreate reply as one JSON object and, while resolving it, saves the order number
 * and QR code text from its nested response object for the two getters.
 */
package com.velrerel.kit.net.alipay;

import com.velrerel.kit.net.result.JsonObjectResponseResult;

import org.json.JSONObject;

import java.io.Reader;

/**
 * Result of alipay.trade.precreate; reads "out_trade_no" and "qr_code" from
 * "alipay_trade_precreate_response". A missing key leaves its value null.
 */
public class AlipayTradePrecreateResult extends JsonObjectResponseResult {
    private String mOutTradeNo = null;
    private String mQrCode = null;

    @Override
    public JSONObject resolveObject(Reader dataReader) {
        JSONObject root = super.resolveObject(dataReader);
        JSONObject json = root == null ? null : root.optJSONObject("alipay_trade_precreate_response");
        // When the body is not JSON or has no nested object, both fields keep their old values,
        // which are null on a new instance.
        if (json != null) {
            mOutTradeNo = json.optString("out_trade_no", null);
            mQrCode = json.optString("qr_code", null);
        }
        // The root is returned, not the nested object, so the base result type still holds the
        // whole reply.
        return root;
    }

    public String outTradeNo() {
        return mOutTradeNo;
    }

    public String qrCode() {
        return mQrCode;
    }
}
