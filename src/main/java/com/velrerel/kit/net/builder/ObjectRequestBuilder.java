/*
 * Routes the base builder's result() to a typed objectResult() hook. Subclasses fix the payload
 * type T by returning an ObjectResponseResult<T>.
 */
package com.velrerel.kit.net.builder;

import com.velrerel.kit.net.DefaultRequest;
import com.velrerel.kit.net.DefaultResponse;
import com.velrerel.kit.net.result.ObjectResponseResult;

public abstract class ObjectRequestBuilder<T> extends DefaultRequest.RequestBuilder {

    public ObjectRequestBuilder(String url) {
        super(url);
    }

    @Override
    public DefaultResponse.ResponseResult result() {
        return objectResult();
    }

    public abstract ObjectResponseResult<T> objectResult();

}
