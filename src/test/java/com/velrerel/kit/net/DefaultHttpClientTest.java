/*
 * Checks DefaultHttpClient under Robolectric: requests made by the typed builders come back as
 * matching result types through both enqueue and execute, repeated response headers keep every
 * value, and network failures become NetworkException while a server's error status stays a
 * response. The public enqueue helper waits for either callback and returns what it got, and
 * AlipayHttpClientTest reuses it with its own client.
 */
package com.velrerel.kit.net;

import com.velrerel.kit.net.builder.IntegerRequestBuilder;
import com.velrerel.kit.net.builder.JsonObjectRequestBuilder;
import com.velrerel.kit.net.builder.StringRequestBuilder;
import com.velrerel.kit.net.result.IntegerResponseResult;
import com.velrerel.kit.net.result.JsonObjectResponseResult;
import com.velrerel.kit.net.result.StringResponseResult;
import com.velrerel.wangwangba.StandIn;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DefaultHttpClientTest {
    private static final String VALUE = "http://" + StandIn.HOST + "/kit/value";

    private static Object enqueue(DefaultRequest request) throws Exception {
        // Uses a fresh client built on the Robolectric application.
        return enqueue(new DefaultHttpClient(RuntimeEnvironment.getApplication()), request);
    }

    /** Enqueues the request; returns the response, or the exception of onFailure. */
    public static Object enqueue(DefaultHttpClient client, DefaultRequest request) throws Exception {
        // A one-slot array carries either the response or the exception out of the callback, and
        // the wait ends once it is set.
        final Object[] got = new Object[1];
        client.enqueue(request, new DefaultResponse.OnResponseListener() {
            @Override
            public void onFailure(DefaultRequest r, NetworkException exception) {
                got[0] = exception;
            }

            @Override
            public void onResponse(DefaultResponse response) {
                got[0] = response;
            }
        });
        StandIn.until(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void requestsComeBackAsTypedResults() throws Exception {
        // GET: the params go in the query; the answer is read as an int on the main thread's callback
        DefaultResponse response = (DefaultResponse) enqueue(new IntegerRequestBuilder(VALUE).param("value", 42).create());
        assertTrue(response.isOk());
        // The result's type follows the builder: IntegerRequestBuilder yields an
        // IntegerResponseResult.
        assertEquals(42, ((IntegerResponseResult) response.result()).value());

        // POST: the params go as an encoded form; execute answers at once
        DefaultHttpClient client = new DefaultHttpClient(RuntimeEnvironment.getApplication());
        // Spaces, & and = in the value must survive form encoding, so the echo equals the input
        // exactly.
        response = client.execute(new StringRequestBuilder(VALUE).post().param("value", "汪汪 & 吧=1").create());
        assertEquals("汪汪 & 吧=1", ((StringResponseResult) response.result()).value());

        // a name that equals an earlier value is a param of its own
        response = client.execute(new StringRequestBuilder(VALUE).param("sort", "value").param("value", "7").create());
        // The answer is 7, not "value", so the server saw sort=value and value=7 as two separate
        // params.
        assertEquals("7", ((StringResponseResult) response.result()).value());

        response = client.execute(new JsonObjectRequestBuilder("http://" + StandIn.HOST + "/kit/alipay/precreate").create());
        assertTrue(response.contentType().startsWith("application/json"));
        // The JSON body is parsed into an object and read down to the precreate response's code.
        assertEquals("10000", ((JsonObjectResponseResult) response.result()).object()
                .getJSONObject("alipay_trade_precreate_response").getString("code"));
    }

    @Test
    public void repeatedHeadersKeepEachValueAndABareAnswerHasNoType() throws Exception {
        // Binds the test host on a free port for a server that answers 200 with two Set-Cookie
        // headers and no body.
        HttpServer server = HttpServer.create(new InetSocketAddress(StandIn.HOST, 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "a=1");
            exchange.getResponseHeaders().add("Set-Cookie", "b=2");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            DefaultResponse response = new DefaultHttpClient(RuntimeEnvironment.getApplication())
                    .execute(new StringRequestBuilder("http://" + StandIn.HOST + ":" + server.getAddress().getPort() + "/").create());
            String headers = Arrays.toString(response.headers());
            // Both cookie values must appear as separate entries, each after a preceding entry, so
            // neither replaced the other.
            assertTrue(headers, headers.contains(", a=1") && headers.contains(", b=2"));
            // Without a Content-Type header the content type is null.
            assertNull(response.contentType());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anUnreachableServerEndsInANetworkException() throws Exception {
        String nobody = "http://" + StandIn.HOST + ":9/kit/value";
        // enqueue reports the failure through onFailure rather than as a response.
        assertTrue(enqueue(new StringRequestBuilder(nobody).create()) instanceof NetworkException);
        try {
            // Synchronously the same failure is thrown as NetworkException; reaching fail means it
            // was not.
            new DefaultHttpClient(RuntimeEnvironment.getApplication()).execute(new StringRequestBuilder(nobody).create());
            fail("no exception");
        } catch (NetworkException expected) {
        }
        // a server's refusal is an answer, not a failure
        DefaultResponse response = (DefaultResponse) enqueue(new StringRequestBuilder(VALUE + "/none").create());
        // A missing path still yields a DefaultResponse, only with isOk false.
        assertFalse(response.isOk());
        // but a refusal page where a number was asked for cannot be read as one
        assertTrue(enqueue(new IntegerRequestBuilder(VALUE + "/none").create()) instanceof NetworkException);
    }
}
