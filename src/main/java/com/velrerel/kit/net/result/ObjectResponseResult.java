/*
 * resolve(Reader) hands the data reader to the subclass's resolveObject and keeps whatever it
 * returns, which object() exposes; the object is null until resolve has run.
 */
package com.velrerel.kit.net.result;

import com.velrerel.kit.net.DefaultResponse;

import java.io.Reader;

/**
 * Object Response Result
 */
public abstract class ObjectResponseResult<T> extends DefaultResponse.ResponseResult {
	private T mObject = null;
	
	public ObjectResponseResult() {

	}
	
	@Override
	public void resolve(Reader dataReader) {
		mObject = resolveObject(dataReader);
	}
	
	public abstract T resolveObject(Reader dataReader);
	
	public T object() {
		return mObject;
	}
}
