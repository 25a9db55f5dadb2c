/*
 * Parses response text as a base-10 int; value() stays 0 until a parse succeeds, and non-numeric
 * or out-of-range text throws NumberFormatException.
 */
package com.velrerel.kit.net.result;

/**
 * Integer Response Result
 * 
 * 将HTTP请求的结果转换为Integer类型
 */
public class IntegerResponseResult extends ValueResponseResult {
	private int mValue = 0;
	
	@Override
	protected void resolveValue(String data) {
		mValue = Integer.parseInt(data);
	}
	
	public int value() {
		return mValue;
	}
}
