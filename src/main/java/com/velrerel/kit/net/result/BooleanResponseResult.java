/*
 * Holds a response body parsed as a boolean; Boolean.parseBoolean makes only "true", in any letter
 * case, yield true.
 */
package com.velrerel.kit.net.result;

/**
 * Boolean Response Result
 * 
 * 将HTTP请求的结果转换为Boolean类型
 */
public class BooleanResponseResult extends ValueResponseResult {
	private boolean mValue = false;
	
	@Override
	protected void resolveValue(String data) {
		mValue = Boolean.parseBoolean(data);
	}
	
	public boolean value() {
		return mValue;
	}
}
