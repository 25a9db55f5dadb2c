/*
 * Builds requests whose result handler is a new BooleanResponseResult, supplied through the
 * valueResult hook of ValueRequestBuilder.
 */
package com.velrerel.kit.net.builder;

import com.velrerel.kit.net.result.BooleanResponseResult;

public class BooleanRequestBuilder extends ValueRequestBuilder {

    public BooleanRequestBuilder(String url) {
        super(url);
    }

    @Override
    public BooleanResponseResult valueResult() {
        return new BooleanResponseResult();
    }
}
