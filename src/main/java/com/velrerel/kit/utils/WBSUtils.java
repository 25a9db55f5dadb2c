/*
 * Static accessors over one shared WBS instance. The password and the app id are returned exactly
 * as the native side delivers them. The certificate and both keys pass through convertToByteArray,
 * which encodes their chars to bytes in UTF-8 or in a charset the caller names. Because sWbs is
 * created during class initialization, the first use of this class also loads the native library.
 */
package com.velrerel.kit.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Wanba Secret Utilities
 */
public class WBSUtils {
	private static final String DEFAULT_CHARSET = "utf-8";

	/**
	 * Created once during class initialization and shared by every accessor, so WBS's static block
	 * runs on the first use of this class.
	 */
	private static final WBS sWbs = new WBS();

	/**
	 * 获取证书访问密码
	 * @return 证书密码
	 */
	public static char[] getWanbaApiCertificatePassword() {
		return sWbs.getCertPassword();
	}

	/**
	 * 获取证书文件的二进制数据
	 * @return 证书的二进制数据
	 */
	public static byte[] getWanbaApiCertificate() {
		return convertToByteArray(sWbs.getWanbaApiCertificate(), DEFAULT_CHARSET);
	}

	/**
	 * 获取支付宝私钥。
	 * @return 私钥字节数组。
	 */
	public static byte[] getAlipayPrivateKey() {
		return convertToByteArray(sWbs.getAliPayPrivateKey(), DEFAULT_CHARSET);
	}

	/**
	 * 获取支付宝私钥。
	 * @return 私钥字节数组。
	 */
	public static byte[] getAlipayPrivateKey(String charsetName) {
		return convertToByteArray(sWbs.getAliPayPrivateKey(), charsetName);
	}

	/**
	 * 获取支付宝公钥
	 * @return 公钥字节数组。
	 */
	public static byte[] getAlipayPublicKey() {
		return convertToByteArray(sWbs.getAliPayPublicKey(), DEFAULT_CHARSET);
	}

	/**
	 * 获取支付宝公钥
	 * @return 公钥字节数组。
	 */
	public static byte[] getAlipayPublicKey(String charsetName) {
		return convertToByteArray(sWbs.getAliPayPublicKey(), charsetName);
	}

	/**
	 * A null array fails at pubKey.length with NullPointerException.
	 */
	private static byte[] convertToByteArray(final char[] content, String charsetName) {
		// A null charset name falls back to UTF-8; an unknown name makes Charset.forName throw.
		Charset cs = Charset.forName(charsetName == null ? DEFAULT_CHARSET : charsetName);
		char[] pubKey = content;
		// The buffer is sized exactly to the array; flip moves the limit to the number of chars
		// written and the position to 0, so encode reads every char.
		CharBuffer buf =  CharBuffer.allocate(pubKey.length);
		((Buffer) buf.put(pubKey)).flip();
        // Output length depends on the charset: in UTF-8, "ab" encodes to 2 bytes, but "é" encodes
        // to 2 bytes from a single char.
        ByteBuffer byteBuf = cs.encode(buf);
        // 编码后的缓冲区可能比实际内容大，只取有效部分
        return Arrays.copyOf(byteBuf.array(), byteBuf.limit());
	}

	public static String getAliPayAppId() {
		return sWbs.getAliPayAppId();
	}
}
