/*
 * Reads the whole response body as text and parses it into one JSON object, which result() then
 * returns.
 */
package com.velrerel.kit.net.response;

import com.velrerel.kit.net.request.Request;
import com.velrerel.kit.net.result.ValueResponseResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Parses the body as one JSON object; result() is null when the body is not one.
 */
public class JSONObjectResponse extends DefaultResponse {

    private JSONObject mResult = null;

    public JSONObjectResponse(Request request, com.squareup.okhttp.Response response) {
        super(request, response);
    }

    @Override
    public void parse(InputStream body) {
        // The body is always decoded as UTF-8, whatever charset the response declares. text()
        // gives null on a read error, and that null is stored as the result.
        String text = ValueResponseResult.text(new InputStreamReader(body, Charset.forName("utf-8")));
        // A parse failure is only printed. mResult then keeps its earlier value, which is null
        // unless parse already ran.
        try {
            mResult = text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject result() {
        return mResult;
    }
}
