package com.velrerel.kit.utils;

/**
 * Char Utilities Class
 */
public class CharUtils {
	/**
	 * 清除字符数组中的所有数据
	 * <p>
	 * 安全起见，需要清除一些密码类型的数据，这些数据存放在字符数组中。
	 * 这个方法，可以将字符数组的所有内容，清空为 \0
	 * <p>
	 * 
	 * @param data 需要wipe的数据
	 */
	public static void wipe(final char[] data) {
		// Null and empty arrays are left alone; otherwise the caller's own array is overwritten.
		if (data == null) return;
		if (data.length == 0) return;

		final int size = data.length;
		for (int i = 0; i < size; i++) {
			data[i] = '\0';
		}
	}
}
