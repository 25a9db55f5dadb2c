/*
 * Builds the biz_content JSON for an alipay.trade.precreate call. The constructor sets the method
 * name through the base class, and chained setters store the order fields, each returning this.
 * getBizContent turns those fields into a JSON string, and createResponse wraps the raw HTTP
 * response in the precreate response type.
 */
package com.velrerel.kit.net.alipay;

import android.text.TextUtils;

import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayTradePrecreateRequest extends AlipayRequest{
    private String mOutTradeNo = null;
    private float mTotalAmount = 0.0f;
    private String mSubject = null;
    private String mSubjectBody = null;

    public AlipayTradePrecreateRequest() {
        method("alipay.trade.precreate");
    }

    public AlipayTradePrecreateRequest outTradeNo(String outTradeNo) {
        mOutTradeNo = outTradeNo;
        return this;
    }

    public AlipayTradePrecreateRequest totalAmount(float amount) {
        mTotalAmount = amount;
        return this;
    }

    public AlipayTradePrecreateRequest subject(String subject) {
        mSubject = subject;
        return this;
    }

    public AlipayTradePrecreateRequest body(String body) {
        mSubjectBody = body;
        return this;
    }

    @Override
    public String getBizContent() {
        JSONObject obj = new JSONObject();
        String biz_content;
        try {
            // The amount goes out as a two-decimal string, so 12.5f becomes "12.50". With
            // org.json, putting a null value removes the key, so an unset out_trade_no or subject
            // is left out of the object.
            obj.put("out_trade_no",mOutTradeNo)
                .put("total_amount", String.format("%.02f", mTotalAmount))
                .put("subject", mSubject);
            // The body is optional and is added only when it is neither null nor empty.
            if (!TextUtils.isEmpty(mSubjectBody)) {
                obj.put("body", mSubjectBody);
            }
            biz_content = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            biz_content = null;
        }
        return biz_content;
    }

    @Override
    public AlipayResponse createResponse(Response rawResponse) {
        return new AlipayTradePrecreateResponse(this, rawResponse);
    }
}
