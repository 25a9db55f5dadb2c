/*
 * Builds requests whose result handler is a new FloatResponseResult, supplied through
 * ValueRequestBuilder's valueResult hook.
 */
package com.velrerel.kit.net.builder;

import com.velrerel.kit.net.result.FloatResponseResult;

public class FloatRequestBuilder extends ValueRequestBuilder {

    public FloatRequestBuilder(String url) {
        super(url);
    }

    @Override
    public FloatResponseResult valueResult() {
        return new FloatResponseResult();
    }
}
