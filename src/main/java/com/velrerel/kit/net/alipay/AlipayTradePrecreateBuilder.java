package com.velrerel.kit.net.alipay;

import android.text.TextUtils;

import com.velrerel.kit.net.DefaultRequest;
import com.velrerel.kit.net.DefaultResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * alipay.trade.precreate (face-to-face QR payment): each setter refreshes the biz_content param.
 * Send it with AlipayHttpClient, which adds the common params and signs.
 */
public class AlipayTradePrecreateBuilder extends DefaultRequest.RequestBuilder {
    private String mOutTradeNo = null;
    private float mTotalAmount = 0.0f;
    private String mSubject = null;
    private String mSubjectBody = null;

    public AlipayTradePrecreateBuilder() {
        super(AlipayHttpClient.GATEWAY);
        post();
        param("method", "alipay.trade.precreate");
    }

    public AlipayTradePrecreateBuilder outTradeNo(String outTradeNo) {
        mOutTradeNo = outTradeNo;
        return bizContent();
    }

    public AlipayTradePrecreateBuilder totalAmount(float amount) {
        mTotalAmount = amount;
        return bizContent();
    }

    public AlipayTradePrecreateBuilder subject(String subject) {
        mSubject = subject;
        return bizContent();
    }

    public AlipayTradePrecreateBuilder body(String body) {
        mSubjectBody = body;
        return bizContent();
    }

    /**
     * Amount as a string rounded to two decimals ("12.50"); a null order number or subject leaves
     * its key out, an empty body sends no "body" key.
     */
    private AlipayTradePrecreateBuilder bizContent() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("out_trade_no", mOutTradeNo)
                    .put("total_amount", String.format(Locale.US, "%.02f", mTotalAmount))
                    .put("subject", mSubject);
            if (!TextUtils.isEmpty(mSubjectBody)) {
                obj.put("body", mSubjectBody);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param("biz_content", obj.toString());
        return this;
    }

    @Override
    public DefaultResponse.ResponseResult result() {
        return new AlipayTradePrecreateResult();
    }
}
