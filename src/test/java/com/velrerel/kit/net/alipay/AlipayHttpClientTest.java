/*
 * Checks the Alipay precreate request and result: the builder puts the order into a JSON
 * biz_content, sending through AlipayHttpClient fails without the native key library and leaves
 * the request unsigned, and a response is read into outTradeNo and qrCode.
 */
package com.velrerel.kit.net.alipay;

import com.velrerel.kit.net.DefaultHttpClient;
import com.velrerel.kit.net.DefaultRequest;
import com.velrerel.kit.net.DefaultResponse;
import com.velrerel.kit.net.DefaultHttpClientTest;
import com.velrerel.kit.net.NetworkException;
import com.velrerel.wangwangba.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlipayHttpClientTest {
    @Test
    public void precreateEndsInTheFailureCallbackWithoutTheHiddenKeys() throws Exception {
        AlipayTradePrecreateBuilder builder = new AlipayTradePrecreateBuilder()
                .outTradeNo("kit-order-1").subject("汪汪吧会员").totalAmount(12.5f);
        // biz_content holds the order as a JSON string.
        JSONObject biz = new JSONObject(builder.param("biz_content"));
        assertEquals("kit-order-1", biz.getString("out_trade_no"));
        // The float 12.5 is written with two decimals, "12.50".
        assertEquals("12.50", biz.getString("total_amount"));
        assertEquals("汪汪吧会员", biz.getString("subject"));

        // The shared enqueue helper returns the NetworkException from onFailure here.
        Object got = DefaultHttpClientTest.enqueue(new AlipayHttpClient(RuntimeEnvironment.getApplication()), builder.create());
        // the native key library is absent: nothing is signed or sent
        assertTrue(((NetworkException) got).getCause() instanceof LinkageError);
        assertNull(builder.param("sign"));
    }

    @Test
    public void theResultReadsTheQrCodeOfThePrecreateAnswer() throws Exception {
        StandIn.awaitServer();
        // An anonymous builder overrides result() so the answer is parsed by the precreate result
        // type.
        DefaultRequest request = new DefaultRequest.RequestBuilder("http://" + StandIn.HOST + "/kit/alipay/precreate") {
            @Override
            public DefaultResponse.ResponseResult result() {
                return new AlipayTradePrecreateBuilder().result();
            }
        }.create();
        AlipayTradePrecreateResult result = (AlipayTradePrecreateResult)
                new DefaultHttpClient(RuntimeEnvironment.getApplication()).execute(request).result();
        assertEquals("kit-order-1", result.outTradeNo());
        // Both values come from the precreate answer the server gives for this URL.
        assertEquals("https://qr.example/kit-order-1", result.qrCode());
    }
}
