/*
 * Makes DefaultRequest.wrapResponse parse bodies through JSONObjectResponse, which keeps a
 * reference back to this request.
 */
package com.velrerel.kit.net.request;

import com.squareup.okhttp.Response;
import com.velrerel.kit.net.response.DefaultResponse;
import com.velrerel.kit.net.response.JSONObjectResponse;

public class JSONObjectRequest extends DefaultRequest {

    public JSONObjectRequest(String url) {
        super(url);
    }

    @Override
    public DefaultResponse createResponse(Response response) {
        return new JSONObjectResponse(this, response);
    }
}
