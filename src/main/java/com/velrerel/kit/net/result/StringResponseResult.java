/*
 * Keeps the response text unchanged as the value; value() returns null until resolveValue has been
 * called.
 */
package com.velrerel.kit.net.result;

/**
 * String Response Result
 * 
 * 将HTTP请求的结果转换为String类型
 */
public class StringResponseResult extends ValueResponseResult {
	private String mValue = null;
	
	@Override
	protected void resolveValue(String data) {
		mValue = data;
	}
	
	public String value() {
		return mValue;
	}
}
