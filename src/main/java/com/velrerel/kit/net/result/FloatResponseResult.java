/*
 * Parses response text with Float.parseFloat; value() stays 0.0f until a parse succeeds, and
 * malformed text throws.
 */
package com.velrerel.kit.net.result;

/**
 * Float Response Result
 * 
 * 将HTTP请求的结果转换为Float类型
 */
public class FloatResponseResult extends ValueResponseResult {
	private float mValue = 0.0f;
	
	@Override
	protected void resolveValue(String data) {
		mValue = Float.parseFloat(data);
	}
	
	public float value() {
		return mValue;
	}
}
