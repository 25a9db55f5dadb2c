/*
 * Object request builder fixed to JSONObject payloads. Each objectResult call creates a new
 * JsonObjectResponseResult instead of sharing one.
 */
package com.velrerel.kit.net.builder;

import com.velrerel.kit.net.result.JsonObjectResponseResult;
import com.velrerel.kit.net.result.ObjectResponseResult;

import org.json.JSONObject;

public class JsonObjectRequestBuilder extends ObjectRequestBuilder<JSONObject> {

    public JsonObjectRequestBuilder(String url) {
        super(url);
    }

    @Override
    public ObjectResponseResult<JSONObject> objectResult() {
        return new JsonObjectResponseResult();
    }
}
