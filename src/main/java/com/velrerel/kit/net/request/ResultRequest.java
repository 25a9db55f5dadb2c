/*
 * Makes DefaultRequest.wrapResponse parse bodies through ResultResponse, which reads the
 * resultCode, message and data envelope.
 */
package com.velrerel.kit.net.request;

import com.squareup.okhttp.Response;
import com.velrerel.kit.net.response.DefaultResponse;
import com.velrerel.kit.net.response.ResultResponse;

public class ResultRequest extends DefaultRequest {

    public ResultRequest(String url) {
        super(url);
    }

    @Override
    public DefaultResponse createResponse(Response response) {
        return new ResultResponse(this, response);
    }
}
