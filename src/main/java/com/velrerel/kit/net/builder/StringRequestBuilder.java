/*
 * Builds requests whose result handler is a new StringResponseResult, supplied through the
 * valueResult hook of ValueRequestBuilder.
 */
package com.velrerel.kit.net.builder;

import com.velrerel.kit.net.result.StringResponseResult;

public class StringRequestBuilder extends ValueRequestBuilder {

    public StringRequestBuilder(String url) {
        super(url);
    }

    @Override
    public StringResponseResult valueResult() {
        return new StringResponseResult();
    }
}
