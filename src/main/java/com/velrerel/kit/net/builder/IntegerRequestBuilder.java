/*
 * Builds requests whose result handler is a new IntegerResponseResult, supplied through the
 * valueResult hook of ValueRequestBuilder.
 */
package com.velrerel.kit.net.builder;

import com.velrerel.kit.net.result.IntegerResponseResult;

public class IntegerRequestBuilder extends ValueRequestBuilder {

    public IntegerRequestBuilder(String url) {
        super(url);
    }

    @Override
    public IntegerResponseResult valueResult() {
        return new IntegerResponseResult();
    }
}
