/*
 * Reads a JSON envelope of resultCode, message and data on top of the parent's JSON parse. Each
 * field has its own try, so a missing or mistyped field is printed and stays at 0 or null while
 * the rest are still read.
 */
package com.velrerel.kit.net.response;

import com.velrerel.kit.net.request.Request;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultResponse extends JSONObjectResponse {

    private int mResultCode;
    private String mMessage = null;
    private Object mData = null;

    public ResultResponse(Request request, com.squareup.okhttp.Response response) {
        super(request, response);
    }

    @Override
    public void parse(InputStream body) {
        super.parse(body);
        JSONObject jsonObject = result();
        try {
            mResultCode = jsonObject.getInt("resultCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            mMessage = jsonObject.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            mData = decodeData(jsonObject.getJSONObject("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses override this to turn data into a typed value. The base returns the JSONObject
     * unchanged.
     */
    protected Object decodeData(JSONObject data) {
        return data;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public Object getData() {
        return mData;
    }
}
