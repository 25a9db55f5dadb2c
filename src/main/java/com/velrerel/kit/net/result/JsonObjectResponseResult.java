/*
 * Turns the full text of a reader into one JSON object. It returns null when reading or parsing
 * fails, and such a failure is only printed.
 */
package com.velrerel.kit.net.result;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Reader;

/**
 * JSONObject Response Result
 *
 * 将HTTP请求的结果转换为JSONObject，无法解析时为null
 */
public class JsonObjectResponseResult extends ObjectResponseResult<JSONObject> {

	@Override
	public JSONObject resolveObject(Reader dataReader) {
		String text = ValueResponseResult.text(dataReader);
		try {
			return text == null ? null : new JSONObject(text);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
