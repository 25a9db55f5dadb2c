/*
 * Reads the whole body as UTF-8 text and returns it from result().
 */
package com.velrerel.kit.net.response;

import com.velrerel.kit.net.request.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringResponse extends DefaultResponse {

    /**
     * Null until parse completes without an IOException.
     */
    private String mResult = null;

    public StringResponse(Request request, com.squareup.okhttp.Response response) {
        super(request, response);
    }

    @Override
    public void parse(InputStream body) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(body, "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line terminators, so a body with the lines a and b becomes "ab". On
            // an IOException the result stays null.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            mResult = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String result() {
        return mResult;
    }
}
