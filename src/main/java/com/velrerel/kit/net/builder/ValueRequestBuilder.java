/*
 * Routes the base builder's result() to an abstract valueResult() hook. Subclasses choose the
 * concrete ValueResponseResult that handles the response.
 */
package com.velrerel.kit.net.builder;

import com.velrerel.kit.net.DefaultRequest;
import com.velrerel.kit.net.DefaultResponse;
import com.velrerel.kit.net.result.ValueResponseResult;

public abstract class ValueRequestBuilder extends DefaultRequest.RequestBuilder {

    public ValueRequestBuilder(String url) {
        super(url);
    }

    @Override
    public DefaultResponse.ResponseResult result() {
        return valueResult();
    }

    public abstract ValueResponseResult valueResult();

}
