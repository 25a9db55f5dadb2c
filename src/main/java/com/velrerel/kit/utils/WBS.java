/*
 * Exposes values read through JNI from the native library "wbs", loaded when the class
 * initializes; four methods return char arrays and one returns a String.
 */
package com.velrerel.kit.utils;

/**
 * Wanba Secret
 * 
 * 通过JNI，将Wanba服务器的信息隐藏，使字符串数据不明文存放
 */
public class WBS {
	static {
		// If the library cannot be found, class initialization fails with UnsatisfiedLinkError, so
		// no method here can be reached.
		System.loadLibrary("wbs");
	}

	public native char[] getWanbaApiCertificate();
	public native char[] getCertPassword();
	public native char[] getAliPayPrivateKey();
	public native char[] getAliPayPublicKey();
	public native String getAliPayAppId();
}
