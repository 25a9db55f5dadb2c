/*
 * Makes DefaultRequest.wrapResponse parse bodies through StringResponse, which reads the whole
 * body as UTF-8 text.
 */
package com.velrerel.kit.net.request;

import com.squareup.okhttp.Response;
import com.velrerel.kit.net.response.DefaultResponse;
import com.velrerel.kit.net.response.StringResponse;

public class StringRequest extends DefaultRequest {

    public StringRequest(String url) {
        super(url);
    }

    @Override
    public DefaultResponse createResponse(Response response) {
        return new StringResponse(this, response);
    }

}
