/*
 * Wraps an OkHttp response by building the subclass's DefaultResponse through createResponse and
 * having it parse the body stream. An IOException there is printed, and the unparsed response is
 * still returned.
 */
package com.velrerel.kit.net.request;

import com.squareup.okhttp.Response;
import com.velrerel.kit.net.response.DefaultResponse;

import java.io.IOException;

public abstract class DefaultRequest extends Request {

    public DefaultRequest(String url) {
        super(url);
    }

    public DefaultResponse wrapResponse(Response response) {
        DefaultResponse res = createResponse(response);
        try {
            res.parse(response.body().byteStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public abstract DefaultResponse createResponse(Response response);

}
