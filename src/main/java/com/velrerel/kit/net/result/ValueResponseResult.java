package com.velrerel.kit.net.result;

import com.velrerel.kit.net.DefaultResponse;

import java.io.IOException;
import java.io.Reader;

/**
 * Value Response Result
 *
 * 读出HTTP请求的全部文本，再交给子类转换为具体的值
 */
public abstract class ValueResponseResult extends DefaultResponse.ResponseResult {

	@Override
	public void resolve(Reader dataReader) {
		resolveValue(text(dataReader));
	}

	protected abstract void resolveValue(String data);

	/**
	 * The whole text of the reader, or null when it cannot be read.
	 */
	public static String text(Reader reader) {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[1024];
		try {
			for (int n; (n = reader.read(buf)) > 0; ) {
				sb.append(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString();
	}
}
